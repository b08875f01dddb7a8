/*
 * Manages system resource records under /manager/system/resource by calling the generic
 * MyBatis-Plus service methods directly. Listing filters by type and name and shows only rows
 * whose isDeleted is 0. Editing inserts or updates a copy of the DTO. Deleting only sets isDeleted
 * to 1, so a deleted row drops out of the listing but stays in the table.
 */
package com.velvavia.kids.controller.manager.system;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsResourceSystem;
import com.velvavia.kids.pojos.dto.SystemResourceDTO;
import com.velvavia.kids.service.KidsResourceSystemService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/system/resource")
@RoleAuthority(value = "system",group = "resource")
public class ManagerResourceSystemController {

    @Resource
    KidsResourceSystemService resourceSystemService;


    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<KidsResourceSystem>> page(PageDTO dto, Integer type){
        // The custom wrapper applies the type and the dto's search fields as conditions on type
        // and name. Results are ordered newest createTime first, and the page bounds come from
        // dto.pageObj().
        Page<KidsResourceSystem> page = resourceSystemService.page(dto.pageObj(), new TLambdaQueryWrapper<KidsResourceSystem>()
                .eqNotEmpty(KidsResourceSystem::getType,type)
                .likeColumns(dto,KidsResourceSystem::getName)
                .eq(KidsResourceSystem::getIsDeleted,0)
                .orderByDesc(KidsResourceSystem::getCreateTime)
        );
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/edit")
    @RoleIgnore
    public ApiResp<String> edit(@RequestBody @Valid SystemResourceDTO dto){
        KidsResourceSystem kidsResourceSystem = BeanUtil.copyProperties(dto, KidsResourceSystem.class);
        // saveOrUpdate inserts when the copied entity has no id or no row matches it, and
        // otherwise updates that row. This lets one endpoint serve both create and edit.
        resourceSystemService.saveOrUpdate(kidsResourceSystem);
        return ApiResp.respOK("");
    }
    @PostMapping("/del")
    @RoleIgnore
    public ApiResp<String> del(@RequestBody @Valid IdDTO dto){
        KidsResourceSystem byId = resourceSystemService.getById(dto.getId());
        // An unknown id makes Hutool throw a ValidateException with this message before anything
        // is changed.
        Validator.validateNotNull(byId, "编号有误");
        byId.setIsDeleted(1);
        resourceSystemService.updateById(byId);
        return ApiResp.respOK("");
    }
}
