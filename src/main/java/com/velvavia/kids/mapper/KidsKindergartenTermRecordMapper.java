/*
 * Gives KidsKindergartenTermRecord records the generic MyBatis-Plus CRUD and adds no queries.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsKindergartenTermRecord;

public interface KidsKindergartenTermRecordMapper extends BaseMapper<KidsKindergartenTermRecord> {
}
