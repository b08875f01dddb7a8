/*
 * Paging request scoped to one activity id, with an unvalidated studyFunc string.
 */
package com.velvavia.kids.pojos.dto.activity.segment;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotEmpty;

@Data
@EqualsAndHashCode(callSuper = true)
public class ActivitySegmentPageDTO extends PageDTO {

    /**
     * Null or zero-length ids fail validation.
     */
    @NotEmpty(message = "活动id")
    private String activityId;

    private String studyFunc;
}
