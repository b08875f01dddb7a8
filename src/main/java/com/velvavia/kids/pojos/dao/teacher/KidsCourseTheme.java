/*
 * Node in a teacher-side course schedule tree, where type 1 is a theme and type 2 is an activity.
 * Nodes link upward through parentId and are ordered by sort. Each node can carry its course, its
 * source theme in the library, its kindergarten, an expiry where 0 means permanent, and a
 * purchased flag.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程表/主题（教师端）：type 1主题 2活动，按 parent_id 成树
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_course_theme")
public class KidsCourseTheme extends DaoBase {
    /**
     * Title shown for the node.
     */
    @TableField("title")
    private String title;
    /**
     * 类型 1主题 2活动
     */
    @TableField("`type`")
    private Integer type;
    /**
     * 活动id（教师端的活动）
     */
    @TableField("activity_id")
    private String activityId;
    /**
     * Id of the parent node in the same table.
     */
    @TableField("parent_id")
    private String parentId;
    /**
     * Position among siblings. As a Double, a value such as 1.5 fits between 1 and 2.
     */
    @TableField("sort")
    private Double sort;
    /**
     * 属性
     */
    @TableField("stats")
    private String stats;
    /**
     * Free-text remarks about the node.
     */
    @TableField("remarks")
    private String remarks;
    /**
     * 所属课程（教师端的课程）
     */
    @TableField("course_id")
    private String courseId;
    /**
     * 来源主题id（资源库）
     */
    @TableField("source_id")
    private String sourceId;
    /**
     * Id of the kindergarten that owns the node.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * 到期时间 0为永久
     */
    @TableField("validity_time")
    private String validityTime;
    /**
     * 是否购买的 1是
     */
    @TableField("is_purchased")
    private Integer isPurchased;
    /**
     * Theme type of the node.
     */
    @TableField("theme_type")
    private Integer themeType;
    /**
     * Cover image reference, stored as a plain string.
     */
    @TableField("cover")
    private String cover;
    /**
     * Suitable age, stored as a string.
     */
    @TableField("age")
    private String age;
}
