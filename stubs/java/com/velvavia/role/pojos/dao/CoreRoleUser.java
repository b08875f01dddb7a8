/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.role.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 用户与角色/职务的关系，type 为 job 时 typeId 是职务编号 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_role_user")
public class CoreRoleUser extends DaoBase {
    @TableField("user_id")
    private String userId;
    @TableField("`type`")
    private String type;
    @TableField("type_id")
    private String typeId;
    @TableField("ext1")
    private String ext1;
}
