/*
 * Revokes a kindergarten's resource-opening record and rolls the matching product-user validity
 * back. The new validity is the end time of the newest other record for the same kindergarten,
 * resource and type, or the row's own start time when there is no other record. Types 0 and 4 map
 * to activities, 1 to courses, 2 and 3 to themes, and 5 to books. For activities, courses and
 * themes, the new validity is also posted to the teacher host. For books it is written directly to
 * the matching KidsBook rows. Any other type only soft-deletes the record.
 */
package com.velvavia.kids.service;

import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsBookProductUserMapper;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.mapper.KidsThemeProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsBookProductUser;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;
import com.velvavia.kids.pojos.dto.ResourceRecordQuashDTO;
import com.velvavia.kids.service.book.BookKidsBookService;
import com.velvavia.util.service.http.OkHttpUtil;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class KidsResourceRecordService extends ServiceImpl<KidsResourceRecordMapper, KidsResourceRecord> {
    @Resource
    KidsActivityProductUserMapper activityProductUserMapper;
    @Resource
    KidsCourseProductUserMapper courseProductUserMapper;
    @Resource
    KidsThemeProductUserMapper kidsThemeProductUserMapper;
    @Resource
    KidsBookProductUserMapper kidsBookProductUserMapper;
    @Resource
    BookKidsBookService bookKidsBookService;
    @Resource
    DataConfig dataConfig;

    /**
     * The list excludes the record being revoked, so it holds only the remaining openings.
     * Ordering by creation time descending makes index 0 the newest of them.
     */
    public void quash(ResourceRecordQuashDTO dto) {
        List<KidsResourceRecord> list = this.list(new TLambdaQueryWrapper<KidsResourceRecord>()
                .eq(KidsResourceRecord::getIsDeleted, 0)
                .ne(KidsResourceRecord::getId, dto.getId())
                .eq(KidsResourceRecord::getKindergartenId, dto.getKindergartenId())
                .eq(KidsResourceRecord::getOld, dto.getOld())
                .eq(KidsResourceRecord::getType, dto.getType())
                .orderByDesc(KidsResourceRecord::getCreateTime)
        );
        if (dto.getType() == 0 || dto.getType() == 4) {
            JSONObject object = new JSONObject();
            // Owner type 2 with the kindergarten id as owner picks the kindergarten's own
            // product-user row for this activity.
            KidsActivityProductUser us = activityProductUserMapper.selectOne(new LambdaQueryWrapper<KidsActivityProductUser>()
                    .eq(KidsActivityProductUser::getIsDeleted, 0)
                    .eq(KidsActivityProductUser::getActivityId, dto.getOld())
                    .eq(KidsActivityProductUser::getOwnerType, 2)
                    .eq(KidsActivityProductUser::getOwnerId, dto.getKindergartenId()));
            //如果只有当前这条开通记录,有效期回退到开始时间
            if (list.isEmpty()) {
                // With no other opening, validity falls back to the row's start time. Otherwise it
                // becomes the newest remaining record's end time, and subDay carries that same
                // value to the teacher host.
                us.setValidityTime(us.getStartTime());
                object.put("subDay", us.getStartTime());
            } else {
                us.setValidityTime(list.get(0).getEndTime());
                object.put("subDay", list.get(0).getEndTime());

            }
            activityProductUserMapper.updateById(us);
            object.put("kindergartenId", dto.getKindergartenId());
            object.put("sourceId", dto.getOld());
            // The post happens after the local update. Its response and the payload are only
            // logged, so a failed call leaves the local change in place.
            String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/activity/validityTime", object);
            LogFactory.get().info("post" + post);
            LogFactory.get().info("参数object" + object);
        } else if (dto.getType() == 1) {
            JSONObject object = new JSONObject();
            // The course branch follows the same lookup and fallback as the activity branch, keyed
            // by course id.
            KidsCourseProductUser us = courseProductUserMapper.selectOne(new LambdaQueryWrapper<KidsCourseProductUser>()
                    .eq(KidsCourseProductUser::getIsDeleted, 0)
                    .eq(KidsCourseProductUser::getCourseId, dto.getOld())
                    .eq(KidsCourseProductUser::getOwnerType, 2)
                    .eq(KidsCourseProductUser::getOwnerId, dto.getKindergartenId()));
            //如果只有当前这条开通记录,有效期回退到开始时间
            if (list.isEmpty()) {
                us.setValidityTime(us.getStartTime());
                object.put("subDay", us.getStartTime());
            } else {
                us.setValidityTime(list.get(0).getEndTime());
                object.put("subDay", list.get(0).getEndTime());

            }
            courseProductUserMapper.updateById(us);
            object.put("kindergartenId", dto.getKindergartenId());
            object.put("sourceId", dto.getOld());
            // The course change is sent to the course-specific path with the same three fields.
            String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/course/validityTime", object);
            LogFactory.get().info("post" + post);
            LogFactory.get().info("参数object" + object);

        } else if (dto.getType() == 2 || dto.getType() == 3) {
            JSONObject object = new JSONObject();
            // Theme types 2 and 3 share one product-user row, found by theme id.
            KidsThemeProductUser us = kidsThemeProductUserMapper.selectOne(new LambdaQueryWrapper<KidsThemeProductUser>()
                    .eq(KidsThemeProductUser::getIsDeleted, 0)
                    .eq(KidsThemeProductUser::getThemeId, dto.getOld())
                    .eq(KidsThemeProductUser::getOwnerType, 2)
                    .eq(KidsThemeProductUser::getOwnerId, dto.getKindergartenId()));
            //如果只有当前这条开通记录,有效期回退到开始时间
            if (list.isEmpty()) {
                us.setValidityTime(us.getStartTime());
                object.put("subDay", us.getStartTime());
            } else {
                us.setValidityTime(list.get(0).getEndTime());
                object.put("subDay", list.get(0).getEndTime());

            }
            kidsThemeProductUserMapper.updateById(us);
            object.put("kindergartenId", dto.getKindergartenId());
            object.put("sourceId", dto.getOld());
            // The theme change is sent to the theme-specific path with the same payload.
            String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/theme/validityTime", object);
            LogFactory.get().info("post" + post);
            LogFactory.get().info("参数object" + object);

        } else if (dto.getType() ==5){
            // Books make no HTTP call. The same fallback is applied to the book product-user row.
            KidsBookProductUser us = kidsBookProductUserMapper.selectOne(new LambdaQueryWrapper<KidsBookProductUser>()
                    .eq(KidsBookProductUser::getIsDeleted, 0)
                    .eq(KidsBookProductUser::getBookId, dto.getOld())
                    .eq(KidsBookProductUser::getOwnerType, 2)
                    .eq(KidsBookProductUser::getOwnerId, dto.getKindergartenId()));
            //如果只有当前这条开通记录,有效期回退到开始时间
            if (list.isEmpty()) {
                us.setValidityTime(us.getStartTime());
            } else {
                us.setValidityTime(list.get(0).getEndTime());
            }
            kidsBookProductUserMapper.updateById(us);
            // Rows are updated by the raw column names source_id and kindergarten_id, copying the
            // validity just set on the product-user row.
            bookKidsBookService.update(new UpdateWrapper<com.velvavia.kids.pojos.dao.book.KidsBook>().eq("source_id", dto.getOld()).eq("kindergarten_id", dto.getKindergartenId()).set("validity_time", us.getValidityTime()));

        }
        // The soft delete runs after the rollback for every type, and it loads the record again by
        // id.
        KidsResourceRecord byId = this.getById(dto.getId());
        byId.setIsDeleted(1);
        this.updateById(byId);
    }
}
