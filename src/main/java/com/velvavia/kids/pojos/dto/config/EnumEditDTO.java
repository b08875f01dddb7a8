/*
 * Request body for a level enum or a system enum; name and type must be non-empty, while parent
 * and remark are optional.
 */
package com.velvavia.kids.pojos.dto.config;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 等级枚举、系统枚举的新增/编辑
 */
@Data
public class EnumEditDTO {
    private String id;
    @NotEmpty(message = "需要名称")
    private String name;
    @NotEmpty(message = "需要类型")
    private String type;
    /** 上级标签（等级枚举） */
    private String parent;
    private String remark;
}
