/*
 * Manages lesson segments and the resources attached to them through MyBatis-Plus, using soft
 * deletion with an is_deleted flag of 0 or 1. A segment whose activity id is null or empty is a
 * library entry, while one with an activity id belongs to that activity and can point back to a
 * library entry through oldId. Attaching a library resource to a segment stores a copy made for
 * that segment, plus a link row carrying a sort value, and the resource page reads those links in
 * sort order. Maintenance jobs rebuild library links and ages on a background pool, and fill
 * keywords and knowledge tags from an inference service.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsCourseMapper;
import com.velvavia.kids.mapper.KidsSegmentMapper;
import com.velvavia.kids.mapper.KidsSegmentResourceMapper;
import com.velvavia.kids.mapper.KidsThemeMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.pojos.dao.KidsCourse;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dto.activity.ActivityDelDTO;
import com.velvavia.kids.pojos.dto.ai.InferenceRequestDTO;
import com.velvavia.kids.pojos.dto.ai.InferenceSegmentAnswerDTO;
import com.velvavia.kids.pojos.dto.segment.SegmentEditDTO;
import com.velvavia.kids.pojos.dto.segment.SegmentPageDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourcePageDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourceSaveDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentXzResourcePageDTO;
import com.velvavia.kids.pojos.vo.segment.SegmentPageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.service.ai.KidsInferenceService;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.service.TsServiceBase;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Spring service for segments; the inherited base supplies list, getOne, save, updateById,
 * saveOrUpdate and page over KidsSegment.
 */
@Service
public class KidsSegmentService extends TsServiceBase<KidsSegmentMapper, KidsSegment> {

    /**
     * Link rows that tie a resource copy to a segment, with a sort value and their own is_deleted
     * flag.
     */
    @Resource
    KidsSegmentResourceMapper segmentResourceMapper;

    /**
     * Resource service, used to read, copy and soft-delete resources and to page them.
     */
    @Resource
    KidsResourceService kidsResourceService;

    @Resource
    KidsActivityMapper kidsActivityMapper;

    /**
     * Inference client whose inferenceStr result supplies knowledgeId and answer fields, and whose
     * level enum service resolves knowledgeId to an id and name.
     */
    @Resource
    KidsInferenceService inferenceService;

    @Resource
    KidsThemeMapper kidsThemeMapper;

    @Resource
    KidsCourseMapper kidsCourseMapper;

