/*
 * Serves activity product records under /manager/activity/product, forwarding delete-by-id, edit
 * and paged listing to KidsActivityService, the same service type that backs the activity price
 * controller. Each handler validates its DTO with @Valid before the service is called. Only the
 * listing carries @RoleIgnore on top of the class-level RoleAuthority "activity".
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.vo.activity.product.ActivityProductPageVo;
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
@RoleAuthority(value = "activity",group = "product")
public class ManagerActivityProductController {

    @Resource
    KidsActivityService activityService;

    @PostMapping("/product/del")
    public ApiResp<String> productDel(@Valid @RequestBody IdDTO idDTO){
        // The id comes from the JSON body, not from the path.
        activityService.productDel(idDTO.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/product/page")
    @RoleIgnore
    public ApiResp<List<ActivityProductPageVo>> productPage(@Valid ProductPageDTO dto){
        // The service returns ActivityProductPageVo rows, and only getRecords and getTotal reach
        // the client, so other page metadata such as the page size is not passed on.
        Page<ActivityProductPageVo> page =  activityService.productPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }

    @PostMapping("/product/edit")
    public ApiResp<String> productEdit(@Valid @RequestBody ProductEditDTO dto){
        activityService.productEdit(dto);
        return ApiResp.respOK("");
    }
}
