/*
 * Provides the generic MyBatis-Plus insert, update, delete and select methods for
 * KidsCourseProductUser records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;

public interface KidsCourseProductUserMapper extends BaseMapper<KidsCourseProductUser> {
}
