/*
 * Request body for an activity column; validation requires a non-empty name, and id is optional.
 */
package com.velvavia.kids.pojos.dto.activity.column;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 活动栏目新增或编辑，没有编号时新增
 */
@Data
public class ActivityColumnSaveDTO {
    private String id;
    @NotEmpty(message = "需要栏目名称")
    private String name;
}
