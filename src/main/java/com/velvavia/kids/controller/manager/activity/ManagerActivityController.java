/*
 * Serves the manager API for activities under /manager/activity: activity listing and editing, the
 * segments bound to an activity and their resources, activity columns, template columns and
 * products. Most handlers validate the request DTO and hand it to KidsActivityService, replying
 * with an empty string or the service's data wrapped in ApiResp. A few handlers build their
 * results here instead. The activity page flags each activity by whether it has segment resources,
 * the selectable segment page flags segments already bound to the activity, and the column list is
 * paged in memory. The service also gives direct access to its base mapper, the segment service
 * and the activity segment mapper.
 */
package com.velvavia.kids.controller.manager.activity;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dto.activity.ActivityDelDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityEditDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityPageDTO;
import com.velvavia.kids.pojos.dto.activity.column.ActivityColumnSaveDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductSaveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentMoveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentPageDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveBindDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveResourceBindDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentXzResourceBindDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivityXzSegmentPageDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnChooseDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnPageDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnSaveDTO;
import com.velvavia.kids.pojos.dto.segment.SegmentPageDTO;
import com.velvavia.kids.pojos.dto.segment.resource.ActivitySegmentResourceEditDTO;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.activity.KidsActivityPageVo;
import com.velvavia.kids.pojos.vo.activity.KidsActivityXzSegmentPageVo;
import com.velvavia.kids.pojos.vo.activity.template.TemplateColumnPageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentPageVo;
import com.velvavia.kids.service.KidsActivityService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/activity")
@RoleAuthority(value = "list",group = "activity")
public class ManagerActivityController {

    @Resource
    KidsActivityService activityService;

    /**
     * Feeds a selector with an unpaged list. It keeps only rows with isDeleted 0 and activityType
     * 1, newest update first, with an optional name keyword and an age condition added through
     * eqNotEmpty.
     */
    @GetMapping("/select")
    @RoleIgnore
    public ApiResp<List<KidsActivity>> activitySelect(String keyword, String age) {
        List<KidsActivity> list = activityService.list(new TLambdaQueryWrapper<KidsActivity>()
                .eqNotEmpty(KidsActivity::getAge,age)
                .like(StrUtil.isNotEmpty(keyword), KidsActivity::getName, keyword)
                .eq(KidsActivity::getIsDeleted, 0)
                .eq(KidsActivity::getActivityType, 1)
                .orderByDesc(KidsActivity::getUpdateTime));
        return ApiResp.respOK(list);
    }

