package com.velvavia.kids.pojos.dto.kindergarten;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 幼儿园购买套餐
 */
@Data
public class KindergartenPurchaseDTO {
    /** 幼儿园id */
    private String id;
    /** 套餐id */
    private String termId;
    /** 0 从到期时间续，否则从今天起 */
    @NotNull(message = "需要购买方式")
    private Integer type;
}
