/*
 * Teacher-side activity owned by a kindergarten, copied from a library activity through sourceId.
 * owenrType separates activities that come with a course or theme (2) from ones bought alone (3).
 * It maps a table with the same name as the library entity but holds different columns.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动明细表（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity")
public class KidsActivity extends DaoBase {
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * Id of the kindergarten that owns the activity.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * 所属课程（课程里的活动）
     */
    @TableField("course_id")
    private String courseId;
    /**
     * 来源活动id（资源库）
     */
    @TableField("source_id")
    private String sourceId;
    /**
     * 拥有者类型 2课程或主题里的 3单独购买的
     */
    @TableField("owenr_type")
    private Integer owenrType;
    /**
     * 用户类型 2幼儿园
     */
    @TableField("user_type")
    private Integer userType;
    /**
     * 到期时间 0为永久
     */
    @TableField("validity_time")
    private String validityTime;
}
