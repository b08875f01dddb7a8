/*
 * Administers kindergartens, the paid terms they buy and the catalogue content granted to them. It
 * offers paged and nested listings with an expiry status, and create or edit with a principal
 * account. A term purchase writes one new expiry onto the kindergarten and onto all its live
 * course and activity grants and its own course and activity copies. Revoking a grant soft-deletes
 * the grant and then the kindergarten's copies, found by source id plus kindergarten id, down
 * through themes, activities, segments and resources. Grant rows use owner type 2 with the
 * kindergarten id as owner id. The expiry string "0" means permanent, and the purchase, paging and
 * renewal branches test for it before any date parsing.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsBookMapper;
import com.velvavia.kids.mapper.KidsBookProductMapper;
import com.velvavia.kids.mapper.KidsBookProductUserMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.mapper.KidsTermMapper;
import com.velvavia.kids.mapper.KidsThemeMapper;
import com.velvavia.kids.mapper.KidsThemeProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsBook;
import com.velvavia.kids.pojos.dao.KidsBookProduct;
import com.velvavia.kids.pojos.dao.KidsBookProductUser;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsKindergartenTermRecord;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.KidsTerm;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.pojos.dao.teacher.KidsCourseTheme;
import com.velvavia.kids.pojos.dto.book.BookProductAddDTO;
import com.velvavia.kids.pojos.dto.kindergarten.CourseXzProductDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenEditDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenPageDTO;
import com.velvavia.kids.pojos.dto.kindergarten.KindergartenPurchaseDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.ActivityProductDelDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.ActivityProductPageDTO;
import com.velvavia.kids.pojos.dto.kindergarten.product.CourseDelDTO;
import com.velvavia.kids.pojos.dto.kindergarten.term.TermEditDTO;
import com.velvavia.kids.pojos.dto.kindergarten.term.TermPageDTO;
import com.velvavia.kids.pojos.dto.user.UserEditDTO;
import com.velvavia.kids.pojos.vo.ActivityProductPageVo;
import com.velvavia.kids.pojos.vo.CourseProductPageVo;
import com.velvavia.kids.pojos.vo.ThemeProductPageVo;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.book.BookProductPageVo;
import com.velvavia.kids.pojos.vo.book.kindergartenBookXzProductVo;
import com.velvavia.kids.pojos.vo.course.KidsCoursePageVo;
import com.velvavia.kids.pojos.vo.kindergarten.KindergartenPageVo;
import com.velvavia.kids.pojos.vo.kindergarten.kindergartenListVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.service.book.BookKidsBookService;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.KidsCourseThemeService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsServiceBase;
import com.velvavia.web.mapper.CoreConfigSystemMapper;
import com.velvavia.web.pojos.dao.CoreConfigSystem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the project's service base over the kindergarten mapper, so getById, getOne,
 * saveOrUpdate, update and getBaseMapper all work on kindergarten rows, while the injected
 * services and mappers below reach the related tables.
 */
@Service
public class KidsKindergartenService extends TsServiceBase<KidsKindergartenMapper, KidsKindergarten> {

    /**
     * Catalogue course service; its mapper's coursePage and getOne feed the course picker and the
     * course grant listing.
     */
    @Resource
    KidsCourseService kidsCourseService;
    /**
     * Catalogue activity service; activityInfo on it returns the source segment and resource
     * layout that drives every activity cascade delete in this class.
     */
    @Resource
    KidsActivityService kidsActivityService;
    /**
     * Counts a kindergarten's live accounts, creates the principal account on kindergarten
     * creation and soft-deletes it when the kindergarten is deleted.
     */
    @Resource
    KidsUserService kidsUserService;
    @Resource
    KidsTermMapper kidsTermMapper;

    /**
     * Activity grants; rows with owner type 2 belong to a kindergarten and carry their own start
     * and validity times, which purchases rewrite.
     */
    @Resource
    KidsActivityProductUserMapper kidsActivityProductUserMapper;
    /**
     * Course grants, kept in step with the kindergarten's expiry by kindergartenPurchase and
     * processKidsKindergartens.
     */
    @Resource
    KidsCourseProductUserMapper kidsCourseProductUserMapper;
    /**
     * Kindergarten-side course copies; purchases rewrite their validity and teacherCourseDel
     * soft-deletes them by source id.
     */
    @Resource
    TeacherKidsCourseService teacherKidsCourseService;
    @Resource
    TeacherKidsActivityService teacherKidsActivityService;

    @Resource
    KidsCourseThemeService kidsCourseThemeService;
    @Resource
    TeacherKidsActivitySegmentService teacherKidsActivitySegmentService;
    @Resource
    KidsActivityResourceService kidsActivityResourceService;
    /**
     * Purchase history. record writes one row per purchase, and the presence of any live row tells
     * kindergartenPurchase whether a purchase time was already stamped.
     */
    @Resource
    KidsKindergartenTermRecordService termRecordService;
    @Resource
    KidsThemeProductUserMapper kidsThemeProductUserMapper;
    @Resource
    KidsThemeMapper kidsThemeMapper;
    /**
     * Read only when a new kindergarten is created, to take the "video" config value as its
     * default video.
     */
    @Resource
    CoreConfigSystemMapper coreConfigSystemMapper;

    @Resource
    KidsBookMapper kidsBookMapper;

    @Resource
    KidsBookProductMapper kidsBookProductMapper;

    @Resource
    KidsBookProductUserMapper kidsBookProductUserMapper;
    /**
     * Renewal log; productUserRenewal inserts one row per renewed book grant.
     */
    @Resource
    KidsResourceRecordMapper resourceRecordMapper;

    /**
     * Kindergarten-side book copies, matched by source_id and kindergarten_id when a book grant is
     * renewed or revoked.
     */
    @Resource
    BookKidsBookService bookKidsBookService;


