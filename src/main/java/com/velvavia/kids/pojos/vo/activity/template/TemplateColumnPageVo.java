/*
 * Template column row extended with the column's name for list output; equals and hashCode include
 * the inherited fields.
 */
package com.velvavia.kids.pojos.vo.activity.template;

import com.velvavia.kids.pojos.dao.KidsActivityTemplateColumn;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板的栏目：带上栏目名称
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TemplateColumnPageVo extends KidsActivityTemplateColumn {
    private String name;
}
