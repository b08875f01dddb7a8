/*
 * Paging query for orders with optional filters on status, product type and buyer type, and a
 * payment time range passed as strings.
 */
package com.velvavia.kids.pojos.dto.order;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class OrderPageDTO extends PageDTO {
    /**
     * 订单状态
     */
    private Integer status;
    /**
     * 商品类型 1活动 其他课程
     */
    private Integer productType;
    /**
     * 购买者类型
     */
    private Integer buyerType;
    /**
     * 支付时间起止
     */
    private String startTime;
    private String endTime;
}
