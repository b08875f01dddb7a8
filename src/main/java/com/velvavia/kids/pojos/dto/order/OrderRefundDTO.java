/*
 * Refund request holding a required WeChat transaction id and an unchecked Where value.
 */
package com.velvavia.kids.pojos.dto.order;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class OrderRefundDTO {
    @NotEmpty(message = "需要微信订单编号")
    private String transactionId;
    private Integer Where;

}
