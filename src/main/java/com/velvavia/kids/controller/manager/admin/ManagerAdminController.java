/*
 * Serves the admin account endpoints under /manager/admin. The class-level role annotation covers
 * every handler, and each handler delegates to the injected user service. The page endpoint takes
 * the service's paged rows and adds job data to each one before returning the rows with the total
 * count. To do this it reads the user's non-deleted "job" role-user links, turns them into
 * parallel id and name lists, and writes them onto the row. The edit, freeze and delete endpoints
 * validate the request body and return an empty string when the service call completes.
 */
package com.velvavia.kids.controller.manager.admin;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dto.admin.AdminEditDTO;
import com.velvavia.kids.pojos.dto.admin.AdminPageDTO;
import com.velvavia.kids.pojos.dto.user.UserFrozenDTO;
import com.velvavia.kids.pojos.vo.admin.AdminPageVo;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.role.pojos.dao.CoreRoleUser;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/admin")
@RoleAuthority(value = "admin", group = "role")
public class ManagerAdminController {

    /**
     * User service used by every handler; the page handler also uses it to reach the role-user
     * mapper and the role service.
     */
    @Resource
    KidsUserService kidsUserService;

    /**
     * 账号列表
     */
    @GetMapping("/page")
    public ApiResp<List<AdminPageVo>> adminPage(AdminPageDTO dto) {
        Page<AdminPageVo> page = kidsUserService.adminPage(dto);
        List<AdminPageVo> records = page.getRecords();
        for (AdminPageVo av : records) {
            // One query per account row, keeping only links with isDeleted 0, type "job" and this
            // account's id.
            List<CoreRoleUser> job = kidsUserService.getCoreRoleUserMapper().selectList(new TLambdaQueryWrapper<CoreRoleUser>()
                    .eq(CoreRoleUser::getIsDeleted, 0)
                    .eq(CoreRoleUser::getType, "job")
                    .eq(CoreRoleUser::getUserId, av.getId()));
            // If the account has no job links, jobId and jobName keep whatever the service's page
            // query put there.
            if (ObjectUtil.isNotEmpty(job)) {
                ArrayList<String> jobIds = new ArrayList<>();
                for (CoreRoleUser cc : job) {
                    jobIds.add(cc.getTypeId());
                }
                av.setJobId(jobIds);
                ArrayList<String> jobNames = new ArrayList<>();
                for (CoreRoleUser cc : job){
                    // Names are fetched in the same order as the ids, so jobName[i] belongs to
                    // jobId[i]; for links with typeIds A and B this gives [A, B] and [name of A,
                    // name of B].
                    jobNames.add(kidsUserService.getCoreRoleService().getById(cc.getTypeId()).getName());
                }
                av.setJobName(jobNames);
            }
        }
        // The rows were changed in place, so page.getRecords() returns the enriched rows.
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }

    /**
     * 添加用户/编辑用户
     */
    @PostMapping("/edit")
    public ApiResp<String> adminEdit(@RequestBody @Valid AdminEditDTO dto) {
        // A password is required only when id is empty; StrUtil.isEmpty treats null and "" the
        // same, so a request with an id may leave the password blank.
        if (StrUtil.isEmpty(dto.getId()) && StrUtil.isEmpty(dto.getPassword())) {
            throw new ApiException("请输入密码");
        }
        kidsUserService.adminEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 冻结用户
     */
    @PostMapping("/frozen")
    public ApiResp<String> adminFrozen(@RequestBody @Valid UserFrozenDTO dto) {
        // Freezing is done by the same service method as ordinary user freezing.
        kidsUserService.userFrozen(dto);
        return ApiResp.respOK("");
    }

    /**
     * 删除账号
     */
    @PostMapping("/del")
    public ApiResp<String> adminDel(@RequestBody @Valid IdDTO dto) {
        // Deletes by the single id in the request body.
        kidsUserService.adminDel(dto.getId());
        return ApiResp.respOK("");
    }

}
