/*
 * Exposes generic MyBatis-Plus CRUD for KidsThemeProduct records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsThemeProduct;

public interface KidsThemeProductMapper extends BaseMapper<KidsThemeProduct> {
}
