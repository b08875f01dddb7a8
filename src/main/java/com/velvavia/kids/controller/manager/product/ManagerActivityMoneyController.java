/*
 * Serves price records under /manager/activity/price by passing each validated request straight to
 * KidsActivityService: delete by id, edit from a PriceEditDTO, and a paged listing. The class
 * carries RoleAuthority "activityMoney" in group "product", and only the listing also carries
 * @RoleIgnore.
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsActivityPrice;
import com.velvavia.kids.pojos.dto.activity.product.PriceEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.service.KidsActivityService;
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
@RequestMapping("/manager/activity")
@RoleAuthority(value = "activityMoney",group = "product")
public class ManagerActivityMoneyController {

    @Resource
    KidsActivityService activityService;

    @PostMapping("/price/del")
    public ApiResp<String> priceDel(@Valid @RequestBody IdDTO dto){
        // Success is returned only after the delete returns; any exception from the service skips
        // the OK response.
        activityService.priceDel(dto.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/price/edit")
    public ApiResp<String> priceEdit(@Valid @RequestBody PriceEditDTO dto){
        activityService.priceEdit(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/price/page")
    @RoleIgnore
    public ApiResp<List<KidsActivityPrice>> pricePage(@Valid PricePageDTO dto){
        // The DTO is bound from query parameters, and the reply holds this page's records plus the
        // total row count over all pages.
        Page<KidsActivityPrice> page = activityService.pricePage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
}
