/*
 * Edits the product whose id comes from IdDTO, setting its info, its jsonPrice text and its enable
 * flag.
 */
package com.velvavia.kids.pojos.dto.activity.product;

import com.velvavia.util.pojos.IdDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 商品编辑
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProductEditDTO extends IdDTO {
    private String info;
    private String jsonPrice;
    private Integer isEnable;
}
