/*
 * Names the course to remove and the kindergarten that holds it; both ids must be non-empty.
 */
package com.velvavia.kids.pojos.dto.kindergarten.product;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 幼儿园课程删除
 */
@Data
public class CourseDelDTO {
    @NotEmpty(message = "需要课程id")
    private String id;
    @NotEmpty(message = "需要幼儿园id")
    private String kindergartenId;
}
