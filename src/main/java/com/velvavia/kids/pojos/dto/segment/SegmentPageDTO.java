package com.velvavia.kids.pojos.dto.segment;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 环节分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SegmentPageDTO extends PageDTO {
    /**
     * 环节类型
     */
    private String type;
}
