/*
 * MyBatis-Plus entity for one core_area_province row. Unlike city and district rows, it has no
 * parent column.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 省
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_area_province")
public class CoreAreaProvince extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads it as an identifier.
     */
    @TableField("`name`")
    private String name;
}
