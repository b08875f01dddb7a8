package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.poi.word.Word07Writer;
import cn.hutool.poi.word.WordUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityBackgroundMapper;
import com.velvavia.kids.mapper.KidsActivityColumnMapper;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsActivityProductMapper;
import com.velvavia.kids.mapper.KidsActivitySegmentMapper;
import com.velvavia.kids.mapper.KidsActivityTemplateColumnMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsActivityProduct;
import com.velvavia.kids.pojos.dao.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.KidsActivityTemplateColumn;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.dto.activity.ActivityDelDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityEditDTO;
import com.velvavia.kids.pojos.dto.activity.ActivityPageDTO;
import com.velvavia.kids.pojos.dto.activity.column.ActivityColumnSaveDTO;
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
import com.velvavia.kids.pojos.dto.segment.resource.ActivitySegmentResourceEditDTO;
import com.velvavia.kids.pojos.dto.segment.resource.SegmentResourceSaveDTO;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.activity.KidsActivityPageVo;
import com.velvavia.kids.pojos.vo.activity.template.TemplateColumnPageVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.service.TsServiceBase;

import java.awt.Font;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 活动（资源库）
 */
@Service
public class KidsActivityService extends TsServiceBase<KidsActivityMapper, KidsActivity> {
    @Resource
    KidsActivitySegmentMapper activitySegmentMapper;
    @Resource
    KidsActivityBackgroundMapper backgroundMapper;
    @Resource
    KidsSegmentService segmentService;
    @Resource
    KidsActivityColumnMapper activityColumnMapper;
    @Resource
    KidsActivityTemplateColumnMapper templateColumnMapper;
    @Resource
    KidsActivityProductMapper activityProductMapper;

