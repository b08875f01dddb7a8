/*
 * Serves theme price records under /manager/theme/price via KidsThemeService: delete by id, edit
 * and paged listing. Edits take ThemePriceEditDTO rather than the shared PriceEditDTO, while the
 * listing still uses PricePageDTO. All three methods carry @RoleIgnore in addition to the
 * class-level RoleAuthority "themeMoney", unlike the book and course price controllers.
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsThemePrice;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemePriceEditDTO;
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
@RoleAuthority(value = "themeMoney",group = "product")
public class ManagerThemeMoneyController {

    @Resource
    KidsThemeService kidsThemeService;

    @PostMapping("/price/del")
    @RoleIgnore
    public ApiResp<String> priceDel(@Valid @RequestBody IdDTO dto){
        // An exception thrown by the service skips the OK reply, so success means the delete
        // returned normally.
        kidsThemeService.priceDel(dto.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/price/edit")
    @RoleIgnore
    public ApiResp<String> priceEdit(@Valid @RequestBody ThemePriceEditDTO dto){
        kidsThemeService.priceEdit(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/price/page")
    @RoleIgnore
    public ApiResp<List<KidsThemePrice>>  pricePage(@Valid PricePageDTO dto){
        // Query parameters fill PricePageDTO, and the reply keeps only this page's rows and the
        // total count.
        Page<KidsThemePrice> page = kidsThemeService.pricePage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

}
