/*
 * Gives managers access to kindergarten terms: a paged list, an edit that takes a validated
 * TermEditDTO from the body, and a delete by id. Each call is a thin pass-through to
 * KidsKindergartenService, and the two writes answer with an empty-string success.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsTerm;
import com.velvavia.kids.pojos.dto.kindergarten.term.TermEditDTO;
import com.velvavia.kids.pojos.dto.kindergarten.term.TermPageDTO;
import com.velvavia.kids.service.KidsKindergartenService;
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
@RequestMapping("/manager/kindergarten")
@RoleAuthority(group = "kindergarten", value = "term")
public class ManagerKindergartenTermController {

    @Resource
    KidsKindergartenService kidsKindergartenService;

    @GetMapping("/term/page")
    public ApiResp<List<KidsTerm>> termPage(TermPageDTO dto) {
        // TermPageDTO drives filtering and paging inside the service. The response carries this
        // page's records plus the total number of matches.
        Page<KidsTerm> kidsTermPage = kidsKindergartenService.termPage(dto);
        return ApiResp.respOK(kidsTermPage.getRecords(), kidsTermPage.getTotal());
    }

    @PostMapping("/term/edit")
    public ApiResp<String> termEdit(@RequestBody @Valid TermEditDTO dto) {
        kidsKindergartenService.termEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/term/del")
    public ApiResp<String> termDel(@RequestBody @Valid IdDTO dto) {
        // Only the id is taken from the body. Because IdDTO is checked through @Valid first, a
        // request that fails its constraints is rejected before termDel runs.
        kidsKindergartenService.termDel(dto.getId());
        return ApiResp.respOK("");
    }

}
