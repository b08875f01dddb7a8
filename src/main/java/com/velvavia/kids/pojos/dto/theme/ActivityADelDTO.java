/*
 * Identifies the theme-activity link to remove by activity id and parent id; both must be
 * non-empty.
 */
package com.velvavia.kids.pojos.dto.theme;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 删除主题和活动的关联
 */
@Data
public class ActivityADelDTO {
    @NotEmpty(message = "需要活动id")
    private String activityId;
    @NotEmpty(message = "需要父级id")
    private String parentId;
}
