/*
 * MyBatis-Plus entity for one core_area_city row, which is a city tied to its province through
 * parent.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 市
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_area_city")
public class CoreAreaCity extends DaoBase {
    /**
     * The backticks make the SQL read name as a column identifier.
     */
    @TableField("`name`")
    private String name;
    /** 所属省 */
    @TableField("parent")
    private String parent;
}
