package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教师端角色组与权限的关系
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_role_group_rx")
public class CoreRoleGroupRx extends DaoBase {
    /** 角色组 */
    @TableField("group_id")
    private String groupId;
    /** 权限（core_role_authority 的编号） */
    @TableField("menu_id")
    private String menuId;
    /** 类型：bind 绑定 */
    @TableField("`type`")
    private String type;
}
