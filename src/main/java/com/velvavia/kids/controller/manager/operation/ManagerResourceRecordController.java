/*
 * Lets managers browse resource records and quash one. The list query is assembled here from four
 * parts: an optional type filter, a text match on kindergarten name and resource name, exclusion
 * of rows whose isDeleted is not 0, and newest-first ordering by creation time.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dto.ResourceRecordQuashDTO;
import com.velvavia.kids.service.KidsResourceRecordService;
import com.velvavia.util.pojos.ApiResp;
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
@RequestMapping("manager/resource/record")
@RoleAuthority(group = "kindergarten", value = "resourceRecord")
public class ManagerResourceRecordController {

    @Resource
    KidsResourceRecordService resourceRecordService;

    @GetMapping("/page")
    public ApiResp<List<KidsResourceRecord>> page(PageDTO dto, Integer type) {
        Page<KidsResourceRecord> page = resourceRecordService.page(dto.pageObj(),
                new TLambdaQueryWrapper<KidsResourceRecord>()
                        .eqNotEmpty(KidsResourceRecord::getType, type)
                        .likeColumns(dto, KidsResourceRecord::getKindergartenName, KidsResourceRecord::getName)
                        .eq(KidsResourceRecord::getIsDeleted, 0)
                        .orderByDesc(KidsResourceRecord::getCreateTime));
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    @PostMapping("quash")
    public ApiResp<String> quash(@RequestBody @Valid ResourceRecordQuashDTO dto) {
        resourceRecordService.quash(dto);
        return ApiResp.respOK("");
    }

}
