/*
 * Request body for a package term; name must be non-empty and days non-null, so zero passes
 * validation as the permanent case.
 */
package com.velvavia.kids.pojos.dto.kindergarten.term;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 套餐编辑
 */
@Data
public class TermEditDTO {
    private String id;
    @NotEmpty(message = "请输入套餐名称")
    private String name;
    /** 天数，0 为永久 */
    @NotNull(message = "请输入套餐天数")
    private Integer days;
    /** 状态 */
    private Integer state;
}
