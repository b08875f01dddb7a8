/*
 * Exposes only inherited MyBatis-Plus CRUD and queries for CoreAreaProvince records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.CoreAreaProvince;

public interface CoreAreaProvinceMapper extends BaseMapper<CoreAreaProvince> {
}
