package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsCourse;
import lombok.Data;

/**
 * @Description: 课程商品列表详情接口
 */
@Data
public class CourseProductPageVo extends KidsCourse {
    //有效期时间转字符换
    private String validityTime;
    //开始时间转字符串，
    private String startTime;
}
