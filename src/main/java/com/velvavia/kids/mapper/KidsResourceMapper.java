/*
 * Pages resources into ResourcePageVo views, filtered by a QueryWrapper on KidsResource.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.vo.ResourcePageVo;

import org.apache.ibatis.annotations.Param;

public interface KidsResourceMapper extends BaseMapper<KidsResource> {
    /**
     * The Page is also named pageObj so the statement can refer to it. The wrapper, bound as ew,
     * supplies the filter, and the page comes back with records and total.
     */
    Page<ResourcePageVo> resourcePage(@Param("pageObj")Page<Object> pageObj, @Param(value = "ew") QueryWrapper<KidsResource> wrapper);
}
