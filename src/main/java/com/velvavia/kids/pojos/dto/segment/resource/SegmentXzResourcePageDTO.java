package com.velvavia.kids.pojos.dto.segment.resource;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 环节选素材的分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SegmentXzResourcePageDTO extends PageDTO {
    /**
     * 环节id
     */
    @NotEmpty(message = "需要环节id")
    private String id;
    /**
     * 素材类型
     */
    private String type;
    /**
     * 知识点
     */
    private String knowledge;
    /**
     * 关键字
     */
    private String keywords;
}
