/*
 * Maps a row of kids_theme for MyBatis-Plus and defines its own value equality. Lombok's @Data
 * generates accessors and toString but skips equals and hashCode, because both are written here.
 * The two methods read the same twenty fields, so objects that compare equal always hash alike.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;

import java.util.Objects;

@Data
@TableName("kids_theme")
public class KidsTheme extends DaoBase {
    /**
     * 主题名称
     */
    @TableField("title")
    private String title;
    /**
     * 类型
     */
    @TableField("`type`")
    private Integer type;
    @TableField("activity_id")
    private String activityId;
    @TableField("parent_id")
    private String parentId;
    @TableField("parent_name")
    private String parentName;
    /**
     * 排序
     */
    @TableField("sort")
    private Integer sort;
    /**
     * 适应年龄
     */
    @TableField("age")
    private String age;
    /**
     * 备注
     */
    @TableField("remarks")
    private String remarks;
    /**
     * 课程id
     */
    @TableField("course_id")
    private String courseId;
    /**
     * 案例id
     */
    @TableField("case_id")
    private String caseId;
    /**
     * 属性
     */
    @TableField("attribute")
    private String attribute;
    /**
     * 主题说明
     */
    @TableField("theme_remarks")
    private String themeRemarks;
    @TableField("theme_type")
    private Integer themeType;
    private String themeId;
    private String cover;
    private String copyRemarks;

    private String imageJson;

    private Integer isTp;

    private Integer isActivity;

    private Integer isRemarks;

    // Compares own fields only, requiring the exact same class
    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true without comparing any fields.
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // KidsTheme, which keeps equals symmetric; null also fails here.
        if (o != null && getClass() == o.getClass()) {
            KidsTheme kidsTheme = (KidsTheme) o;
            // Objects.equals treats two nulls as equal, so fields left unset on both sides still
            // match. Inherited DaoBase fields are not compared, so two objects that differ only
            // there are equal.
            return Objects.equals(title, kidsTheme.title) && Objects.equals(type, kidsTheme.type)
                    && Objects.equals(activityId, kidsTheme.activityId) && Objects.equals(parentId, kidsTheme.parentId)
                    && Objects.equals(parentName, kidsTheme.parentName) && Objects.equals(sort, kidsTheme.sort)
                    && Objects.equals(age, kidsTheme.age) && Objects.equals(remarks, kidsTheme.remarks)
                    && Objects.equals(courseId, kidsTheme.courseId) && Objects.equals(caseId, kidsTheme.caseId)
                    && Objects.equals(attribute, kidsTheme.attribute)
                    && Objects.equals(themeRemarks, kidsTheme.themeRemarks)
                    && Objects.equals(themeType, kidsTheme.themeType) && Objects.equals(themeId, kidsTheme.themeId)
                    && Objects.equals(cover, kidsTheme.cover) && Objects.equals(copyRemarks, kidsTheme.copyRemarks)
                    && Objects.equals(imageJson, kidsTheme.imageJson) && Objects.equals(isTp, kidsTheme.isTp)
                    && Objects.equals(isActivity, kidsTheme.isActivity)
                    && Objects.equals(isRemarks, kidsTheme.isRemarks);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Objects.hash combines the same fields in the same order as equals, with a null field
        // contributing zero.
        return Objects.hash(title, type, activityId, parentId, parentName, sort, age, remarks, courseId, caseId,
                attribute, themeRemarks, themeType, themeId, cover, copyRemarks, imageJson, isTp, isActivity, isRemarks);
    }

}
