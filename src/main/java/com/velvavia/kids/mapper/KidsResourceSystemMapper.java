/*
 * Exposes generic MyBatis-Plus CRUD for KidsResourceSystem records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsResourceSystem;

public interface KidsResourceSystemMapper extends BaseMapper<KidsResourceSystem> {
}
