/*
 * Request body for an activity: its classification fields, cover, remarks, and the template and
 * background it uses, plus its column content as text. activityType is a number, while type is
 * free text.
 */
package com.velvavia.kids.pojos.dto.activity;

import lombok.Data;

/**
 * 活动新增或编辑，没有编号时新增
 */
@Data
public class ActivityEditDTO {
    private String id;
    private String name;
    /**
     * 活动类型
     */
    private Integer activityType;
    /**
     * 类型
     */
    private String type;
    /**
     * 形式
     */
    private String format;
    /**
     * 适应年龄
     */
    private String age;
    private String cover;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 模板id
     */
    private String templateId;
    /**
     * 背景id
     */
    private String backgroundId;
    /**
     * 栏目内容（json）
     */
    private String jsonCatalogue;
}
