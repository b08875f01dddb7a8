/*
 * Configured grade, with a display name, an age string, a remark and a sort order.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 年级配置
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_grade_configure")
public class KidsGradeConfigure extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /** 年龄 */
    @TableField("age")
    private String age;
    /**
     * Free-text remark about the grade.
     */
    @TableField("remark")
    private String remark;
    /** 排序 */
    @TableField("sort")
    private Integer sort;
}
