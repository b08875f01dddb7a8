/*
 * Inherits generic MyBatis-Plus CRUD for KidsOrderBill records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsOrderBill;

public interface KidsOrderBillMapper extends BaseMapper<KidsOrderBill> {
}
