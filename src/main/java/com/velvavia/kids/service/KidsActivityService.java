/*
 * Manages resource-library activities and what hangs off them: segments linked through ordered
 * link rows, segment materials, catalogue columns and templates, backgrounds, product listings,
 * prices and kindergarten grants. activityInfo builds an activity with its background and its
 * segments, each with its materials. The batch detail calls, the Word export and the copy to the
 * teacher side all start from it. Granting checks the kindergarten's package expiry, writes a
 * grant row and an opening record, then copies the activity, its segments and its used materials
 * into teacher-side tables. Renewal extends the stored expiry and posts the new date to the
 * teacher host. Deletes are soft and set is_deleted to 1.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;
import cn.hutool.poi.word.Word07Writer;
import cn.hutool.poi.word.WordUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityBackgroundMapper;
import com.velvavia.kids.mapper.KidsActivityColumnMapper;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsActivityPriceMapper;
import com.velvavia.kids.mapper.KidsActivityProductMapper;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.mapper.KidsActivitySegmentMapper;
import com.velvavia.kids.mapper.KidsActivityTemplateColumnMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityBackground;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsActivityPrice;
import com.velvavia.kids.pojos.dao.KidsActivityProduct;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;
import com.velvavia.kids.pojos.dao.KidsActivityTemplateColumn;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dto.ActivityIdListDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityDelDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityEditDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityPageDTO;
import com.velvavia.kids.pojos.dto.activity.background.BackgroundEditDTO;
import com.velvavia.kids.pojos.dto.activity.column.ActivityColumnSaveDTO;
import com.velvavia.kids.pojos.dto.activity.product.PriceEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductSaveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentMoveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentPageDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveBindDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentSaveResourceBindDTO;
import com.velvavia.kids.pojos.dto.activity.segment.ActivitySegmentXzResourceBindDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnChooseDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnPageDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateColumnSaveDTO;
import com.velvavia.kids.pojos.dto.activity.template.TemplateEditDTO;
import com.velvavia.kids.pojos.dto.activity.template.templateUpdateDTO;
import com.velvavia.kids.pojos.dto.segment.resource.ActivitySegmentResourceEditDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourceSaveDTO;
import com.velvavia.kids.pojos.vo.ResourceSegmentResourceListVo;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.activity.KidsActivityPageVo;
import com.velvavia.kids.pojos.vo.activity.product.ActivityProductPageVo;
import com.velvavia.kids.pojos.vo.activity.template.TemplateColumnPageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.service.TsServiceBase;
import com.velvavia.util.service.http.OkHttpUtil;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 活动（资源库）
 */
@Service
public class KidsActivityService extends TsServiceBase<KidsActivityMapper, KidsActivity> {
    /**
     * Link rows between activities and segments; each row carries the segment's sort within its
     * activity.
     */
    @Resource
    KidsActivitySegmentMapper activitySegmentMapper;
    @Resource
    KidsActivityBackgroundMapper backgroundMapper;
    /**
     * Library segment service; it also supplies the segment-material mapper, the material service
     * and the HTML stripping used here.
     */
    @Resource
    KidsSegmentService segmentService;
    @Resource
    KidsActivityColumnMapper activityColumnMapper;
    @Resource
    KidsActivityTemplateColumnMapper templateColumnMapper;
    @Resource
    KidsActivityProductMapper activityProductMapper;
    @Resource
    KidsActivityPriceMapper activityPriceMapper;
    @Resource
    KidsActivityProductUserMapper activityProductUserMapper;
    @Resource
    KidsActivityTemplateService templateService;
    @Resource
    KidsActivityBackgroundService backgroundService;
    @Resource
    KidsKindergartenMapper kindergartenMapper;
    @Resource
    KidsResourceRecordMapper resourceRecordMapper;
    /**
     * Supplies the teacher host that renewal posts to.
     */
    @Resource
    DataConfig dataConfig;
    /**
     * Teacher-side services that receive the copies written by teacherCopy.
     */
    @Resource
    TeacherKidsActivityService teacherKidsActivityService;
    @Resource
    TeacherKidsActivitySegmentService teacherKidsActivitySegmentService;
    @Resource
    KidsActivityResourceService kidsActivityResourceService;

