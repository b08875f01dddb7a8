/*
 * Login account in the kids system. It holds credentials, a role of chaoguan, admin, yuanzhang or
 * teacher, the user's kindergarten, and an approval state running from 0 (not applied) through 3
 * (frozen), with its time as a string.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * kids用户
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_user")
public class KidsUser extends DaoBase {
    /** 账号 */
    @TableField("account")
    private String account;
    /** 密码 */
    @TableField("password")
    private String password;
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * Contact phone, stored as a plain string.
     */
    @TableField("phone")
    private String phone;
    /** 角色：chaoguan、admin、yuanzhang、teacher */
    @TableField("role_id")
    private String roleId;
    /** 所在幼儿园 */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /** 审核状态：0 未申请，1 申请中，2 已授权，3 冻结 */
    @TableField("is_check")
    private Integer isCheck;
    /** 审核时间 */
    @TableField("check_time")
    private String checkTime;
}
