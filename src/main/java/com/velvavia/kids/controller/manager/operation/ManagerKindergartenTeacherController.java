/*
 * Lets managers list teachers page by page and freeze a teacher account. The page comes from
 * KidsUserService, and each row's address is then filled in from KidsUserLogin records. Freezing
 * passes the validated DTO straight to the service.
 */
package com.velvavia.kids.controller.manager.operation;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.teacher.KidsUserLogin;
import com.velvavia.kids.pojos.dto.user.UserFrozenDTO;
import com.velvavia.kids.pojos.dto.user.UserPageDTO;
import com.velvavia.kids.pojos.vo.user.UserPageVo;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.kids.service.teacher.KidsUserLoginService;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/user")
@RoleAuthority(group = "kindergarten", value = "teacher")
public class ManagerKindergartenTeacherController {

    @Resource
    KidsUserService kidsUserService;

    @Resource
    KidsUserLoginService kidsUserLoginService;

    /**
     * 老师分页
     *
     * @param dto
     * @return
     */
    @GetMapping("/page")
    public ApiResp<List<UserPageVo>> userPage(@Valid UserPageDTO dto) {
        Page<UserPageVo> page = kidsUserService.userPage(dto);
        // Loads every KidsUserLogin row with isDeleted 0, not just the accounts on the current
        // page. The cost of this query therefore grows with the whole table, whatever the page
        // size.
        List<KidsUserLogin> list = kidsUserLoginService.list(new TLambdaQueryWrapper<KidsUserLogin>()
                .eq(KidsUserLogin::getIsDeleted, 0));
        // Matches page rows to login rows by equal account. If several login rows share an
        // account, the last one in the list sets the address. A row with no match keeps the
        // address the service returned.
        for (UserPageVo u : page.getRecords()) {
            for (KidsUserLogin ul : list) {
                if (u.getAccount().equals(ul.getAccount())) {
                    u.setAddress(ul.getAddress());
                }
            }
        }
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 冻结老师
     *
     * @param dto
     * @return
     */
    @PostMapping("/frozen")
    public ApiResp<String> userFrozen(@RequestBody @Valid UserFrozenDTO dto) {
        kidsUserService.userFrozen(dto);
        return ApiResp.respOK("");
    }

}
