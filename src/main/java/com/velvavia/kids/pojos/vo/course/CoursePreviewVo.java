/*
 * Course record extended with a list of theme previews, and Lombok's equals and hashCode cover the
 * inherited KidsCourse fields as well as that list.
 */
package com.velvavia.kids.pojos.vo.course;

import com.velvavia.kids.pojos.dao.KidsCourse;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class CoursePreviewVo extends KidsCourse {
    private List<ThemePreviewVo> previewVoList;

    @Override
    public String toString() {
        // Prints only the preview list, so inherited course fields never show up in log output.
        return "CoursePreviewVo(" +
                "previewVoList=" + getPreviewVoList() +
                ')';
    }
}
