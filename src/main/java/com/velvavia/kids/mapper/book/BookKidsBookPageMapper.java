/*
 * MyBatis-Plus mapper that gives BaseMapper CRUD operations for KidsBookPage entities.
 */
package com.velvavia.kids.mapper.book;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.book.KidsBookPage;

public interface BookKidsBookPageMapper extends BaseMapper<KidsBookPage> {
}
