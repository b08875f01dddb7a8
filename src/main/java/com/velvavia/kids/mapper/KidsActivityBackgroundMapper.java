/*
 * Provides generic MyBatis-Plus insert, update, delete and select for KidsActivityBackground
 * records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityBackground;

public interface KidsActivityBackgroundMapper extends BaseMapper<KidsActivityBackground> {
}
