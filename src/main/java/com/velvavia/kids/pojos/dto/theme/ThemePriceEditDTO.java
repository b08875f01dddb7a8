/*
 * Request body for a theme price entry: a name, an exact BigDecimal price, sort, an enable flag
 * and a theme type.
 */
package com.velvavia.kids.pojos.dto.theme;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 主题价格新增或编辑，没有编号时新增
 */
@Data
public class ThemePriceEditDTO {
    private String id;
    private String name;
    /** 价格 */
    private BigDecimal price;
    private Integer sort;
    private Integer isEnable;
    private Integer themeType;
}
