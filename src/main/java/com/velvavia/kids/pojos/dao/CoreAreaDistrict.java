/*
 * MyBatis-Plus entity for one core_area_district row, which is a district tied to its city through
 * parent.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_area_district")
public class CoreAreaDistrict extends DaoBase {
    /**
     * The backticks make the generated SQL read name as a column identifier.
     */
    @TableField("`name`")
    private String name;
    /** 所属市 */
    @TableField("parent")
    private String parent;
}
