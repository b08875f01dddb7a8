/*
 * Serves course products under /manager/course/product, forwarding edit, delete-by-id and paged
 * listing to KidsCourseService, which also holds the course price operations used by
 * ManagerCourseMoneyProductController. Each handler validates its DTO, makes one service call and
 * wraps the result. The class sits under RoleAuthority "course", and no method carries
 * @RoleIgnore.
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.vo.activity.product.CourseProductPageVo;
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
@RoleAuthority(value = "course",group = "product")
public class ManagerCourseProductController {

    @Resource
    KidsCourseService courseService;

    @PostMapping("/product/edit")
    public ApiResp<String> productEdit(@Valid @RequestBody ProductEditDTO dto){
        // ProductEditDTO is the same type the activity and book product edits take, so course
        // edits differ only in the service that receives it.
        courseService.productEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/product/del")
    public ApiResp<String> productDel(@Valid @RequestBody IdDTO dto){
        courseService.productDel(dto.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/product/page")
    public ApiResp<List<CourseProductPageVo>> productPage(@Valid ProductPageDTO dto){
        // Only the records and the total leave the Page, so the client gets CourseProductPageVo
        // rows and a count.
        Page<CourseProductPageVo> page =  courseService.productPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
}
