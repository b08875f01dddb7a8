/*
 * Names the product to remove and the kindergarten it is removed from; both ids must be non-empty.
 */
package com.velvavia.kids.pojos.dto.kindergarten.product;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 幼儿园商品删除
 */
@Data
public class ActivityProductDelDTO {
    @NotEmpty(message = "需要商品id")
    private String id;
    @NotEmpty(message = "需要幼儿园id")
    private String kindergartenId;
}
