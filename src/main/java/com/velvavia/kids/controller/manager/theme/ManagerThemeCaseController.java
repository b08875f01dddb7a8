/*
 * Serves admin endpoints under /manager/theme for deleting, paging and updating theme cases. Each
 * is a thin pass-through to KidsThemeService that wraps the result in ApiResp. The class shares
 * one RoleAuthority setting, and only the paging handler also carries RoleIgnore.
 */
package com.velvavia.kids.controller.manager.theme;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsThemeCase;
import com.velvavia.kids.pojos.dto.theme.themeCaseUpdateDTO;
import com.velvavia.kids.service.KidsThemeService;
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
@RequestMapping("/manager/theme")
@RoleAuthority(value = "case",group = "theme")
public class ManagerThemeCaseController {
    @Resource
    KidsThemeService themeService;

    @PostMapping("/case/del")
    public ApiResp<String> themeCaseDel(@Valid @RequestBody IdDTO dto) {
        themeService.themeCaseDel(dto.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/case/page")
    @RoleIgnore
    public ApiResp<List<KidsThemeCase>> themeCasePage(PageDTO dto, Integer themeType) {
        // themeType is an optional request parameter and is null when absent. It reaches the
        // service unchanged, alongside the paging DTO.
        Page<KidsThemeCase> page = themeService.themeCasePage(dto,themeType);
        return ApiResp.respOK(page.getRecords(),page.getTotal() );
    }

    @PostMapping("/case/update")
    public ApiResp<String> themeCaseUpdate(@Valid @RequestBody themeCaseUpdateDTO dto) {
        // @Valid checks the body before this line runs, so a request failing a constraint never
        // reaches the update.
        themeService.themeCaseUpdate(dto);
        return ApiResp.respOK("");
    }

}
