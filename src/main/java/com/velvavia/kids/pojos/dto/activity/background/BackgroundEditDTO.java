/*
 * Request body for an activity background, carrying its picture paths, title, center, jsonPoint
 * text and a resource count.
 */
package com.velvavia.kids.pojos.dto.activity.background;

import lombok.Data;

/**
 * 活动背景新增或编辑，没有编号时新增
 */
@Data
public class BackgroundEditDTO {
    private String id;
    private String picture;
    private String title;
    private String center;
    private String jsonPoint;
    private Integer resourceNum;
    private String buttonPicture;
    private String selectedPicture;
}
