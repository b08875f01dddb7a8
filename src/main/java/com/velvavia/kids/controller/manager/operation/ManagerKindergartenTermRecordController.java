/*
 * Lists and updates kindergarten term records for managers. The page query is built here rather
 * than in the service. It combines an optional kindergarten filter, a text match on user and term
 * names, a check for isDeleted 0 and newest-first ordering.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsKindergartenTermRecord;
import com.velvavia.kids.service.KidsKindergartenTermRecordService;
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
@RequestMapping("/manager/kindergarten/term/record")
@RoleAuthority(group = "kindergarten", value = "termRecord")
public class ManagerKindergartenTermRecordController {

    @Resource
    KidsKindergartenTermRecordService recordService;

    @GetMapping("/page")
    public ApiResp<List<KidsKindergartenTermRecord>> page(PageDTO dto, String kindergartenId) {
        Page<KidsKindergartenTermRecord> page = recordService.page(dto.pageObj(),
                new TLambdaQueryWrapper<KidsKindergartenTermRecord>()
                        .eqNotEmpty(KidsKindergartenTermRecord::getKindergartenId, kindergartenId)
                        .likeColumns(dto, KidsKindergartenTermRecord::getUserName, KidsKindergartenTermRecord::getTermName)
                        .eq(KidsKindergartenTermRecord::getIsDeleted, 0)
                        .orderByDesc(KidsKindergartenTermRecord::getCreateTime));
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("/update")
    public ApiResp<String> update(@RequestBody @Valid IdDTO dto) {
        recordService.update(dto.getId());
        return ApiResp.respOK("");
    }

}
