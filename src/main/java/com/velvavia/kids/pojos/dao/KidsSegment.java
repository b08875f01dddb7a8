/*
 * Teaching segment, stored either in the library with activityId empty or inside an activity. A
 * segment inside an activity carries its activity in activityId and the library segment it came
 * from in oldId. plan holds rich text, and copyRemarks holds the same text with the tags stripped.
 * knowledge is JSON keyed by leveled-tag ids. The remaining fields are free text describing the
 * segment.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 环节（资源库的环节 activity_id 为空；活动里的环节 activity_id 为所属活动，old_id 为资源库的环节）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_segment")
public class KidsSegment extends DaoBase {
    /**
     * 环节类型
     */
    @TableField("`type`")
    private String type;
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * 环节方案（富文本）
     */
    @TableField("plan")
    private String plan;
    /**
     * 方案去掉标签后的文字
     */
    @TableField("copy_remarks")
    private String copyRemarks;
    /**
     * 关键字
     */
    @TableField("keywords")
    private String keywords;
    /**
     * 知识点（json，层级标签id为键）
     */
    @TableField("knowledge")
    private String knowledge;
    /**
     * 技术过程
     */
    @TableField("tech_process")
    private String techProcess;
    /**
     * 步骤
     */
    @TableField("step")
    private String step;
    /**
     * 学习功能
     */
    @TableField("study_func")
    private String studyFunc;
    /**
     * 说明
     */
    @TableField("description")
    private String description;
    /**
     * 目标
     */
    @TableField("target")
    private String target;
    /**
     * Cover image reference, stored as a plain string.
     */
    @TableField("cover")
    private String cover;
    /**
     * 适应年龄
     */
    @TableField("age")
    private String age;
    /**
     * 材料
     */
    @TableField("material")
    private String material;
    /**
     * 所属活动id
     */
    @TableField("activity_id")
    private String activityId;
    /**
     * 资源库的环节id（活动里的环节）
     */
    @TableField("old_id")
    private String oldId;
}
