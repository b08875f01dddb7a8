/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 系统枚举（如 type 为 group_age 的年龄），按 type 分组 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_config_enum")
public class CoreConfigEnum extends DaoBase {
    @TableField("`name`")
    private String name;
    @TableField("`type`")
    private String type;
    @TableField("remark")
    private String remark;
}
