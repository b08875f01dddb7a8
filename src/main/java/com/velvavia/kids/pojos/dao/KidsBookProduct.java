/*
 * Sellable product wrapping one picture book, with its title, description, price data, enable flag
 * and age range.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本商品
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_product")
public class KidsBookProduct extends DaoBase {
    /**
     * Id of the picture book this product sells.
     */
    @TableField("book_id")
    private String bookId;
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
     * Suitable age, stored as a string.
     */
    @TableField("age")
    private String age;
}