    /**
     * 活动详情：活动、背景、按顺序的环节及其素材
     *
     * @param id 活动id
     */
    public ActivityInfoVo activityInfo(String id) {
        KidsActivity activity = getById(id);
        Validator.validateNotNull(activity, "编号有误");
        ActivityInfoVo infoVo = BeanUtil.copyProperties(activity, ActivityInfoVo.class);
        infoVo.setActivityBackground(backgroundMapper.selectById(activity.getBackgroundId()));
        List<ActivityInfoVo.segmentListVo> segmentListVos = BeanUtil.copyToList(activitySegmentMapper.segmentList(id), ActivityInfoVo.segmentListVo.class);
        for (ActivityInfoVo.segmentListVo vo : segmentListVos) {
            vo.setResourceList(segmentService.getSegmentResourceMapper().segmentResourcePage(new TQueryWrapper<KidsResource>()
                    .eq("ksr.is_deleted", 0)
                    .eq("ksr.segment_id", vo.getId())
                    .eq("kr.is_deleted", 0)
                    .orderByAsc("ksr.sort")));
        }
        infoVo.setSegmentListList(segmentListVos);
        return infoVo;
    }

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
        saveOrUpdate(BeanUtil.copyProperties(dto, KidsActivity.class));
    }

    public void activityDel(String id) {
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
        if (date != null) {
            info.setExeTime(DateUtil.formatDate(DateUtil.parse(String.valueOf(date))));
        }
        Font title = new Font("宋体", Font.BOLD, 14), text = new Font("宋体", Font.PLAIN, 11);
        FileUploadPath path = FileUploadPath.random("docx");
        Word07Writer writer = WordUtil.getWriter(FileUtil.file(path.getAbsolutePath()));
        writer.addText(new Font("宋体", Font.BOLD, 18), info.getName());
        writer.addText(text, "适应年龄：" + StrUtil.nullToEmpty(info.getAge()));
        writer.addText(text, "执行时间：" + StrUtil.nullToEmpty(info.getExeTime()));
        writer.addText(text, segmentService.removeHtmlTags(info.getRemarks()));
        if (StrUtil.isNotEmpty(info.getJsonCatalogue())) {
            for (JSONObject column : JSON.parseArray(info.getJsonCatalogue(), JSONObject.class)) {
                writer.addText(title, column.getString("name"));
                writer.addText(text, segmentService.removeHtmlTags(column.getString("value")));
            }
        }
        int i = 1;
        for (ActivityInfoVo.segmentListVo segment : info.getSegmentListList()) {
            writer.addText(title, "环节" + i++ + "：" + segment.getName());
            writer.addText(text, segmentService.removeHtmlTags(segment.getPlan()));
            for (SegmentResourcePageVo resource : segment.getResourceList()) {
                writer.addText(text, "素材：" + resource.getName() + "  " + StrUtil.nullToEmpty(resource.getPath()));
            }
        }
        writer.close();
        return path.getHttpPath();
    }

    public Page<KidsSegment> activitySegmentPage(ActivitySegmentPageDTO dto) {
        QueryWrapper<KidsSegment> wrapper = new TQueryWrapper<KidsSegment>()
                .eqNotEmptyLike("kc.study_func", dto.getStudyFunc())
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
        activitySegment.setSort(activitySegmentMapper.getMaxSort(activityId) + 1);
        activitySegmentMapper.insert(activitySegment);
    }

    /**
     * 选资源库的环节加到活动里：活动里的是环节的复制
     */
    public void activitySegmentSave(ActivitySegmentSaveDTO dto) {
        dto.getSegmentId().forEach(id -> {
            long count = segmentService.count(new TLambdaQueryWrapper<KidsSegment>().eq(DaoBase::getIsDeleted, 0)
                    .eq(KidsSegment::getActivityId, dto.getActivityId()).eq(KidsSegment::getOldId, id));
            Validator.validateFalse(count > 0, "当前活动已添加这个环节了");
            segmentBind(dto.getActivityId(), segmentService.copy(id, dto.getActivityId()));
        });
    }

    /**
     * 新建环节存入资源库，它的复制加到活动里
     */
    public void activitySegmentSaveBind(ActivitySegmentSaveBindDTO dto) {
        KidsSegment segment = BeanUtil.copyProperties(dto, KidsSegment.class, "id", "activityId");
        segment.setCopyRemarks(segmentService.removeHtmlTags(dto.getPlan()));
        segmentService.save(segment);
        segmentBind(dto.getActivityId(), segmentService.copy(segment.getId(), dto.getActivityId()));
    }

    public void activitySegmentDel(ActivityDelDTO dto) {
        activitySegmentMapper.update(null, new LambdaUpdateWrapper<KidsActivitySegment>()
                .eq(KidsActivitySegment::getSegmentId, dto.getId()).set(DaoBase::getIsDeleted, 1));
        segmentService.segmentDel(dto.getId());
    }

    public void activitySegmentMove(ActivitySegmentMoveDTO dto) {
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
        segmentService.getSegmentResourceMapper().updateById(BeanUtil.copyProperties(dto, KidsSegmentResource.class));
    }

    /**
     * 新建素材存入资源库，它的复制加到活动的环节里
     */
    public void activitySegmentSaveResourceBind(ActivitySegmentSaveResourceBindDTO dto) {
        KidsResource resource = BeanUtil.copyProperties(dto, KidsResource.class, "id", "segmentId");
        segmentService.getKidsResourceService().save(resource);
        SegmentResourceSaveDTO saveDTO = new SegmentResourceSaveDTO();
        saveDTO.setSegmentId(dto.getSegmentId());
        saveDTO.setResourceId(List.of(resource.getId()));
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
        KidsActivityColumn column = activityColumnMapper.selectOne(new TLambdaQueryWrapper<KidsActivityColumn>()
                .neNotEmpty(DaoBase::getId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsActivityColumn::getName, dto.getName())
                .last("limit 1"));
        Validator.validateNull(column, "栏目重复");
        column = BeanUtil.copyProperties(dto, KidsActivityColumn.class);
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
        int sort = templateColumnMapper.selectCount(new TLambdaQueryWrapper<KidsActivityTemplateColumn>()
                .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityTemplateColumn::getTemplateId, dto.getTemplateId())).intValue();
        for (KidsActivityColumn column : dto.getColumnName()) {
            KidsActivityTemplateColumn templateColumn = templateColumnMapper.selectOne(new TLambdaQueryWrapper<KidsActivityTemplateColumn>()
                    .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityTemplateColumn::getTemplateId, dto.getTemplateId())
                    .eq(KidsActivityTemplateColumn::getColumnId, column.getId()).last("limit 1"));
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
        KidsActivityProduct activityProduct = activityProductMapper.selectOne(new LambdaQueryWrapper<KidsActivityProduct>()
                .eq(DaoBase::getIsDeleted, 0).eq(KidsActivityProduct::getActivityId, dto.getId()).last("limit 1"));
        Validator.validateFalse(ObjUtil.isNotEmpty(activityProduct), "该活动已是商品");
        KidsActivityProduct product = new KidsActivityProduct();
        product.setActivityId(dto.getId());
        product.setInfo(dto.getInfo());
        product.setTitle(activity.getName());
        product.setJsonPrice(dto.getJsonPrice());
        product.setIsEnable(1);
        product.setAge(activity.getAge());
        activityProductMapper.insert(product);
    }

    public KidsActivitySegmentMapper getActivitySegmentMapper() {
        return activitySegmentMapper;
    }

    public KidsSegmentService getSegmentService() {
        return segmentService;
    }
}
