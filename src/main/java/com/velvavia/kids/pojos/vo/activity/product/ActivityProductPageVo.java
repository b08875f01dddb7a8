package com.velvavia.kids.pojos.vo.activity.product;

import com.velvavia.kids.pojos.dao.KidsActivityProduct;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动商品列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityProductPageVo extends KidsActivityProduct {
}
