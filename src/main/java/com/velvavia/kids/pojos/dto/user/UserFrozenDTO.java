/*
 * Request to freeze or reactivate a user; the id and the new review state are both required.
 */
package com.velvavia.kids.pojos.dto.user;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 用户冻结、激活
 */
@Data
public class UserFrozenDTO {
    /**
     * Target user id; must not be empty.
     */
    @NotEmpty(message = "需要编号")
    private String id;
    /** 审核状态：2 授权，3 冻结 */
    @NotNull(message = "需要审核状态")
    private Integer isCheck;
}
