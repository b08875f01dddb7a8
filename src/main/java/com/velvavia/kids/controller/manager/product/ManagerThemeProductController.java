/*
 * Serves theme products under /manager/theme/product through KidsThemeService, the same service
 * type behind theme prices. Edits take ThemeProductEditDTO, while the listing reuses
 * ProductPageDTO and returns KidsThemeProduct rows directly rather than a view object. Every
 * method carries @RoleIgnore beside the class-level RoleAuthority "theme".
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsThemeProduct;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeProductEditDTO;
import com.velvavia.kids.service.KidsThemeService;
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
@RequestMapping("/manager/theme")
@RoleAuthority(value = "theme",group = "product")
public class ManagerThemeProductController {

    @Resource
    KidsThemeService kidsThemeService;

    @PostMapping("/product/del")
    @RoleIgnore
    public ApiResp<String> productDel(@Valid @RequestBody IdDTO idDTO){
        // The id arrives in the JSON body and is checked by @Valid before the service sees it.
        kidsThemeService.productDel(idDTO.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/product/page")
    @RoleIgnore
    public ApiResp<List<KidsThemeProduct>> productPage(@Valid ProductPageDTO dto){
        // KidsThemeProduct rows go out unchanged, and only the records and the total are taken
        // from the Page.
        Page<KidsThemeProduct> page = kidsThemeService.productPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/product/edit")
    @RoleIgnore
    public ApiResp<String> productEdit(@Valid @RequestBody ThemeProductEditDTO dto){
        kidsThemeService.productEdit(dto);
        return ApiResp.respOK("");
    }

}
