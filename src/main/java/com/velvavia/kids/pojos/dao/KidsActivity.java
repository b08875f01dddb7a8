/*
 * Maps one resource-library activity in kids_activity. It holds descriptive fields, the template
 * and background it is built on, and its column content as a JSON string in jsonCatalogue.
 * activityType is an Integer, while type, format and age are free strings, so their allowed values
 * are not checked here.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动（资源库）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity")
public class KidsActivity extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * 活动类型
     */
    @TableField("activity_type")
    private Integer activityType;
    /**
     * 类型
     */
    @TableField("`type`")
    private String type;
    /**
     * 形式
     */
    @TableField("format")
    private String format;
    /**
     * 适应年龄
     */
    @TableField("age")
    private String age;
    /**
     * Cover image reference, stored as a plain string.
     */
    @TableField("cover")
    private String cover;
    /**
     * 备注
     */
    @TableField("remarks")
    private String remarks;
    /**
     * 模板id
     */
    @TableField("template_id")
    private String templateId;
    /**
     * 背景id
     */
    @TableField("background_id")
    private String backgroundId;
    /**
     * 栏目内容（json）
     */
    @TableField("json_catalogue")
    private String jsonCatalogue;
}
