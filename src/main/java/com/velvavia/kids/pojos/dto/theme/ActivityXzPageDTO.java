/*
 * Paging query for choosing activities or themes, with age, format, template and type filters, and
 * a themeId used to mark existing links.
 */
package com.velvavia.kids.pojos.dto.theme;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 选择活动、主题的分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityXzPageDTO extends PageDTO {
    /**
     * 当前主题id，用来标出已关联的
     */
    private String themeId;
    private String age;
    private String format;
    private String templateId;
    private String type;
}
