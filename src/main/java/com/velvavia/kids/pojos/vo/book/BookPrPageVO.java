package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBookProduct;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本商品分页列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BookPrPageVO extends KidsBookProduct {
}
