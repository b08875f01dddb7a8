/*
 * Grants one owner access to one theme of a given theme type, from startTime until validityTime.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主题商品授权
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_theme_product_user")
public class KidsThemeProductUser extends DaoBase {
    /**
     * Id of the granted theme.
     */
    @TableField("theme_id")
    private String themeId;
    /**
     * Theme type of the granted theme.
     */
    @TableField("theme_type")
    private Integer themeType;
    /**
     * 授权者类型 2幼儿园
     */
    @TableField("owner_type")
    private Integer ownerType;
    /**
     * Id of the owner, read together with ownerType.
     */
    @TableField("owner_id")
    private String ownerId;
    /**
     * Start of the grant, stored as a string, like validityTime.
     */
    @TableField("start_time")
    private String startTime;
    /**
     * 到期时间 0为永久
     */
    @TableField("validity_time")
    private String validityTime;
}
