/*
 * Request body for an activity template: its name, an Integer standard-template flag, and a
 * numeric type.
 */
package com.velvavia.kids.pojos.dto.activity.template;

import lombok.Data;

/**
 * 活动模板新增或编辑，没有编号时新增
 */
@Data
public class TemplateEditDTO {
    private String id;
    private String name;
    /**
     * 是否标准模板
     */
    private Integer isBz;
    /**
     * 模板类型
     */
    private Integer type;
}
