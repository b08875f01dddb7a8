/*
 * Reads resources attached to segments, either as a full list or one page at a time, through a
 * QueryWrapper on KidsResource bound as ew. It also reads the highest sort value within a segment.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsSegmentResourceMapper extends BaseMapper<KidsSegmentResource> {
    /**
     * 获取关系表的资源
     */
    List<SegmentResourcePageVo> segmentResourcePage(@Param("ew")QueryWrapper<KidsResource> wrapper);
    /**
     * 分片资源分页
     */

    Page<SegmentResourcePageVo> segmentResourcePage(Page<KidsResource> pageObj, @Param(value = "ew") QueryWrapper<KidsResource> wrapper);

    /**
     * The maximum is scoped by segmentId and returned boxed, so a null result must be handled
     * before unboxing.
     */
    Integer getMaxSort(@Param("segmentId") String segmentId);
}
