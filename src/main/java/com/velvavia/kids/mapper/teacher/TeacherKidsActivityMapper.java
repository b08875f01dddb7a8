/*
 * MyBatis-Plus mapper that gives BaseMapper CRUD operations for KidsActivity entities.
 */
package com.velvavia.kids.mapper.teacher;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;

public interface TeacherKidsActivityMapper extends BaseMapper<KidsActivity> {
}