    /**
     * 活动详情：活动、背景、按顺序的环节及其素材
     *
     * @param id 活动id
     */
    public ActivityInfoVo activityInfo(String id) {
        KidsActivity activity = getById(id);
        // An unknown id throws with 编号有误 before anything else is read.
        Validator.validateNotNull(activity, "编号有误");
        ActivityInfoVo infoVo = BeanUtil.copyProperties(activity, ActivityInfoVo.class);
        infoVo.setActivityBackground(backgroundMapper.selectById(activity.getBackgroundId()));
        // Segment rows are copied into the view type, then each one is filled with its materials,
        // one query per segment.
        List<ActivityInfoVo.segmentListVo> segmentListVos = BeanUtil.copyToList(activitySegmentMapper.segmentList(id), ActivityInfoVo.segmentListVo.class);
        for (ActivityInfoVo.segmentListVo vo : segmentListVos) {
            vo.setResourceList(segmentResources(vo.getId()));
        }
        infoVo.setSegmentListList(segmentListVos);
        return infoVo;
    }

    /**
     * 环节的素材，按环节里的顺序
     */
    private List<SegmentResourcePageVo> segmentResources(String segmentId) {
        // Joins link rows (ksr) with materials (kr). Both must be undeleted, so a material deleted
        // from the library drops out even while its link row remains. Results are ordered by the
        // link's sort, ascending.
        return segmentService.getSegmentResourceMapper().segmentResourcePage(new TQueryWrapper<KidsResource>()
                .eq("ksr.is_deleted", 0)
                .eq("ksr.segment_id", segmentId)
                .eq("kr.is_deleted", 0)
                .orderByAsc("ksr.sort"));
    }

    /**
     * 多个活动的详情
     *
     * @param ids 活动id
     */
    public List<ActivityInfoVo> activityInfoIds(List<String> ids) {
        // Each id goes through activityInfo, so a single unknown id throws and no list is
        // returned.
        return ids.stream().map(this::activityInfo).collect(Collectors.toList());
    }

    /**
     * 多个环节的详情：环节及其素材
     *
     * @param ids 环节id
     */
    public List<ActivityInfoVo.segmentListVo> segmentInfoIds(List<String> ids) {
        List<ActivityInfoVo.segmentListVo> segmentListVos = new ArrayList<>();
        for (String id : ids) {
            KidsSegment segment = segmentService.getById(id);
            // An unknown segment id throws and discards the segments already collected.
            Validator.validateNotNull(segment, "编号有误");
            ActivityInfoVo.segmentListVo vo = BeanUtil.copyProperties(segment, ActivityInfoVo.segmentListVo.class);
            vo.setResourceList(segmentResources(id));
            segmentListVos.add(vo);
        }
        return segmentListVos;
    }

    /**
     * 多个活动的环节，及这些环节的素材
     */
    public ResourceSegmentResourceListVo resourceSegmentResourceList(ActivityIdListDTO dto) {
        List<KidsSegment> segments = new ArrayList<>();
        List<SegmentResourcePageVo> resources = new ArrayList<>();
        // Flattens the segments of all given activities into one list and all their materials into
        // another, both in the order the activity ids are given.
        for (String activityId : dto.getActivityIds()) {
            for (KidsSegment segment : activitySegmentMapper.segmentList(activityId)) {
                segments.add(segment);
                resources.addAll(segmentResources(segment.getId()));
            }
        }
        ResourceSegmentResourceListVo vo = new ResourceSegmentResourceListVo();
        vo.setSegmentListVo(segments);
        vo.setResourceListVo(resources);
        return vo;
    }

    /**
     * 活动复制到老师端（不属于幼儿园）
     *
     * @param id 活动id
     * @return 老师端活动的id
     */
    public String copyToTeacher(String id) {
        // Copies with an empty owner, so the teacher-side activity and its segments carry no
        // kindergarten id; returns the id assigned when it is saved.
        return teacherCopy(id, new com.velvavia.kids.pojos.dao.teacher.KidsActivity()).getId();
    }

