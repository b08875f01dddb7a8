/*
 * Identifies one item to delete and the activity it sits in; only id is required.
 */
package com.velvavia.kids.pojos.dto.activity;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 删除活动里的项
 */
@Data
public class ActivityDelDTO {
    @NotEmpty(message = "需要编号")
    private String id;
    /**
     * 所属活动id
     */
    private String activityId;
}
