/*
 * Request linking an activity id to a list of segment ids; validation rejects a null or empty id
 * or list.
 */
package com.velvavia.kids.pojos.dto.activity.segment;

import java.util.List;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class ActivitySegmentSaveDTO {

    @NotEmpty(message = "需要活动id")
    private String activityId;

    @NotEmpty(message = "需要环节id")
    private List<String> segmentId;
}
