/*
 * Serves book products under /manager/book/product through KidsBookProductService, a different
 * service from the one behind book prices. Edit, delete-by-id and paged listing each validate
 * their DTO, call the service once, and wrap the outcome in ApiResp. All three sit under
 * RoleAuthority "book" with no @RoleIgnore, and the edit and page DTOs are the activity product
 * ones.
 */
package com.velvavia.kids.controller.manager.product;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.vo.book.BookPrPageVO;
import com.velvavia.kids.service.KidsBookProductService;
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
@RequestMapping("/manager/book")
@RoleAuthority(value = "book",group = "product")
public class ManagerBookProductController {

    @Resource
    KidsBookProductService kidsBookProductService;

    @PostMapping("/product/edit")
    public ApiResp<String> productEdit(@Valid @RequestBody ProductEditDTO dto){
        kidsBookProductService.productEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/product/del")
    public ApiResp<String> productDel(@Valid @RequestBody IdDTO idDTO){
        // The id is read from the JSON body, and the OK reply is built only if the delete returns
        // normally.
        kidsBookProductService.productDel(idDTO.getId());
        return ApiResp.respOK("");
    }

    @GetMapping("/product/page")
    public ApiResp<List<BookPrPageVO>> productPage(@Valid ProductPageDTO dto){
        // Rows are BookPrPageVO, and the reply keeps the page's records and the overall total.
        Page<BookPrPageVO> page = kidsBookProductService.productPage(dto);
        return ApiResp.respOK(page.getRecords(),page.getTotal());
    }
}
