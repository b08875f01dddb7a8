/*
 * Groups a configuration string and a course id with a list of CourseDispositionDTO entries.
 */
package com.velvavia.kids.pojos.dto.course;

import lombok.Data;

import java.util.List;

@Data
public class CoursePzDTO {
    private String jsonPz;

    private String courseId;

    private List<CourseDispositionDTO> Courses;
}
