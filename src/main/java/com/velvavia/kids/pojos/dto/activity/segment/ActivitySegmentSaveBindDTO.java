/*
 * Reuses every SegmentEditDTO field and adds a required activityId that names the activity
 * receiving the copy; equals and hashCode include the inherited fields.
 */
package com.velvavia.kids.pojos.dto.activity.segment;

import com.velvavia.kids.pojos.dto.segment.SegmentEditDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新建环节：存入资源库，并把它的复制加到活动里
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivitySegmentSaveBindDTO extends SegmentEditDTO {
    @NotEmpty(message = "需要活动id")
    private String activityId;
}
