/*
 * Link row that places one activity column inside a build template at a given position.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动构建模板的栏目
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_template_column")
public class KidsActivityTemplateColumn extends DaoBase {
    /**
     * Id of the template that owns the column.
     */
    @TableField("template_id")
    private String templateId;
    /**
     * Id of the kids_activity_column row.
     */
    @TableField("column_id")
    private String columnId;
    /**
     * Position of the column within the template.
     */
    @TableField("sort")
    private Integer sort;
}
