/*
 * Serves the class list under /manager/data, guarded by the "class"/"data" role annotation. Class
 * entities come from the class service as one page. Each entity is copied into a view object, and
 * the kindergarten name is added when the class has a kindergarten id that resolves to a row. The
 * list is returned with the page's total.
 */
package com.velvavia.kids.controller.manager.data;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.teacher.KidsClass;
import com.velvavia.kids.pojos.dto.data.DataClassPageDTO;
import com.velvavia.kids.pojos.vo.data.DataClassPageVo;
import com.velvavia.kids.service.KidsKindergartenService;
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
@RoleAuthority(value = "class", group = "data")
public class ManagerClassController {

    @Resource
    KidsClassService kidsClassService;
    @Resource
    KidsKindergartenService kidsKindergartenService;

    /**
     * 班级列表
     */
    @GetMapping("/class/page")
    public ApiResp<List<DataClassPageVo>> dataClassPage(DataClassPageDTO dto) {
        // The service returns entities, so each one is converted to a view object below.
        Page<KidsClass> page = kidsClassService.DataClassPage(dto);
        ArrayList<DataClassPageVo> dataClassPageVos = new ArrayList<>();
        for (KidsClass kc : page.getRecords()) {
            DataClassPageVo dataClassPageVo = BeanUtil.copyProperties(kc, DataClassPageVo.class);
            // The lookup runs only when a kindergarten id was copied; the copied id and the
            // entity's id hold the same value.
            if (StrUtil.isNotEmpty(dataClassPageVo.getKindergartenId())) {
                KidsKindergarten byId = kidsKindergartenService.getById(kc.getKindergartenId());
                // If no kindergarten row is found, kindergartenName stays unset and the row is
                // still returned.
                if (ObjUtil.isNotEmpty(byId)) {
                    dataClassPageVo.setKindergartenName(byId.getName());
                }
            }
            dataClassPageVos.add(dataClassPageVo);
        }
        // The total comes from the service page, not from the rebuilt list's size.
        return ApiResp.respOK(dataClassPageVos, page.getTotal());
    }
}
