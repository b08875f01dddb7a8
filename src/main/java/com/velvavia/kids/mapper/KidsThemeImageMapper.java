/*
 * Gives KidsThemeImage records the generic MyBatis-Plus CRUD methods.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsThemeImage;

public interface KidsThemeImageMapper extends BaseMapper<KidsThemeImage> {
}
