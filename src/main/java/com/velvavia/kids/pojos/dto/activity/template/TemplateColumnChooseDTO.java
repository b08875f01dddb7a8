/*
 * Request body that pairs a template id with the activity columns to add to it.
 */
package com.velvavia.kids.pojos.dto.activity.template;

import com.velvavia.kids.pojos.dao.KidsActivityColumn;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class TemplateColumnChooseDTO {
    @NotEmpty(message = "需要活动构建模板id")
    private String templateId;

    /**
     * Holds whole KidsActivityColumn objects rather than names; a null or empty list fails
     * validation.
     */
    @NotEmpty(message = "请选择需要添加的活动字段")
    private List<KidsActivityColumn> columnName;
}
