package com.velvavia.kids.pojos.dto.resource;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 素材分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ResourcePageDTO extends PageDTO {
    /**
     * 素材类型
     */
    private String type;
}
