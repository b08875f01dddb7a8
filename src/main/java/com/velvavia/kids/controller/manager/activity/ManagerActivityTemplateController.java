/*
 * Manages activity templates under /manager/activity/template: a paged listing that attaches each
 * template's columns, plus edit, update and delete. Listing carries @RoleIgnore, while the three
 * write endpoints stay under the class's @RoleAuthority for the template entry of the activity
 * group. All data work goes through the injected KidsActivityService and its base mapper.
 */
package com.velvavia.kids.controller.manager.activity;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;
import com.velvavia.kids.pojos.dto.activity.template.TemplateEditDTO;
import com.velvavia.kids.pojos.dto.activity.template.templateUpdateDTO;
import com.velvavia.kids.pojos.vo.activity.template.TemplatePageVo;
import com.velvavia.kids.service.KidsActivityService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/activity")
@RoleAuthority(value = "template",group = "activity")
public class ManagerActivityTemplateController {

    @Resource
    KidsActivityService activityService;

    @GetMapping("/template/page")
    @RoleIgnore
    public ApiResp<List<TemplatePageVo>> templatePage(PageDTO dto, Integer isBz,Integer type){
        List<TemplatePageVo> templatePageVos = new ArrayList<>();
        Page<KidsActivityTemplate> kidsActivityTemplatePage = activityService.templatePage(dto, isBz,type);
        for (KidsActivityTemplate kat: kidsActivityTemplatePage.getRecords()) {
            TemplatePageVo templatePageVo = BeanUtil.copyProperties(kat,TemplatePageVo.class);
            templatePageVo.setColumn(activityService.getBaseMapper().selectColumn(kat.getId()));
            templatePageVos.add(templatePageVo);
        }

        return ApiResp.respOK(templatePageVos, kidsActivityTemplatePage.getTotal());
    }

    @PostMapping("/template/edit")
    public ApiResp<String> templateEdit(@Valid @RequestBody TemplateEditDTO dto){
        activityService.templateEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * Edit and update take different DTOs and call different service methods, but this controller
     * handles both the same way, replying with an empty string.
     */
    @PostMapping("/template/update")
    public ApiResp<String> templateUpdate(@Valid @RequestBody templateUpdateDTO dto){
        activityService.templateUpdate(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/template/del")
    public ApiResp<String> templateDel(@Valid @RequestBody IdDTO dto){
        activityService.templateDel(dto.getId());
        return ApiResp.respOK("");
    }

}
