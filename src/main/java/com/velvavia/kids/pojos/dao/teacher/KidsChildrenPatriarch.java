package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生的家长（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_children_patriarch")
public class KidsChildrenPatriarch extends DaoBase {
    /**
     * 学生id
     */
    @TableField("children_id")
    private String childrenId;
}
