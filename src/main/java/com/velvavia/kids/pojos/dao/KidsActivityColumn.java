/*
 * MyBatis-Plus entity for a named activity column. Templates pick these up through
 * kids_activity_template_column rows.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动栏目
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_column")
public class KidsActivityColumn extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
}
