/*
 * Teacher-side course owned by a kindergarten. It is copied from a library course through sourceId
 * and can be linked to a theme. Owner and user types both use 2 for a kindergarten, and an expiry
 * of 0 means permanent. The remaining fields are free text shown with the course.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程底表（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_course")
public class KidsCourse extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * Id of the kindergarten that owns the course.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * 来源课程id（资源库）
     */
    @TableField("source_id")
    private String sourceId;
    /**
     * Id of the theme linked to this course.
     */
    @TableField("theme_id")
    private String themeId;
    /**
     * 拥有者类型 2幼儿园
     */
    @TableField("owenr_type")
    private Integer owenrType;
    /**
     * 用户类型 2幼儿园
     */
    @TableField("user_type")
    private Integer userType;
    /**
     * 到期时间 0为永久
     */
    @TableField("validity_time")
    private String validityTime;
    /**
     * Free-text remark about the course.
     */
    @TableField("remark")
    private String remark;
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
    /**
     * Kept as text in column json_pz.
     */
    @TableField("json_pz")
    private String jsonPz;
    /**
     * Free-text course description.
     */
    @TableField("info")
    private String info;
    /**
     * Free-text preface.
     */
    @TableField("preface")
    private String preface;
    /**
     * Free-text foreword.
     */
    @TableField("foreword")
    private String foreword;
    /**
     * Extra name field, stored as text.
     */
    @TableField("other_name")
    private String otherName;
    /**
     * Extra text field.
     */
    @TableField("other_text")
    private String otherText;
    /**
     * Teacher name kept on the course.
     */
    @TableField("teacher_name")
    private String teacherName;
}