    /**
     * 获取幼儿园列表
     *
     * @param dto 参数
     * @return 结果
     */
    public Page<KindergartenPageVo> kindergartenPage(KindergartenPageDTO dto) {
        // With no parentId the isNull condition limits the page to top-level kindergartens; with
        // one, the eq condition returns only its direct children. Rows come newest id first.
        QueryWrapper<KidsKindergarten> queryWrapper = new TQueryWrapper<KidsKindergarten>()
                .betweenNotEmpty("kt.expired_time", dto.getStartTime(), dto.getEndTime())
                .eqNotEmpty("kt.parent_id", dto.getParentId())
                .isNull(StrUtil.isEmpty(dto.getParentId()), "kt.parent_id")
                .eq("kt.is_deleted", 0)
                .orderByDesc("kt.id");
        // Keyword search covers both the kindergarten name and the joined user name, so the
        // aliases kt and us must match those used in the mapper's kindergartenPage query.
        dto.likeColumns(queryWrapper, "kt.name", "us.name");
        Page<KindergartenPageVo> kindergartenPageVoPage = getBaseMapper().kindergartenPage(dto.pageObj(), queryWrapper);
        for (KindergartenPageVo k : kindergartenPageVoPage.getRecords()) {
            // "0" marks a permanent account, so it counts as valid and is kept away from
            // DateUtil.parse.
            if (StrUtil.equals(k.getExpiredTime(), "0")) {
                k.setZt("有效期内");
                continue;
            }
            String dateStr1 = k.getExpiredTime();
            Date date1 = DateUtil.parse(dateStr1);

            // 假设date2是当前日期
            Date date2 = DateUtil.date();
            // No parsed expiry means the kindergarten never bought a term, shown as "no package
            // purchased".
            if (ObjectUtil.isNotEmpty(date1)) {

                // 计算两个日期之间的天数差
                long betweenDay = DateUtil.between(date1, date2, DateUnit.DAY);
                // 比较两个日期
                if (date1.before(date2)) {
                    k.setZt("已过期");
                } else if (betweenDay <= 30) {
                    k.setZt("即将过期 (一个月内)");
                } else if (betweenDay > 30) {
                    k.setZt("有效期内");
                }
            } else {
                k.setZt("未购买套餐");
            }
        }
        return kindergartenPageVoPage;
    }

    /**
     * Builds the kindergarten tree depth first, issuing one mapper query per node for its direct
     * children and recursing into each child. A child list is attached only when non-empty, so
     * leaves keep whatever the mapper set. The parent links are assumed to form a tree.
     */
    public List<kindergartenListVo> kindergartenList(String parentId) {
        List<kindergartenListVo> kindergartenListVos = getBaseMapper().kindergartenList(parentId);
        for (kindergartenListVo kk : kindergartenListVos) {
            List<kindergartenListVo> vos = kindergartenList(kk.getId());
            if (CollUtil.isEmpty(vos)) {
                continue;
            }
            kk.setKidsKindergartens(vos);
        }
        return kindergartenListVos;
    }

    /**
     * Creates or updates a kindergarten and, on creation, its principal account. It runs in one
     * transaction, so a duplicate account rejected after the kindergarten insert also rolls that
     * insert back.
     */
    @Transactional
    public KidsKindergarten kindergartenEdit(KindergartenEditDTO dto) {
        // Names must be unique among live kindergartens. On edit, neNotEmpty excludes the row
        // itself, so saving it again with its current name passes the check.
        KidsKindergarten kidsKindergarten = getOne(new TLambdaQueryWrapper<KidsKindergarten>()
                .neNotEmpty(KidsKindergarten::getId, dto.getId())
                .eqNotEmpty(KidsKindergarten::getName, dto.getName())
                .eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        Validator.validateNull(kidsKindergarten, "幼儿园名称已重复");

        // On edit the account limit may not fall below the live users already in the kindergarten.
        // Example: with 12 users, accountNum 10 is rejected and 12 is accepted.
        if (StrUtil.isNotEmpty(dto.getId())) {
            long count = kidsUserService.count(new TLambdaQueryWrapper<KidsUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsUser::getKindergartenId, dto.getId()));
            Validator.validateFalse(dto.getAccountNum() < count, "幼儿园限制数量不能小于账号数量");
        }
        // The entity is rebuilt from the request, replacing the result of the duplicate lookup,
        // which is null at this point.
        kidsKindergarten = BeanUtil.copyProperties(dto, KidsKindergarten.class);
        // A child kindergarten takes its parent's expiry string, including the permanent "0", in
        // place of any value in the request. The parent id must resolve to an existing row.
        if (StrUtil.isNotEmpty(dto.getParentId())) {
            KidsKindergarten kk = getById(dto.getParentId());
            kidsKindergarten.setExpiredTime(kk.getExpiredTime());
        }
        // Only rows whose id is null get the default video; an edit keeps the video from the
        // copied request.
        if (dto.getId() == null) {
            CoreConfigSystem coreConfigSystem = coreConfigSystemMapper.selectById("video");
            kidsKindergarten.setVideo(coreConfigSystem.getConfigVal());
        }
        // Saved before the account is created because the account needs the generated kindergarten
        // id.
        this.saveOrUpdate(kidsKindergarten);
        // Account creation happens only on create, and account names must be unique among live
        // users.
        if (StrUtil.isEmpty(dto.getId())) {
            KidsUser user = kidsUserService.getOne(new TLambdaQueryWrapper<KidsUser>()
                    .eq(KidsUser::getAccount, dto.getAccount()).eq(DaoBase::getIsDeleted, 0)
                    .last("limit 1"));
            Validator.validateNull(user, "用户账号已重复");
            UserEditDTO userEditDTO = new UserEditDTO();
            userEditDTO.setKindergartenId(kidsKindergarten.getId());
            userEditDTO.setName(dto.getUserName());
            userEditDTO.setPhone(dto.getPhone());
            // The principal gets role "yuanzhang" and isCheck 2. The returned user id is written
            // back with a second update so the kindergarten points at its principal.
            userEditDTO.setRoleId("yuanzhang");
            userEditDTO.setPassword(dto.getPassword());
            userEditDTO.setAccount(dto.getAccount());
            userEditDTO.setIsCheck(2);
            String userId = kidsUserService.userEdit(userEditDTO);
            kidsKindergarten.setUserId(userId);
            this.updateById(kidsKindergarten);
        }
        return kidsKindergarten;
    }

