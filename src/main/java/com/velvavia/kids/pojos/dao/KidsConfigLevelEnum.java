/*
 * One tag in a leveled tag set, forming a tree through parent. Because parent uses
 * FieldStrategy.ALWAYS, an entity update writes it even when null, so clearing it makes the tag
 * top-level.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 标签集层级配置（如知识点），parent 为上级标签
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_config_level_enum")
public class KidsConfigLevelEnum extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /** 上级标签，顶级为空 */
    @TableField(value = "parent", updateStrategy = FieldStrategy.ALWAYS)
    private String parent;
    /** 标签集类型 */
    @TableField("`type`")
    private String type;
}