    /**
     * 活动连同环节和用到的素材写到老师端
     *
     * @param id           活动id
     * @param kidsActivity 老师端的活动，已填好所属
     */
    private com.velvavia.kids.pojos.dao.teacher.KidsActivity teacherCopy(String id, com.velvavia.kids.pojos.dao.teacher.KidsActivity kidsActivity) {
        // Reads the full detail first, so an unknown id throws before anything is written.
        ActivityInfoVo activityInfoVo = activityInfo(id);
        // id and type are not copied, so save assigns a new teacher-side id and the type is left
        // as the caller set it.
        BeanUtil.copyProperties(activityInfoVo, kidsActivity, "type", "id");
        kidsActivity.setCreateTime(DateUtil.date());
        kidsActivity.setUpdateTime(DateUtil.date());
        // sourceId links the copy back to the library activity.
        kidsActivity.setSourceId(activityInfoVo.getId());
        teacherKidsActivityService.save(kidsActivity);
        for (ActivityInfoVo.segmentListVo as : activityInfoVo.getSegmentListList()) {
            com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment segment = new com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment();
            segment.setName(as.getName());
            segment.setContent(as.getPlan());
            segment.setActivityId(kidsActivity.getId());
            segment.setType(as.getType());
            segment.setKindergartenId(kidsActivity.getKindergartenId());
            // The segment is saved before its materials so that its generated id can be set on
            // each material row.
            teacherKidsActivitySegmentService.save(segment);
            for (SegmentResourcePageVo x : as.getResourceList()) {
                // Only materials marked as used (isUsed 1) are copied to the teacher side.
                if (x.getIsUsed() == 1) {
                    KidsActivityResource resource = new KidsActivityResource();
                    resource.setActivityId(kidsActivity.getId());
                    resource.setName(x.getName());
                    resource.setPath(x.getPath());
                    // On the teacher side this type is always 1; the library material's type
                    // string goes into resourceType and must parse as an integer.
                    resource.setType(1);
                    resource.setResourceType(Integer.valueOf(x.getType()));
                    resource.setSegmentId(segment.getId());
                    // A missing sort becomes 0.0.
                    resource.setSort(ObjectUtil.isNotEmpty(x.getSort()) ? x.getSort() : 0.0);
                    resource.setCover(x.getCover());
                    kidsActivityResourceService.save(resource);
                }
            }
        }
        return kidsActivity;
    }

    /**
     * Shared by activityPage and activityList, so paged and full listings use the same conditions.
     * Only undeleted activities are included, newest update first, with the keyword matched
     * against name or remarks through likeColumns.
     */
    private QueryWrapper<KidsActivity> activityWrapper(ActivityPageDTO dto) {
        QueryWrapper<KidsActivity> wrapper = new TQueryWrapper<KidsActivity>()
                .eqNotEmpty("ka.activity_type", dto.getActivityType())
                .eqNotEmpty("ka.type", dto.getType())
                .eqNotEmpty("ka.format", dto.getFormat())
                .eqNotEmpty("ka.age", dto.getAge())
                .eqNotEmpty("ka.template_id", dto.getTemplateId())
                .eq("ka.is_deleted", 0)
                .orderByDesc("ka.update_time");
        dto.likeColumns(wrapper, "ka.name", "ka.remarks");
        return wrapper;
    }

    public Page<KidsActivityPageVo> activityPage(ActivityPageDTO dto) {
        return baseMapper.activityPage(dto.pageObj(), activityWrapper(dto));
    }

    public List<KidsActivityPageVo> activityList(ActivityPageDTO dto) {
        return baseMapper.activityList(activityWrapper(dto));
    }

    public void activityEdit(ActivityEditDTO dto) {
        // saveOrUpdate inserts when the copied entity has no id and updates it otherwise.
        saveOrUpdate(BeanUtil.copyProperties(dto, KidsActivity.class));
    }

