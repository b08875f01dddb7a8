/*
 * Record of a resource opened for a kindergarten. It keeps the kindergarten's id and name, the
 * resource's id, name and type, the number of days, and the start and end as strings.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 资源开通记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_resource_record")
public class KidsResourceRecord extends DaoBase {
    /**
     * Id of the kindergarten the resource was opened for.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * Kindergarten name kept on the record.
     */
    @TableField("kindergarten_name")
    private String kindergartenName;
    /** 资源id */
    @TableField("old")
    private String old;
    /** 资源名称 */
    @TableField("`name`")
    private String name;
    /** 资源类型 */
    @TableField("`type`")
    private Integer type;
    /** 开通天数 */
    @TableField("`day`")
    private Integer day;
    /**
     * Start of the opening, stored as a string.
     */
    @TableField("start_time")
    private String startTime;
    /**
     * End of the opening, stored as a string.
     */
    @TableField("end_time")
    private String endTime;
}
