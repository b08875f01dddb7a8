package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学期（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_semester")
public class KidsSemester extends DaoBase {
    /**
     * 学期名称
     */
    @TableField("name")
    private String name;
    /**
     * 园所id
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /**
     * 用户id
     */
    @TableField("user_id")
    private String userId;
    /**
     * 开始时间
     */
    @TableField("start_time")
    private String startTime;
}
