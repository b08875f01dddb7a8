package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主题首页图片（流程图）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_theme_image")
public class KidsThemeImage extends DaoBase {
    /**
     * 父级id
     */
    @TableField("parent_id")
    private String parentId;
    /**
     * 流程图json
     */
    @TableField("image_json")
    private String imageJson;
}
