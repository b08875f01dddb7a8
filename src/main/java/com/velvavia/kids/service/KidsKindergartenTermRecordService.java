/*
 * Withdraws one kindergarten term record and moves expiry back. The kindergarten's expiry and the
 * validity time of its courses, activities and product-user rows are all reset, then the record is
 * soft-deleted and the kindergarten saved. The reset target depends on the term's day count. A
 * zero-day term restores a value taken from the record history, while a term with days moves the
 * current kindergarten expiry back by that many days. Courses and activities are saved through
 * their services, and product-user rows through their mappers.
 */
package com.velvavia.kids.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsKindergartenTermRecordMapper;
import com.velvavia.kids.mapper.KidsTermMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsKindergartenTermRecord;
import com.velvavia.kids.pojos.dao.KidsTerm;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.pojos.DaoBase;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class KidsKindergartenTermRecordService extends ServiceImpl<KidsKindergartenTermRecordMapper, KidsKindergartenTermRecord> {


    /**
     * Collaborators for the four kinds of rows whose validity times follow the kindergarten's
     * expiry, plus the kindergarten and term lookups.
     */
    @Resource
    TeacherKidsCourseService teacherKidsCourseService;
    @Resource
    TeacherKidsActivityService teacherKidsActivityService;
    @Resource
    KidsActivityProductUserMapper kidsActivityProductUserMapper;
    @Resource
    KidsCourseProductUserMapper kidsCourseProductUserMapper;
    @Resource
    KidsKindergartenMapper kidsKindergartenMapper;
    @Resource
    KidsTermMapper kidsTermMapper;




    /**
     * Expects id to name an existing record, since its kindergarten and term ids drive every
     * lookup below.
     */
    public void update(String id) {
        KidsKindergartenTermRecord byId = this.getById(id);

        KidsKindergarten kidsKindergarten = kidsKindergartenMapper.selectById(byId.getKindergartenId());
        KidsTerm term = kidsTermMapper.selectById(byId.getTermId());
        // Only courses with owner type 2 and user type 2 for this kindergarten are adjusted;
        // activities below accept owner type 2 or 3.
        List<KidsCourse> list = teacherKidsCourseService.list(new TLambdaQueryWrapper<KidsCourse>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsCourse::getOwenrType, 2)
                .eq(KidsCourse::getUserType, 2)
                .eq(KidsCourse::getKindergartenId, byId.getKindergartenId()));
        List<KidsActivity> activities = teacherKidsActivityService.list(new TLambdaQueryWrapper<KidsActivity>()
                .eq(DaoBase::getIsDeleted, 0)
                .and(x -> {
                    // The or is wrapped in and(...) so it binds only the two owner types and does
                    // not loosen the other conditions.
                    x.eq(KidsActivity::getOwenrType, 2).or().eq(KidsActivity::getOwenrType, 3);
                })
                .eq(KidsActivity::getUserType, 2)
                .eq(KidsActivity::getKindergartenId, byId.getKindergartenId()));
        // Product-user rows are matched by owner type 2 with the kindergarten id as owner.
        List<KidsActivityProductUser> kidsActivityProductUsers = kidsActivityProductUserMapper.selectList(new TLambdaQueryWrapper<KidsActivityProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivityProductUser::getOwnerType, 2)
                .eq(KidsActivityProductUser::getOwnerId, byId.getKindergartenId()));
        List<KidsCourseProductUser> kidsCourseProductUsers = kidsCourseProductUserMapper.selectList(new TLambdaQueryWrapper<KidsCourseProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsCourseProductUser::getOwnerType, 2)
                .eq(KidsCourseProductUser::getOwnerId, byId.getKindergartenId()));
        //如果学期天数是0
        if (term.getDays() == 0) {
            // The record being withdrawn is still live at this point, so it is counted in this
            // list, newest first by create time.
            List<KidsKindergartenTermRecord> list1 = this.list(new TLambdaQueryWrapper<KidsKindergartenTermRecord>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(KidsKindergartenTermRecord::getKindergartenId, byId.getKindergartenId())
                    .orderByDesc(DaoBase::getCreateTime));
            // With only one live record, the kindergarten and every linked row expire at that
            // record's start time.
            if (list1.size() == 1) {
                kidsKindergarten.setExpiredTime(byId.getStartTime());
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    kau.setValidityTime(byId.getStartTime());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(byId.getStartTime());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                for (KidsCourse kc : list) {
                    kc.setValidityTime(byId.getStartTime());
                    teacherKidsCourseService.updateById(kc);
                }
                for (KidsActivity ka : activities) {
                    ka.setValidityTime(byId.getStartTime());
                    teacherKidsActivityService.updateById(ka);
                }
            }
            // With several records, index 1 is the second-newest by create time, and its expiry
            // becomes the new expiry for the kindergarten and every linked row. With no records,
            // nothing is changed.
            if (list1.size() > 1) {
                kidsKindergarten.setExpiredTime(list1.get(1).getExpiredTime());
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    kau.setValidityTime(list1.get(1).getExpiredTime());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(list1.get(1).getExpiredTime());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                for (KidsCourse kc : list) {
                    kc.setValidityTime(list1.get(1).getExpiredTime());
                    teacherKidsCourseService.updateById(kc);
                }
                for (KidsActivity ka : activities) {
                    ka.setValidityTime(list1.get(1).getExpiredTime());
                    teacherKidsActivityService.updateById(ka);
                }
            }
        } else {
            // A missing kindergarten expiry leaves everything as it is. Otherwise each row gets
            // the kindergarten expiry minus the term days: an expiry 30 days ahead with a 10-day
            // term becomes 20 days ahead, stored as the string form of hutool's DateTime.
            if (StrUtil.isNotEmpty(kidsKindergarten.getExpiredTime())) {
                for (KidsActivityProductUser kau : kidsActivityProductUsers) {
                    kau.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), -term.getDays()).toString());
                    kidsActivityProductUserMapper.updateById(kau);
                }
                for (KidsCourseProductUser kcu : kidsCourseProductUsers) {
                    kcu.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), -term.getDays()).toString());
                    kidsCourseProductUserMapper.updateById(kcu);
                }
                for (KidsCourse kc : list) {
                    kc.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), -term.getDays()).toString());
                    teacherKidsCourseService.updateById(kc);
                }
                for (KidsActivity ka : activities) {
                    ka.setValidityTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), -term.getDays()).toString());
                    teacherKidsActivityService.updateById(ka);
                }
                // The kindergarten's own expiry is moved last because every loop above reads the
                // unchanged value; moving it first would subtract the term days twice from the
                // linked rows.
                kidsKindergarten.setExpiredTime(DateUtil.offsetDay(DateUtil.parse(kidsKindergarten.getExpiredTime()), -term.getDays()).toString());
            }
        }
        // The record is soft-deleted and the kindergarten saved whichever branch ran, even when
        // its expiry did not change.
        byId.setIsDeleted(1);
        this.updateById(byId);
        kidsKindergartenMapper.updateById(kidsKindergarten);}
}
