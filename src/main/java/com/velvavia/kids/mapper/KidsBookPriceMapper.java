/*
 * Exposes only inherited MyBatis-Plus CRUD for KidsBookPrice records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsBookPrice;

public interface KidsBookPriceMapper extends BaseMapper<KidsBookPrice> {
}
