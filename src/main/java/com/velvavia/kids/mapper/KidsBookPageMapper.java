/*
 * Inherits generic MyBatis-Plus CRUD for KidsBookPage records and declares nothing else.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsBookPage;

public interface KidsBookPageMapper extends BaseMapper<KidsBookPage> {
}
