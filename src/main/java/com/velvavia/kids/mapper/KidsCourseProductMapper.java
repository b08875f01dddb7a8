/*
 * Exposes generic MyBatis-Plus CRUD for KidsCourseProduct records only.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsCourseProduct;

public interface KidsCourseProductMapper extends BaseMapper<KidsCourseProduct> {
}
