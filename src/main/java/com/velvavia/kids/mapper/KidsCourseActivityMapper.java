/*
 * Gives KidsCourseActivity records the generic MyBatis-Plus CRUD and nothing more.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsCourseActivity;

public interface KidsCourseActivityMapper extends BaseMapper<KidsCourseActivity> {
}
