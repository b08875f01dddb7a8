/*
 * Assigns courses to one kindergarten; id and a non-empty courseId list are required, while day
 * and validityTime may be left out.
 */
package com.velvavia.kids.pojos.dto.kindergarten.product;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class CourseAddDTO {

    //幼儿园id
    @NotEmpty(message = "需要幼儿园id")
    private String id;

    //天数
    private Integer day;

    //课程id
    @NotEmpty(message = "需要课程id")
    private List<String> courseId;

    //有效期
    private String validityTime;

}
