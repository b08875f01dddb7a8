/*
 * Maps KidsGradeConfigure records with the generic MyBatis-Plus CRUD.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsGradeConfigure;

public interface KidsGradeMapper extends BaseMapper<KidsGradeConfigure> {
}