    /**
     * Five worker threads shared by ageCopy and ageUpdate, so their jobs queue up and run beside
     * each other; the Future from submit is dropped, so callers get no result or completion
     * signal.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Returns at once; the job runs on the pool in two passes, first linking activity segments to
     * library entries and then soft-deleting library entries left unlinked.
     */
    public void ageCopy() {
        // Pass one takes only activity segments with no oldId yet, so running it again skips
        // segments it has already linked.
        executor.submit(() -> {
            // Link every activity segment to a library segment (activity id empty) of the same name, creating one if missing
            List<KidsSegment> activitySegments = list(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0).ne(KidsSegment::getActivityId, "")
                    .isNotNull(KidsSegment::getActivityId)
                    .and(wrapper -> {
                        wrapper.isNull(KidsSegment::getOldId).or().eq(KidsSegment::getOldId, "");
                    })
                    .orderByDesc(KidsSegment::getUpdateTime));
            // Library entries are matched by exact name only; if several share a name, the first
            // row the database returns under limit 1 is used.
            for (KidsSegment que : activitySegments) {
                KidsSegment one = getOne(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0).eq(KidsSegment::getName, que.getName())
                        .and(wrapper -> {
                            wrapper.isNull(KidsSegment::getActivityId).or().eq(KidsSegment::getActivityId, "");
                        }).last("limit 1"));
                if (ObjectUtil.isEmpty(one)) {
                    // The copy keeps every field but the id and has its activity id cleared, so it
                    // becomes a library entry; its oldId stays empty because the source's was
                    // empty.
                    KidsSegment segment = BeanUtil.copyProperties(que, KidsSegment.class, "id");
                    segment.setCreateTime(DateUtil.date());
                    segment.setUpdateTime(DateUtil.date());
                    segment.setActivityId(null);
                    // save must set the new id first, since the activity segment's oldId is taken
                    // from it on the next line.
                    save(segment);
                    que.setOldId(segment.getId());
                    updateById(que);
                } else {
                    que.setOldId(one.getId());
                    updateById(que);
                }
            }
            // Mark library segments that no activity segment refers to as deleted
            List<KidsSegment> list = list(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                    .and(wrapper -> {
                        wrapper.isNull(KidsSegment::getActivityId).or().eq(KidsSegment::getActivityId, "");
                    })
                    .orderByDesc(KidsSegment::getUpdateTime));
            // Pass two runs after pass one has set every oldId; for example, library entry L with
            // no live activity segment whose oldId is L gets is_deleted 1.
            for (KidsSegment kidsSegment : list) {
                KidsSegment one = getOne(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                        .eq(KidsSegment::getOldId, kidsSegment.getId())
                        .ne(KidsSegment::getActivityId, "")
                        .isNotNull(KidsSegment::getActivityId)
                        .orderByDesc(DaoBase::getUpdateTime)
                        .last("limit 1"));
                if (ObjectUtil.isEmpty(one)) {
                    kidsSegment.setIsDeleted(1);
                    updateById(kidsSegment);
                }
            }
        });
    }

    /**
     * Returns at once; on the pool it copies each activity's age onto that activity's segments
     * that lack one, then onto the matching library entry if that entry's age is still empty.
     */
    public void ageUpdate() {
        executor.submit(() -> {
            LogFactory.get().info("线程池中的线程正在执行");
            List<KidsSegment> activitySegments = list(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0).ne(KidsSegment::getActivityId, "")
                    .isNotNull(KidsSegment::getActivityId).orderByDesc(KidsSegment::getUpdateTime));
            for (KidsSegment kidsSegment : activitySegments) {
                KidsActivity kidsActivity = kidsActivityMapper.selectById(kidsSegment.getActivityId());
                // Segments whose activity is missing or has an empty age are skipped entirely.
                if (ObjectUtil.isNotEmpty(kidsActivity) && StrUtil.isNotEmpty(kidsActivity.getAge())) {
                    if (StrUtil.isEmpty(kidsSegment.getOldId())) {
                        // A segment's own non-empty age is kept; only an empty one takes the
                        // activity's age.
                        kidsSegment.setAge(StrUtil.isEmpty(kidsSegment.getAge()) ? kidsActivity.getAge() : kidsSegment.getAge());
                        updateById(kidsSegment);
                        // Without an oldId, the library entry is found by name among library rows
                        // with an empty age.
                        KidsSegment one = getOne(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                                .eq(KidsSegment::getName, kidsSegment.getName())
                                .and(wrapper -> {
                                    wrapper.isNull(KidsSegment::getActivityId).or().eq(KidsSegment::getActivityId, "");
                                })
                                .and(wrapper -> {
                                    wrapper.isNull(KidsSegment::getAge).or().eq(KidsSegment::getAge, "");
                                })
                                .last("limit 1"));
                        // The library entry takes the activity's age even where the activity
                        // segment kept its own different age.
                        if (ObjectUtil.isNotEmpty(one)) {
                            one.setAge(kidsActivity.getAge());
                            updateById(one);
                        }
                    } else {
                        // With an oldId, the library entry is found by that id, again only if its
                        // age is empty.
                        kidsSegment.setAge(StrUtil.isEmpty(kidsSegment.getAge()) ? kidsActivity.getAge() : kidsSegment.getAge());
                        updateById(kidsSegment);
                        KidsSegment one = getOne(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                                .eq(DaoBase::getId, kidsSegment.getOldId())
                                .and(wrapper -> {
                                    wrapper.isNull(KidsSegment::getAge).or().eq(KidsSegment::getAge, "");
                                }));
                        // Because only an empty library age is filled, the first activity segment
                        // processed wins; with newest first, if segments A of age 3-4 and older B
                        // of age 5-6 both point to L, L gets 3-4 and B's lookup then finds
                        // nothing.
                        if (ObjectUtil.isNotEmpty(one)) {
                            one.setAge(kidsActivity.getAge());
                            updateById(one);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously, tagging every live resource that has a name, no segment id and empty
     * knowledge from the inference result on that name.
     */
    public void scTestAdd() {
        List<KidsResource> list = kidsResourceService.list(new TLambdaQueryWrapper<KidsResource>()
                .eq(KidsResource::getIsDeleted, 0)
                .isNotNull(KidsResource::getName)
                .and(wrapper -> wrapper.isNull(KidsResource::getSegmentId).or().eq(KidsResource::getSegmentId, ""))
                .and(wrapper -> wrapper.isNull(KidsResource::getKnowledge).or().eq(KidsResource::getKnowledge, ""))
                .orderByDesc(DaoBase::getUpdateTime));
        for (KidsResource kidsResource : list) {
            InferenceRequestDTO requestDTO = new InferenceRequestDTO();
            requestDTO.setContentType("2");
            requestDTO.setTaskType("2");
            requestDTO.setQuery(kidsResource.getName());
            try {
                // Each failing call is logged at info level and the loop moves on, so one bad
                // resource does not stop the batch.
                JSONObject jsonObject = inferenceService.inferenceStr(requestDTO);
                String knowledgeId = jsonObject.getString("knowledgeId");
                if (StrUtil.isNotEmpty(knowledgeId)) {
                    KidsConfigLevelEnum levelEnum = inferenceService.getLevelEnumService().getById(knowledgeId);
                    // Knowledge is stored as JSON keyed by level id; for an id k1 named Art it
                    // becomes {"k1":{"key":"k1","label":"Art","weight":1}}.
                    JSONObject object = new JSONObject();
                    object.put("key", levelEnum.getId());
                    object.put("label", levelEnum.getName());
                    object.put("weight", 1);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put(levelEnum.getId(), object);
                    kidsResource.setKnowledge(jsonObject1.toJSONString());
                }
            } catch (Exception e) {
                LogFactory.get().info(e);
            }
        }
        // The whole list is written back, including resources that got no knowledge, which are
        // saved unchanged.
        kidsResourceService.updateBatchById(list);
    }

    /**
     * Synchronously fills keywords and knowledge on library segments that have a name or plan but
     * lack either field.
     */
    public void testAdd() {
        List<KidsSegment> list = list(new TLambdaQueryWrapper<KidsSegment>()
                .eq(DaoBase::getIsDeleted, 0)
                .and(wrapper -> {
                    wrapper.isNotNull(KidsSegment::getName).or().isNotNull(KidsSegment::getPlan);
                })
                .and(wrapper -> wrapper.isNull(KidsSegment::getActivityId).or().eq(KidsSegment::getActivityId, ""))
                .and(wrapper -> {
                    wrapper.isNull(KidsSegment::getKnowledge).or().eq(KidsSegment::getKnowledge, "").or()
                            .isNull(KidsSegment::getKeywords).or().eq(KidsSegment::getKeywords, "");
                })
                .orderByDesc(DaoBase::getCreateTime));
        for (KidsSegment kidsSegment : list) {
            InferenceRequestDTO requestDTO = new InferenceRequestDTO();
            requestDTO.setContentType("2");
            requestDTO.setTaskType("2");
            // The query joins name and plan with nulls as empty strings, so a segment with only a
            // plan sends just the plan.
            requestDTO.setQuery(StrUtil.nullToEmpty(kidsSegment.getName()) + StrUtil.nullToEmpty(kidsSegment.getPlan()));
            try {
                JSONObject jsonObject = inferenceService.inferenceStr(requestDTO);
                List<InferenceSegmentAnswerDTO> answerDTOList = JSON.parseArray(jsonObject.getString("answer"), InferenceSegmentAnswerDTO.class);
                // Both the first answer's keywords and a knowledgeId are required; otherwise the
                // segment is left as it was.
                if (CollUtil.isNotEmpty(answerDTOList) && StrUtil.isNotEmpty(answerDTOList.get(0).getKeywords())
                        && StrUtil.isNotEmpty(jsonObject.getString("knowledgeId"))) {
                    String keywords = answerDTOList.get(0).getKeywords();
                    KidsConfigLevelEnum levelEnum = inferenceService.getLevelEnumService().getById(jsonObject.getString("knowledgeId"));
                    // Existing keywords and knowledge are kept; only empty fields are filled, so a
                    // segment that already had knowledge only gains keywords.
                    kidsSegment.setKeywords(StrUtil.isEmpty(kidsSegment.getKeywords()) ? keywords : kidsSegment.getKeywords());
                    if (StrUtil.isEmpty(kidsSegment.getKnowledge())) {
                        JSONObject object = new JSONObject();
                        object.put("key", levelEnum.getId());
                        object.put("label", levelEnum.getName());
                        object.put("weight", 1);
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put(levelEnum.getId(), object);
                        kidsSegment.setKnowledge(jsonObject1.toJSONString());
                    }
                }
            } catch (Exception e) {
                LogFactory.get().info(e);
            }
        }
        updateBatchById(list);
    }

    /**
     * Pages library segments, with an optional type filter and text search over segment columns
     * and ka.name; the aliases ks and ka must match the mapper's segmentPage SQL.
     */
    public Page<SegmentPageVo> segmentPage(SegmentPageDTO dto) {
        // MyBatis-Plus puts the last() text at the very end of the SQL, so the GROUP BY and ORDER
        // BY follow the like conditions added afterwards; grouping on ks.id with the selected ks
        // columns yields one row per segment.
        QueryWrapper<KidsSegment> wrapper = new TQueryWrapper<KidsSegment>()
                .eq(StrUtil.isNotEmpty(dto.getType()), "ks.type", dto.getType())
                .eq("ks.is_deleted", 0)
                .and(c -> c.isNull("ks.activity_id").or().eq("ks.activity_id", ""))
                .last("GROUP BY ks.id, ks.type, ks.name, ks.plan, ks.keywords, ks.knowledge, ks.create_time, ks.tech_process, ks.step,\n" +
                        "         ks.study_func, ks.description, ks.target, ks.cover, ks.age, ks.material\n" +
                        "ORDER BY ks.create_time DESC");

        dto.likeColumns(wrapper, "ks.name",
                "ks.plan",
                "ks.keywords",
                "ks.knowledge",
                "ka.name");
        return getBaseMapper().segmentPage(dto.pageObj(), wrapper);
    }


    /**
     * Soft-deletes the segment and all its link rows; the resource copies those links point to
     * keep is_deleted 0.
     */
    public void segmentDel(String id) {
        update(new LambdaUpdateWrapper<KidsSegment>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
        segmentResourceMapper.update(new KidsSegmentResource(),
                new LambdaUpdateWrapper<KidsSegmentResource>().eq(KidsSegmentResource::getSegmentId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * With an activity id, saves the segment under that activity and refreshes update_time on the
     * type 2 themes' live courses for that activity; without one, the segment is saved as a
     * library entry.
     */
    public void segmentEdit(SegmentEditDTO dto) {
        if (StrUtil.isNotEmpty(dto.getActivityId())) {
            KidsActivity kidsActivity = kidsActivityMapper.selectById(dto.getActivityId());
            kidsActivityMapper.updateById(kidsActivity);
            // saveOrUpdate inserts when the copied id is empty and updates otherwise, so the same
            // call serves create and edit.
            KidsSegment segment = BeanUtil.copyProperties(dto, KidsSegment.class);
            // copyRemarks keeps a plain text form of the plan, made by removeHtmlTags.
            segment.setCopyRemarks(removeHtmlTags(dto.getPlan()));
            saveOrUpdate(segment);
            List<KidsTheme> kidsThemeList = kidsThemeMapper.selectList(new TLambdaQueryWrapper<KidsTheme>().eq(KidsTheme::getIsDeleted, 0)
                    .isNotNull(KidsTheme::getCourseId)
                    .eq(KidsTheme::getType, 2)
                    .eq(KidsTheme::getActivityId, dto.getActivityId()));
            if (CollUtil.isNotEmpty(kidsThemeList)){
                // Course ids are de-duplicated before the IN list, so several themes on one course
                // still stamp it once.
                List<String> courseIdList = kidsThemeList.stream().map(KidsTheme::getCourseId).distinct().collect(Collectors.toList());
                kidsCourseMapper.update(null, new UpdateWrapper<KidsCourse>().eq("is_deleted", 0)
                        .in("id", courseIdList)
                        .set("update_time", DateUtil.date()));
            }
        } else {
            KidsSegment segment = BeanUtil.copyProperties(dto, KidsSegment.class);
            segment.setActivityId(null);
            segment.setCopyRemarks(removeHtmlTags(dto.getPlan()));
            saveOrUpdate(segment);
        }
    }

    /**
     * Strips anything from < to the next > and trims, so "<p>Hi <b>there</b></p> " becomes "Hi
     * there"; null and empty input come back as given, and entities such as &amp; stay as written.
     */
    public String removeHtmlTags(String html) {
        if (html == null || html.isEmpty()) {
            return html;
        }
        // 去除所有HTML标签
        return html.replaceAll("<[^>]*>", "").trim();
    }

    /**
     * Attaches library resources to a segment, copying each one that has no copy in that segment
     * yet, found by oleId and segment id.
     */
    public void segmentResourceSave(SegmentResourceSaveDTO dto) {
        dto.getResourceId().forEach(e -> {
            KidsResource copied = kidsResourceService.getOne(new TLambdaQueryWrapper<KidsResource>()
                    .eq(DaoBase::getIsDeleted, 0).eq(KidsResource::getOleId, e)
                    .eq(KidsResource::getSegmentId, dto.getSegmentId()).last("limit 1"));
            if (copied == null) {
                KidsSegmentResource segmentResource = new KidsSegmentResource();
                // The link points at the new copy's id returned by copy, not at the library
                // resource id.
                segmentResource.setResourceId(kidsResourceService.copy(e, dto.getSegmentId()));
                segmentResource.setSegmentId(dto.getSegmentId());
                // The new link goes after the current highest sort: with a max of 3 it gets 4.0.
                segmentResource.setSort(segmentResourceMapper.getMaxSort(dto.getSegmentId()).intValue() + 1.0);
                segmentResourceMapper.insert(segmentResource);
            }
        });
    }

    /**
     * Soft-deletes one link row by id and the resource copy it points to, then, when an activity
     * id is given, reads that activity and writes it back.
     */
    public void segmentResourceDel(ActivityDelDTO dto) {
        KidsSegmentResource kidsSegmentResource = segmentResourceMapper.selectById(dto.getId());
        kidsSegmentResource.setIsDeleted(1);
        segmentResourceMapper.updateById(kidsSegmentResource);
        KidsResource byId = kidsResourceService.getById(kidsSegmentResource.getResourceId());
        byId.setIsDeleted(1);
        kidsResourceService.updateById(byId);
        if (StrUtil.isNotEmpty(dto.getActivityId())) {
            KidsActivity kidsActivity = kidsActivityMapper.selectById(dto.getActivityId());
            kidsActivityMapper.updateById(kidsActivity);
        }
    }

    /**
     * Lists the live resources linked to one segment, ordered by ascending link sort, with
     * optional type, keywords and knowledge filters and a name or info text search.
     */
    public Page<SegmentResourcePageVo> segmentResourcePage(SegmentResourcePageDTO dto) {
        QueryWrapper<KidsResource> queryWrapper = new TQueryWrapper<KidsResource>().eqNotEmpty("kr.type", dto.getType())
                .eqNotEmpty("kr.keywords", dto.getKeywords())
                .eqNotEmpty("kr.knowledge", dto.getKnowledge())
                .eq("kr.is_deleted", 0)
                .eq("ksr.is_deleted", 0)
                .eq("ksr.segment_id", dto.getSegmentId())
                .orderByAsc("ksr.sort");
        dto.likeColumns(queryWrapper, "kr.name", "kr.info");
        return segmentResourceMapper.segmentResourcePage(dto.pageObj(), queryWrapper);
    }

    /**
     * Lists library resources, with an empty segment id, that can be picked for
     * segmentResourceSave; knowledge and keywords match by like here, unlike the equality filters
     * in segmentResourcePage.
     */
    public Page<KidsResource> segmentXzResourcePage(SegmentXzResourcePageDTO dto) {
        LambdaQueryWrapper<KidsResource> lambdaQueryWrapper = new TLambdaQueryWrapper<KidsResource>().eqNotEmpty(KidsResource::getType, dto.getType())
                .likeNotEmpty(KidsResource::getKnowledge, dto.getKnowledge())
                .likeNotEmpty(KidsResource::getKeywords, dto.getKeywords())
                .likeColumns(dto, KidsResource::getName, KidsResource::getInfo)
                .and(wrapper -> {
                    wrapper.isNull((KidsResource::getSegmentId)).or().eq(KidsResource::getSegmentId, "");
                })
                .eq(KidsResource::getIsDeleted, 0).orderByDesc(DaoBase::getUpdateTime);
        return kidsResourceService.page(dto.pageObj(), lambdaQueryWrapper);
    }


    /**
     * Copies a segment into an activity, recording the source id as oldId, and copies its link
     * rows to the new segment; a null lookup fails validation with the message given.
     */
    public String copy(String segmentId, String activityId) {
        KidsSegment segment = getById(segmentId);
        Validator.validateNotNull(segment, "复制失败，环节id有误");
        // Clearing the id makes save insert a new row, and save sets the id that the link rows and
        // the return value read.
        segment.setId(null);
        segment.setActivityId(activityId);
        segment.setOldId(segmentId);
        save(segment);
        // Link rows are selected by segment id alone and reinserted with a null id, so they keep
        // their resource ids and sort values and now point at the copy.
        segmentResourceMapper.selectList(new LambdaUpdateWrapper<KidsSegmentResource>()
                .eq(KidsSegmentResource::getSegmentId, segmentId)).forEach(segmentResource -> {
            segmentResource.setId(null);
            segmentResource.setSegmentId(segment.getId());
            segmentResourceMapper.insert(segmentResource);
        });
        return segment.getId();
    }

    /**
     * Returns the injected link mapper for use by other components.
     */
    public KidsSegmentResourceMapper getSegmentResourceMapper() {
        return segmentResourceMapper;
    }

    /**
     * Returns the injected resource service.
     */
    public KidsResourceService getKidsResourceService() {
        return kidsResourceService;
    }

    /**
     * Returns the injected activity mapper.
     */
    public KidsActivityMapper getKidsActivityMapper() {
        return kidsActivityMapper;
    }
}
