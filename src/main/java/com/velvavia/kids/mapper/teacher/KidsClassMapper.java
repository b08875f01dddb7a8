/*
 * MyBatis-Plus mapper that gives BaseMapper CRUD operations for KidsClass entities.
 */
package com.velvavia.kids.mapper.teacher;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsClass;

public interface KidsClassMapper extends BaseMapper<KidsClass> {
}
