/*
 * Paging query for the products a kindergarten can select, filtered by activity type and theme
 * type.
 */
package com.velvavia.kids.pojos.dto.kindergarten;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * 幼儿园可选商品分页
 */
@Data
public class CourseXzProductDTO extends PageDTO {
    /** 幼儿园id */
    private String id;
    private Integer activityType;
    private Integer themeType;
}
