/*
 * Teacher-side role group. Fields ext1 to ext3 tie it to a kindergarten's id and name and mark
 * system defaults. isSystem separates groups added in the admin back end (0) from groups copied
 * when a kindergarten is created (1).
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教师端角色组
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_role_group")
public class CoreRoleGroup extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * Free-text remark about the group.
     */
    @TableField("remark")
    private String remark;
    /** 类型：role 角色 */
    @TableField("`type`")
    private String type;
    /** 0 管理后台新增的，1 新建幼儿园时复制的 */
    @TableField("is_system")
    private Integer isSystem;
    /** 所属幼儿园编号 */
    @TableField("ext1")
    private String ext1;
    /** 所属幼儿园名称 */
    @TableField("ext2")
    private String ext2;
    /** 1 为系统默认角色（新建幼儿园时复制） */
    @TableField("ext3")
    private String ext3;
}
