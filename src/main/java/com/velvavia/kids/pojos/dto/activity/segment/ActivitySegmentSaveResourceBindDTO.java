/*
 * Extends ResourceEditDTO with a required segmentId for the segment that receives the copied
 * resource; equals and hashCode also compare the inherited fields.
 */
package com.velvavia.kids.pojos.dto.activity.segment;

import com.velvavia.kids.pojos.dto.resource.ResourceEditDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新建素材：存入资源库，并把它的复制加到活动的环节里
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivitySegmentSaveResourceBindDTO extends ResourceEditDTO {
    @NotEmpty(message = "需要环节id")
    private String segmentId;
}
