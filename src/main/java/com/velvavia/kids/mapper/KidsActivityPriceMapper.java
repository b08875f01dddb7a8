package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityPrice;

/**
 * Plain BaseMapper for KidsActivityPrice.
 */
public interface KidsActivityPriceMapper extends BaseMapper<KidsActivityPrice> {
}
