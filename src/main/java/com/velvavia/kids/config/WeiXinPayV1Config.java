/*
 * Holds the payment API host bound from the weixin.pay properties and issues whole-order refunds.
 * payRefund converts the yuan amount to fen, posts the refund body to the host's refund path, and
 * throws ApiException unless the reply status is SUCCESS or PROCESSING.
 */
package com.velvavia.kids.config;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.service.http.OkHttpUtil;

import java.math.BigDecimal;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 微信支付
 */
@Configuration
@ConfigurationProperties(prefix = "weixin.pay")
@Data
public class WeiXinPayV1Config {
    /** 微信支付接口地址 */
    private String host;

    /**
     * 整单退款，微信支付不受理时抛出异常
     *
     * @param orderNo       商户订单号
     * @param money         订单金额（元）
     * @param transactionId 微信支付订单号
     */
    public void payRefund(String orderNo, BigDecimal money, String transactionId) {
        //金额单位为分
        int fen = money.movePointRight(2).intValue();
        // Refund and total carry the same fen value, so the whole order is refunded. For example,
        // 12.34 yuan becomes 1234 in both fields.
        JSONObject amount = new JSONObject();
        amount.put("refund", fen);
        amount.put("total", fen);
        amount.put("currency", "CNY");
        JSONObject body = new JSONObject();
        body.put("transaction_id", transactionId);
        body.put("out_trade_no", orderNo);
        // The merchant order number is reused as the refund number.
        body.put("out_refund_no", orderNo);
        body.put("amount", amount);
        JSONObject resp = JSONObject.parseObject(OkHttpUtil.post(host + "/v3/refund/domestic/refunds", body));
        String status = resp == null ? null : resp.getString("status");
        // A null reply or a missing status fails the same way as any other status.
        if (!"SUCCESS".equals(status) && !"PROCESSING".equals(status)) {
            throw new ApiException("微信退款失败：" + (resp == null ? "" : resp.getString("message")));
        }
    }
}
