/*
 * Request body for a grade with a required name, plus age text, a remark and an Integer sort.
 */
package com.velvavia.kids.pojos.dto.grade;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 年级的新增/编辑
 */
@Data
public class GradeEditDTO {
    private String id;
    @NotEmpty(message = "需要名称")
    private String name;
    /** 年龄 */
    private String age;
    private String remark;
    /** 排序 */
    private Integer sort;
}
