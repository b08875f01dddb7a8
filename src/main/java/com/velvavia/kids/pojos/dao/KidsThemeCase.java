/*
 * Named case tied to one theme. A new project built from a case copies the contents under that
 * theme.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主题案例（新建项目时按案例复制主题的下级）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_theme_case")
public class KidsThemeCase extends DaoBase {
    /**
     * 案例名称
     */
    @TableField("title")
    private String title;
    /**
     * 案例对应的主题id
     */
    @TableField("theme_id")
    private String themeId;
    /**
     * Theme type, an Integer that also appears on theme price, product and grant rows.
     */
    @TableField("theme_type")
    private Integer themeType;
}
