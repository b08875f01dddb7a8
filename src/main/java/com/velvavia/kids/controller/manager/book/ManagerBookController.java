/*
 * Serves the book management endpoints under /manager/book, guarded by the "list"/"book" role
 * annotation. Each handler passes its validated input to the book service or the import service
 * and wraps the result in ApiResp. The info endpoint opts out of both the role check and the token
 * check. Product save opts out of the role check only. The import endpoint turns any failure into
 * an ApiException whose message starts with the import-failed prefix.
 */
package com.velvavia.kids.controller.manager.book;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.kids.pojos.dto.BookImportDTO;
import com.velvavia.kids.pojos.dto.KidsBookTeachingEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductSaveDTO;
import com.velvavia.kids.pojos.dto.book.BookPageDTO;
import com.velvavia.kids.pojos.dto.book.KidsBookEditDTO;
import com.velvavia.kids.pojos.vo.book.KidsBookGetInfoVO;
import com.velvavia.kids.pojos.vo.book.PurListVO;
import com.velvavia.kids.service.BookImportService;
import com.velvavia.kids.service.CtyunOssService;
import com.velvavia.kids.service.KidsBookPageService;
import com.velvavia.kids.service.KidsBookService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教材大集
 */
@RestController
@RequestMapping("/manager/book")
@RoleAuthority(value = "list", group = "book")
public class ManagerBookController {

    /**
     * Book service that handles listing, editing, deleting, teaching changes, info and product
     * save.
     */
    @Resource
    KidsBookService kidsBookService;
    @Resource
    KidsBookPageService kidsBookPageService;
    @Resource
    CtyunOssService ctyunOssService;
    @Resource
    BookImportService bookImportService;


    /**
     * 采购列表
     */
    @GetMapping("/page")
    public ApiResp<List<PurListVO>> purList(BookPageDTO dto) {
        // The service returns one page; the records and the total count go to the client for
        // pagination.
        Page<PurListVO> page = kidsBookService.purPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/edit")
    public ApiResp<String> edit(@RequestBody @Valid KidsBookEditDTO dto, TokenBean token) {
        // The caller's TokenBean is passed to the service together with the DTO, and the service's
        // string result is returned as the response data.
        return ApiResp.respOK(kidsBookService.edit(dto, token));
    }

    @PostMapping("/delete")
    public ApiResp<String> delete(@RequestBody @Valid IdDTO dto) {
        // Deletes the book with the id from the request body.
        kidsBookService.del(dto.getId());
        return ApiResp.respOK("");
    }


    /**
     * 审核 / 也是上架
     */
    @PostMapping("/teaching/edit")
    public ApiResp<String> teachingEdit(@RequestBody @Valid KidsBookTeachingEditDTO dto) {
        // As the endpoint comment says, this single call does both review and shelving.
        kidsBookService.teachingEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 删除教学
     */
    @PostMapping("/teaching/delete")
    public ApiResp<String> teachingDelete(@RequestBody @Valid IdDTO dto) {
        kidsBookService.teachingDelete(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * 详情
     */
    @GetMapping("/info")
    @RoleIgnore
    @TokenIgnore
    public ApiResp<KidsBookGetInfoVO> info(IdDTO dto, String teachingId, Integer state) {
        // teachingId and state are optional plain query parameters; they are null when absent and
        // are passed to the service unchanged.
        return ApiResp.respOK(kidsBookService.info(dto.getId(), teachingId, state));
    }


    /**
     * 课程采购商品上架
     */
    @PostMapping("/product/save")
    @RoleIgnore
    public ApiResp<String> productSave(@Valid @RequestBody ProductSaveDTO dto) {
        kidsBookService.productSave(dto);
        return ApiResp.respOK("");
    }

    /**
     * 批量导入书籍
     */
    @PostMapping("/import")
    public ApiResp<String> importBook(BookImportDTO dto) {
        try {
            // There is no @RequestBody, so the DTO is bound from request parameters; the import
            // service's return value becomes the response data.
            return ApiResp.respOK(bookImportService.importBook(dto));
        } catch (Exception e) {
            // Any exception, checked or runtime, becomes an ApiException whose message is the
            // import-failed prefix followed by the original message.
            throw new ApiException("导入失败: " + e.getMessage());
        }
    }

}
