/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.role.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 角色或职务，authority 为它拥有的权限 group.value，逗号分隔 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_role")
public class CoreRole extends DaoBase {
    @TableField("`name`")
    private String name;
    @TableField("authority")
    private String authority;
}
