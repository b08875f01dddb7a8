/*
 * Serves the teacher list under /manager/data, guarded by the "list"/"data" role annotation. It
 * returns one page of teacher view objects, built entirely by the user service, together with the
 * total count.
 */
package com.velvavia.kids.controller.manager.data;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dto.data.DataTeacherPageDTO;
import com.velvavia.kids.pojos.vo.data.DataTeacherPageVo;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 教师信息
 */
@RestController
@RequestMapping("/manager/data")
@RoleAuthority(value = "list", group = "data")
public class ManagerTeacherController {

    /**
     * User service whose page query already returns view objects, so this controller does no
     * conversion.
     */
    @Resource
    KidsUserService kidsUserService;

    /**
     * 列表
     */
    @GetMapping("/teacher/page")
    public ApiResp<List<DataTeacherPageVo>> dataTeacherPage(DataTeacherPageDTO dto) {
        // Filtering and paging both come from the DTO, which is bound from query parameters.
        Page<DataTeacherPageVo> page = kidsUserService.DataTeacherPage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

}
