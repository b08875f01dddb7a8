/*
 * Combines an activity's own fields with the fields of its row in a theme (parentId, themeType,
 * sort), so both arrive in one request. Only parentId is checked, and it must be non-empty.
 * contentType and data carry an AI inference result that goes with the activity.
 */
package com.velvavia.kids.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 主题下编辑活动：活动本身和它在主题里的一行
 */
@Data
public class ThemeActivityAddDTO {
    /**
     * 主题里这一行的id，编辑时传
     */
    private String id;
    /**
     * 活动id，编辑时传
     */
    private String activityId;
    @NotEmpty(message = "需要父级id")
    private String parentId;
    private Integer themeType;
    private Integer sort;
    /**
     * 活动名称
     */
    private String name;
    private Integer activityType;
    private String type;
    private String format;
    private String age;
    private String cover;
    private String remarks;
    private String templateId;
    private String backgroundId;
    private String jsonCatalogue;
    /**
     * AI标签的内容类型，有时把 data 里的标签加入标签库
     */
    private String contentType;
    /**
     * AI推理的结果（json）
     */
    private String data;
}
