/*
 * Serves the student data endpoints under /manager/data, guarded by the "children"/"data" role
 * annotation. The page endpoint receives raw student entities from the student service and copies
 * each one into a view object. It then adds three things to each view object: a flag for whether
 * any non-deleted parent record exists, the kindergarten name and the class name. The parent list
 * endpoint returns the non-deleted parent records for a single student id.
 */
package com.velvavia.kids.controller.manager.data;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.teacher.KidsChildren;
import com.velvavia.kids.pojos.dao.teacher.KidsChildrenPatriarch;
import com.velvavia.kids.pojos.dao.teacher.KidsClass;
import com.velvavia.kids.pojos.dto.data.DataClassPageDTO;
import com.velvavia.kids.pojos.vo.data.DataChildrenPageVo;
import com.velvavia.kids.service.KidsKindergartenService;
import com.velvavia.kids.service.teacher.KidsChildrenPatriarchService;
import com.velvavia.kids.service.teacher.KidsChildrenService;
import com.velvavia.kids.service.teacher.KidsClassService;
import com.velvavia.util.pojos.ApiResp;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/data")
@RoleAuthority(value = "children", group = "data")
public class ManagerChildrenController {
    /**
     * Used to resolve kindergarten names for page rows.
     */
    @Resource
    KidsKindergartenService kidsKindergartenService;
    @Resource
    KidsChildrenService kidsChildrenService;
    @Resource
    KidsClassService kidsClassService;
    /**
     * Used both for the per-row parent flag and by the parent list endpoint.
     */
    @Resource
    KidsChildrenPatriarchService kidsChildrenPatriarchService;

    /**
     * 学生管理列表
     */
    @GetMapping("/children/page")
    public ApiResp<List<DataChildrenPageVo>> dataChildrenPage(DataClassPageDTO dto) {
        // The service returns entities, not view objects, so every row is rebuilt below.
        Page<KidsChildren> page = kidsChildrenService.ChildrenPage(dto);
        ArrayList<DataChildrenPageVo> dataChildrenPageVos = new ArrayList<>();
        for (KidsChildren ks : page.getRecords()) {
            // BeanUtil copies properties with matching names, including kindergartenId and
            // classId, which the checks below read.
            DataChildrenPageVo dataChildrenPageVo = BeanUtil.copyProperties(ks, DataChildrenPageVo.class);
            // One query per student, keeping only non-deleted parent rows for this student id.
            List<KidsChildrenPatriarch> patriarchs = kidsChildrenPatriarchService.list(new TLambdaQueryWrapper<KidsChildrenPatriarch>()
                    .eq(KidsChildrenPatriarch::getIsDeleted, 0)
                    .eq(KidsChildrenPatriarch::getChildrenId, ks.getId()));
            // isWhere is 1 when at least one parent row exists and 0 otherwise; two parents give 1
            // and none give 0.
            if (CollUtil.isNotEmpty(patriarchs)) {
                dataChildrenPageVo.setIsWhere(1);
            } else {
                dataChildrenPageVo.setIsWhere(0);
            }
            // The kindergarten is looked up only when an id was copied; if no row is found,
            // kindergartenName stays unset.
            if (StrUtil.isNotEmpty(dataChildrenPageVo.getKindergartenId())) {
                KidsKindergarten byId = kidsKindergartenService.getById(ks.getKindergartenId());
                if (ObjUtil.isNotEmpty(byId)) {
                    dataChildrenPageVo.setKindergartenName(byId.getName());
                }
            }
            // The class name follows the same rule: it is looked up only when classId is non-empty
            // and is left unset when no class is found.
            if (StrUtil.isNotEmpty(dataChildrenPageVo.getClassId())) {
                KidsClass byId = kidsClassService.getById(ks.getClassId());
                if (ObjUtil.isNotEmpty(byId)) {
                    dataChildrenPageVo.setClassName(byId.getName());
                }
            }
            dataChildrenPageVos.add(dataChildrenPageVo);
        }
        // The total comes from the original page, so pagination still matches the rebuilt list.
        return ApiResp.respOK(dataChildrenPageVos, page.getTotal());
    }
    /**
     * 家长信息
     */
    @GetMapping("/children/patriarch/list")
    public ApiResp<List<KidsChildrenPatriarch>> childrenPatriarchList(String id) {
        // id is a student id; the result is an empty list when that student has no non-deleted
        // parent rows.
        List<KidsChildrenPatriarch> list = kidsChildrenPatriarchService.list(new TLambdaQueryWrapper<KidsChildrenPatriarch>()
                .eq(KidsChildrenPatriarch::getIsDeleted, 0)
                .eq(KidsChildrenPatriarch::getChildrenId, id));
        return ApiResp.respOK(list);
    }

}
