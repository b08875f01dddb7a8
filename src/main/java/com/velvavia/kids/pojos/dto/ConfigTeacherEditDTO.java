/*
 * Request body for adding or editing a teacher role, with a required non-empty name.
 */
package com.velvavia.kids.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 老师角色的新增/编辑
 */
@Data
public class ConfigTeacherEditDTO {
    private String id;
    @NotEmpty(message = "需要名称")
    private String name;
    private String remark;
}
