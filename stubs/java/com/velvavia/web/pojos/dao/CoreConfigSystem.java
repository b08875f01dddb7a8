/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 系统设置：编号为设置项（如 video），值在 configVal */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_config_system")
public class CoreConfigSystem extends DaoBase {
    @TableField("config_val")
    private String configVal;
}
