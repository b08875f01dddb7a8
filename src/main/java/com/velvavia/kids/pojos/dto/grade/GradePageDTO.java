/*
 * Paging query for grades that adds an age filter to the PageDTO paging.
 */
package com.velvavia.kids.pojos.dto.grade;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GradePageDTO extends PageDTO {
    /** 年龄 */
    private String age;
}
