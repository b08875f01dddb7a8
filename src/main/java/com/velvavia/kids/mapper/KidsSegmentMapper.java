/*
 * Pages segments into SegmentPageVo views, filtered by a QueryWrapper on KidsSegment.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.vo.segment.SegmentPageVo;

import org.apache.ibatis.annotations.Param;

public interface KidsSegmentMapper extends BaseMapper<KidsSegment> {
    /**
     * Like resourcePage, the Page is named pageObj and the wrapper ew; the Page's current page and
     * size choose the slice that is returned.
     */
    Page<SegmentPageVo> segmentPage(@Param("pageObj")Page<Object> pageObj,@Param(value = "ew") QueryWrapper<KidsSegment> wrapper);
}