    /**
     * Validates both ids and refuses kindergartens that are already permanent. It then computes
     * one new expiry and writes it to the kindergarten, its live activity and course grants and
     * its own course and activity copies, and finally logs the purchase through record.
     */
    public void kindergartenPurchase(KindergartenPurchaseDTO dto, TokenBean tokenBean) {
        KidsKindergarten kidsKindergarten = getById(dto.getId());
        Validator.validateNotNull(kidsKindergarten, "编号有误");
        KidsTerm term = kidsTermMapper.selectById(dto.getTermId());
        Validator.validateNotNull(term, "编号有误");

        if (StrUtil.equals(kidsKindergarten.getExpiredTime(), "0")) {
            throw new ApiException("当前幼儿园已是永久账号");
        }
        // Only the first purchase, meaning no live term record yet, stamps the purchase time;
        // later purchases leave it unchanged.
        KidsKindergartenTermRecord one = termRecordService.getOne(new TLambdaQueryWrapper<KidsKindergartenTermRecord>().eq(DaoBase::getIsDeleted, 0).eq(KidsKindergartenTermRecord::getKindergartenId, dto.getId()).last("LIMIT 1"));
        if (ObjectUtil.isEmpty(one)) {
            kidsKindergarten.setPurchaseTime(DateUtil.date().toString());
        }
        // The expiry before this purchase, kept as the history row's start time.
        String time = kidsKindergarten.getExpiredTime();
        // Kindergarten copies that follow the term: courses with owner type 2, and activities with
        // owner type 2 or 3, both with user type 2.
        List<KidsCourse> list = teacherKidsCourseService.list(new TLambdaQueryWrapper<KidsCourse>().eq(DaoBase::getIsDeleted, 0).eq(KidsCourse::getOwenrType, 2).eq(KidsCourse::getUserType, 2).eq(KidsCourse::getKindergartenId, dto.getId()));
        List<KidsActivity> activities = teacherKidsActivityService.list(new TLambdaQueryWrapper<KidsActivity>()
                .eq(DaoBase::getIsDeleted, 0).and(x -> x
                        .eq(KidsActivity::getOwenrType, 2).or()
                        .eq(KidsActivity::getOwenrType, 3))
                .eq(KidsActivity::getUserType, 2)
                .eq(KidsActivity::getKindergartenId, dto.getId()));

        List<KidsActivityProductUser> kidsActivityProductUsers = kidsActivityProductUserMapper.selectList(new TLambdaQueryWrapper<KidsActivityProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsActivityProductUser::getOwnerType, 2).eq(KidsActivityProductUser::getOwnerId, dto.getId()));
        List<KidsCourseProductUser> kidsCourseProductUsers = kidsCourseProductUserMapper.selectList(new TLambdaQueryWrapper<KidsCourseProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsCourseProductUser::getOwnerType, 2).eq(KidsCourseProductUser::getOwnerId, dto.getId()));
        // A 0-day term makes the kindergarten and every grant and copy permanent by writing "0".
        if (term.getDays() == 0) {
            kidsKindergarten.setExpiredTime("0");
            for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                kau.setValidityTime("0");
                kidsActivityProductUserMapper.updateById(kau);
            }
            for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                kcu.setValidityTime("0");
                kidsCourseProductUserMapper.updateById(kcu);
            }
            for (KidsCourse kc : list) {
                kc.setValidityTime("0");
                teacherKidsCourseService.updateById(kc);
            }
            for (KidsActivity ka : activities) {
                ka.setValidityTime("0");
                teacherKidsActivityService.updateById(ka);
            }
        } else if (StrUtil.isNotEmpty(kidsKindergarten.getExpiredTime())) {
            if (dto.getType() == 0) {
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    // Each row recomputes the date from the kindergarten's old expiry, which is
                    // overwritten only after all four loops. Moving that assignment earlier would
                    // add the term twice to every row.
                    kau.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), term.getDays()).toString());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), term.getDays()).toString());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                for (KidsCourse kc : list) {
                    kc.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), term.getDays()).toString());
                    teacherKidsCourseService.updateById(kc);
                }
                for (KidsActivity ka : activities) {
                    ka.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), term.getDays()).toString());
                    teacherKidsActivityService.updateById(ka);
                }
                // Set last, after every grant and copy has read the old value.
                kidsKindergarten.setExpiredTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), term.getDays()).toString());
            } else {
                // DateUtil.date() reads the clock on every call, so rows written here can differ
                // by the seconds the loops take.
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    kau.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                for (KidsCourse kc : list) {
                    kc.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                    teacherKidsCourseService.updateById(kc);
                }
                for (KidsActivity ka : activities) {
                    ka.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                    teacherKidsActivityService.updateById(ka);
                }
                kidsKindergarten.setExpiredTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
            }

        } else {
            // No expiry yet, so the term starts today for the kindergarten and for every grant and
            // copy.
            kidsKindergarten.setExpiredTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
            for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                kau.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                kidsActivityProductUserMapper.updateById(kau);
            }
            for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                kcu.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                kidsCourseProductUserMapper.updateById(kcu);
            }
            for (KidsCourse kc : list) {
                kc.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                teacherKidsCourseService.updateById(kc);
            }
            for (KidsActivity ka : activities) {
                ka.setValidityTime(DateUtil.offsetDay(DateUtil.date(), term.getDays()).toString());
                teacherKidsActivityService.updateById(ka);
            }

        }
        // Saves the new expiry and, on the first purchase, the purchase time.
        this.saveOrUpdate(kidsKindergarten);
        // A kindergarten without a previous expiry logs now as the start of the term.
        if (StrUtil.isEmpty(time)) {
            time = DateUtil.date().toString();
        }
        record(time, kidsKindergarten, term, tokenBean);
    }

    /**
     * Appends a purchase history row with a snapshot of the term (id, name, day count), the
     * operator name taken from the token's extra field, the given start time and the
     * kindergarten's new expiry. Call it only after the entity's expiry has been updated.
     */
    public void record(String time, KidsKindergarten kidsKindergarten, KidsTerm term, TokenBean tokenBean) {
        KidsKindergartenTermRecord record = new KidsKindergartenTermRecord();
        record.setKindergartenId(kidsKindergarten.getId());
        record.setKindergartenName(kidsKindergarten.getName());
        record.setTermId(term.getId());
        record.setTermName(term.getName());
        record.setTermDays(term.getDays().toString());
        record.setUserName(tokenBean.getExtra());
        record.setExpiredTime(kidsKindergarten.getExpiredTime());
        record.setStartTime(time);
        termRecordService.save(record);
    }


    // 递归函数，用于多个层级更改过期时间
    public void processKidsKindergartens(String id, List<kindergartenListVo> kindergartenListVos) {
        // Copies the expiry of kindergarten id onto every node of the given tree and onto each
        // node's activity and course grants. The recursive call passes the same id, so every depth
        // receives that root's expiry rather than its parent's. Course and activity copies are not
        // touched here.
        KidsKindergarten ks = getById(id);
        if (CollUtil.isNotEmpty(kindergartenListVos)) {
            for (kindergartenListVo kidsKindergarten : kindergartenListVos) {
                // Each node's grants are read before the node is saved, and they all receive the
                // same string, including "0".
                List<KidsActivityProductUser> kidsActivityProductUsers = kidsActivityProductUserMapper.selectList(new TLambdaQueryWrapper<KidsActivityProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsActivityProductUser::getOwnerType, 2).eq(KidsActivityProductUser::getOwnerId, kidsKindergarten.getId()));
                List<KidsCourseProductUser> kidsCourseProductUsers = kidsCourseProductUserMapper.selectList(new TLambdaQueryWrapper<KidsCourseProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsCourseProductUser::getOwnerType, 2).eq(KidsCourseProductUser::getOwnerId, kidsKindergarten.getId()));
                kidsKindergarten.setExpiredTime(ks.getExpiredTime());
                this.saveOrUpdate(kidsKindergarten);
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    kau.setValidityTime(ks.getExpiredTime());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(ks.getExpiredTime());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                List<kindergartenListVo> nextLevel = kidsKindergarten.getKidsKindergartens();
                if (CollUtil.isNotEmpty(nextLevel)) {
                    processKidsKindergartens(id, nextLevel);
                }
            }
        }
    }

    public void kindergartenDel(String id) {
        // Finding any row whose parent_id is this id blocks the delete, so a tree must be removed
        // from the leaves up.
        KidsKindergarten kindergarten = getOneByColumn("parent_id", id);
        Validator.validateNull(kindergarten, "有子幼儿园，无法删除");

        // Only live teacher accounts block deletion; the principal account does not, and it is
        // soft-deleted below.
        long count = kidsUserService.count(new LambdaQueryWrapper<KidsUser>()
                .eq(DaoBase::getIsDeleted, 0).eq(KidsUser::getRoleId, "teacher")
                .eq(KidsUser::getKindergartenId, id));

        Validator.validateFalse(count >= 1, "幼儿园下面有教师无法删除");

        // Soft-deletes the kindergarten, then its principal account found through userId, then its
        // live purchase records. The row is re-read after the update only to obtain userId.
        update(new LambdaUpdateWrapper<KidsKindergarten>()
                .eq(DaoBase::getId, id)
                .set(KidsKindergarten::getIsDeleted, 1));
        KidsKindergarten kidsKindergarten = getById(id);
        kidsUserService.update(new LambdaUpdateWrapper<KidsUser>()
                .eq(KidsUser::getId, kidsKindergarten.getUserId())
                .set(KidsUser::getIsDeleted, 1));
        termRecordService.update(new LambdaUpdateWrapper<KidsKindergartenTermRecord>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsKindergartenTermRecord::getKindergartenId, id)
                .set(KidsKindergartenTermRecord::getIsDeleted, 1));

    }

    public Page<KidsTerm> termPage(TermPageDTO dto) {
        // Terms ordered by sort ascending; the state filter applies only when a state is given,
        // and the keyword matches on name.
        LambdaQueryWrapper<KidsTerm> queryWrapper = new TLambdaQueryWrapper<KidsTerm>()
                .eqNotEmpty(KidsTerm::getState, dto.getState())
                .likeColumns(dto, KidsTerm::getName)
                .eq(KidsTerm::getIsDeleted, 0)
                .orderByAsc(KidsTerm::getSort);
        return kidsTermMapper.selectPage(dto.pageObj(), queryWrapper);
    }

    public void termEdit(TermEditDTO dto) {
        // New terms go to the end of the order: sort is one more than getMaxSort's value, so 7
        // gives 8. Updates go by id without recomputing sort.
        KidsTerm kidsTerm = BeanUtil.copyProperties(dto, KidsTerm.class);
        if (StrUtil.isEmpty(dto.getId())) {
            kidsTerm.setSort(getBaseMapper().getMaxSort() + 1);
            kidsTermMapper.insert(kidsTerm);
        } else {
            kidsTermMapper.updateById(kidsTerm);
        }
    }

    public void termDel(String id) {
        // Soft delete only; purchase records keep their own copies of the term name and day count.
        kidsTermMapper.update(null,
                new LambdaUpdateWrapper<KidsTerm>()
                        .eq(DaoBase::getId, id)
                        .set(KidsTerm::getIsDeleted, 1));
    }

    public List<BookProductPageVo> bookProductPage(ActivityProductPageDTO dto) {
        // Lists the books granted to kindergarten dto.id, with each grant's start and validity
        // times, as a full list rather than a page. One lookup per grant: when the book is deleted
        // or its title lacks the keyword, the copy is null and the grant is left out.
        List<BookProductPageVo> bookProducts = new ArrayList<>();
        List<KidsBookProductUser> bookProductUsers = kidsBookProductUserMapper.
                selectList(new TLambdaQueryWrapper<KidsBookProductUser>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(KidsBookProductUser::getOwnerType, 2)
                        .eq(KidsBookProductUser::getOwnerId, dto.getId()));
        for (KidsBookProductUser kapu : bookProductUsers) {
            KidsBook kidsBook = kidsBookMapper.selectOne(new TLambdaQueryWrapper<KidsBook>()
                    .like(StrUtil.isNotEmpty(dto.getKeyword()), KidsBook::getTitle, dto.getKeyword()).eq(DaoBase::getIsDeleted, 0)
                    .eq(DaoBase::getId, kapu.getBookId()));
            BookProductPageVo properties = BeanUtil.copyProperties(kidsBook, BookProductPageVo.class);
            if (ObjectUtil.isNotEmpty(properties)) {
                properties.setStartTime(kapu.getStartTime());
                properties.setValidityTime(kapu.getValidityTime());
                bookProducts.add(properties);
            }
        }
        return bookProducts;
    }

    public List<ThemeProductPageVo> themeProductPage(ActivityProductPageDTO dto) {
        List<ThemeProductPageVo> themeProducts = new ArrayList<>();
        // Same pattern for theme grants, with the grant rows further restricted to the requested
        // theme type.
        List<KidsThemeProductUser> themeProductUsers = kidsThemeProductUserMapper.
                selectList(new TLambdaQueryWrapper<KidsThemeProductUser>()
                        .eq(DaoBase::getIsDeleted, 0)
                        .eq(KidsThemeProductUser::getOwnerType, 2)
                        .eq(KidsThemeProductUser::getThemeType, dto.getThemeType())
                        .eq(KidsThemeProductUser::getOwnerId, dto.getId()));
        for (KidsThemeProductUser kapu : themeProductUsers) {
            KidsTheme kidsTheme = kidsThemeMapper.selectOne(new TLambdaQueryWrapper<KidsTheme>()
                    .like(StrUtil.isNotEmpty(dto.getKeyword()), KidsTheme::getTitle, dto.getKeyword()).eq(DaoBase::getIsDeleted, 0)
                    .eq(DaoBase::getId, kapu.getThemeId()));
            ThemeProductPageVo properties = BeanUtil.copyProperties(kidsTheme, ThemeProductPageVo.class);
            if (ObjectUtil.isNotEmpty(properties)) {
                properties.setStartTime(kapu.getStartTime());
                properties.setValidityTime(kapu.getValidityTime());
                themeProducts.add(properties);
            }
        }
        return themeProducts;
    }


    public List<ActivityProductPageVo> activityProductPage(ActivityProductPageDTO dto) {
        List<ActivityProductPageVo> kidsActivityProducts = new ArrayList<>();
        // Same pattern for activity grants. The lookup uses the catalogue activity type rather
        // than the teacher-side one imported under the same simple name, and applies the optional
        // activity type and keyword.
        List<KidsActivityProductUser> activityProductUser = kidsActivityProductUserMapper.selectList(new TLambdaQueryWrapper<KidsActivityProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsActivityProductUser::getOwnerType, 2).eq(KidsActivityProductUser::getOwnerId, dto.getId()));
        if (CollUtil.isNotEmpty(activityProductUser)) {
            for (KidsActivityProductUser kapu : activityProductUser) {
                com.velvavia.kids.pojos.dao.KidsActivity activity =
                        kidsActivityService.getOne(new TLambdaQueryWrapper<com.velvavia.kids.pojos.dao.KidsActivity>()
                                .eqNotEmpty(com.velvavia.kids.pojos.dao.KidsActivity::getActivityType, dto.getActivityType()).like(StrUtil.isNotEmpty(dto.getKeyword()), com.velvavia.kids.pojos.dao.KidsActivity::getName, dto.getKeyword())
                                .eq(DaoBase::getIsDeleted, 0)
                                .eq(DaoBase::getId, kapu.getActivityId()));
                ActivityProductPageVo properties = BeanUtil.copyProperties(activity, ActivityProductPageVo.class);
                if (ObjectUtil.isNotEmpty(properties)) {
                    properties.setStartTime(kapu.getStartTime());
                    properties.setValidityTime(kapu.getValidityTime());
                    kidsActivityProducts.add(properties);
                }
            }
        }
        return kidsActivityProducts;
    }

    public Page<KidsCoursePageVo> courseXzProduct(CourseXzProductDTO dto) {
        // Catalogue courses offered for picking, most recently updated first, with the keyword on
        // kc.name. The alias must match the mapper's coursePage query.
        QueryWrapper<com.velvavia.kids.pojos.dao.KidsCourse> wrapper =
                new TQueryWrapper<com.velvavia.kids.pojos.dao.KidsCourse>()
                        .eq("kc.is_deleted", 0)
                        .orderByDesc("kc.update_time");
        dto.likeColumns(wrapper, "kc.name");
        return kidsCourseService.getBaseMapper().coursePage(dto.pageObj(), wrapper);
    }

    public Page<com.velvavia.kids.pojos.dao.KidsActivity> activityXzProduct(CourseXzProductDTO dto) {
        // Catalogue activities offered for picking, optionally of one activity type, with the
        // keyword matched against both name and remarks, most recently updated first.
        LambdaQueryWrapper<com.velvavia.kids.pojos.dao.KidsActivity> wrapper =
                new TLambdaQueryWrapper<com.velvavia.kids.pojos.dao.KidsActivity>()
                        .eqNotEmpty(com.velvavia.kids.pojos.dao.KidsActivity::getActivityType, dto.getActivityType())
                        .likeColumns(dto, com.velvavia.kids.pojos.dao.KidsActivity::getName, com.velvavia.kids.pojos.dao.KidsActivity::getRemarks)
                        .eq(DaoBase::getIsDeleted, 0)
                        .orderByDesc(DaoBase::getUpdateTime);
        return kidsActivityService.page(dto.pageObj(), wrapper);
    }


    public void themeProductDel(ActivityProductDelDTO dto) {
        // Revokes a theme grant by soft-deleting the grant row, then every live, purchased
        // course-theme row sourced from that theme in this kindergarten. Children and activities
        // under those course themes are not walked here.
        kidsThemeProductUserMapper.update(null,
                (new LambdaUpdateWrapper<KidsThemeProductUser>()
                        .eq(KidsThemeProductUser::getThemeId, dto.getId())
                        .eq(KidsThemeProductUser::getOwnerId, dto.getKindergartenId())
                        .eq(KidsThemeProductUser::getOwnerType, 2))
                        .set(DaoBase::getIsDeleted, 1));
        kidsCourseThemeService.update(new UpdateWrapper<KidsCourseTheme>()
                .eq("is_purchased", 1)
                .eq("is_deleted", 0)
                .eq("source_id", dto.getId())
                .eq("Kindergarten_id", dto.getKindergartenId())
                .set("is_deleted", 1));
    }

    public void activityProductDel(ActivityProductDelDTO dto) {
        // Revokes the activity grant first, then soft-deletes the kindergarten's copies through
        // teacherActivityDel.
        kidsActivityProductUserMapper.update(null, (new LambdaUpdateWrapper<KidsActivityProductUser>().eq(KidsActivityProductUser::getActivityId, dto.getId()).eq(KidsActivityProductUser::getOwnerId, dto.getKindergartenId()).eq(KidsActivityProductUser::getOwnerType, 2)).set(DaoBase::getIsDeleted, 1));
        teacherActivityDel(dto);
    }

    /**
     * 活动商品删除,连带去删除用户下面的
     */
    public void teacherActivityDel(ActivityProductDelDTO dto) {
        // The source activity's segment layout drives the walk. Copies match on source id, owner
        // type 3, user type 2, this kindergarten and no course, so activities placed inside
        // courses are left to course deletion.
        ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(dto.getId());
        List<KidsActivity> list = teacherKidsActivityService.list(new TLambdaQueryWrapper<KidsActivity>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivity::getKindergartenId, dto.getKindergartenId())
                .eq(KidsActivity::getOwenrType, 3)
                .eq(KidsActivity::getUserType, 2)
                .isNull(KidsActivity::getCourseId)
                .eq(KidsActivity::getSourceId, dto.getId()));
        for (KidsActivity ka : list) {
            ka.setIsDeleted(1);
            // For every segment entry of the source, the copy's live segments are reloaded and
            // marked. Resources are cleared only when that source entry lists a used resource, and
            // then the copy's type 1 resources of each segment go. Repeated entries just repeat
            // the same updates.
            List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
            if (CollUtil.isNotEmpty(segmentListList)) {
                for (ActivityInfoVo.segmentListVo as : segmentListList) {
                    List<KidsActivitySegment> segments = teacherKidsActivitySegmentService.list(new TLambdaQueryWrapper<KidsActivitySegment>()
                            .eq(DaoBase::getIsDeleted, 0).eq(KidsActivitySegment::getActivityId, ka.getId())
                    );
                    for (KidsActivitySegment s : segments) {
                        s.setIsDeleted(1);
                        if (CollUtil.isNotEmpty(as.getResourceList())) {
                            for (SegmentResourcePageVo x : as.getResourceList()) {
                                if (x.getIsUsed() == 1) {
                                    List<KidsActivityResource> list1 = kidsActivityResourceService.list(new TLambdaQueryWrapper<KidsActivityResource>()
                                            .eq(DaoBase::getIsDeleted, 0)
                                            .eq(KidsActivityResource::getActivityId, ka.getId())
                                            .eq(KidsActivityResource::getType, 1)
                                            .eq(KidsActivityResource::getSegmentId, s.getId()));
                                    for (KidsActivityResource kar : list1) {
                                        kar.setIsDeleted(1);
                                    }
                                    kidsActivityResourceService.updateBatchById(list1);
                                }
                            }
                        }
                    }
                    teacherKidsActivitySegmentService.updateBatchById(segments);
                }
            }
        }
        // The activities are saved last, after their segment and resource updates.
        teacherKidsActivityService.updateBatchById(list);
    }

    public List<CourseProductPageVo> courseProductPage(ActivityProductPageDTO dto) {
        List<CourseProductPageVo> kidsCourses = new ArrayList<>();
        // Course grants, newest first. Each course is fetched by id with the optional name
        // keyword, and courses that are missing, deleted or not matching are left out.
        List<KidsCourseProductUser> courseProductUser = kidsCourseProductUserMapper
                .selectList(new TLambdaQueryWrapper<KidsCourseProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsCourseProductUser::getOwnerType, 2).eq(KidsCourseProductUser::getOwnerId, dto.getId()).orderByDesc(DaoBase::getCreateTime));
        if (CollUtil.isNotEmpty(courseProductUser)) {
            for (KidsCourseProductUser kapu : courseProductUser) {
                QueryWrapper<com.velvavia.kids.pojos.dao.KidsCourse> wrapper = new TQueryWrapper<com.velvavia.kids.pojos.dao.KidsCourse>().like(StrUtil.isNotEmpty(dto.getKeyword()), "name", dto.getKeyword())
                        .eq("is_deleted", 0)
                        .eq("id", kapu.getCourseId());
                com.velvavia.kids.pojos.dao.KidsCourse course = kidsCourseService.getBaseMapper().getOne(wrapper);
                CourseProductPageVo properties = BeanUtil.copyProperties(course, CourseProductPageVo.class);
                if (ObjectUtil.isNotEmpty(properties)) {
                    properties.setStartTime(kapu.getStartTime());
                    properties.setValidityTime(kapu.getValidityTime());
                    kidsCourses.add(properties);
                }
            }
        }
        return kidsCourses;
    }

    public void courseProductDel(CourseDelDTO dto) {
        // Revokes the course grant first, then removes the kindergarten's course copies through
        // teacherCourseDel.
        kidsCourseProductUserMapper.update(null, (new LambdaUpdateWrapper<KidsCourseProductUser>().eq(KidsCourseProductUser::getCourseId, dto.getId()).eq(KidsCourseProductUser::getOwnerId, dto.getKindergartenId()).eq(KidsCourseProductUser::getOwnerType, 2)).set(DaoBase::getIsDeleted, 1));
        teacherCourseDel(dto);
    }

    /**
     * 拿出创建的课程到第一层对应的商品,全链路删
     */
    public void teacherCourseDel(CourseDelDTO dto) {
        // Kindergarten course copies with owner type 2 and user type 2, sourced from the revoked
        // course. Each copy's top-level themes, meaning parent null or empty, are handled by type.
        // Type 2 is an activity node whose activity, segments and used resources are soft-deleted;
        // any other type is a folder whose subtree goes through deleteCourseThemeChildren.
        List<KidsCourse> list = teacherKidsCourseService.list(new TLambdaQueryWrapper<KidsCourse>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsCourse::getKindergartenId, dto.getKindergartenId())
                .eq(KidsCourse::getOwenrType, 2)
                .eq(KidsCourse::getUserType, 2)
                .eq(KidsCourse::getSourceId, dto.getId()));
        for (KidsCourse kc : list) {
            kc.setIsDeleted(1);
            List<KidsCourseTheme> courseThemes = kidsCourseThemeService.list(new TLambdaQueryWrapper<KidsCourseTheme>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .and(x -> x.isNull(KidsCourseTheme::getParentId).or().eq(KidsCourseTheme::getParentId, ""))
                    .eq(KidsCourseTheme::getCourseId, kc.getId()));
            for (KidsCourseTheme x : courseThemes) {
                x.setIsDeleted(1);
                if (x.getType() == 2) {
                    // The activity must exist. Its layout comes from activityInfo on the
                    // activity's source id, while segments and resources are looked up on the
                    // copy's own id.
                    KidsActivity activity = teacherKidsActivityService.getById(x.getActivityId());
                    activity.setIsDeleted(1);
                    ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(activity.getSourceId());
                    List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                    if (CollUtil.isNotEmpty(segmentListList)) {
                        for (ActivityInfoVo.segmentListVo as : segmentListList) {
                            List<KidsActivitySegment> segments = teacherKidsActivitySegmentService.list(new TLambdaQueryWrapper<KidsActivitySegment>()
                                    .eq(DaoBase::getIsDeleted, 0).eq(KidsActivitySegment::getActivityId, activity.getId())
                            );
                            for (KidsActivitySegment s : segments) {
                                s.setIsDeleted(1);
                                if (CollUtil.isNotEmpty(as.getResourceList())) {
                                    for (SegmentResourcePageVo sr : as.getResourceList()) {
                                        if (sr.getIsUsed() == 1) {
                                            List<KidsActivityResource> list1 = kidsActivityResourceService.list(new TLambdaQueryWrapper<KidsActivityResource>()
                                                    .eq(DaoBase::getIsDeleted, 0)
                                                    .eq(KidsActivityResource::getActivityId, activity.getId())
                                                    .eq(KidsActivityResource::getType, 1)
                                                    .eq(KidsActivityResource::getSegmentId, s.getId()));
                                            for (KidsActivityResource kar : list1) {
                                                kar.setIsDeleted(1);
                                            }
                                            kidsActivityResourceService.updateBatchById(list1);
                                        }
                                    }
                                }
                            }
                            teacherKidsActivitySegmentService.updateBatchById(segments);
                        }
                    }
                    teacherKidsActivityService.updateById(activity);
                } else {
                    deleteCourseThemeChildren(kc, x);
                }
            }
            // Top-level themes are saved after their subtrees, and the courses last of all.
            kidsCourseThemeService.updateBatchById(courseThemes);
        }
        teacherKidsCourseService.updateBatchById(list);
    }

    public void deleteCourseThemeChildren(KidsCourse course, KidsCourseTheme theme) {
        // Soft-deletes and saves the direct children of theme within course, then handles each
        // child. Activity children get the segment and resource cascade. Folder children have
        // their own children loaded here: activity grandchildren are cascaded, and folder
        // grandchildren are marked, saved and passed back into this method. Each call therefore
        // covers two levels and recurses from the third.
        List<KidsCourseTheme> courseThemes = kidsCourseThemeService.list(new TLambdaQueryWrapper<KidsCourseTheme>()
                .eq(KidsCourseTheme::getIsDeleted, 0)
                .eq(KidsCourseTheme::getParentId, theme.getId())
                .eq(KidsCourseTheme::getCourseId, course.getId()));
        if (CollUtil.isNotEmpty(courseThemes)) {
            for (KidsCourseTheme x : courseThemes) {
                x.setIsDeleted(1);
            }
        }
        // Runs even on an empty list; the marks are saved before any activity is loaded.
        kidsCourseThemeService.updateBatchById(courseThemes);
        if (CollUtil.isNotEmpty(courseThemes)) {
            for (KidsCourseTheme x : courseThemes) {
                if (x.getType() == 2) {
                    // Same cascade as in teacherCourseDel: layout from the source activity,
                    // segments and type 1 resources from the copy.
                    KidsActivity activity = teacherKidsActivityService.getById(x.getActivityId());

                    activity.setIsDeleted(1);
                    ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(activity.getSourceId());
                    List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                    if (CollUtil.isNotEmpty(segmentListList)) {
                        for (ActivityInfoVo.segmentListVo as : segmentListList) {
                            List<KidsActivitySegment> segments = teacherKidsActivitySegmentService.list(new TLambdaQueryWrapper<KidsActivitySegment>()
                                    .eq(DaoBase::getIsDeleted, 0).eq(KidsActivitySegment::getActivityId, activity.getId())
                            );
                            for (KidsActivitySegment s : segments) {
                                s.setIsDeleted(1);
                                if (CollUtil.isNotEmpty(as.getResourceList())) {
                                    for (SegmentResourcePageVo sr : as.getResourceList()) {
                                        if (sr.getIsUsed() == 1) {
                                            List<KidsActivityResource> resources = kidsActivityResourceService.list(new TLambdaQueryWrapper<KidsActivityResource>()
                                                    .eq(DaoBase::getIsDeleted, 0)
                                                    .eq(KidsActivityResource::getActivityId, activity.getId())
                                                    .eq(KidsActivityResource::getType, 1)
                                                    .eq(KidsActivityResource::getSegmentId, s.getId()));
                                            for (KidsActivityResource kar : resources) {
                                                kar.setIsDeleted(1);
                                            }
                                            kidsActivityResourceService.updateBatchById(resources);
                                        }
                                    }
                                }
                            }
                            teacherKidsActivitySegmentService.updateBatchById(segments);
                        }
                    }
                    teacherKidsActivityService.updateById(activity);
                } else {
                    // A folder child's own children are fetched here instead of by recursion, so
                    // this branch deals with the grandchild level directly.
                    List<KidsCourseTheme> childThemes = kidsCourseThemeService.list(new TLambdaQueryWrapper<KidsCourseTheme>()
                            .eq(DaoBase::getIsDeleted, 0)
                            .eq(KidsCourseTheme::getParentId, x.getId())
                            .eq(KidsCourseTheme::getCourseId, course.getId()));

                    for (KidsCourseTheme xx : childThemes) {
                        if (xx.getType() == 2) {
                            KidsActivity activity = teacherKidsActivityService.getById(xx.getActivityId());
                            activity.setIsDeleted(1);
                            ActivityInfoVo activityInfoVo = kidsActivityService.activityInfo(activity.getSourceId());
                            List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                            if (CollUtil.isNotEmpty(segmentListList)) {
                                for (ActivityInfoVo.segmentListVo as : segmentListList) {
                                    List<KidsActivitySegment> segments = teacherKidsActivitySegmentService.list(new TLambdaQueryWrapper<KidsActivitySegment>()
                                            .eq(DaoBase::getIsDeleted, 0).eq(KidsActivitySegment::getActivityId, activity.getId())
                                    );
                                    for (KidsActivitySegment s : segments) {
                                        s.setIsDeleted(1);
                                        if (CollUtil.isNotEmpty(as.getResourceList())) {
                                            for (SegmentResourcePageVo sr : as.getResourceList()) {
                                                if (sr.getIsUsed() == 1) {
                                                    List<KidsActivityResource> resources = kidsActivityResourceService.list(new TLambdaQueryWrapper<KidsActivityResource>()
                                                            .eq(DaoBase::getIsDeleted, 0)
                                                            .eq(KidsActivityResource::getActivityId, activity.getId())
                                                            .eq(KidsActivityResource::getType, 1)
                                                            .eq(KidsActivityResource::getSegmentId, s.getId()));
                                                    for (KidsActivityResource kar : resources) {
                                                        kar.setIsDeleted(1);
                                                    }
                                                    kidsActivityResourceService.updateBatchById(resources);
                                                }
                                            }
                                        }
                                    }
                                    teacherKidsActivitySegmentService.updateBatchById(segments);
                                }
                            }
                            // Activity grandchildren are saved one at a time, right after their
                            // cascade, together with their activity.
                            xx.setIsDeleted(1);
                            kidsCourseThemeService.updateById(xx);
                            teacherKidsActivityService.updateById(activity);
                        } else {
                            xx.setIsDeleted(1);
                            kidsCourseThemeService.updateById(xx);
                            // Recursing on the grandchild handles the great-grandchildren and
                            // anything deeper.
                            deleteCourseThemeChildren(course, xx);
                        }
                    }
                }
            }
        }
    }

    public Page<KidsTheme> themeXzProduct(CourseXzProductDTO dto) {
        // Themes offered for picking: catalogue themes of type 1 that belong to no course and have
        // no parent (null or empty), optionally of one theme type, with the keyword on title, most
        // recently updated first.
        LambdaQueryWrapper<KidsTheme> wrapper =
                new TLambdaQueryWrapper<KidsTheme>()
                        .eqNotEmpty(KidsTheme::getThemeType, dto.getThemeType())
                        .likeColumns(dto, KidsTheme::getTitle)
                        .isNull(KidsTheme::getCourseId)
                        .and(w -> w.isNull(KidsTheme::getParentId).or().eq(KidsTheme::getParentId, ""))
                        .eq(KidsTheme::getType, 1)
                        .eq(DaoBase::getIsDeleted, 0)
                        .orderByDesc(DaoBase::getUpdateTime);
        return kidsThemeMapper.selectPage(dto.pageObj(), wrapper);
    }

    public Page<kindergartenBookXzProductVo> bookXzProduct(CourseXzProductDTO dto) {
        // Pages catalogue book products, with the keyword matched on both kb.title and kbp.title,
        // then marks each row with isWhere when kindergarten dto.id already holds a live grant for
        // it.
        QueryWrapper<KidsBookProduct> wrapper =
                new TQueryWrapper<KidsBookProduct>()
                        .eq("kb.is_deleted", 0)
                        .orderByDesc("kb.update_time");
        dto.likeColumns(wrapper, "kb.title", "kbp.title");
        Page<kindergartenBookXzProductVo> page = kidsBookProductMapper.bookXzProduct(dto.pageObj(), wrapper);

        List<KidsBookProductUser> bookProductUsers = kidsBookProductUserMapper.selectList(
                new TLambdaQueryWrapper<KidsBookProductUser>().eq(DaoBase::getIsDeleted, 0)
                        .eq(KidsBookProductUser::getOwnerType, 2)
                        .eq(KidsBookProductUser::getOwnerId, dto.getId()));
        // isWhere is set to 0 by each non-matching grant and to 1 at the first match, which stops
        // the scan. Example: with grants for books A and C, row C is set to 0 by A, then to 1 by
        // C. With no grants the inner loop never runs and isWhere stays as the mapper returned it.
        for (kindergartenBookXzProductVo ka : page.getRecords()) {
            for (KidsBookProductUser kt : bookProductUsers) {
                if (ka.getId().equals(kt.getBookId())) {
                    ka.setIsWhere(1);
                    break;
                } else {
                    ka.setIsWhere(0);
                }
            }
        }
        return page;
    }


    public void productUserRenewal(BookProductAddDTO dto) {
        // Extends the book grants of kindergarten dto.id for each id in dto.bookId. The
        // kindergarten must exist and have an expiry string, and unless that string is "0", the
        // expiry must not be in the past.
        KidsKindergarten k = getById(dto.getId());
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权活动商品");
        if (!StrUtil.equals(k.getExpiredTime(), "0")) {
            String dateStr1 = k.getExpiredTime();
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            if (ObjectUtil.isNotEmpty(date1)) {
                if (date1.before(date2)) {
                    throw new ApiException("幼儿园已过期,无法授权");
                }
            }
        }
        // Ids without a live grant are skipped without error; no grant is created here.
        for (String id : dto.getBookId()) {
            KidsBook byId = kidsBookMapper.selectById(id);

            KidsBookProductUser us = kidsBookProductUserMapper.selectOne(new LambdaQueryWrapper<KidsBookProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsBookProductUser::getBookId, id).eq(KidsBookProductUser::getOwnerType, 2).eq(KidsBookProductUser::getOwnerId, dto.getId()));
            if (us != null) {
                // Permanent grants cannot be renewed. Day codes: 181 adds six calendar months, 30
                // adds one month, 0 makes the grant permanent and any other value adds that many
                // days. Example: 90 adds 90 days, whereas 30 adds a month of 28 to 31 days.
                Validator.validateFalse(us.getValidityTime().equals("0"), "绘本已是永久期限,无法续期");
                if (dto.getDay() == 181) {
                    us.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(us.getValidityTime()), 6).toString());
                } else if (dto.getDay() == 0) {
                    us.setValidityTime("0");
                } else if (dto.getDay() == 30) {
                    us.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(us.getValidityTime()), 1).toString());
                } else {
                    us.setValidityTime(DateUtil.offset(DateUtil.parse(us.getValidityTime()), DateField.DAY_OF_MONTH, dto.getDay()).toString());
                }
                kidsBookProductUserMapper.updateById(us);
                // Logs the renewal as type 5, with the book id in old, the day code and the
                // grant's new end time.
                KidsResourceRecord kidsResourceRecord = new KidsResourceRecord();
                kidsResourceRecord.setKindergartenId(k.getId());
                kidsResourceRecord.setKindergartenName(k.getName());

                kidsResourceRecord.setOld(id);
                kidsResourceRecord.setName(byId.getTitle());
                kidsResourceRecord.setType(5);
                kidsResourceRecord.setDay(dto.getDay());
                kidsResourceRecord.setStartTime(DateUtil.date().toString());
                kidsResourceRecord.setEndTime(us.getValidityTime());
                resourceRecordMapper.insert(kidsResourceRecord);
                // Copies the new validity onto the kindergarten's own book copies, matched by
                // source_id.
                bookKidsBookService.update(new UpdateWrapper<com.velvavia.kids.pojos.dao.book.KidsBook>().eq("source_id", id).eq("kindergarten_id", dto.getId()).set("validity_time", us.getValidityTime()));
            }
        }
    }

    public void bookProductDel(ActivityProductDelDTO dto) {
        // Revokes a book grant by soft-deleting the grant row, then the kindergarten's book copies
        // sourced from that book.
        kidsBookProductUserMapper.update(null,
                (new LambdaUpdateWrapper<KidsBookProductUser>()
                        .eq(KidsBookProductUser::getBookId, dto.getId())
                        .eq(KidsBookProductUser::getOwnerId, dto.getKindergartenId())
                        .eq(KidsBookProductUser::getOwnerType, 2))
                        .set(DaoBase::getIsDeleted, 1));
        bookKidsBookService.update(new UpdateWrapper<com.velvavia.kids.pojos.dao.book.KidsBook>().eq("source_id", dto.getId()).eq("kindergarten_id", dto.getKindergartenId()).set("is_deleted", 1));
    }

    /**
     * Exposes the injected user service to callers outside this class.
     */
    public KidsUserService getKidsUserService() {
        return kidsUserService;
    }
}
