/*
 * Serves the semester list under /manager/data, guarded by the "semester"/"data" role annotation.
 * Semester entities come from the semester service as one page. Each entity is copied into a view
 * object, and the kindergarten name is added when the semester has a kindergarten id that resolves
 * to a row. The rebuilt list is returned with the page's total count.
 */
package com.velvavia.kids.controller.manager.data;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.teacher.KidsSemester;
import com.velvavia.kids.pojos.dto.data.DataSemesterPageDTO;
import com.velvavia.kids.pojos.vo.data.DataSemesterPageVo;
import com.velvavia.kids.service.KidsKindergartenService;
import com.velvavia.kids.service.teacher.KidsSemesterService;
import com.velvavia.util.pojos.ApiResp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/data")
@RoleAuthority(value = "semester", group = "data")
public class ManagerSemesterController {
    @Resource
    KidsSemesterService kidsSemesterService;
    @Resource
    KidsKindergartenService kidsKindergartenService;

    /**
     * 学期列表
     */
    @GetMapping("/semester/page")
    public ApiResp<List<DataSemesterPageVo>> dataSemesterPage(DataSemesterPageDTO dto) {
        // The service returns entities, so each one is converted to a view object below.
        Page<KidsSemester> page = kidsSemesterService.DataSemesterPage(dto);
        ArrayList<DataSemesterPageVo> dataSemesterPageVos = new ArrayList<>();
        for (KidsSemester ks : page.getRecords()) {
            DataSemesterPageVo dataSemesterPageVo = BeanUtil.copyProperties(ks, DataSemesterPageVo.class);
            // The lookup runs only when a kindergarten id was copied; the copied id and the
            // entity's id hold the same value.
            if (StrUtil.isNotEmpty(dataSemesterPageVo.getKindergartenId())) {
                KidsKindergarten byId = kidsKindergartenService.getById(ks.getKindergartenId());
                // If no kindergarten row is found, kindergartenName stays unset and the row is
                // still returned.
                if (ObjUtil.isNotEmpty(byId)) {
                    dataSemesterPageVo.setKindergartenName(byId.getName());
                }
            }
            dataSemesterPageVos.add(dataSemesterPageVo);
        }
        // The total comes from the service page, so pagination reflects all matching semesters.
        return ApiResp.respOK(dataSemesterPageVos, page.getTotal());
    }
}
