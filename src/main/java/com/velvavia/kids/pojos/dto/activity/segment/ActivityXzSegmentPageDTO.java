package com.velvavia.kids.pojos.dto.activity.segment;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动选环节的分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityXzSegmentPageDTO extends PageDTO {
    /**
     * 活动id
     */
    @NotEmpty(message = "需要活动id")
    private String id;
    /**
     * 环节类型
     */
    private String type;
}
