/*
 * Built-in system material with a name, an Integer type and a path. KidsResource, by contrast,
 * keeps its type as a String.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统素材
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_resource_system")
public class KidsResourceSystem extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * 素材类型
     */
    @TableField("`type`")
    private Integer type;
    /**
     * 素材地址
     */
    @TableField("path")
    private String path;
}
