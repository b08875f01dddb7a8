/*
 * Teacher-side material attached to an activity segment. It has a name and path, type 1 for items
 * brought from the library, a material type, a position and a cover.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动资源（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_resource")
public class KidsActivityResource extends DaoBase {
    /**
     * Id of the owning teacher-side activity.
     */
    @TableField("activity_id")
    private String activityId;
    /**
     * Id of the segment within that activity.
     */
    @TableField("segment_id")
    private String segmentId;
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * Material path, stored as a plain string.
     */
    @TableField("path")
    private String path;
    /**
     * 类型 1资源库带来的
     */
    @TableField("`type`")
    private Integer type;
    /**
     * 素材类型
     */
    @TableField("resource_type")
    private Integer resourceType;
    /**
     * Position of the material. As a Double, it allows values between whole numbers.
     */
    @TableField("sort")
    private Double sort;
    /**
     * Cover image reference, stored as a plain string.
     */
    @TableField("cover")
    private String cover;
}
