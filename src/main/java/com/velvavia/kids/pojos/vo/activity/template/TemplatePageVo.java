/*
 * Template row returned in lists together with the columns attached to it; equals and hashCode
 * also cover the inherited template fields.
 */
package com.velvavia.kids.pojos.vo.activity.template;

import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动模板列表：带上模板的栏目
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TemplatePageVo extends KidsActivityTemplate {
    private List<KidsActivityColumn> column;
}
