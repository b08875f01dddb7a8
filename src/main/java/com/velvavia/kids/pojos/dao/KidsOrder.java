/*
 * Purchase made through WeChat Pay on the teacher side. orderNo, money in yuan and transactionId
 * are the same kinds of values WeiXinPayV1Config.payRefund takes. status records refund progress
 * with codes 4, 5 and 6. A purchaseDay of 0 means permanent access. copyId points at the
 * teacher-side activity or course made for the buyer.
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
 * 订单（老师端微信支付购买的商品）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_order")
public class KidsOrder extends DaoBase {
    /**
     * 商户订单号
     */
    @TableField("order_no")
    private String orderNo;
    /**
     * 微信支付订单号
     */
    @TableField("transaction_id")
    private String transactionId;
    /**
     * 购买人
     */
    @TableField("user_id")
    private String userId;
    /**
     * Buyer name kept on the row next to userId.
     */
    @TableField("user_name")
    private String userName;
    /**
     * 购买者类型 1园 2园长
     */
    @TableField("buyer_type")
    private Integer buyerType;
    /**
     * 商品类型 1活动 其他课程
     */
    @TableField("product_type")
    private Integer productType;
    /**
     * Id of the bought product, read together with productType, where 1 means an activity and any
     * other value means a course.
     */
    @TableField("product_id")
    private String productId;
    /**
     * Product name kept on the row with the order.
     */
    @TableField("product_name")
    private String productName;
    /**
     * 老师端的活动或课程id
     */
    @TableField("copy_id")
    private String copyId;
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
     * 订单状态 4申请退款 5已退款 6退款失败
     */
    @TableField("status")
    private Integer status;
    /**
     * 下单时间
     */
    @TableField("time")
    private Date time;
    /**
     * 支付时间
     */
    @TableField("pay_time")
    private Date payTime;
}
