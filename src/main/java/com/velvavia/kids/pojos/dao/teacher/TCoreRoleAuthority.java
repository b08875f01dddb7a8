/*
 * Maps one row of core_role_authority: entries link to each other through parent to form a tree,
 * and sort orders the entries within it.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教师端权限，按 parent 成树
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_role_authority")
public class TCoreRoleAuthority extends DaoBase {
    /**
     * Backticks quote the column name in the SQL that MyBatis-Plus builds from this mapping.
     */
    @TableField("`name`")
    private String name;
    /** 上级权限，顶级为空 */
    @TableField("parent")
    private String parent;
    /** 服务：teacher */
    @TableField("service")
    private String service;
    /** 平台：web */
    @TableField("platform")
    private String platform;
    /** 排序 */
    @TableField("sort")
    private Integer sort;
}
