/*
 * Gives CoreAreaCity records the generic MyBatis-Plus CRUD and query methods.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.CoreAreaCity;

public interface CoreAreaCityMapper extends BaseMapper<CoreAreaCity> {
}
