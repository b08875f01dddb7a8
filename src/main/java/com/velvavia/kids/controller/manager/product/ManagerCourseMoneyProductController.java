/*
 * Serves course price records under /manager/course/price, passing delete-by-id, edit and paged
 * listing to KidsCourseService. The request DTOs are the shared PriceEditDTO and PricePageDTO, and
 * every handler sits under RoleAuthority "CourseMoney" with no @RoleIgnore. The same service type
 * also handles course products in ManagerCourseProductController.
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsCoursePrice;
import com.velvavia.kids.pojos.dto.activity.product.PriceEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.service.KidsCourseService;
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
@RequestMapping("/manager/course")
@RoleAuthority(value = "CourseMoney",group = "product")
public class ManagerCourseMoneyProductController {

    @Resource
    KidsCourseService courseService;

    @PostMapping("/price/del")
    public ApiResp<String> priceDel(@Valid @RequestBody IdDTO dto){
        courseService.priceDel(dto.getId());
        return ApiResp.respOK("");
    }

    @PostMapping("/price/edit")
    public ApiResp<String> priceEdit(@Valid @RequestBody PriceEditDTO dto){
        // @Valid checks the JSON body first, so a constraint failure stops the request before the
        // service is called.
        courseService.priceEdit(dto);
        return ApiResp.respOK("");
    }

    @GetMapping("/price/page")
    public ApiResp<List<KidsCoursePrice>> pricePage(@Valid PricePageDTO dto){
        // PricePageDTO is bound from query parameters, and the reply pairs this page's
        // KidsCoursePrice rows with the total across all pages.
        Page<KidsCoursePrice> page = courseService.pricePage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
}
