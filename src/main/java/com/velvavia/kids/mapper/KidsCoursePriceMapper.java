/*
 * Offers only inherited MyBatis-Plus CRUD for KidsCoursePrice records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsCoursePrice;

public interface KidsCoursePriceMapper extends BaseMapper<KidsCoursePrice> {
}
