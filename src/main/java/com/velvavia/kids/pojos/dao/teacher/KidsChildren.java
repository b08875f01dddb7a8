package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_children")
public class KidsChildren extends DaoBase {
    /**
     * 学生姓名
     */
    @TableField("name")
    private String name;
    /**
     * 园所id
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * 班级id
     */
    @TableField("class_id")
    private String classId;
}
