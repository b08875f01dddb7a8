/*
 * Sellable product wrapping one theme, with its title, description, price data, enable flag, theme
 * type, age range and cover.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主题商品
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_theme_product")
public class KidsThemeProduct extends DaoBase {
    /**
     * Id of the theme this product sells.
     */
    @TableField("theme_id")
    private String themeId;
    /**
     * Product title shown for sale.
     */
    @TableField("title")
    private String title;
    /**
     * Free-text product description.
     */
    @TableField("info")
    private String info;
    /**
     * Price data kept as JSON text, not parsed by this entity.
     */
    @TableField("json_price")
    private String jsonPrice;
    /**
     * Integer enable flag for the product.
     */
    @TableField("is_enable")
    private Integer isEnable;
    /**
     * Theme type of the sold theme.
     */
    @TableField("theme_type")
    private Integer themeType;
    /**
     * Suitable age, stored as a string.
     */
    @TableField("age")
    private String age;
    /**
     * Cover image reference, stored as a plain string.
     */
    @TableField("cover")
    private String cover;
}
