/*
 * Request naming an activity id, a segment id and resource ids; all three must be non-empty.
 */
package com.velvavia.kids.pojos.dto.activity.segment;

import java.util.List;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
public class ActivitySegmentXzResourceBindDTO {

    @NotEmpty(message = "需要活动id")
    private String activityId;

    @NotEmpty(message = "需要环节id")
    private String segmentId;

    /**
     * Only the list is checked, not the ids inside it.
     */
    @NotEmpty(message = "请选择需要添加的素材")
    private List<String> resourceId;
}
