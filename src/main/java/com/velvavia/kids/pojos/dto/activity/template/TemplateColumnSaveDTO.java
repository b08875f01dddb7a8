/*
 * Links a column to a template with a sort position; both templateId and columnId must be
 * non-empty, while id and sort may be absent.
 */
package com.velvavia.kids.pojos.dto.activity.template;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 模板的栏目新增或编辑，没有编号时新增
 */
@Data
public class TemplateColumnSaveDTO {
    private String id;
    @NotEmpty(message = "需要活动构建模板id")
    private String templateId;
    @NotEmpty(message = "需要栏目id")
    private String columnId;
    private Integer sort;
}
