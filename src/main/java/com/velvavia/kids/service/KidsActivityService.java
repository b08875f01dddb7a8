package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityBackgroundMapper;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsActivitySegmentMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.util.service.TsServiceBase;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 活动（资源库）
 */
@Service
public class KidsActivityService extends TsServiceBase<KidsActivityMapper, KidsActivity> {
    @Resource
    KidsActivitySegmentMapper activitySegmentMapper;
    @Resource
    KidsActivityBackgroundMapper backgroundMapper;
    @Resource
    KidsSegmentService segmentService;

    /**
     * 活动详情：活动、背景、按顺序的环节及其素材
     *
     * @param id 活动id
     */
    public ActivityInfoVo activityInfo(String id) {
        KidsActivity activity = getById(id);
        Validator.validateNotNull(activity, "编号有误");
        ActivityInfoVo infoVo = BeanUtil.copyProperties(activity, ActivityInfoVo.class);
        infoVo.setActivityBackground(backgroundMapper.selectById(activity.getBackgroundId()));
        List<ActivityInfoVo.segmentListVo> segmentListVos = BeanUtil.copyToList(activitySegmentMapper.segmentList(id), ActivityInfoVo.segmentListVo.class);
        for (ActivityInfoVo.segmentListVo vo : segmentListVos) {
            vo.setResourceList(segmentService.getSegmentResourceMapper().segmentResourcePage(new TQueryWrapper<KidsResource>()
                    .eq("ksr.is_deleted", 0)
                    .eq("ksr.segment_id", vo.getId())
                    .eq("kr.is_deleted", 0)
                    .orderByAsc("ksr.sort")));
        }
        infoVo.setSegmentListList(segmentListVos);
        return infoVo;
    }

    public KidsActivitySegmentMapper getActivitySegmentMapper() {
        return activitySegmentMapper;
    }

    public KidsSegmentService getSegmentService() {
        return segmentService;
    }
}
