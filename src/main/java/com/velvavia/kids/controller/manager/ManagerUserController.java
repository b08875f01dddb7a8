/*
 * Serves two read endpoints under /manager/user. One loads the user identified by the request's
 * TokenBean by its id. The other lists the non-deleted accounts whose roleId is "admin".
 */
package com.velvavia.kids.controller.manager;

import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.pojos.TokenBean;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/user")
public class ManagerUserController {

    @Resource
    KidsUserService kidsUserService;


    /**
     * 用户信息
     */
    @GetMapping("/info")
    public ApiResp<KidsUser> userInfo(TokenBean tokenBean){
        // Only the TokenBean's id is used, passed to getById.
        return ApiResp.respOK(kidsUserService.getById(tokenBean.getId()));
    }

    /**
     * 管理员用户列表
     */
    @GetMapping("/list")
    public ApiResp<List<KidsUser>> user(PageDTO dto){
        // The PageDTO feeds likeColumns over the account and name columns. The whole matching list
        // is returned with no total, so the endpoint takes no page slicing from the DTO.
        List<KidsUser> list = kidsUserService.list(new TLambdaQueryWrapper<KidsUser>()
                .likeColumns(dto, KidsUser::getAccount, KidsUser::getName)
                .eq(KidsUser::getIsDeleted, 0)
                .eq(KidsUser::getRoleId, "admin"));
        return ApiResp.respOK(list);
    }
}
