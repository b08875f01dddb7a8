package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 课程活动
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_course_activity")
public class KidsCourseActivity extends DaoBase {
}
