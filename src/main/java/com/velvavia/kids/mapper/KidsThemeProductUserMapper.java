/*
 * Provides the generic MyBatis-Plus insert, update, delete and select methods for
 * KidsThemeProductUser records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;

public interface KidsThemeProductUserMapper extends BaseMapper<KidsThemeProductUser> {
}
