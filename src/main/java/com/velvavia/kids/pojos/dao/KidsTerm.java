/*
 * Purchasable term length for kindergartens, with a name, a day count where 0 means permanent, a
 * state and a sort order.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 套餐（幼儿园购买的期限）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_term")
public class KidsTerm extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /** 天数，0 为永久 */
    @TableField("days")
    private Integer days;
    /** 状态 */
    @TableField("state")
    private Integer state;
    /**
     * Display order of the term.
     */
    @TableField("sort")
    private Integer sort;
}
