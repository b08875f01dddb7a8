/*
 * Paging request with enable, theme type and activity type filters added to the inherited PageDTO
 * fields.
 */
package com.velvavia.kids.pojos.dto.activity.product;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

@Data
@EqualsAndHashCode(callSuper = true)
public class PricePageDTO extends PageDTO{

    /**
     * Only 0 or 1 passes validation, and a null value also passes.
     */
    @Min(value = 0)
    @Max(value = 1)
    private Integer isEnable;

    private Integer themeType;

    /**活动类型*/
    private Integer activityType;
}
