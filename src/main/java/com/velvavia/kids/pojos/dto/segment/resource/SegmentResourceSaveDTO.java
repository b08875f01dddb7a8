/*
 * Pairs resource ids with one segment id; validation rejects either when null or empty.
 */
package com.velvavia.kids.pojos.dto.segment.resource;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class SegmentResourceSaveDTO {
    /**
     * Only the list size is checked, so blank or duplicate ids still pass.
     */
    @NotEmpty(message = "请选择需要添加的素材")
    private List<String> resourceId;
    @NotEmpty(message = "需要环节id")
    private String segmentId;
}
