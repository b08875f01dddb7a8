/*
 * Edits one segment resource row inside an activity, found by the id from IdDTO, setting whether
 * it is used, its cover and a Double sort key.
 */
package com.velvavia.kids.pojos.dto.segment.resource;

import com.velvavia.util.pojos.IdDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动里环节素材的编辑（编号为环节素材的编号）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivitySegmentResourceEditDTO extends IdDTO {
    /**
     * 是否使用 1使用
     */
    private Integer isUsed;
    /**
     * 封面
     */
    private String cover;
    private Double sort;
}
