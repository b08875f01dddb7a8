package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProduct;

/**
 * Plain BaseMapper for KidsActivityProduct; paged product queries live on KidsActivityMapper.
 */
public interface KidsActivityProductMapper extends BaseMapper<KidsActivityProduct> {
}
