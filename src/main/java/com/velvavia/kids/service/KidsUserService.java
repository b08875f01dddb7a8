/*
 * Handles user accounts: login checks for the resource side, paged lists of teachers, kindergarten
 * users and back-office users, and saving, approving and soft-deleting users. Every query filters
 * on is_deleted 0, and removals only set is_deleted to 1. The is_check status drives the flow:
 * login requires 2, userFrozen sets it on request, and taskFrozen moves pending teachers from 1 to
 * 2 in bulk. Passwords are hashed through the encryption config on save and checked through it on
 * login. adminEdit also rebuilds a back-office user's job links through the role service.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsUserMapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.pojos.dto.admin.AdminEditDTO;
import com.velvavia.kids.pojos.dto.admin.AdminPageDTO;
import com.velvavia.kids.pojos.dto.data.DataTeacherPageDTO;
import com.velvavia.kids.pojos.dto.user.UserEditDTO;
import com.velvavia.kids.pojos.dto.user.UserFrozenDTO;
import com.velvavia.kids.pojos.dto.user.UserPageDTO;
import com.velvavia.kids.pojos.vo.admin.AdminPageVo;
import com.velvavia.kids.pojos.vo.data.DataTeacherPageVo;
import com.velvavia.kids.pojos.vo.user.UserPageVo;
import com.velvavia.role.mapper.CoreRoleUserMapper;
import com.velvavia.role.pojos.dao.CoreRoleUser;
import com.velvavia.role.service.CoreRoleService;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.service.TsServiceBase;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import lombok.Getter;

import org.springframework.stereotype.Service;

@Service
public class KidsUserService extends TsServiceBase<KidsUserMapper, KidsUser> {
    /**
     * Hashes passwords in userEdit and adminEdit and verifies them in userLogin.
     */
    @Resource
    EncryptConfig encryptConfig;
    /**
     * Supplies the kindergarten's expiry time at login and its account quota in userEdit.
     */
    @Resource
    KidsKindergartenMapper kindergartenMapper;
    /**
     * Writes each new job link in adminEdit.
     */
    @Getter
    @Resource
    CoreRoleService coreRoleService;
    /**
     * Loads and soft-deletes a user's existing job links in adminEdit.
     */
    @Getter
    @Resource
    CoreRoleUserMapper coreRoleUserMapper;
    /**
     * 用户登录
     *
     * @param account  账号
     * @param password 密码
     * @return KidsUser
     */
    public KidsUser userLogin(String account, String password) {
        // Looks the user up by the account column. A missing user gets the same wording as a wrong
        // password.
        KidsUser user = getOneByColumn("account", account);
        Validator.validateNotNull(user, "账号或密码有误");
        // Only is_check 2 may log in; any other status is refused here.
        Validator.validateFalse(user.getIsCheck() != 2, "您的账号未授权，无法登录");
        Validator.validateNotEmpty(user.getPassword(), "密码未设置");
        // Roles teacher and yuanzhang are refused even with status 2, so only other roles reach
        // the checks below.
        Validator.validateFalse(StrUtil.equals(user.getRoleId(), "teacher")||
                StrUtil.equals(user.getRoleId(), "yuanzhang"),
                "园长或教师无法登录资源端");
        KidsKindergarten k = kindergartenMapper.selectById(user.getKindergartenId());
            // Roles other than chaoguan and admin depend on their kindergarten's expiry. An empty
            // parse result means no package was bought, and a time before now means it has
            // expired. For example, an expiry of yesterday fails and an expiry of tomorrow passes.
            if (!user.getRoleId().equals("chaoguan") && !user.getRoleId().equals("admin")) {
                Date date1 = DateUtil.parse(k.getExpiredTime());
                Date date2 = DateUtil.date();
                if (!ObjectUtil.isNotEmpty(date1)) {
                    throw new ApiException("用户所在的幼儿园未购买套餐,无法登录");
                } else if (date1.before(date2)) {
                    throw new ApiException("用户所在的幼儿园已过期,无法登录");
                }
            }
            // The password is checked last, after all status checks. Any exception from
            // passwdVerify becomes one generic error.
            try {
                encryptConfig.passwdVerify(password, user.getPassword());
            } catch (Exception e) {
                throw new ApiException("账号或密码错误");
            }
        return user;

    }

    /**
     * 数据看板教师列表
     * @param dto dto
     * @return Page<DataTeacherPageVo>
     */
    public Page<DataTeacherPageVo> DataTeacherPage(DataTeacherPageDTO dto) {
        // Lists only non-deleted teachers, newest id first. The check status and kindergarten
        // filters apply only when given, and name and account keyword matching comes from the DTO.
        QueryWrapper<KidsUser> queryWrapper = new TQueryWrapper<KidsUser>()
                .eqNotEmpty("ku.is_check", dto.getIsCheck())
                .eqNotEmpty("ku.kindergarten_id", dto.getKindergartenId())
                .eq("ku.role_id","teacher")
                .eq("ku.is_deleted", 0)
                .orderByDesc("ku.id");
        dto.likeColumns(queryWrapper,"ku.name","ku.account");

        return baseMapper.DataTeacherPage(dto.pageObj(),queryWrapper);

    }

    /**
     * 用户列表
     * @param dto dto
     * @return Page<UserPageVo>
     */
    public Page<UserPageVo> userPage(UserPageDTO dto) {
        // Lists users with role teacher or yuanzhang. A role id from the DTO narrows this further,
        // and a role outside those two yields an empty page. Type 0 sorts by the account converted
        // to GBK, type 1 sorts by check time with the newest first, and any other value adds no
        // order.
        QueryWrapper<KidsUser> queryWrapper = new TQueryWrapper<KidsUser>()
                .eqNotEmpty("ku.is_check", dto.getIsCheck())
                .eqNotEmpty("ku.kindergarten_id", dto.getKindergartenId())
                .eqNotEmpty("ku.role_id",dto.getRoleId())
                .and(wrapper -> wrapper.eq("ku.role_id", "teacher")
                        .or()
                        .eq("ku.role_id", "yuanzhang"))
                .eq("ku.is_deleted", 0)
                .orderByAsc(dto.getType() == 0, "CONVERT(ku.account USING gbk)")
                .orderByDesc(dto.getType() == 1, "ku.check_time");
        dto.likeColumns(queryWrapper,"ku.name","ku.account");
        return baseMapper.userPage(dto.pageObj(),queryWrapper);
    }

    /**
     * 用户编辑
     * @param dto dto
     * @return String
     */
    public String userEdit(UserEditDTO dto) {
        // Counts the live users of the target kindergarten other than the one being edited;
        // neNotEmpty drops the id filter when a new user is created.
        long count = count(new TLambdaQueryWrapper<KidsUser>()
                .neNotEmpty(KidsUser::getId, dto.getId())
                .eq(KidsUser::getIsDeleted, 0)
                .eq(KidsUser::getKindergartenId, dto.getKindergartenId()));
        KidsKindergarten kindergarten = kindergartenMapper.selectById(dto.getKindergartenId());
        // Rejects only when the count equals the quota exactly. With accountNum 5 and 5 other
        // users the save fails; with 4 it goes through.
        if (count == kindergarten.getAccountNum()){
            throw new ApiException("用户选择的幼儿园账号数量已满");
        }
        // Any other live user with the same account or the same phone blocks the save. limit 1
        // keeps getOne to a single row.
        KidsUser user = getOne(new TLambdaQueryWrapper<KidsUser>()
                .neNotEmpty(KidsUser::getId, dto.getId())
                .eq(KidsUser::getIsDeleted, 0)
                .and(e -> e.eq(KidsUser::getAccount, dto.getAccount())
                        .or()
                        .eq(KidsUser::getPhone, dto.getPhone()))
                .last("limit 1"));
        Validator.validateNull(user, "账号或手机号已重复");
        // The entity is rebuilt from the DTO, so the lookup above served only as a duplicate
        // check.
        user = BeanUtil.copyProperties(dto, KidsUser.class);
        //如果密码不等于空 就加密
        if (StrUtil.isNotEmpty(dto.getPassword())) {
            user.setPassword(encryptConfig.passwdCreate(dto.getPassword(), ""));
        }
        // saveOrUpdate inserts when the id is empty and otherwise updates by id. The generated or
        // given id is returned.
        saveOrUpdate(user);
        return user.getId();
    }

    /**
     * 用户冻结、激活
     * @param dto dto
     */
    public void userFrozen(UserFrozenDTO dto) {
        // Fails with an id error when no user exists for the given id.
        KidsUser user = getById(dto.getId());
        Validator.validateNotNull(user,"编号有误");
        // For teachers, status 0 cannot be changed here at all, and status 3 cannot go straight to
        // 2. Other roles may take any status.
        if (StrUtil.equals(user.getRoleId(),"teacher")){
            if (user.getIsCheck() == 0) {
                throw new ApiException("教师端园长未申请无法授权");
            } else if (user.getIsCheck() == 3 && dto.getIsCheck() == 2) {
                throw new ApiException("需要园长重新申请,才能授权");
            }
        }
        // The check time is stored as text, from the string form of the current DateTime, before
        // the new status is written.
        user.setCheckTime(DateUtil.date().toString());
        user.setIsCheck(dto.getIsCheck());
        updateById(user);

    }

    /**
     * 定时任务：将审核状态为1的教师账号更新为2
     */
    public void taskFrozen() {
        // Selects every live teacher whose is_check is 1.
        QueryWrapper<KidsUser> queryWrapper = new TQueryWrapper<KidsUser>()
                .eq("role_id","teacher")
                .eq("is_check",1)
                .eq("is_deleted",0)
                .orderByDesc("id");

        List<KidsUser> list = list(queryWrapper);
        // Each user gets the same current time and status 2, then one batch update by id runs. An
        // empty result writes nothing.
        if (CollUtil.isNotEmpty(list)){
            for (KidsUser ku : list) {
                ku.setCheckTime(DateUtil.date().toString());
                ku.setIsCheck(2);
            }
            updateBatchById(list);
        }
    }

    /**
     * 后台用户列表
     * @param dto dto
     * @return Page<AdminPageVo>
     */
    public Page<AdminPageVo> adminPage(AdminPageDTO dto) {
        // cg.id must be a column of the mapper's join. Only rows whose cg.id is chaoguan or admin
        // are listed, with the latest update first.
        QueryWrapper<KidsUser> queryWrapper = new TQueryWrapper<KidsUser>()
                .eqNotEmpty("ku.is_check", dto.getIsCheck())
                .eq("ku.is_deleted", 0)
                .and(wrapper -> wrapper.eq("cg.id", "chaoguan")
                        .or()
                        .eq("cg.id", "admin"))
                .orderByDesc("ku.update_time");
        dto.likeColumns(queryWrapper,"ku.name","ku.account");
        return baseMapper.adminPage(dto.pageObj(),queryWrapper);
    }

    /**
     * 后台用户管理
     * @param dto dto
     */
    public void adminEdit(AdminEditDTO dto) {
        // Checks for a duplicate account among other live users. When the account is empty its
        // filter drops out, so any other live user makes the check fail.
        KidsUser kidsUser = getOne(new TLambdaQueryWrapper<KidsUser>()
                .neNotEmpty(KidsUser::getId, dto.getId())
                .eqNotEmpty(KidsUser::getAccount, dto.getAccount())
                .eq(KidsUser::getIsDeleted, 0)
                .last("limit 1"));
        Validator.validateNull(kidsUser,"后台用户账号已重复");
        // The entity is rebuilt from the DTO; the lookup result above served only as the duplicate
        // check.
        kidsUser = BeanUtil.copyProperties(dto, KidsUser.class);
        //如果密码不等于空 就加密
        if (StrUtil.isNotEmpty(dto.getPassword())) {
            kidsUser.setPassword(encryptConfig.passwdCreate(dto.getPassword(), ""));
        }
        // A new user with no id is created as admin and already approved with is_check 2. Edits
        // get neither value set here.
        if (StrUtil.isEmpty(dto.getId())) {
            kidsUser.setRoleId("admin");
            kidsUser.setIsCheck(2);
        }
        saveOrUpdate(kidsUser);
        // Job links are replaced only when the DTO lists job ids. Existing live job links are
        // soft-deleted one by one, then each id is added through the role service with the user's
        // name in ext1. An empty or missing list leaves the links untouched.
        if (CollUtil.isNotEmpty(dto.getJobId())) {
            // The user id is read after saveOrUpdate, so a newly inserted user already has its
            // generated id here.
            List<CoreRoleUser> job = coreRoleUserMapper.selectList(new TLambdaQueryWrapper<CoreRoleUser>()
                    .eq(CoreRoleUser::getIsDeleted, 0)
                    .eq(CoreRoleUser::getType, "job")
                    .eq(CoreRoleUser::getUserId, kidsUser.getId()));
            for (CoreRoleUser cu : job) {
                cu.setIsDeleted(1);
                coreRoleUserMapper.updateById(cu);
            }
            for (String jobId : dto.getJobId()) {
                CoreRoleUser coreRoleUser = new CoreRoleUser();
                coreRoleUser.setExt1(dto.getName());
                coreRoleUser.setType("job");
                coreRoleUser.setTypeId(jobId);
                coreRoleUser.setUserId(kidsUser.getId());
                coreRoleService.roleUserUpdate(coreRoleUser);
            }

        }
    }


    /**
     * 后台用户删除
     * @param id id
     */
    public void adminDel(String id) {
        // Fails with an id error when no row exists; otherwise it only sets is_deleted to 1.
        KidsUser user = getById(id);
        Validator.validateNotNull(user,"编号有误");
        update(new LambdaUpdateWrapper<KidsUser>()
                .eq(KidsUser::getId, id)
                .set(KidsUser::getIsDeleted, 1));
    }
}
