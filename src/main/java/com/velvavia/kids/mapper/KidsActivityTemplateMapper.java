/*
 * Offers only the inherited MyBatis-Plus CRUD for KidsActivityTemplate records.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;

public interface KidsActivityTemplateMapper extends BaseMapper<KidsActivityTemplate> {
}
