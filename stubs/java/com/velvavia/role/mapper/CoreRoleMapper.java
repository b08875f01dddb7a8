/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.role.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.role.pojos.dao.CoreRole;

public interface CoreRoleMapper extends BaseMapper<CoreRole> {}
