/*
 * Request body for a theme placed under a parentId, with its title, age, attribute, descriptions,
 * cover and sort. caseId names a case whose children are copied, and the activityId list holds the
 * activities to bind.
 */
package com.velvavia.kids.pojos.dto.activity.theme;

import java.util.List;

import lombok.Data;

/**
 * 主题新增或编辑；带活动id时为给主题绑定活动
 */
@Data
public class ThemeEditDTO {
    private String id;
    /**
     * 主题名称
     */
    private String title;
    private String parentId;
    private Integer sort;
    /**
     * 适应年龄
     */
    private String age;
    private String remarks;
    /**
     * 属性
     */
    private String attribute;
    /**
     * 主题说明
     */
    private String themeRemarks;
    private Integer themeType;
    private String cover;
    /**
     * 案例id（新建项目时按案例复制下级）
     */
    private String caseId;
    /**
     * 绑定的活动id
     */
    private List<String> activityId;
}
