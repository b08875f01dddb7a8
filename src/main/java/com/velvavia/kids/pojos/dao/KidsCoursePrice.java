/*
 * Selectable course price option, with a name, a yuan-style BigDecimal price, a sort order and an
 * enable flag.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程价格
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_course_price")
public class KidsCoursePrice extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /** 价格 */
    @TableField("price")
    private BigDecimal price;
    /**
     * Display order of the option.
     */
    @TableField("sort")
    private Integer sort;
    /**
     * Integer enable flag for the option.
     */
    @TableField("is_enable")
    private Integer isEnable;
}
