/*
 * Serves the admin endpoints for segments under /manager/segment: paging, editing and deleting
 * segments, attaching and detaching resources, and parameterless maintenance triggers, all
 * delegated to KidsSegmentService. One handler has its own logic and builds the resource picker.
 * It pages resources through the resource service reached via the segment service, then loads the
 * resources already linked to the chosen segment. Finally it flags each page row that is linked,
 * so the client can tell which are already attached.
 */
package com.velvavia.kids.controller.manager.segment;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dto.activity.ActivityDelDTO;
import com.velvavia.kids.pojos.dto.resource.ResourcePageDTO;
import com.velvavia.kids.pojos.dto.segment.SegmentEditDTO;
import com.velvavia.kids.pojos.dto.segment.SegmentPageDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourcePageDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourceSaveDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentXzResourcePageDTO;
import com.velvavia.kids.pojos.vo.ResourcePageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentPageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentXzResourcePageVo;
import com.velvavia.kids.service.KidsSegmentService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/segment")
@RoleAuthority(value = "segment",group = "resource")
public class ManagerSegmentController {
    @Resource
    KidsSegmentService segmentService;


    /**
     * Takes no input, and whatever is added is decided entirely inside the service. The response
     * is only an empty string.
     */
    @PostMapping("/test/add")
    public ApiResp<String> testAdd() {
        segmentService.testAdd();
        return ApiResp.respOK("");
    }
    @PostMapping("/sc/test/add")
    public ApiResp<String> scTestAdd() {
        segmentService.scTestAdd();
        return ApiResp.respOK("");
    }

    @GetMapping("/page")
    public ApiResp<List<SegmentPageVo>> segmentPage(SegmentPageDTO dto) {
        Page<SegmentPageVo> page= segmentService.segmentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/age/update")
    public ApiResp<String> ageUpdate(){
        segmentService.ageUpdate();
        return ApiResp.respOK("");
    }
    @GetMapping("/age/copy")
    public ApiResp<String> ageCopy(){
        segmentService.ageCopy();
        return ApiResp.respOK("");
    }

    @PostMapping("/del")
    public ApiResp<String> segmentDel(@Valid @RequestBody IdDTO dto) {
        segmentService.segmentDel(dto.getId());
        return ApiResp.respOK("");
    }
    @PostMapping("/edit")
    public ApiResp<String> segmentEdit(@Valid @RequestBody SegmentEditDTO dto) {
        segmentService.segmentEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/resource/save")
    public ApiResp<String> segmentResourceSave(@Valid @RequestBody SegmentResourceSaveDTO dto) {
        segmentService.segmentResourceSave(dto);
        return ApiResp.respOK("");
    }
    @PostMapping("/resource/del")
    public ApiResp<String> segmentResourceDel(@Valid @RequestBody ActivityDelDTO dto) {
        segmentService.segmentResourceDel(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/resource/page")
    public ApiResp<List<SegmentResourcePageVo>> segmentResourcePage(@Valid SegmentResourcePageDTO dto) {
        Page<SegmentResourcePageVo> page= segmentService.segmentResourcePage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @GetMapping("/xz/resource/page")
    public ApiResp<List<SegmentXzResourcePageVo>> segmentXzResourcePage(@Valid SegmentXzResourcePageDTO dto) {
        // Hutool copies the properties whose names match, so the picker's filter and paging fields
        // reuse the existing resource paging unchanged. Properties that ResourcePageDTO lacks are
        // not carried over.
        ResourcePageDTO resourcePageDTO = BeanUtil.copyProperties(dto, ResourcePageDTO.class);
        Page<ResourcePageVo> resourcePageVoPage = segmentService.getKidsResourceService().resourcePage(resourcePageDTO);
        // Each resource row is copied into the picker view object, which holds the isWhere flag
        // set below.
        List<SegmentXzResourcePageVo> segmentXzResourcePageVos = BeanUtil.copyToList(resourcePageVoPage.getRecords(), SegmentXzResourcePageVo.class);

        // The aliases kr and ksr must match those in the segmentResourcePage mapper query. Both
        // the resource and its link row must be undeleted, and dto.getId() is read as the segment
        // id.
        QueryWrapper<KidsResource> wrapper = new TQueryWrapper<KidsResource>()
                .eq("kr.is_deleted", 0)
                .eq("ksr.is_deleted", 0)
                .eq("ksr.segment_id", dto.getId())
                .orderByAsc("ksr.sort");

        // The query has no paging, so every link of the segment is loaded. A resource on the
        // current picker page is therefore matched even if its link would sort onto a later page.
        List<SegmentResourcePageVo> segmentResourcePageVos = segmentService.getSegmentResourceMapper().segmentResourcePage(wrapper);

        // mark resources already attached to this segment
        for (SegmentXzResourcePageVo resourceVo : segmentXzResourcePageVos) {
            // Each link row's oleId is compared with the resource id. On a match the flag becomes
            // 1 and the scan stops; every miss before that writes 0, so the last write decides.
            // Example: resource 7 checked against links with oleIds 3 and 7 gets 0, then 1. With
            // no links at all the inner loop never runs, and the flag keeps its copied value.
            for (SegmentResourcePageVo segmentResourceVo : segmentResourcePageVos) {
                if(resourceVo.getId().equals(segmentResourceVo.getOleId())){
                    resourceVo.setIsWhere(1);
                    break;
                }
                resourceVo.setIsWhere(0);
            }

        }
        // The total comes from the resource paging, not from the link list, so it counts all
        // resources matching the filters.
        return ApiResp.respOK(segmentXzResourcePageVos, resourcePageVoPage.getTotal());
    }
}
