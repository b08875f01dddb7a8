/*
 * Serves the admin endpoints for listing, deleting and editing resources under /manager/resource.
 * Each handler passes its input straight to KidsResourceService and wraps the outcome in ApiResp.
 * The class carries one RoleAuthority setting, and no handler declares its own.
 */
package com.velvavia.kids.controller.manager.resource;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.mapper.KidsSegmentMapper;
import com.velvavia.kids.pojos.dto.resource.ResourceEditDTO;
import com.velvavia.kids.pojos.dto.resource.ResourcePageDTO;
import com.velvavia.kids.pojos.vo.ResourcePageVo;
import com.velvavia.kids.service.KidsResourceService;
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
@RequestMapping("/manager/resource")
@RoleAuthority(value = "list",group = "resource")
public class ManagerResourceController {
    @Resource
    KidsResourceService resourceService;
    @Resource
    KidsSegmentMapper kidsSegmentMapper;
    @GetMapping("/page")
    public ApiResp<List<ResourcePageVo>> resourcePage(ResourcePageDTO dto) {
        // The service returns a MyBatis-Plus Page. Only the current page's records and the total
        // row count across all pages are sent back, so the client can work out the page count
        // itself.
        Page<ResourcePageVo> page= resourceService.resourcePage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/del")
    public ApiResp<String> resourceDel(@Valid @RequestBody IdDTO dto,String activityId) {
        resourceService.resourceDel(dto.getId(),activityId);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    public ApiResp<String> resourceEdit(@Valid @RequestBody ResourceEditDTO dto) {
        resourceService.resourceEdit(dto);
        return ApiResp.respOK("");
    }

}
