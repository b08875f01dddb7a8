/*
 * Entity mapped by MyBatis-Plus to table kids_activity_background, with each field bound to its
 * column by @TableField. Lombok's @Data with callSuper equality also includes the DaoBase fields
 * in equals and hashCode.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 教学安排活动背景
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_background")
public class KidsActivityBackground extends DaoBase implements Serializable {
    @TableField("picture")
    private String picture;
    @TableField("title")
    private String title;
    @TableField("center")
    private String center;
    /**
     * Held as a plain String, so this class neither parses nor checks any JSON stored here.
     */
    @TableField("json_point")
    private String jsonPoint;
    /**
     * This is an Integer, so a null column stays null rather than becoming zero.
     */
    @TableField("resource_num")
    private Integer resourceNum;
    @TableField("button_picture")
    private String buttonPicture;
    @TableField("selected_picture")
    private String selectedPicture;

}
