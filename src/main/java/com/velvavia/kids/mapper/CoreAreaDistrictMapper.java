/*
 * Inherits generic MyBatis-Plus CRUD for CoreAreaDistrict records and adds nothing.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.CoreAreaDistrict;

public interface CoreAreaDistrictMapper extends BaseMapper<CoreAreaDistrict> {
}
