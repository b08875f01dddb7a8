/*
 * Paging query for activities: PageDTO supplies the paging, and these fields add filters on
 * activity type, type, format, age, template and whether segments have resources.
 */
package com.velvavia.kids.pojos.dto.activity;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityPageDTO extends PageDTO {
    /**
     * 活动类型
     */
    private Integer activityType;
    private String type;
    private String format;
    private String age;
    private String templateId;
    /**
     * 环节是否有素材 1有 0没有，不传不筛选
     */
    private Integer isResource;
}
