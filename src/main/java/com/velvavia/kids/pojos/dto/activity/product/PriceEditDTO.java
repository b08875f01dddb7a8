/*
 * Request body for one price entry; BigDecimal keeps the amount exact, and sort and isEnable
 * travel alongside it.
 */
package com.velvavia.kids.pojos.dto.activity.product;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 价格新增或编辑，没有编号时新增
 */
@Data
public class PriceEditDTO {
    private String id;
    private String name;
    /** 价格 */
    private BigDecimal price;
    private Integer sort;
    private Integer isEnable;
}