    /**
     * isResource chooses between two modes. When it is absent, the service's page is returned with
     * each row flagged 1 or 0 by whether the activity has segment resources. When it is present,
     * the unpaged activityList is filtered here, so the total is the size of the filtered list
     * rather than a database count.
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<KidsActivityPageVo>> activityPage(ActivityPageDTO dto){
        Page<KidsActivityPageVo> page = activityService.activityPage(dto);
        List<KidsActivityPageVo> kidsActivityPageVos = BeanUtil.copyToList(page.getRecords(), KidsActivityPageVo.class);
        List<KidsActivityPageVo> activitylist = new ArrayList<>();
        if(ObjectUtil.isNotEmpty(dto.getIsResource())){
            activitylist = activityService.activityList(dto);
             // Each activity costs one activitySegmentResource query, so a list of N activities
             // means N round trips.
             Iterator<KidsActivityPageVo> iterator = activitylist.iterator();
             while (iterator.hasNext()){
                KidsActivityPageVo ka = iterator.next();
                List<String> resourceIds = activityService.getBaseMapper().activitySegmentResource(ka.getId());
                // isResource 1 keeps only activities that have resources, and any other value
                // keeps only those without. Example: A has resources and B has none. With 1 the
                // reply is [A] flagged 1; with 0 it is [B] flagged 0; the total is 1 in both
                // cases.
                if(dto.getIsResource()!=null && dto.getIsResource().equals(1)){
                    if (CollUtil.isNotEmpty(resourceIds)) {
                        ka.setIsResource(1);
                    }else {
                        iterator.remove();
                    }
                    continue;
                }
                if (CollUtil.isNotEmpty(resourceIds)) {
                    ka.setIsResource(1);
                    iterator.remove();
                    continue;
                }
                ka.setIsResource(0);
             }
            return ApiResp.respOK(activitylist, activitylist.size());
        }else {
            // In this mode rows are flagged but never removed, so the page total from the service
            // still matches the records.
            for (KidsActivityPageVo ka:kidsActivityPageVos) {
                List<String> resourceIds = activityService.getBaseMapper().activitySegmentResource(ka.getId());
                if(CollUtil.isNotEmpty(resourceIds)){
                    ka.setIsResource(1);
                }else {
                    ka.setIsResource(0);
                }
            }
            return ApiResp.respOK(kidsActivityPageVos, page.getTotal());
        }
    }

    /**
     * Edit, delete, info and download pass the DTO or its id to the service unchanged. Download
     * also forwards the optional date parameter, which is null when the request omits it.
     */
    @PostMapping("/edit")
    @RoleIgnore
    public ApiResp<String> activityEdit(@Valid @RequestBody ActivityEditDTO dto){
        activityService.activityEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/del")
    @RoleIgnore
    public ApiResp<String> activityDel(@Valid @RequestBody IdDTO dto){
        activityService.activityDel(dto.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/info")
    @RoleIgnore
    public ApiResp<ActivityInfoVo> activityInfo(@Valid IdDTO dto){
        return ApiResp.respOK(activityService.activityInfo(dto.getId()));
    }

    @GetMapping("/download")
    @RoleIgnore
    public ApiResp<String> activityDownload(@Valid IdDTO dto,Integer date){
        return ApiResp.respOK(activityService.activityDownload(dto.getId(),date));
    }

    @GetMapping("/xz/segment/page")
    @RoleIgnore
    public ApiResp<List<KidsActivityXzSegmentPageVo>> activityXzSegmentPage(@Valid ActivityXzSegmentPageDTO dto){
        // Lists segments through the segment service's paging. It then flags each one with isWhere
        // 1 when this activity has a bound segment whose oldId matches that segment's id.
        SegmentPageDTO segmentPageDTO = BeanUtil.copyProperties(dto,SegmentPageDTO.class);
        Page<SegmentPageVo> page = activityService.getSegmentService().segmentPage(segmentPageDTO);
        List<KidsActivityXzSegmentPageVo> kidsActivityXzSegmentPageVos = BeanUtil.copyToList(page.getRecords(),KidsActivityXzSegmentPageVo.class);
        // Joins activity segments (kas) with the table aliased kc, requires both sides to be
        // undeleted, and keeps only rows for this activity, in kas.sort order.
        QueryWrapper<KidsSegment> wrapper = new TQueryWrapper<KidsSegment>()
                .eq("kas.activity_id", dto.getId())
                .eq("kc.is_deleted", 0)
                .eq("kas.is_deleted", 0)
                .orderByAsc("kas.sort");
        // A page size of -1 tells MyBatis-Plus not to limit the query, so every bound segment is
        // loaded for the comparison.
        Page<KidsSegment> activitySegmentPage = activityService.getActivitySegmentMapper().activitySegmentPage(new Page<>(1, -1), wrapper);
        // The inner loop sets isWhere 0 after each mismatch, then sets 1 on the first match and
        // stops. Example: with bound oldIds [5, 9], segment 9 ends as 1 and segment 7 ends as 0.
        // If the activity has no bound segments, the inner loop never runs and isWhere keeps
        // whatever the copy gave it.
        for (KidsActivityXzSegmentPageVo ka:kidsActivityXzSegmentPageVos) {
            for (KidsSegment kt:activitySegmentPage.getRecords()) {
                if(ka.getId().equals(kt.getOldId())){
                    ka.setIsWhere(1);
                    break;
                }
                ka.setIsWhere(0);
            }
        }
        return ApiResp.respOK(kidsActivityXzSegmentPageVos, page.getTotal());
    }

    @GetMapping("/segment/page")
    @RoleIgnore
    public ApiResp<List<KidsSegment>> activitySegmentPage(@Valid ActivitySegmentPageDTO dto){
        Page<KidsSegment> page = activityService.activitySegmentPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * The segment save, bind, delete, move and resource endpoints are relays: each validates its
     * body and hands it to the service, and this class applies no segment rules of its own.
     */
    @PostMapping("/segment/save")
    @RoleIgnore
    public ApiResp<String> activitySegmentSave(@Valid @RequestBody ActivitySegmentSaveDTO dto){
        activityService.activitySegmentSave(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/segment/save/bind")
    @RoleIgnore
    public ApiResp<String> activitySegmentSaveBind(@Valid @RequestBody ActivitySegmentSaveBindDTO dto){
        activityService.activitySegmentSaveBind(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/segment/del")
    @RoleIgnore
    public ApiResp<String> activitySegmentDel(@Valid @RequestBody ActivityDelDTO dto){
        activityService.activitySegmentDel(dto);
        return ApiResp.respOK("");
    }

    @RoleIgnore
    @PostMapping("/segment/move")
    public ApiResp<String> activitySegmentMove(@Valid @RequestBody ActivitySegmentMoveDTO dto) {
        activityService.activitySegmentMove(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/segment/resource/edit")
    @RoleIgnore
    public ApiResp<String> activitySegmentResourceEdit(@Valid @RequestBody ActivitySegmentResourceEditDTO dto){
        activityService.activitySegmentResourceEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/segment/save/resource/bind")
    @RoleIgnore
    public ApiResp<String> activitySegmentSaveResourceBind(@Valid @RequestBody ActivitySegmentSaveResourceBindDTO dto){
        activityService.activitySegmentSaveResourceBind(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/segment/xz/resource/bind")
    @RoleIgnore
    public ApiResp<String> activitySegmentXzResourceBind(@Valid @RequestBody ActivitySegmentXzResourceBindDTO dto){
        activityService.activitySegmentXzResourceBind(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/column/list")
    public ApiResp<List<KidsActivityColumn>> activityColumnList(String keyword, @RequestParam(defaultValue = "1") int pageNum, @RequestParam(defaultValue = "20") int pageSize){
        List<KidsActivityColumn> kidsActivityColumns = activityService.activityColumnList(keyword);
        List<KidsActivityColumn> pageRecords = new ArrayList<>();
        int size = kidsActivityColumns.size();
        int pageStart = pageSize * (pageNum - 1);  //计算开始索引
        int pageEnd = pageSize * pageNum;  //计算结束索引
        // Clamps the end index to the list size. Example: with 30 columns, pageNum 2 and pageSize
        // 20 give start 20 and end 40, which is clamped to 30, so items 20 to 29 are returned.
        // pageNum 3 gives start 40, which is not below 30, so the page is empty.
        if (pageEnd + 1 > size) {
            pageEnd = size;
        }
        if(size > pageStart) {
            // subList returns a view over the service's list, not a new list. A pageNum below 1
            // yields a negative start, which subList rejects with IndexOutOfBoundsException.
            pageRecords = kidsActivityColumns.subList(pageStart, pageEnd);
        }else {
            pageRecords = new ArrayList<>();
        }
        return ApiResp.respOK(pageRecords, size);
    }

    @PostMapping("/column/save")
    public ApiResp<String> activityColumnSave(@Valid @RequestBody ActivityColumnSaveDTO dto) {
        activityService.activityColumnSave(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/column/del")
    public ApiResp<String> activityColumnDel(@Valid @RequestBody IdDTO dto) {
        activityService.activityColumnDel(dto.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/template/column/page")
    @RoleIgnore
    public ApiResp<List<TemplateColumnPageVo>> templateColumnPage(@Valid TemplateColumnPageDTO dto){
        Page<TemplateColumnPageVo> page = activityService.templateColumnPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/template/column/choose")
    public ApiResp<String> templateColumnChoose(@Valid @RequestBody TemplateColumnChooseDTO dto){
        activityService.templateColumnChoose(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/template/column/save")
    public ApiResp<String> templateColumnSave(@Valid @RequestBody TemplateColumnSaveDTO dto) {
        activityService.templateColumnSave(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/template/column/del")
    public ApiResp<String> templateColumnDel(@Valid @RequestBody IdDTO dto){
        activityService.templateColumnDel(dto.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/product/save")
    @RoleIgnore
    public ApiResp<String> productSave(@Valid @RequestBody ProductSaveDTO dto){
        activityService.productSave(dto);
        return ApiResp.respOK("");
    }

}
