/*
 * Holds a batch of ids; validation rejects a null or empty list.
 */
package com.velvavia.kids.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 多个编号
 */
@Data
public class IdsDTO {
    @NotEmpty(message = "需要编号")
    private List<String> ids;
}
