/*
 * Provides only generic MyBatis-Plus CRUD for KidsBookProductUser records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsBookProductUser;

public interface KidsBookProductUserMapper extends BaseMapper<KidsBookProductUser> {
}
