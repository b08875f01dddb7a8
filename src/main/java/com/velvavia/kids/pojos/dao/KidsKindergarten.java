/*
 * Kindergarten account. It can sit under a parent kindergarten, names its head's user account,
 * caps how many accounts it may hold, and records first purchase and expiry, where an expiry of 0
 * means permanent.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 幼儿园
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_kindergarten")
public class KidsKindergarten extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /** 上级幼儿园 */
    @TableField("parent_id")
    private String parentId;
    /** 园长账号 */
    @TableField("user_id")
    private String userId;
    /** 账号数量上限 */
    @TableField("account_num")
    private Integer accountNum;
    /** 到期时间，0 为永久 */
    @TableField("expired_time")
    private String expiredTime;
    /** 首次购买时间 */
    @TableField("purchase_time")
    private String purchaseTime;
    /**
     * Video reference, stored as a plain string.
     */
    @TableField("video")
    private String video;
    /**
     * Display order of the kindergarten.
     */
    @TableField("sort")
    private Integer sort;
}
