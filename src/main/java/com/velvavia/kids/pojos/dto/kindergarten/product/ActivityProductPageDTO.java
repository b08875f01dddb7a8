/*
 * Holds a required id plus optional keyword, theme type and activity type filters.
 */
package com.velvavia.kids.pojos.dto.kindergarten.product;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ActivityProductPageDTO {
    /**
     * Rejected when null or empty, but only under bean validation.
     */
    @NotEmpty(message = "需要幼儿园id")
    private String id;
    private String keyword;
    private String themeType;
    private Integer activityType;
}
