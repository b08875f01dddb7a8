/*
 * Paging query for order funds, bounded by a payment time range given as strings.
 */
package com.velvavia.kids.pojos.dto.order;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class OrderFundPageDTO extends PageDTO {
    /**
     * 支付时间起止
     */
    private String startTime;
    private String endTime;
}
