package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 班级（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_class")
public class KidsClass extends DaoBase {
    /**
     * 班级名称
     */
    @TableField("name")
    private String name;
    /**
     * 园所id
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
}
