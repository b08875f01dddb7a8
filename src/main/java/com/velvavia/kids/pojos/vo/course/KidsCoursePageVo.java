package com.velvavia.kids.pojos.vo.course;

import com.velvavia.kids.pojos.dao.KidsCourse;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsCoursePageVo extends KidsCourse {
}
