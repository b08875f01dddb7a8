/*
 * Teacher-side content section of an activity. Its content holds the plan of the library segment,
 * and the row is tagged with a type and a kindergarten.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动内容分段（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_segment")
public class KidsActivitySegment extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * 内容（资源库环节的方案）
     */
    @TableField("content")
    private String content;
    /**
     * Id of the owning teacher-side activity.
     */
    @TableField("activity_id")
    private String activityId;
    /**
     * Backtick-quoted type label, stored as a string.
     */
    @TableField("`type`")
    private String type;
    /**
     * Id of the kindergarten that owns the section.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
}
