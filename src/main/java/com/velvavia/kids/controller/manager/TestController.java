/*
 * Provides maintenance endpoints under /manager/test that rewrite stored data in bulk.
 * copyAllResources copies each resource of every active segment and links each copy in order. It
 * then soft-deletes every segment-resource link that existed before the run.
 * syncCopiedResourceCovers copies each original link's cover onto the link of the copied resource.
 * The two endpoints are meant to run in that order, since new links get no cover. themeUpdate and
 * segmentUpdate strip HTML from theme remarks and segment plans into copyRemarks and keep the
 * source text.
 */
package com.velvavia.kids.controller.manager;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsResourceMapper;
import com.velvavia.kids.mapper.KidsSegmentResourceMapper;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.service.KidsSegmentService;
import com.velvavia.kids.service.KidsThemeService;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/test")
@RoleAuthority(value = "segment",group = "resource")
public class TestController {

    @Resource
    KidsSegmentService segmentService;

    @Resource
    KidsSegmentResourceMapper segmentResourceMapper;

    @Resource
    KidsResourceMapper resourceMapper;

    @Resource
    KidsThemeService kidsThemeService;

    /**
     * 复制当前所有资源
     */
    @GetMapping("/cs")
    public ApiResp<String> copyAllResources(){
        // Snapshot of every link, deleted or not, taken before any insert. Links inserted later
        // are not in it and survive the final soft-delete loop.
        List<KidsSegmentResource> segmentResourceList = segmentResourceMapper.selectList(new TLambdaQueryWrapper<KidsSegmentResource>());
        List<KidsSegment> list = segmentService.list(new TLambdaQueryWrapper<KidsSegment>().eq(KidsSegment::getIsDeleted, 0));

        for (KidsSegment ks : list) {
            List<KidsSegmentResource> kidsSegmentResources = segmentResourceMapper.selectList(new TLambdaQueryWrapper<KidsSegmentResource>()
                    .eq(KidsSegmentResource::getIsDeleted, 0)
                    .eq(KidsSegmentResource::getSegmentId, ks.getId())
                    .orderByAsc(KidsSegmentResource::getSort));

            if (CollUtil.isNotEmpty(kidsSegmentResources)) {
                // i advances only when a copy succeeds, so sorts stay contiguous. For example,
                // with three links where the second copy returns an empty id, the new links get
                // sorts 0 and 1.
                double i = 0;
                for (KidsSegmentResource sr : kidsSegmentResources) {//当前循环每一个资源
                    //              复制当前资源
                    String resourceId = segmentService.getKidsResourceService().copy(sr.getResourceId(), ks.getId());
                    if (StrUtil.isNotEmpty(resourceId)) {
                        // The new link sets only resourceId, segmentId and sort. Its cover is
                        // filled later by the /cs/sc endpoint.
                        KidsSegmentResource segmentResource = new KidsSegmentResource();
                        segmentResource.setResourceId(resourceId);
                        segmentResource.setSegmentId(ks.getId());
                        segmentResource.setSort(i);
                        segmentResourceMapper.insert(segmentResource);
                        i = i + 1;
                    }
                }
            }
        }

        // Runs only after all copies are linked, marking every link from the snapshot as deleted.
        for (KidsSegmentResource ks : segmentResourceList) {
            ks.setIsDeleted(1);
            segmentResourceMapper.updateById(ks);
        }
        return ApiResp.respOK("");
    }


    /**
     * 把原资源的封面同步到复制出的资源
     */
    @GetMapping("/cs/sc")
    public ApiResp<String> syncCopiedResourceCovers(){
        // Picks resources that carry both a segmentId and an oleId. The oleId is then looked up as
        // a resource id within the same segment.
        List<KidsResource> kidsResources = resourceMapper.selectList(new TLambdaQueryWrapper<KidsResource>().isNotNull(KidsResource::getSegmentId).isNotNull(KidsResource::getOleId));
        //当前循环每一个资源
        for (KidsResource kr : kidsResources) {
            // Finds the source link: same segment, with the resource id equal to oleId. The raw
            // "LIMIT 1" makes selectOne get at most one row even when duplicate links exist.
            KidsSegmentResource segmentResource = segmentResourceMapper.selectOne(new TLambdaQueryWrapper<KidsSegmentResource>()
                    .eq(KidsSegmentResource::getSegmentId, kr.getSegmentId())
                    .eq(KidsSegmentResource::getResourceId, kr.getOleId())
                    .last("LIMIT 1"));

            // Finds the link of this resource itself in the same segment.
            KidsSegmentResource selectOne = segmentResourceMapper.selectOne(new TLambdaQueryWrapper<KidsSegmentResource>()
                    .eq(KidsSegmentResource::getSegmentId, kr.getSegmentId())
                    .eq(KidsSegmentResource::getResourceId, kr.getId())
                    .last("LIMIT 1"));
            // If either link is missing, the resource is skipped without error.
            if (ObjectUtil.isNotEmpty(segmentResource) && ObjectUtil.isNotEmpty(selectOne)) {
                selectOne.setCover(segmentResource.getCover());
                segmentResourceMapper.updateById(selectOne);
            }
        }
        return ApiResp.respOK("");
    }

    /**
     * 去除主题备注中的HTML标签
     */
    @GetMapping("/theme/update")
    @RoleIgnore
    public ApiResp<String> themeUpdate(){

        // Only non-deleted themes whose remarks are neither null nor empty are processed.
        List<KidsTheme>  kidsThemeList = kidsThemeService.list(new TLambdaQueryWrapper<KidsTheme>()
                .eq(KidsTheme::getIsDeleted, 0)
                .isNotNull(KidsTheme::getRemarks)
                .ne(KidsTheme::getRemarks, ""));

        for (KidsTheme kt : kidsThemeList) {
            // The stripped text goes to copyRemarks, and remarks keeps its original HTML.
            String s = kidsThemeService.removeHtmlTags(kt.getRemarks());
            kt.setCopyRemarks(s);
            kidsThemeService.updateById(kt);
        }
        return ApiResp.respOK("");
    }

    /**
     * 去除环节计划中的HTML标签
     */
    @GetMapping("/segment/update")
    @RoleIgnore
    public ApiResp<String> segmentUpdate(){

        // Same filter shape as the theme query, applied to the segment plan.
        List<KidsSegment>  kidsSegmentList = segmentService.list(new TLambdaQueryWrapper<KidsSegment>()
                .eq(KidsSegment::getIsDeleted, 0)
                .isNotNull(KidsSegment::getPlan)
                .ne(KidsSegment::getPlan, ""));

        for (KidsSegment kt : kidsSegmentList) {
            // The stripped plan is stored in the segment's copyRemarks, and plan is left
            // unchanged.
            String s = segmentService.removeHtmlTags(kt.getPlan());
            kt.setCopyRemarks(s);
            segmentService.updateById(kt);
        }
        return ApiResp.respOK("");
    }
}
