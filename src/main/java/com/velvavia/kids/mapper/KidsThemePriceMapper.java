/*
 * Offers only inherited MyBatis-Plus CRUD for KidsThemePrice records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsThemePrice;

public interface KidsThemePriceMapper extends BaseMapper<KidsThemePrice> {
}
