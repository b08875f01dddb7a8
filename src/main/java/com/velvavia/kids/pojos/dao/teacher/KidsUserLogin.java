package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教师端账号登录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_user_login")
public class KidsUserLogin extends DaoBase {
    /** 账号 */
    @TableField("account")
    private String account;
    /** 地址 */
    @TableField("address")
    private String address;
    /** 角色编号 */
    @TableField("role_id")
    private String roleId;
    /** 角色名称 */
    @TableField("role_name")
    private String roleName;
    /** 状态 */
    @TableField("status")
    private Integer status;
}
