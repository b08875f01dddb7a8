package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;

/**
 * Plain BaseMapper for KidsActivityProductUser.
 */
public interface KidsActivityProductUserMapper extends BaseMapper<KidsActivityProductUser> {
}
