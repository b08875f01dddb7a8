/*
 * Save request for an activity product, identified by the inherited id, with description and price
 * text.
 */
package com.velvavia.kids.pojos.dto.activity.product;

import com.velvavia.util.pojos.IdDTO;

import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

@Data
public class ProductSaveDTO extends IdDTO{

    /**
     * NotEmpty lifts the effective lower bound to 1, so only lengths 1 to 127 pass.
     */
    @NotEmpty(message = "需要活动商品描述")
    @Size(min = 0,max = 127)
    private String info;

    private String jsonPrice;

}
