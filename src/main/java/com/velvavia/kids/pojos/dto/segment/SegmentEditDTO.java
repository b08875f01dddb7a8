/*
 * Request body for a segment: a rich-text plan plus teaching fields such as keywords, techProcess,
 * step, target, cover, age and material, all strings, and an optional activityId.
 */
package com.velvavia.kids.pojos.dto.segment;

import lombok.Data;

/**
 * 环节编辑
 */
@Data
public class SegmentEditDTO {
    private String id;
    private String type;
    private String name;
    /**
     * 环节方案（富文本）
     */
    private String plan;
    private String keywords;
    private String knowledge;
    private String techProcess;
    private String step;
    private String studyFunc;
    private String description;
    private String target;
    private String cover;
    private String age;
    private String material;
    /**
     * 所属活动id（活动里编辑环节时）
     */
    private String activityId;
}
