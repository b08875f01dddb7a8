package com.velvavia.kids.pojos.vo.activity.product;

import com.velvavia.kids.pojos.dao.KidsCourseProduct;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程商品列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CourseProductPageVo extends KidsCourseProduct {
}
