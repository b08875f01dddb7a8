/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.web.pojos.dao.CoreLogApi;

public interface CoreLogApiMapper extends BaseMapper<CoreLogApi> {}