    public void activityDel(String id) {
        // Soft delete; the activity's segment links and product rows are left as they are.
        update(new LambdaUpdateWrapper<KidsActivity>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * 下载活动：活动方案（栏目、环节与素材）写成 Word 文件
     *
     * @param id   活动id
     * @param date 执行日期（yyyyMMdd），可不传
     * @return 文件的地址
     */
    public String activityDownload(String id, Integer date) {
        ActivityInfoVo info = activityInfo(id);
        // date is an integer such as yyyyMMdd. It is turned into text, parsed and stored as
        // yyyy-MM-dd for the document. Without it, the activity's own exeTime is printed.
        if (date != null) {
            info.setExeTime(DateUtil.formatDate(DateUtil.parse(String.valueOf(date))));
        }
        Font title = new Font("宋体", Font.BOLD, 14), text = new Font("宋体", Font.PLAIN, 11);
        // Random file name with the docx extension; the same object gives both the disk path
        // written here and the HTTP path returned.
        FileUploadPath path = FileUploadPath.random("docx");
        Word07Writer writer = WordUtil.getWriter(FileUtil.file(path.getAbsolutePath()));
        try {
            writer.addText(new Font("宋体", Font.BOLD, 18), info.getName());
            writer.addText(text, "适应年龄：" + StrUtil.nullToEmpty(info.getAge()));
            writer.addText(text, "执行时间：" + StrUtil.nullToEmpty(info.getExeTime()));
            // Rich-text fields have their HTML stripped before writing, because the writer adds
            // plain paragraphs.
            writer.addText(text, segmentService.removeHtmlTags(info.getRemarks()));
            if (StrUtil.isNotEmpty(info.getJsonCatalogue())) {
                // jsonCatalogue holds a JSON array of objects with name and value; each object
                // becomes a heading and a body paragraph.
                for (JSONObject column : JSON.parseArray(info.getJsonCatalogue(), JSONObject.class)) {
                    writer.addText(title, column.getString("name"));
                    writer.addText(text, segmentService.removeHtmlTags(column.getString("value")));
                }
            }
            // Segments are numbered from 1 in the order activityInfo returns them, so the third
            // one is headed 环节3.
            int i = 1;
            for (ActivityInfoVo.segmentListVo segment : info.getSegmentListList()) {
                writer.addText(title, "环节" + i++ + "：" + segment.getName());
                writer.addText(text, segmentService.removeHtmlTags(segment.getPlan()));
                for (SegmentResourcePageVo resource : segment.getResourceList()) {
                    writer.addText(text, "素材：" + resource.getName() + "  " + StrUtil.nullToEmpty(resource.getPath()));
                }
            }
        } finally {
            // Closing in finally writes the document out and releases the file even if a step
            // above throws.
            writer.close();
        }
        return path.getHttpPath();
    }

    public Page<KidsSegment> activitySegmentPage(ActivitySegmentPageDTO dto) {
        // Joins link rows (kas) with segments (kc). Only this activity's undeleted links to
        // undeleted segments are included, ordered by link sort. The keyword is matched against
        // the segment name or plan.
        QueryWrapper<KidsSegment> wrapper = new TQueryWrapper<KidsSegment>()
                .likeNotEmpty("kc.study_func", dto.getStudyFunc())
                .eq("kas.activity_id", dto.getActivityId())
                .eq("kc.is_deleted", 0)
                .eq("kas.is_deleted", 0)
                .orderByAsc("kas.sort");
        dto.likeColumns(wrapper, "kc.name", "kc.plan");
        return activitySegmentMapper.activitySegmentPage(dto.pageObj(), wrapper);
    }

    /**
     * 把环节排到活动的最后
     */
    private void segmentBind(String activityId, String segmentId) {
        KidsActivitySegment activitySegment = new KidsActivitySegment();
        activitySegment.setActivityId(activityId);
        activitySegment.setSegmentId(segmentId);
        // The new link goes after the current last one: with a maximum sort of 3 it gets 4.
        activitySegment.setSort(activitySegmentMapper.getMaxSort(activityId) + 1);
        activitySegmentMapper.insert(activitySegment);
    }

    /**
     * 选资源库的环节加到活动里：活动里的是环节的复制
     */
    public void activitySegmentSave(ActivitySegmentSaveDTO dto) {
        dto.getSegmentId().forEach(id -> {
            // Segments in an activity are copies whose oldId points at the library segment. An
            // undeleted copy of the same source in this activity blocks adding it again.
            long count = segmentService.count(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                    .eq(KidsSegment::getActivityId, dto.getActivityId()).eq(KidsSegment::getOldId, id));
            Validator.validateFalse(count > 0, "当前活动已添加这个环节了");
            // copy returns the new segment's id, which is then linked at the end. The check runs
            // id by id, so on a duplicate the ids before it stay added.
            segmentBind(dto.getActivityId(), segmentService.copy(id, dto.getActivityId()));
        });
    }

    /**
     * 新建环节存入资源库，它的复制加到活动里
     */
    public void activitySegmentSaveBind(ActivitySegmentSaveBindDTO dto) {
        // id and activityId are not copied, so the saved library segment is new and not tied to
        // the activity; the activity gets a separate copy.
        KidsSegment segment = BeanUtil.copyProperties(dto, KidsSegment.class, "id", "activityId");
        // copyRemarks keeps a plain-text form of the plan.
        segment.setCopyRemarks(segmentService.removeHtmlTags(dto.getPlan()));
        segmentService.save(segment);
        segmentBind(dto.getActivityId(), segmentService.copy(segment.getId(), dto.getActivityId()));
    }

    public void activitySegmentDel(ActivityDelDTO dto) {
        // Marks every link row that points at this segment as deleted, with no activity filter,
        // then deletes the segment through the segment service.
        activitySegmentMapper.update(null, new LambdaUpdateWrapper<KidsActivitySegment>()
                .eq(KidsActivitySegment::getSegmentId, dto.getId()).set(DaoBase::getIsDeleted, 1));
        segmentService.segmentDel(dto.getId());
    }

    public void activitySegmentMove(ActivitySegmentMoveDTO dto) {
        // Sort is rewritten from 1 in the order of the given ids, so [a, b, c] gets 1, 2, 3.
        // Segments of the activity that are not in the list keep their old sort.
        int sort = 1;
        for (String id : dto.getSegmentIds()) {
            activitySegmentMapper.update(null, new LambdaUpdateWrapper<KidsActivitySegment>()
                    .eq(KidsActivitySegment::getActivityId, dto.getActivityId())
                    .eq(KidsActivitySegment::getSegmentId, id)
                    .set(KidsActivitySegment::getSort, sort));
            sort++;
        }
    }

    public void activitySegmentResourceEdit(ActivitySegmentResourceEditDTO dto) {
        // Updates the segment-material link row found by its id, using the fields copied from the
        // request.
        segmentService.getSegmentResourceMapper().updateById(BeanUtil.copyProperties(dto, KidsSegmentResource.class));
    }

    /**
     * 新建素材存入资源库，它的复制加到活动的环节里
     */
    public void activitySegmentSaveResourceBind(ActivitySegmentSaveResourceBindDTO dto) {
        // id and segmentId are not copied, so the library material is new; save fills in its id
        // for the linking step.
        KidsResource resource = BeanUtil.copyProperties(dto, KidsResource.class, "id", "segmentId");
        segmentService.getKidsResourceService().save(resource);
        SegmentResourceSaveDTO saveDTO = new SegmentResourceSaveDTO();
        saveDTO.setSegmentId(dto.getSegmentId());
        saveDTO.setResourceId(List.of(resource.getId()));
        // Linking goes through segmentResourceSave with a one-element list, so it follows the same
        // rules as choosing existing materials.
        segmentService.segmentResourceSave(saveDTO);
    }

    /**
     * 选资源库的素材加到活动的环节里
     */
    public void activitySegmentXzResourceBind(ActivitySegmentXzResourceBindDTO dto) {
        segmentService.segmentResourceSave(BeanUtil.copyProperties(dto, SegmentResourceSaveDTO.class));
    }

    public List<KidsActivityColumn> activityColumnList(String keyword) {
        return activityColumnMapper.activityColumnList(keyword);
    }

    public void activityColumnSave(ActivityColumnSaveDTO dto) {
        // Looks for another undeleted column with the same name. When editing, the column's own id
        // is excluded, so keeping its current name is allowed.
        KidsActivityColumn column = activityColumnMapper.selectOne(new TLambdaQueryWrapper<KidsActivityColumn>()
                .neNotEmpty(DaoBase::getId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivityColumn::getName, dto.getName())
                .last("limit 1"));
        // Any match rejects the save with 栏目重复.
        Validator.validateNull(column, "栏目重复");
        column = BeanUtil.copyProperties(dto, KidsActivityColumn.class);
        // An empty id inserts a new column; otherwise the column is updated by id.
        if (StrUtil.isEmpty(dto.getId())) {
            activityColumnMapper.insert(column);
        } else {
            activityColumnMapper.updateById(column);
        }
    }

    public void activityColumnDel(String id) {
        activityColumnMapper.update(null, new LambdaUpdateWrapper<KidsActivityColumn>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    public Page<TemplateColumnPageVo> templateColumnPage(TemplateColumnPageDTO dto) {
        QueryWrapper<KidsActivityColumn> wrapper = new TQueryWrapper<KidsActivityColumn>()
                .eq("katc.template_id", dto.getTemplateId())
                .eq("katc.is_deleted", 0)
                .eq("kac.is_deleted", 0)
                .orderByAsc("katc.sort");
        dto.likeColumns(wrapper, "kac.name");
        return templateColumnMapper.templateColumnPage(dto.pageObj(), wrapper);
    }

    /**
     * 选栏目加到模板里，已有的跳过，新加的排在最后
     */
    public void templateColumnChoose(TemplateColumnChooseDTO dto) {
        // The count of undeleted links gives the starting sort: with 3 columns already on the
        // template, two new columns get 4 and 5.
        int sort = templateColumnMapper.selectCount(new TLambdaQueryWrapper<KidsActivityTemplateColumn>()
                .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityTemplateColumn::getTemplateId, dto.getTemplateId())).intValue();
        for (KidsActivityColumn column : dto.getColumnName()) {
            KidsActivityTemplateColumn templateColumn = templateColumnMapper.selectOne(new TLambdaQueryWrapper<KidsActivityTemplateColumn>()
                    .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityTemplateColumn::getTemplateId, dto.getTemplateId())
                    .eq(KidsActivityTemplateColumn::getColumnId, column.getId()).last("limit 1"));
            // Columns already on the template are skipped and use up no sort number.
            if (templateColumn == null) {
                templateColumn = new KidsActivityTemplateColumn();
                templateColumn.setTemplateId(dto.getTemplateId());
                templateColumn.setColumnId(column.getId());
                templateColumn.setSort(++sort);
                templateColumnMapper.insert(templateColumn);
            }
        }
    }

    public void templateColumnSave(TemplateColumnSaveDTO dto) {
        KidsActivityTemplateColumn templateColumn = BeanUtil.copyProperties(dto, KidsActivityTemplateColumn.class);
        // An empty id inserts a new link; otherwise the link is updated by id.
        if (StrUtil.isEmpty(dto.getId())) {
            templateColumnMapper.insert(templateColumn);
        } else {
            templateColumnMapper.updateById(templateColumn);
        }
    }

    public void templateColumnDel(String id) {
        templateColumnMapper.update(null, new LambdaUpdateWrapper<KidsActivityTemplateColumn>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * 活动上架为商品
     *
     * @param dto 活动id、描述、价格
     */
    public void productSave(ProductSaveDTO dto) {
        KidsActivity activity = getById(dto.getId());
        Validator.validateNotNull(activity, "活动id有误");
        // An activity can have at most one undeleted product; a second listing is refused with
        // 该活动已是商品.
        KidsActivityProduct activityProduct = activityProductMapper.selectOne(new LambdaQueryWrapper<KidsActivityProduct>()
                .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityProduct::getActivityId, dto.getId()).last("limit 1"));
        Validator.validateFalse(ObjUtil.isNotEmpty(activityProduct), "该活动已是商品");
        KidsActivityProduct product = new KidsActivityProduct();
        product.setActivityId(dto.getId());
        product.setInfo(dto.getInfo());
        // Title and age are copied from the activity at the time of listing; info and jsonPrice
        // come from the request.
        product.setTitle(activity.getName());
        product.setJsonPrice(dto.getJsonPrice());
        // New products start enabled.
        product.setIsEnable(1);
        product.setAge(activity.getAge());
        activityProductMapper.insert(product);
    }

    public Page<KidsActivityTemplate> templatePage(PageDTO dto, Integer isBz, Integer type) {
        // Optional isBz and type filters and a name keyword apply; only undeleted templates are
        // included, newest update first.
        LambdaQueryWrapper<KidsActivityTemplate> wrapper = new TLambdaQueryWrapper<KidsActivityTemplate>()
                .eqNotEmpty(KidsActivityTemplate::getIsBz, isBz)
                .eqNotEmpty(KidsActivityTemplate::getType, type)
                .likeColumns(dto, KidsActivityTemplate::getName)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getUpdateTime);
        return templateService.page(dto.pageObj(), wrapper);
    }

    public void templateEdit(TemplateEditDTO dto) {
        templateService.saveOrUpdate(BeanUtil.copyProperties(dto, KidsActivityTemplate.class));
    }

    /**
     * 设置是否标准模板
     */
    public void templateUpdate(templateUpdateDTO dto) {
        // Changes only the isBz flag of the template.
        templateService.update(new LambdaUpdateWrapper<KidsActivityTemplate>().eq(DaoBase::getId, dto.getId()).set(KidsActivityTemplate::getIsBz, dto.getIsBz()));
    }

    public void templateDel(String id) {
        templateService.update(new LambdaUpdateWrapper<KidsActivityTemplate>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    public Page<KidsActivityBackground> backgroundPage(PageDTO dto) {
        LambdaQueryWrapper<KidsActivityBackground> wrapper = new TLambdaQueryWrapper<KidsActivityBackground>()
                .likeColumns(dto, KidsActivityBackground::getTitle)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByDesc(DaoBase::getUpdateTime);
        return backgroundMapper.selectPage(dto.pageObj(), wrapper);
    }

    public void backgroundEdit(BackgroundEditDTO dto) {
        backgroundService.saveOrUpdate(BeanUtil.copyProperties(dto, KidsActivityBackground.class));
    }

    public void backgroundDel(String id) {
        backgroundMapper.update(null, new LambdaUpdateWrapper<KidsActivityBackground>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    public Page<ActivityProductPageVo> productPage(ProductPageDTO dto) {
        // Lists products joined with their activities (ka). Both must be undeleted, and the newest
        // product id comes first. Optional filters apply on enable state and activity type.
        QueryWrapper<KidsActivityProduct> wrapper = new TQueryWrapper<KidsActivityProduct>()
                .eqNotEmpty("kap.is_enable", dto.getIsEnable())
                .eqNotEmpty("ka.activity_type", dto.getActivityType())
                .eq("kap.is_deleted", 0)
                .eq("ka.is_deleted", 0)
                .orderByDesc("kap.id");
        dto.likeColumns(wrapper, "kap.title", "kap.info");
        return baseMapper.productPage(dto.pageObj(), wrapper);
    }

    public void productEdit(ProductEditDTO dto) {
        // Loads the stored product and copies the request fields onto it, so columns the request
        // lacks keep their stored values.
        KidsActivityProduct activityProduct = activityProductMapper.selectById(dto.getId());
        BeanUtil.copyProperties(dto, activityProduct);
        activityProductMapper.updateById(activityProduct);
    }

    public void productDel(String id) {
        activityProductMapper.update(null, new LambdaUpdateWrapper<KidsActivityProduct>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    public Page<KidsActivityPrice> pricePage(PricePageDTO dto) {
        // Prices are ordered by sort ascending, with an optional enable filter and a name keyword.
        LambdaQueryWrapper<KidsActivityPrice> wrapper = new TLambdaQueryWrapper<KidsActivityPrice>()
                .eqNotEmpty(KidsActivityPrice::getIsEnable, dto.getIsEnable())
                .likeColumns(dto, KidsActivityPrice::getName)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(KidsActivityPrice::getSort);
        return activityPriceMapper.selectPage(dto.pageObj(), wrapper);
    }

    public void priceEdit(PriceEditDTO dto) {
        KidsActivityPrice activityPrice = BeanUtil.copyProperties(dto, KidsActivityPrice.class);
        if (StrUtil.isEmpty(dto.getId())) {
            activityPriceMapper.insert(activityPrice);
        } else {
            activityPriceMapper.updateById(activityPrice);
        }
    }

    public void priceDel(String id) {
        activityPriceMapper.update(null, new LambdaUpdateWrapper<KidsActivityPrice>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * 授权活动给幼儿园
     *
     * @param activityId   活动id
     * @param ownerType    授权者类型
     * @param ownerId      幼儿园id
     * @param day          授权天数
     * @param validityTime 有值时只同步老师端，用这个到期时间
     */
    public void productUserSave(List<String> activityId, Integer ownerType, String ownerId, Integer day, String validityTime) {
        // The kindergarten check runs once before the loop, so an expired or unpurchased
        // kindergarten gets no activity at all.
        KidsKindergarten k = grantKindergarten(ownerId);
        for (String id : activityId) {
            KidsActivityProductUser user = productUser(id, ownerType, ownerId);
            // Without validityTime, an existing grant means the activity is skipped completely,
            // including the teacher copy.
            if (user != null && StrUtil.isEmpty(validityTime)) {
                continue;
            }
            // Normal path: writes a new grant starting now, with its expiry worked out from day (0
            // gives 0, permanent), plus an opening record. When validityTime is given, this step
            // is skipped and only the teacher side is written, with that expiry.
            if (StrUtil.isEmpty(validityTime)) {
                user = new KidsActivityProductUser();
                user.setActivityId(id);
                user.setOwnerType(ownerType);
                user.setOwnerId(ownerId);
                user.setStartTime(DateUtil.date().toString());
                user.setValidityTime(validityTime(DateUtil.date(), day));
                activityProductUserMapper.insert(user);
                resourceRecord(k, id, day, user.getValidityTime());
            }
            // Every activity that reaches this line is copied again to the teacher side, with its
            // segments and used materials.
            grantToTeacher(id, k, day, validityTime);
        }
    }

    /**
     * 幼儿园的活动续期，并通知老师端
     *
     * @param activityId 活动id
     * @param ownerType  授权者类型
     * @param ownerId    幼儿园id
     * @param day        续期天数
     */
    public void productUserRenewal(List<String> activityId, Integer ownerType, String ownerId, Integer day) {
        KidsKindergarten k = grantKindergarten(ownerId);
        for (String id : activityId) {
            // Only activities that already have a grant are renewed; any others are passed over
            // without error.
            KidsActivityProductUser user = productUser(id, ownerType, ownerId);
            if (user != null) {
                // A permanent grant (0) cannot be extended; it throws and stops the remaining ids.
                Validator.validateFalse(user.getValidityTime().equals("0"), "活动已是永久期限,无法续期");
                // Extends from the stored expiry, not from today. Renewing by 30 moves the end to
                // one calendar month after the stored date, however many days were left.
                user.setValidityTime(validityTime(DateUtil.parse(user.getValidityTime()), day));
                activityProductUserMapper.updateById(user);
                // Records the renewal with the new end time.
                resourceRecord(k, id, day, user.getValidityTime());
                JSONObject object = new JSONObject();
                object.put("kindergartenId", k.getId());
                object.put("sourceId", id);
                object.put("subDay", user.getValidityTime());
                // Sends the kindergarten id, the source activity id and the new expiry (as subDay)
                // to the teacher host so its copies follow; the response is only logged.
                String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/activity/validityTime", object);
                LogFactory.get().info("post" + post);
                LogFactory.get().info("参数object" + object);
            }
        }
    }

    /**
     * 同步老师端：幼儿园单独购买的活动
     */
    public void grantToTeacher(String activityId, KidsKindergarten kindergarten, Integer day, String validityTime) {
        String vTime;
        // A given validityTime of 0 stays permanent, and any other given value is parsed and
        // rewritten in date form. Without one, the expiry is computed from today and day.
        if (StrUtil.isNotEmpty(validityTime)) {
            vTime = "0".equals(validityTime) ? "0" : DateUtil.parse(validityTime).toString();
        } else {
            vTime = validityTime(DateUtil.date(), day);
        }
        com.velvavia.kids.pojos.dao.teacher.KidsActivity kidsActivity = new com.velvavia.kids.pojos.dao.teacher.KidsActivity();
        kidsActivity.setKindergartenId(kindergarten.getId());
        // Every copy made for a grant gets owner type 3 and user type 2 along with the
        // kindergarten id and expiry.
        kidsActivity.setOwenrType(3);
        kidsActivity.setUserType(2);
        kidsActivity.setValidityTime(vTime);
        teacherCopy(activityId, kidsActivity);
    }

    /**
     * 要授权的幼儿园：需已购买套餐且未过期
     */
    private KidsKindergarten grantKindergarten(String ownerId) {
        KidsKindergarten k = kindergartenMapper.selectById(ownerId);
        // An empty expiredTime means no package was bought, so granting is refused.
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权课程商品");
        // 0 means the package never expires. Any other value is parsed, and granting is refused
        // once that date is before now.
        if (!StrUtil.equals(k.getExpiredTime(), "0")) {
            Date date1 = DateUtil.parse(k.getExpiredTime());
            if (ObjectUtil.isNotEmpty(date1) && date1.before(DateUtil.date())) {
                throw new ApiException("幼儿园已过期,无法授权");
            }
        }
        return k;
    }

    private KidsActivityProductUser productUser(String activityId, Integer ownerType, String ownerId) {
        // The undeleted grant for this activity and owner, or null when there is none.
        return activityProductUserMapper.selectOne(new LambdaQueryWrapper<KidsActivityProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivityProductUser::getActivityId, activityId)
                .eq(KidsActivityProductUser::getOwnerType, ownerType)
                .eq(KidsActivityProductUser::getOwnerId, ownerId));
    }

    /**
     * 到期时间：181 天为半年，30 天为一个月，0 为永久
     */
    private String validityTime(Date from, Integer day) {
        // 181 means half a year and 30 means one month, both as calendar-month offsets, so their
        // length follows the calendar. 0 returns the permanent marker 0. Any other count adds that
        // many days, so 90 gives from plus 90 days.
        if (day == 181) {
            return DateUtil.offsetMonth(from, 6).toString();
        } else if (day == 0) {
            return "0";
        } else if (day == 30) {
            return DateUtil.offsetMonth(from, 1).toString();
        }
        return DateUtil.offset(from, DateField.DAY_OF_MONTH, day).toString();
    }

    /**
     * 资源开通记录：活动为 0，游戏活动（活动类型 2）为 4
     */
    private void resourceRecord(KidsKindergarten k, String activityId, Integer day, String endTime) {
        KidsActivity activity = getById(activityId);
        KidsResourceRecord kidsResourceRecord = new KidsResourceRecord();
        kidsResourceRecord.setKindergartenId(k.getId());
        kidsResourceRecord.setKindergartenName(k.getName());
        kidsResourceRecord.setOld(activityId);
        kidsResourceRecord.setName(activity.getName());
        // Activity type 2 is recorded with record type 4; every other activity type gets 0.
        kidsResourceRecord.setType(Objects.equals(activity.getActivityType(), 2) ? 4 : 0);
        kidsResourceRecord.setDay(day);
        // The start is the current time, for renewals too; endTime is the computed expiry.
        kidsResourceRecord.setStartTime(DateUtil.date().toString());
        kidsResourceRecord.setEndTime(endTime);
        resourceRecordMapper.insert(kidsResourceRecord);
    }

    /**
     * Exposes the activity-segment link mapper to other services.
     */
    public KidsActivitySegmentMapper getActivitySegmentMapper() {
        return activitySegmentMapper;
    }

    /**
     * Exposes the library segment service to other services.
     */
    public KidsSegmentService getSegmentService() {
        return segmentService;
    }
}
