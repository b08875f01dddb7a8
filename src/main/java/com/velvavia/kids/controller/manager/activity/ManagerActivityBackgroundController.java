/*
 * Exposes manager endpoints under /manager/activity/background to list, edit and delete activity
 * backgrounds. The class-level role annotation ties all of them to the background entry of the
 * activity group. Each handler passes its request straight to KidsActivityService and wraps the
 * outcome in ApiResp. The handlers share no state beyond the injected service.
 */
package com.velvavia.kids.controller.manager.activity;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.pojos.dao.KidsActivityBackground;
import com.velvavia.kids.pojos.dto.activity.background.BackgroundEditDTO;
import com.velvavia.kids.service.KidsActivityService;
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
@RequestMapping("/manager/activity")
@RoleAuthority(value = "background",group = "activity")
public class ManagerActivityBackgroundController {

    @Resource
    KidsActivityService activityService;

    /**
     * Returns only the current page's records, with the page's total count passed separately so
     * the client can page through every background.
     */
    @GetMapping("/background/page")
    public ApiResp<List<KidsActivityBackground>> backgroundPage(PageDTO dto){
        Page<KidsActivityBackground> kidsActivityBackgroundPage = activityService.backgroundPage(dto);
        return ApiResp.respOK(kidsActivityBackgroundPage.getRecords(), kidsActivityBackgroundPage.getTotal());
    }

    /**
     * Edit and delete reply with an empty string whatever the service does, since no value from
     * the service call is read.
     */
    @PostMapping("/background/edit")
    public ApiResp<String> backgroundEdit(@Valid @RequestBody BackgroundEditDTO dto) {
        activityService.backgroundEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/background/del")
    public ApiResp<String> backgroundDel(@Valid @RequestBody IdDTO dto) {
        activityService.backgroundDel(dto.getId());
        return ApiResp.respOK("");
    }
}
