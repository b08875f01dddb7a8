/*
 * Ledger entry for money moving on an order. Each row is either a payment (status 1) or a refund
 * (status 2). It shares the order_no and transaction_id columns with kids_order, so one order can
 * have several entries.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 订单流水
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_order_bill")
public class KidsOrderBill extends DaoBase {
    /**
     * Merchant order number of the order this entry belongs to.
     */
    @TableField("order_no")
    private String orderNo;
    /**
     * WeChat Pay transaction number of that order.
     */
    @TableField("transaction_id")
    private String transactionId;
    /**
     * Id of the buyer.
     */
    @TableField("user_id")
    private String userId;
    /**
     * Buyer name kept on the entry.
     */
    @TableField("user_name")
    private String userName;
    /**
     * Product type, read the same way as on the order.
     */
    @TableField("product_type")
    private Integer productType;
    /**
     * Id of the product involved.
     */
    @TableField("product_id")
    private String productId;
    /**
     * Product name kept on the entry.
     */
    @TableField("product_name")
    private String productName;
    /**
     * 金额（元）
     */
    @TableField("money")
    private BigDecimal money;
    /**
     * 购买天数 0为永久
     */
    @TableField("purchase_day")
    private Integer purchaseDay;
    /**
     * 流水类型 1支付 2退款
     */
    @TableField("status")
    private Integer status;
    /**
     * Time the entry was recorded.
     */
    @TableField("time")
    private Date time;
}
