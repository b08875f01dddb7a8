/*
 * Paging query for the columns of one template; templateId must be non-empty, so a request without
 * it fails validation.
 */
package com.velvavia.kids.pojos.dto.activity.template;

import com.velvavia.util.pojos.PageDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板的栏目分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TemplateColumnPageDTO extends PageDTO {
    @NotEmpty(message = "需要活动构建模板id")
    private String templateId;
}
