/*
 * Offers only inherited MyBatis-Plus CRUD for KidsResourceRecord records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;

public interface KidsResourceRecordMapper extends BaseMapper<KidsResourceRecord> {
}
