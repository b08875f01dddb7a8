/*
 * Inherits generic MyBatis-Plus CRUD for KidsBookTeaching records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsBookTeaching;

public interface KidsBookTeachingMapper extends BaseMapper<KidsBookTeaching> {
}
