/*
 * Query for the level enums of one type, optionally limited to those under a given parent.
 */
package com.velvavia.kids.pojos.dto.config;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 等级枚举列表
 */
@Data
public class EnumDTO {
    /** 上级标签，空为顶级 */
    private String parent;
    @NotEmpty(message = "需要类型")
    private String type;
}
