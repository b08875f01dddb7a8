package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动模板
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_template")
public class KidsActivityTemplate extends DaoBase {
    /**
     * 模板名称
     */
    @TableField("`name`")
    private String name;
    /**
     * 是否标准模板
     */
    @TableField("is_bz")
    private Integer isBz;
    /**
     * 模板类型
     */
    @TableField("`type`")
    private Integer type;
}
