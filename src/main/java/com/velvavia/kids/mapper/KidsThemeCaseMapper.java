/*
 * Inherits generic MyBatis-Plus CRUD for KidsThemeCase records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsThemeCase;

public interface KidsThemeCaseMapper extends BaseMapper<KidsThemeCase> {
}
