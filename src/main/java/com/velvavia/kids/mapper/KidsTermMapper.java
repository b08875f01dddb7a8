/*
 * Provides only the generic MyBatis-Plus CRUD for KidsTerm records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsTerm;

public interface KidsTermMapper extends BaseMapper<KidsTerm> {
}
