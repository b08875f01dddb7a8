/*
 * Links activities to segments: it pages the segments of an activity through a QueryWrapper bound
 * as ew, lists them unpaged, and reads the highest sort value.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.KidsSegment;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsActivitySegmentMapper extends BaseMapper<KidsActivitySegment> {
    /**
     * 活动分片分页
     */

    Page<KidsSegment> activitySegmentPage(Page<KidsActivity> pageObj,@Param(value = "ew") QueryWrapper<KidsSegment> kidsSegmentQueryWrapper);


    /**
     * The result is boxed, so it can be null; check it before unboxing or adding to it.
     */
    Integer getMaxSort(@Param("activityId") String activityId);

    /**
     * Takes the same activityId parameter name as getMaxSort and returns every matching segment
     * without paging.
     */
    List<KidsSegment> segmentList(@Param("activityId")String activityId);
}
