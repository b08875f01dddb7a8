/*
 * Manages a tree of KidsTheme rows in which type 1 rows are folders and type 2 rows link an
 * activity under a parent, along with the theme's cases, products, prices and per-kindergarten
 * grants. Reads walk the tree one level per mapper call: kidsThemeAll and themePreview recurse on
 * each returned id, and themePreview also attaches each linked activity's segments and used
 * resources. Copy methods insert depth first, so each saved parent's id becomes its children's
 * parent id. Granting first checks the kindergarten's expiry, then records the grant and a
 * resource record, then rebuilds the theme tree as teacher-side course themes, activities,
 * segments and resources. Deletes only set is_deleted to 1, and queries filter on is_deleted 0.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.mapper.KidsThemeCaseMapper;
import com.velvavia.kids.mapper.KidsThemeMapper;
import com.velvavia.kids.mapper.KidsThemePriceMapper;
import com.velvavia.kids.mapper.KidsThemeProductMapper;
import com.velvavia.kids.mapper.KidsThemeProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.KidsThemeCase;
import com.velvavia.kids.pojos.dao.KidsThemePrice;
import com.velvavia.kids.pojos.dao.KidsThemeProduct;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.teacher.KidsCourseTheme;
import com.velvavia.kids.pojos.dto.ThemeActivityAddDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.dto.activity.theme.ThemeEditDTO;
import com.velvavia.kids.pojos.dto.theme.ActivityADelDTO;
import com.velvavia.kids.pojos.dto.theme.ActivitySortDTO;
import com.velvavia.kids.pojos.dto.theme.ActivityXzPageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeCaseEditDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeMoveDTO;
import com.velvavia.kids.pojos.dto.theme.ThemePageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemePriceEditDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeProductEditDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeProductSaveDTO;
import com.velvavia.kids.pojos.dto.theme.themeCaseUpdateDTO;
import com.velvavia.kids.pojos.vo.JsonCatalogueVo;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import com.velvavia.kids.pojos.vo.theme.ThemeActivityPageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import com.velvavia.kids.pojos.vo.theme.kidsThemeAllVo;
import com.velvavia.kids.service.ai.KidsInferenceService;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.KidsCourseThemeService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.PageDTO;
import com.velvavia.util.service.http.OkHttpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * A MyBatis-Plus ServiceImpl, so this.update, page, list, getOne, saveOrUpdate and baseMapper all
 * act on KidsTheme rows through KidsThemeMapper; the other mappers and services are reached
 * through the injected fields.
 */
@Service
public class KidsThemeService extends ServiceImpl<KidsThemeMapper, KidsTheme> {

    /**
     * Also handed out through getKidsThemeCaseMapper at the end of the class.
     */
    @Resource
    KidsThemeCaseMapper kidsThemeCaseMapper;
    @Resource
    KidsActivityService activityService;
    @Resource
    KidsSegmentService segmentService;
    @Resource
    KidsThemeProductMapper kidsThemeProductMapper;
    @Resource
    KidsThemePriceMapper kidsThemePriceMapper;
    @Resource
    KidsKindergartenMapper kidsKindergartenMapper;
    @Resource
    KidsThemeProductUserMapper kidsThemeProductUserMapper;
    @Resource
    KidsResourceRecordMapper kidsResourceRecordMapper;
    @Resource
    KidsCourseThemeService kidsCourseThemeService;
    /**
     * Supplies the teacher host that productUserRenewal posts validity changes to.
     */
    @Resource
    DataConfig dataConfig;
    @Resource
    TeacherKidsActivityService teacherKidsActivityService;
    @Resource
    TeacherKidsActivitySegmentService teacherKidsActivitySegmentService;
    @Resource
    KidsActivityResourceService kidsActivityResourceService;
    /**
     * Used by activityEdit, and only when the DTO carries a content type.
     */
    @Resource
    KidsInferenceService kidsInferenceService;

    /**
     * Builds the subtree below parentId depth first: each returned row triggers one more mapper
     * call with its own id as the parent. A tree of N rows therefore costs N+1 calls; for example,
     * 3 children with 2 leaves each gives 1 + 3 + 6 = 10 calls. Children are attached only when
     * the list is non-empty, so leaves keep whatever kidsThemes value the mapper gave them.
     */
    public List<kidsThemeAllVo> kidsThemeAll(String parentId) {
        List<kidsThemeAllVo> kidsThemeAlls = baseMapper.kidsThemeAll(parentId);
        for (kidsThemeAllVo kk : kidsThemeAlls) {
            List<kidsThemeAllVo> vos = kidsThemeAll(kk.getId());
            if (CollUtil.isEmpty(vos)) {
                continue;
            }
            kk.setKidsThemes(vos);
        }
        return kidsThemeAlls;
    }

    /**
     * Pages the activity links (type 2) directly under one parent, excluding rows bound to a
     * course and soft-deleted rows, in ascending sort order. The kt and kc prefixes are raw SQL
     * aliases, so they must match the aliases used in the mapper's ActivityAPage query, and the
     * search term is applied to kc.name and kc.remarks.
     */
    public Page<ThemeActivityPageVo> ActivityAPage(ThemePageDTO dto) {
        TQueryWrapper<KidsActivity> queryWrapper = new TQueryWrapper<>();
        queryWrapper.eq("kt.type", 2).eq("kt.parent_id", dto.getParentId()).isNull("kt.course_id").eq("kt.is_deleted", 0).orderByAsc("kt.sort");
        dto.likeColumns(queryWrapper, "kc.name", "kc.remarks");
        return baseMapper.ActivityAPage(dto.pageObj(), queryWrapper);
    }

    /**
     * Rewrites sort as 1..n in the order of the given ids, with one UPDATE per id; for example,
     * [a, b, c] gives a=1, b=2, c=3. Rows left out of the list keep their old sort, and an unknown
     * id matches no row.
     */
    public void ActivitySort(ActivitySortDTO dto) {
        int sort = 1;
        for (String id : dto.getThemeIds()) {
            this.update(new LambdaUpdateWrapper<KidsTheme>().eq(KidsTheme::getId, id).set(KidsTheme::getSort, sort));
            sort++;
        }
    }

    /**
     * Pages the activity library (not theme links) for picking, leaving out soft-deleted
     * activities and showing the most recently updated first.
     */
    public Page<KidsActivity> ActivityXzPage(ActivityXzPageDTO dto) {
        LambdaQueryWrapper<KidsActivity> queryWrapper = new TLambdaQueryWrapper<KidsActivity>().eqNotEmpty(KidsActivity::getAge, dto.getAge())
                .eqNotEmpty(KidsActivity::getFormat, dto.getFormat())
                .eqNotEmpty(KidsActivity::getTemplateId, dto.getTemplateId())
                .eqNotEmpty(KidsActivity::getType, dto.getType())
                .likeColumns(dto, KidsActivity::getId, KidsActivity::getName)
                .eq(KidsActivity::getIsDeleted, 0).orderByDesc(KidsActivity::getUpdateTime);
        return activityService.page(dto.pageObj(), queryWrapper);

    }

    /**
     * Soft-deletes the live link rows of one activity under one parent. The KidsActivity row
     * itself is left as is.
     */
    public void ActivityADel(ActivityADelDTO dto) {
        this.update(new LambdaUpdateWrapper<KidsTheme>().
                eq(KidsTheme::getIsDeleted, 0).eq(KidsTheme::getType, 2).eq(KidsTheme::getActivityId, dto.getActivityId()).eq(KidsTheme::getParentId, dto.getParentId()).set(KidsTheme::getIsDeleted, 1));
    }

    /**
     * Strips anything from a '<' to the next '>' and then trims. For example, "<p>Hi
     * <b>there</b></p> " becomes "Hi there". Entities such as &nbsp; stay in the text, and a '<'
     * with no closing '>' is kept. Null or empty input is returned unchanged.
     */
    public String removeHtmlTags(String html) {
        // 如果输入为空或者null，则直接返回输入内容
        if (html == null || html.isEmpty()) {
            return html;
        }

        // 去除所有HTML标签，用正则表达式匹配HTML标签并替换为空字符串
        String plainText = html.replaceAll("<[^>]*>", "");

        // 去除首尾空白
        plainText = plainText.trim();

        return plainText;
    }

    /**
     * Takes one of two paths, chosen by whether the activity id list is empty. With no activities
     * it saves a folder row and returns its id; a root needs a cover, and a new project (themeType
     * 2) needs a case unless it has a parent. With activity ids it inserts one link row per
     * activity and returns null.
     */
    public String themeEdit(ThemeEditDTO dto) {
        if (CollUtil.isEmpty(dto.getActivityId())) {//主题
            if (StrUtil.isEmpty(dto.getParentId())) {
                Validator.validateNotNull(dto.getCover(), "需要封面");
            }

            if (StrUtil.isEmpty(dto.getId()) && dto.getThemeType() == 2) {
                if (StrUtil.isEmpty(dto.getCaseId()) && StrUtil.isEmpty(dto.getParentId())) {
                    throw new ApiException("项目添加时需要选择案例");
                }
            }
            // The DTO carries a list of activity ids while the row holds a single id, so that
            // field is left out of the copy.
            KidsTheme theme = BeanUtil.copyProperties(dto, KidsTheme.class, "activityId");
            theme.setType(1);
            theme.setSort(dto.getSort());
            theme.setThemeType(dto.getThemeType());
            // copyRemarks holds the remarks with markup removed by removeHtmlTags; remarks itself
            // keeps the HTML from the DTO.
            theme.setCopyRemarks(removeHtmlTags(dto.getRemarks()));
            // When the id is empty this inserts and fills in the generated id, which the case copy
            // below needs as the new parent.
            this.saveOrUpdate(theme);
            // The case tree is copied only on creation. An edit with a caseId does not copy it
            // again.
            if (StrUtil.isEmpty(dto.getId()) && StrUtil.isNotEmpty(dto.getCaseId())) {
                KidsThemeCase themeCase = kidsThemeCaseMapper.selectById(dto.getCaseId());
                // kidsThemeAll reads the children of the case's theme, not the case root itself,
                // so the new theme stands in as the root and receives copies of those children,
                // each stamped with the requested themeType.
                List<kidsThemeAllVo> kidsThemeAllVos = kidsThemeAll(themeCase.getThemeId());
                copyThemeTree(kidsThemeAllVos, theme.getId(), dto.getThemeType());
            }
            return theme.getId();
        } else {//活动
            dto.getActivityId().forEach(id -> {
                // Looks for an existing live link of this activity under the same parent, ignoring
                // course copies. If one exists, validateNull throws, and links already inserted
                // for earlier ids in the list stay in place.
                LambdaQueryWrapper<KidsTheme> queryWrapper = new TLambdaQueryWrapper<KidsTheme>().eq(KidsTheme::getIsDeleted, 0).eq(KidsTheme::getType, 2).eq(KidsTheme::getParentId, dto.getParentId()).eq(KidsTheme::getActivityId, id).isNull(KidsTheme::getCourseId);
                KidsTheme one = this.getOne(queryWrapper);
                Validator.validateNull(one, "当前主题已绑定这个活动了");
                KidsTheme theme = BeanUtil.copyProperties(dto, KidsTheme.class);
                KidsActivity activity = activityService.getById(id);
                // Title, age and remarks come from the activity, overriding whatever the DTO copy
                // put there.
                theme.setTitle(activity.getName());
                theme.setAge(activity.getAge());
                theme.setRemarks(activity.getRemarks());

                theme.setType(2);
                theme.setActivityId(id);
                theme.setThemeType(dto.getThemeType());
                this.saveOrUpdate(theme);
            });
            return null;
        }
    }

    /**
     * Clones a preview tree depth first. Clearing the id makes saveOrUpdate insert a new row, and
     * every copy gets the given themeId, themeType 2, and its freshly saved parent's id.
     */
    private void copyPreviewTree(List<ThemePreviewVo> themePreviewVos, String parentId, String themeId) {
        for (ThemePreviewVo v : themePreviewVos) {
            KidsTheme kidsTheme = BeanUtil.copyProperties(v, KidsTheme.class);
            kidsTheme.setId(null);
            kidsTheme.setThemeId(themeId);
            kidsTheme.setParentId(parentId);
            kidsTheme.setThemeType(2);
            this.saveOrUpdate(kidsTheme);
            List<ThemePreviewVo> nextLevel = v.getChildren();
            if (CollUtil.isNotEmpty(nextLevel)) {
                copyPreviewTree(nextLevel, kidsTheme.getId(), themeId);
            }
        }
    }

    /**
     * Clones a kidsThemeAll tree under parentId depth first. For a source A with children B and C
     * placed under P, A' is inserted with parent P, then B' and C' with parent A'. A null or empty
     * list writes nothing.
     */
    public void copyThemeTree(List<kidsThemeAllVo> kidsThemeAllVos, String parentId, Integer themeType) {
        if (CollUtil.isNotEmpty(kidsThemeAllVos)) {
            for (kidsThemeAllVo v : kidsThemeAllVos) {
                KidsTheme kidsTheme = BeanUtil.copyProperties(v, KidsTheme.class);
                // Clearing the id makes saveOrUpdate insert a copy instead of overwriting the
                // source row.
                kidsTheme.setId(null);
                kidsTheme.setParentId(parentId);
                kidsTheme.setThemeType(themeType);
                this.saveOrUpdate(kidsTheme);
                List<kidsThemeAllVo> nextLevel = v.getKidsThemes();
                if (CollUtil.isNotEmpty(nextLevel)) {
                    copyThemeTree(nextLevel, kidsTheme.getId(), themeType);
                }
            }
        }
    }

    /**
     * Soft-deletes only the row with this id, plus every case whose themeId points at it.
     * Descendant rows are not touched here.
     */
    public void themeDel(String id) {
        this.update(new LambdaUpdateWrapper<KidsTheme>()
                .eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
        kidsThemeCaseMapper.update(null, new LambdaUpdateWrapper<KidsThemeCase>().eq(KidsThemeCase::getThemeId, id).set(DaoBase::getIsDeleted, 1));
    }

    public Page<KidsTheme> themePage(ThemePageDTO dto) {
        // A null parent becomes "", which turns the page into a root listing. The equality test on
        // "" then matches only rows stored with an empty string, not SQL NULL.
        dto.setParentId(StrUtil.emptyToDefault(dto.getParentId(), ""));
        LambdaQueryWrapper<KidsTheme> wrapper = new TLambdaQueryWrapper<KidsTheme>().eqNotEmpty(KidsTheme::getThemeType, dto.getThemeType())
                .likeColumns(dto, KidsTheme::getTitle).isNull(KidsTheme::getCourseId).eq(KidsTheme::getParentId, dto.getParentId()).eq(DaoBase::getIsDeleted, 0);
        // Child listings keep the manual sort order and show only folders (type 1). Root listings
        // show the most recently updated first and include every type.
        if (StrUtil.isNotEmpty(dto.getParentId())) {
            wrapper.orderByAsc(KidsTheme::getSort);
        } else {
            wrapper.orderByDesc(KidsTheme::getUpdateTime);
        }
        if (StrUtil.isNotEmpty(dto.getParentId())) {
            wrapper.eq(KidsTheme::getType, 1);
        }
        return this.page(dto.pageObj(), wrapper);
    }

    /**
     * Loads the tree of a theme through the mapper, passing courseId along at each level. Activity
     * nodes (type 2) get an ActivityInfoVo with segments and their resources. Every other node
     * recurses for its children. grantToTeacher depends on this shape.
     */
    public List<ThemePreviewVo> themePreview(String id, String courseId) {
        List<ThemePreviewVo> previewVoList = baseMapper.themePreview(id, courseId);
        for (ThemePreviewVo preview : previewVoList) {
            if (preview.getType() == 2) {
                KidsActivity activity = activityService.getById(preview.getActivityId());
                if (activity != null) {
                    // The activity is read a second time here and mapped into the view object; a
                    // null result falls back to an empty KidsActivity.
                    ActivityInfoVo activityInfoVo = BeanUtil.copyProperties(ObjectUtil.defaultIfNull(activityService.getById(activity.getId()), new KidsActivity()), ActivityInfoVo.class);
                    List<KidsSegment> kidsSegments = activityService.getActivitySegmentMapper().segmentList(activity.getId());
                    if (CollUtil.isNotEmpty(kidsSegments)) {
                        List<ActivityInfoVo.segmentListVo> segmentListVos = BeanUtil.copyToList(kidsSegments, ActivityInfoVo.segmentListVo.class);
                        for (ActivityInfoVo.segmentListVo vo : segmentListVos) {
                            // Resources are limited to live, used segment links on live resources.
                            // ksr and kr are aliases from the mapper's segmentResourcePage SQL.
                            vo.setResourceList(segmentService.getSegmentResourceMapper().segmentResourcePage(new QueryWrapper<com.velvavia.kids.pojos.dao.KidsResource>().eq("ksr.is_deleted", 0).eq("ksr.is_used", 1).eq("ksr.segment_id", vo.getId()).eq("kr.is_deleted", 0)));
                        }
                        activityInfoVo.setSegmentListList(segmentListVos);
                    }
                    preview.setActivityInfoVo(activityInfoVo);
                    // Activity fields are copied onto the node, except type, age, remarks and id.
                    // This keeps the node's own tree id and its type 2 marker, which recursion and
                    // granting read later.
                    BeanUtil.copyProperties(activity, preview, "type", "age", "remarks", "id");
                    preview.setActivityName(activity.getName());
                }
            } else {
                List<ThemePreviewVo> previewVos = themePreview(preview.getId(), courseId);
                if (CollUtil.isEmpty(previewVos)) {
                    continue;
                }
                preview.setChildren(previewVos);
            }
        }
        return previewVoList;
    }

    /**
     * Finds themes whose title and age match, climbs from each match to its root, and returns the
     * distinct roots. Roots are deduplicated through a HashSet, so duplicates collapse only as far
     * as KidsTheme's equals and hashCode treat them as equal, and the original order is lost.
     */
    public List<KidsTheme> themeSelect(String title, String age) {
        List<KidsTheme> kidsThemeList = new ArrayList<>();
        LambdaQueryWrapper<KidsTheme> queryWrapper = new TLambdaQueryWrapper<KidsTheme>().eqNotEmpty(KidsTheme::getAge, age)
                .like(KidsTheme::getTitle, title).eq(DaoBase::getIsDeleted, 0).isNull(KidsTheme::getCourseId);
        List<KidsTheme> list = this.list(queryWrapper);
        if (CollUtil.isNotEmpty(list)) {
            kidsThemeList = findRootThemes(list);
        }
        Set<KidsTheme> set = new HashSet<>(kidsThemeList);
        return new ArrayList<>(set);
    }

    /**
     * A root match (empty parent id) is kept directly. Otherwise its live, course-free parent is
     * loaded and climbed. A match whose parent is deleted or bound to a course yields no root. Two
     * matches under the same root add that root twice, which themeSelect then collapses.
     */
    public List<KidsTheme> findRootThemes(List<KidsTheme> list) {
        List<KidsTheme> kidsThemes = new ArrayList<>();
        for (KidsTheme kt : list) {
            if (StrUtil.isEmpty(kt.getParentId())) {
                kidsThemes.add(kt);
            } else {
                LambdaQueryWrapper<KidsTheme> queryWrapper = new TLambdaQueryWrapper<KidsTheme>().eq(KidsTheme::getId, kt.getParentId()).eq(DaoBase::getIsDeleted, 0).isNull(KidsTheme::getCourseId);
                List<KidsTheme> themes = this.list(queryWrapper);
                if (CollUtil.isNotEmpty(themes)) {
                    collectRootThemes(kidsThemes, themes);
                }
            }
        }
        return kidsThemes;
    }

    /**
     * Climbs one level per query until a row with an empty parent id is reached. For C under B
     * under root A, this issues one query for B and one for A, and then adds A.
     */
    public void collectRootThemes(List<KidsTheme> kidsThemes, List<KidsTheme> themes) {
        for (KidsTheme kt : themes) {
            if (StrUtil.isEmpty(kt.getParentId())) {
                kidsThemes.add(kt);
            } else {
                LambdaQueryWrapper<KidsTheme> queryWrapper = new TLambdaQueryWrapper<KidsTheme>().eq(KidsTheme::getId, kt.getParentId()).eq(DaoBase::getIsDeleted, 0).isNull(KidsTheme::getCourseId);
                List<KidsTheme> parents = this.list(queryWrapper);
                if (CollUtil.isNotEmpty(parents)) {
                    collectRootThemes(kidsThemes, parents);
                }
            }
        }
    }

    /**
     * Clones the tree below themeId into a course. Each node is inserted with courseId and its new
     * parent, and then its own children are read through the same mapper query using the same
     * courseId. The return value is the first-level source nodes, not the copies.
     */
    public List<ThemePreviewVo> copy(String courseId, String themeId, String parentId) {
        List<ThemePreviewVo> previewVoList = baseMapper.themePreview(themeId, courseId);
        for (ThemePreviewVo preview : previewVoList) {
            KidsTheme theme = BeanUtil.copyProperties(preview, KidsTheme.class, "id");
            theme.setCourseId(courseId);
            // The id is assigned before save, so the recursive call can use it as the children's
            // parent regardless of how insert fills ids.
            theme.setId(IdUtil.getSnowflakeNextIdStr());
            theme.setParentId(parentId);
            this.save(theme);
            List<ThemePreviewVo> previewVos = copy(courseId, preview.getId(), theme.getId());
            if (CollUtil.isEmpty(previewVos)) {
                continue;
            }
        }
        return previewVoList;
    }

    /**
     * Numbers the listed rows 1..n in the order given; rows not listed keep their sort.
     */
    public void themeMove(ThemeMoveDTO dto) {
        int sort = 1;
        for (String id : dto.getIds()) {
            this.update(new LambdaUpdateWrapper<KidsTheme>().eq(KidsTheme::getId, id).set(KidsTheme::getSort, sort));
            sort++;
        }
    }

    /**
     * Inserts a case only when the theme has no live case. An existing case is left unchanged, so
     * this path creates at most one live case per theme.
     */
    public void themeCaseEdit(ThemeCaseEditDTO dto) {
        KidsThemeCase themeCase = kidsThemeCaseMapper.selectOne(new LambdaQueryWrapper<KidsThemeCase>().eq(KidsThemeCase::getThemeId, dto.getThemeId()).eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        if (themeCase == null) {
            themeCase = BeanUtil.copyProperties(dto, KidsThemeCase.class);
            kidsThemeCaseMapper.insert(themeCase);
        }
    }

    public void themeCaseDel(String id) {
        kidsThemeCaseMapper.update(null, new LambdaUpdateWrapper<KidsThemeCase>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * Case list filtered by theme type and title search, excluding deleted cases, with the highest
     * id first.
     */
    public Page<KidsThemeCase> themeCasePage(PageDTO dto, Integer themeType) {
        LambdaQueryWrapper<KidsThemeCase> wrapper = new TLambdaQueryWrapper<KidsThemeCase>().eqNotEmpty(KidsThemeCase::getThemeType, themeType).likeColumns(dto, KidsThemeCase::getTitle)
                .eq(DaoBase::getIsDeleted, 0).orderByDesc(DaoBase::getId);
        return kidsThemeCaseMapper.selectPage(dto.pageObj(), wrapper);
    }

    /**
     * Rejects the update when another live case already has this title; neNotEmpty on the id keeps
     * the row being edited out of that check. The update then targets the live row with the DTO's
     * id, and fields that are null in the copy keep their stored values under MyBatis-Plus's
     * default field strategy.
     */
    public void themeCaseUpdate(themeCaseUpdateDTO dto) {
        KidsThemeCase themeCase = kidsThemeCaseMapper.selectOne(new TLambdaQueryWrapper<KidsThemeCase>().neNotEmpty(DaoBase::getId, dto.getId()).eq(DaoBase::getIsDeleted, 0).eq(KidsThemeCase::getTitle, dto.getTitle()).last("limit 1"));
        Validator.validateNull(themeCase, "案例重复");
        themeCase = BeanUtil.copyProperties(dto, KidsThemeCase.class);
        kidsThemeCaseMapper.update(themeCase, new LambdaUpdateWrapper<KidsThemeCase>().eq(DaoBase::getIsDeleted, 0).eq(DaoBase::getId, dto.getId()));
    }

    /**
     * Turns a theme into a product. The theme must exist, and at most one live product may point
     * at it. Title, type, cover and age are copied from the theme at this moment, with a null age
     * stored as "". The product starts enabled.
     */
    public void productSave(ThemeProductSaveDTO dto) {
        KidsTheme byId = this.getById(dto.getId());
        Validator.validateNotNull(byId, "主题id有误");
        KidsThemeProduct activityProduct = kidsThemeProductMapper.selectOne(new LambdaQueryWrapper<KidsThemeProduct>().eq(DaoBase::getIsDeleted, 0).eq(KidsThemeProduct::getThemeId, dto.getId()).last("limit 1"));
        Validator.validateFalse(ObjUtil.isNotEmpty(activityProduct), "该主题已是商品");
        KidsThemeProduct product = new KidsThemeProduct();
        product.setThemeId(dto.getId());
        product.setInfo(dto.getInfo());
        product.setTitle(byId.getTitle());
        product.setJsonPrice(dto.getJsonPrice());
        product.setIsEnable(1);
        product.setThemeType(byId.getThemeType());
        // An age of null or "" is stored as an empty string.
        product.setAge(StrUtil.isNotEmpty(byId.getAge()) ? byId.getAge() : "");
        product.setCover(byId.getCover());
        kidsThemeProductMapper.insert(product);
    }

    public void productDel(String id) {
        kidsThemeProductMapper.update(null, new LambdaUpdateWrapper<KidsThemeProduct>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * Products filtered by enable flag, theme type and title search, newest created first.
     */
    public Page<KidsThemeProduct> productPage(ProductPageDTO dto) {
        LambdaQueryWrapper<KidsThemeProduct> wrapper = new TLambdaQueryWrapper<KidsThemeProduct>().eqNotEmpty(KidsThemeProduct::getIsEnable, dto.getIsEnable())
                .eqNotEmpty(KidsThemeProduct::getThemeType, dto.getThemeType()).likeColumns(dto, KidsThemeProduct::getTitle)
                .eq(DaoBase::getIsDeleted, 0).orderByDesc(DaoBase::getCreateTime);
        return kidsThemeProductMapper.selectPage(dto.pageObj(), wrapper);
    }

    /**
     * Loads the product, overlays the DTO's properties and writes it back by id.
     */
    public void productEdit(ThemeProductEditDTO dto) {
        KidsThemeProduct themeProduct = kidsThemeProductMapper.selectById(dto.getId());
        BeanUtil.copyProperties(dto, themeProduct);
        kidsThemeProductMapper.updateById(themeProduct);
    }

    public void priceDel(String id) {
        kidsThemePriceMapper.update(null, new LambdaUpdateWrapper<KidsThemePrice>().eq(DaoBase::getId, id).set(DaoBase::getIsDeleted, 1));
    }

    /**
     * An empty id inserts a new price row; any other id updates that row.
     */
    public void priceEdit(ThemePriceEditDTO dto) {
        KidsThemePrice themePrice = BeanUtil.copyProperties(dto, KidsThemePrice.class);
        if (StrUtil.isEmpty(dto.getId())) {
            kidsThemePriceMapper.insert(themePrice);
        } else {
            kidsThemePriceMapper.updateById(themePrice);
        }
    }

    /**
     * Prices filtered by enable flag, theme type and name search, in ascending sort order.
     */
    public Page<KidsThemePrice> pricePage(PricePageDTO dto) {
        LambdaQueryWrapper<KidsThemePrice> wrapper = new TLambdaQueryWrapper<KidsThemePrice>().eqNotEmpty(KidsThemePrice::getIsEnable, dto.getIsEnable())
                .eqNotEmpty(KidsThemePrice::getThemeType, dto.getThemeType()).likeColumns(dto, KidsThemePrice::getName).eq(DaoBase::getIsDeleted, 0).orderByAsc(KidsThemePrice::getSort);
        return kidsThemePriceMapper.selectPage(dto.pageObj(), wrapper);
    }

    /**
     * Grants themes to a kindergarten, with ownerId serving as the kindergarten id. For each
     * theme: with no grant and no validityTime, it inserts a grant and a resource record and then
     * copies the tree to the teacher side. With a validityTime, it only copies, using that time
     * whether or not a grant exists. With an existing grant and no validityTime, it skips the
     * theme entirely.
     */
    public void productUserSave(List<String> themeId, Integer ownerType, String ownerId, Integer day, String validityTime) {
        KidsKindergarten k = kidsKindergartenMapper.selectById(ownerId);
        // A null expiry means no plan was bought and is rejected. The string "0" means no expiry
        // and skips the date check.
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权课程商品");
        if (!StrUtil.equals(k.getExpiredTime(), "0")) {
            String dateStr1 = k.getExpiredTime();
            // 将字符串转换为Date对象
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            // The isNotEmpty guard lets a null parse result through without rejection; only a
            // parsed expiry earlier than now throws.
            if (ObjectUtil.isNotEmpty(date1) && date1.before(date2)) {
                throw new ApiException("幼儿园已过期,无法授权");
            }
        }
        for (String id : themeId) {
            KidsTheme byId = this.getById(id);
            KidsThemeProductUser user = kidsThemeProductUserMapper.selectOne(new LambdaQueryWrapper<KidsThemeProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsThemeProductUser::getThemeId, id)
                    .eq(KidsThemeProductUser::getThemeType, byId.getThemeType())
                    .eq(KidsThemeProductUser::getOwnerType, ownerType).eq(KidsThemeProductUser::getOwnerId, ownerId));
            // Existing grant plus empty validityTime: continue skips both the insert and
            // grantToTeacher for this theme.
            if (user != null && !StrUtil.isNotEmpty(validityTime)) {
                continue;
            } else {
                if (StrUtil.isEmpty(validityTime)) {
                    user = new KidsThemeProductUser();
                    user.setThemeId(id);
                    user.setOwnerType(ownerType);
                    user.setOwnerId(ownerId);
                    user.setThemeType(byId.getThemeType());
                    user.setStartTime(DateUtil.date().toString());
                    // Day codes: 181 means six calendar months from now, 0 stores "0" for no end,
                    // and 30 means one calendar month (28 to 31 days). Any other value adds that
                    // many days; for example, 90 gives now plus 90 days. Dates are stored in
                    // Hutool's DateTime toString form, yyyy-MM-dd HH:mm:ss.
                    if (day == 181) {
                        user.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 6).toString());
                    } else if (day == 0) {
                        user.setValidityTime("0");
                    } else if (day == 30) {
                        user.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 1).toString());
                    } else {
                        user.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH, day).toString());
                    }
                    kidsThemeProductUserMapper.insert(user);
                    KidsResourceRecord kidsResourceRecord = new KidsResourceRecord();
                    kidsResourceRecord.setKindergartenId(k.getId());
                    kidsResourceRecord.setKindergartenName(k.getName());
                    kidsResourceRecord.setOld(id);
                    kidsResourceRecord.setName(byId.getTitle());
                    // Theme type 1 maps to record type 2 and theme type 2 maps to record type 3;
                    // any other theme type leaves the record type unset.
                    if (byId.getThemeType() == 1) {
                        kidsResourceRecord.setType(2);
                    } else if (byId.getThemeType() == 2) {
                        kidsResourceRecord.setType(3);
                    }
                    kidsResourceRecord.setDay(day);
                    kidsResourceRecord.setStartTime(DateUtil.date().toString());
                    // The end time repeats the grant's validity rule using a fresh now, so it can
                    // differ from the stored validity by the time between the two calls.
                    if (day == 181) {
                        kidsResourceRecord.setEndTime(DateUtil.offsetMonth(DateUtil.date(), 6).toString());
                    } else if (day == 0) {
                        kidsResourceRecord.setEndTime("0");
                    } else if (day == 30) {
                        kidsResourceRecord.setEndTime(DateUtil.offsetMonth(DateUtil.date(), 1).toString());
                    } else {
                        kidsResourceRecord.setEndTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH, day).toString());
                    }
                    kidsResourceRecordMapper.insert(kidsResourceRecord);
                }
            }
            // grantToTeacher computes its own validity from day or validityTime instead of reading
            // the grant row just inserted.
            grantToTeacher(id, k, day, validityTime);
        }
    }

    /**
     * Extends existing grants with the same expiry checks as productUserSave. A theme with no live
     * grant is passed over. Each extension starts from the stored validity, not from now, so a
     * grant that ended earlier and is renewed by 45 days ends 45 days after its old end.
     */
    public void productUserRenewal(List<String> themeId, Integer ownerType, String ownerId, Integer day) {
        KidsKindergarten k = kidsKindergartenMapper.selectById(ownerId);
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权课程商品");
        if (!StrUtil.equals(k.getExpiredTime(), "0")) {
            String dateStr1 = k.getExpiredTime();
            // 将字符串转换为Date对象
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            if (ObjectUtil.isNotEmpty(date1) && date1.before(date2)) {
                throw new ApiException("幼儿园已过期,无法授权");
            }
        }
        for (String id : themeId) {
            KidsTheme byId = this.getById(id);
            KidsThemeProductUser user = kidsThemeProductUserMapper.selectOne(new LambdaQueryWrapper<KidsThemeProductUser>().eq(DaoBase::getIsDeleted, 0).eq(KidsThemeProductUser::getThemeId, id)
                    .eq(KidsThemeProductUser::getThemeType, byId.getThemeType()).eq(KidsThemeProductUser::getOwnerType, ownerType).eq(KidsThemeProductUser::getOwnerId, ownerId));
            if (user != null) {
                // A grant stored as "0" has no end and cannot be extended; the check throws for
                // it.
                Validator.validateFalse(user.getValidityTime().equals("0"), "主题已是永久期限,无法续期");
                // Same day codes as productUserSave, applied to the parsed stored validity.
                // Passing 0 makes the grant permanent.
                if (day == 181) {
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(user.getValidityTime()), 6).toString());
                } else if (day == 0) {
                    user.setValidityTime("0");
                } else if (day == 30) {
                    user.setValidityTime(DateUtil.offsetMonth(DateUtil.parse(user.getValidityTime()), 1).toString());
                } else {
                    user.setValidityTime(DateUtil.offset(DateUtil.parse(user.getValidityTime()), DateField.DAY_OF_MONTH, day).toString());
                }
                kidsThemeProductUserMapper.updateById(user);
                KidsResourceRecord kidsResourceRecord = new KidsResourceRecord();
                kidsResourceRecord.setKindergartenId(k.getId());
                kidsResourceRecord.setKindergartenName(k.getName());
                kidsResourceRecord.setOld(id);
                kidsResourceRecord.setName(byId.getTitle());
                if (byId.getThemeType() == 1) {
                    kidsResourceRecord.setType(2);
                } else if (byId.getThemeType() == 2) {
                    kidsResourceRecord.setType(3);
                }
                kidsResourceRecord.setDay(day);
                kidsResourceRecord.setStartTime(DateUtil.date().toString());
                // The record's end time is the new validity, and its start is now.
                kidsResourceRecord.setEndTime(user.getValidityTime());
                kidsResourceRecordMapper.insert(kidsResourceRecord);
                // Tells the teacher host the new validity for this kindergarten and theme. The
                // response is only logged, and nothing in the flow depends on it.
                JSONObject object = new JSONObject();
                object.put("kindergartenId", k.getId());
                object.put("sourceId", id);
                object.put("subDay", user.getValidityTime());
                String post = OkHttpUtil.post(dataConfig.getTeacherHost() + "/app/gardening/change/theme/validityTime", object);
                LogFactory.get().info("post" + post);
                LogFactory.get().info("参数object" + object);
            }
        }
    }

    /**
     * Copies a library theme into teacher-side records for a kindergarten: a root course theme,
     * then each first-level node. Folders are created as course themes and recurse through
     * grantThemeChildren. Activities are copied with their segments and used resources, and a type
     * 2 course theme links the copied activity. Every created row gets the same vTime.
     */
    public void grantToTeacher(String themeId, KidsKindergarten kindergarten, Integer day, String validityTime) {
        String vTime;
        // An explicit validityTime wins over day: "0" stays "0", and any other value is parsed and
        // reformatted to yyyy-MM-dd HH:mm:ss. With no validityTime, day follows the same codes as
        // the grant, counted from now.
        if (StrUtil.isNotEmpty(validityTime)) {
            if ("0".equals(validityTime)) {
                vTime = "0";
            } else {
                vTime = DateUtil.parse(validityTime).toString();
            }
        } else {
            if (day == 181) {
                vTime = DateUtil.offsetMonth(DateUtil.date(), 6).toString();
            } else if (day == 0) {
                vTime = "0";
            } else if (day == 30) {
                vTime = DateUtil.offsetMonth(DateUtil.date(), 1).toString();
            } else {
                vTime = DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH, day).toString();
            }
        }
        // The tree is loaded with a null course id, so it is read from the library.
        List<ThemePreviewVo> themePreviewVo = this.themePreview(themeId, null);
        KidsTheme byId = this.getById(themeId);
        KidsCourseTheme theme = new KidsCourseTheme();
        theme.setTitle(byId.getTitle());
        theme.setType(1);
        theme.setParentId(null);
        // A null sort becomes 0.0; any other value is widened to double.
        if (ObjectUtil.isNotEmpty(byId.getSort())) {
            theme.setSort(byId.getSort().doubleValue());
        } else {
            theme.setSort(0.00);
        }
        theme.setStats(byId.getAttribute());
        theme.setRemarks(byId.getRemarks());
        theme.setSourceId(byId.getId());
        theme.setKindergartenId(kindergarten.getId());
        theme.setValidityTime(vTime);
        theme.setIsPurchased(1);
        theme.setThemeType(byId.getThemeType());
        theme.setCover(byId.getCover());
        theme.setAge(byId.getAge());
        // Saving fills in the root's id, which every first-level copy uses as its parent.
        kidsCourseThemeService.save(theme);
        for (ThemePreviewVo tp : themePreviewVo) {
            if (tp.getType() == 1) {
                KidsCourseTheme courseTheme = new KidsCourseTheme();
                courseTheme.setTitle(tp.getTitle());
                courseTheme.setType(1);
                courseTheme.setParentId(theme.getId());
                if (ObjectUtil.isNotEmpty(tp.getSort())) {
                    courseTheme.setSort(tp.getSort().doubleValue());
                } else {
                    courseTheme.setSort(0.00);
                }
                courseTheme.setStats(tp.getAttribute());
                courseTheme.setRemarks(tp.getRemarks());
                courseTheme.setSourceId(tp.getId());
                courseTheme.setKindergartenId(kindergarten.getId());
                courseTheme.setValidityTime(vTime);
                courseTheme.setIsPurchased(1);
                courseTheme.setThemeType(tp.getThemeType());
                courseTheme.setCover(tp.getCover());
                courseTheme.setAge(tp.getAge());
                kidsCourseThemeService.save(courseTheme);
                grantThemeChildren(courseTheme, tp.getChildren(), kindergarten, vTime);
            } else {
                ActivityInfoVo activityInfoVo = activityService.activityInfo(tp.getActivityId());
                // Copied without "type". The id is cleared so a new teacher activity is inserted,
                // and its sourceId points back to the library activity.
                com.velvavia.kids.pojos.dao.teacher.KidsActivity kidsActivity = BeanUtil.copyProperties(activityInfoVo, com.velvavia.kids.pojos.dao.teacher.KidsActivity.class, "type");
                kidsActivity.setId(null);
                kidsActivity.setCreateTime(DateUtil.date());
                kidsActivity.setUpdateTime(DateUtil.date());
                kidsActivity.setKindergartenId(kindergarten.getId());
                kidsActivity.setOwenrType(2);
                kidsActivity.setUserType(2);
                kidsActivity.setSourceId(activityInfoVo.getId());
                kidsActivity.setValidityTime(vTime);
                teacherKidsActivityService.save(kidsActivity);
                List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                if (CollUtil.isNotEmpty(segmentListList)) {
                    for (ActivityInfoVo.segmentListVo as : segmentListList) {
                        KidsActivitySegment segment = new KidsActivitySegment();
                        segment.setName(as.getName());
                        segment.setContent(as.getPlan());
                        segment.setActivityId(kidsActivity.getId());
                        segment.setType(as.getType());
                        segment.setKindergartenId(kindergarten.getId());
                        // The segment is saved before its resources so that segment.getId() is
                        // available to link them.
                        teacherKidsActivitySegmentService.save(segment);
                        if (CollUtil.isNotEmpty(as.getResourceList())) {
                            for (SegmentResourcePageVo x : as.getResourceList()) {
                                // Only resources flagged as used are copied.
                                if (x.getIsUsed() == 1) {
                                    KidsActivityResource resource = new KidsActivityResource();
                                    resource.setActivityId(kidsActivity.getId());
                                    resource.setName(x.getName());
                                    resource.setPath(x.getPath());
                                    resource.setType(1);
                                    resource.setResourceType(Integer.valueOf(x.getType()));
                                    resource.setSegmentId(segment.getId());
                                    if (ObjectUtil.isNotEmpty(x.getSort())) {
                                        // The sort is cut to its integer part before widening; for
                                        // example, 2.7 becomes 2.0 and a null sort becomes 0.0.
                                        resource.setSort((double) x.getSort().intValue());
                                    } else {
                                        resource.setSort(0.00);
                                    }
                                    resource.setCover(x.getCover());
                                    kidsActivityResourceService.save(resource);
                                }
                            }
                        }
                    }
                }
                // Links the copied activity under the root using the node's own title, sort, type,
                // cover and age.
                KidsCourseTheme aTheme = new KidsCourseTheme();
                aTheme.setTitle(tp.getTitle());
                aTheme.setType(2);
                aTheme.setActivityId(kidsActivity.getId());
                aTheme.setParentId(theme.getId());
                if (ObjectUtil.isNotEmpty(tp.getSort())) {
                    aTheme.setSort(tp.getSort().doubleValue());
                } else {
                    aTheme.setSort(0.00);
                }
                aTheme.setStats(tp.getAttribute());
                aTheme.setRemarks(tp.getRemarks());
                aTheme.setSourceId(tp.getId());
                aTheme.setKindergartenId(kindergarten.getId());
                aTheme.setValidityTime(vTime);
                aTheme.setIsPurchased(1);
                aTheme.setThemeType(tp.getThemeType());
                aTheme.setCover(tp.getCover());
                aTheme.setAge(tp.getAge());
                kidsCourseThemeService.save(aTheme);
            }
        }
    }

    /**
     * Handles every level below the first. Activity nodes (type 2) are copied like the top-level
     * ones and do not recurse. Folder nodes (type 1) are saved and then recurse with themselves as
     * the parent. Nodes of any other type are skipped. Unlike the top level, rows created here
     * take themeType and age from the parent course theme and get no cover.
     */
    public void grantThemeChildren(KidsCourseTheme theme, List<ThemePreviewVo> list, KidsKindergarten kindergarten, String validityTime) {
        if (CollUtil.isNotEmpty(list)) {
            for (ThemePreviewVo tp : list) {
                if (tp.getType() == 2) {
                    ActivityInfoVo activityInfoVo = activityService.activityInfo(tp.getActivityId());
                    com.velvavia.kids.pojos.dao.teacher.KidsActivity kidsActivity = BeanUtil.copyProperties(activityInfoVo, com.velvavia.kids.pojos.dao.teacher.KidsActivity.class, "type");
                    kidsActivity.setId(null);
                    kidsActivity.setCreateTime(DateUtil.date());
                    kidsActivity.setUpdateTime(DateUtil.date());
                    kidsActivity.setKindergartenId(kindergarten.getId());
                    kidsActivity.setOwenrType(2);
                    kidsActivity.setUserType(2);
                    kidsActivity.setSourceId(activityInfoVo.getId());
                    kidsActivity.setValidityTime(validityTime);
                    teacherKidsActivityService.save(kidsActivity);
                    List<ActivityInfoVo.segmentListVo> segmentListList = activityInfoVo.getSegmentListList();
                    if (CollUtil.isNotEmpty(segmentListList)) {
                        for (ActivityInfoVo.segmentListVo as : segmentListList) {
                            KidsActivitySegment segment = new KidsActivitySegment();
                            segment.setName(as.getName());
                            segment.setContent(as.getPlan());
                            segment.setActivityId(kidsActivity.getId());
                            segment.setType(as.getType());
                            segment.setKindergartenId(kindergarten.getId());
                            teacherKidsActivitySegmentService.save(segment);
                            if (CollUtil.isNotEmpty(as.getResourceList())) {
                                for (SegmentResourcePageVo x : as.getResourceList()) {
                                    if (x.getIsUsed() == 1) {
                                        KidsActivityResource resource = new KidsActivityResource();
                                        resource.setActivityId(kidsActivity.getId());
                                        resource.setName(x.getName());
                                        resource.setPath(x.getPath());
                                        resource.setType(1);
                                        resource.setResourceType(Integer.valueOf(x.getType()));
                                        resource.setSegmentId(segment.getId());
                                        if (ObjectUtil.isNotEmpty(x.getSort())) {
                                            resource.setSort((double) x.getSort().intValue());
                                        } else {
                                            resource.setSort(0.00);
                                        }
                                        resource.setCover(x.getCover());
                                        kidsActivityResourceService.save(resource);
                                    }
                                }
                            }
                        }
                    }
                    KidsCourseTheme theme1 = new KidsCourseTheme();
                    theme1.setTitle(tp.getTitle());
                    theme1.setType(2);
                    theme1.setActivityId(kidsActivity.getId());
                    // The parent is the course theme passed in, so the copy sits at the same depth
                    // as its source node.
                    theme1.setParentId(theme.getId());
                    if (ObjectUtil.isNotEmpty(tp.getSort())) {
                        theme1.setSort(tp.getSort().doubleValue());
                    } else {
                        theme1.setSort(0.00);
                    }
                    theme1.setStats(tp.getAttribute());
                    theme1.setRemarks(tp.getRemarks());
                    theme1.setSourceId(tp.getId());
                    theme1.setKindergartenId(kindergarten.getId());
                    theme1.setValidityTime(validityTime);
                    theme1.setIsPurchased(1);
                    theme1.setThemeType(theme.getThemeType());
                    theme1.setAge(theme.getAge());
                    kidsCourseThemeService.save(theme1);
                }
                if (tp.getType() == 1) {
                    KidsCourseTheme theme1 = new KidsCourseTheme();
                    theme1.setTitle(tp.getTitle());
                    theme1.setType(1);
                    theme1.setParentId(theme.getId());
                    if (ObjectUtil.isNotEmpty(tp.getSort())) {
                        theme1.setSort(tp.getSort().doubleValue());
                    } else {
                        theme1.setSort(0.00);
                    }
                    theme1.setStats(tp.getAttribute());
                    theme1.setRemarks(tp.getRemarks());
                    theme1.setSourceId(tp.getId());
                    theme1.setKindergartenId(kindergarten.getId());
                    theme1.setValidityTime(validityTime);
                    theme1.setIsPurchased(1);
                    theme1.setThemeType(theme.getThemeType());
                    theme1.setAge(theme.getAge());
                    // Saving first gives theme1 an id, which its children use as their parent in
                    // the recursive call.
                    kidsCourseThemeService.save(theme1);
                    List<ThemePreviewVo> children = tp.getChildren();
                    if (CollUtil.isNotEmpty(children)) {
                        grantThemeChildren(theme1, children, kindergarten, validityTime);
                    }

                }
            }
        }
    }

    /**
     * Pages root folders of theme type 1 from the library (no course), newest update first. A root
     * here is a row whose parent is NULL or "".
     */
    public Page<KidsTheme> XzPage(ActivityXzPageDTO dto) {
        LambdaQueryWrapper<KidsTheme> wrapper = new TLambdaQueryWrapper<KidsTheme>().eqNotEmpty(KidsTheme::getAge, dto.getAge())
                .likeColumns(dto, KidsTheme::getTitle, KidsTheme::getAttribute, KidsTheme::getRemarks)
                .eq(KidsTheme::getThemeType, 1).isNull(KidsTheme::getCourseId).and(w -> {
                    w.isNull(KidsTheme::getParentId).or().eq(KidsTheme::getParentId, "");
                })
                .eq(KidsTheme::getType, 1).eq(DaoBase::getIsDeleted, 0).orderByDesc(DaoBase::getUpdateTime);
        return this.page(dto.pageObj(), wrapper);
    }


    /**
     * Saves the activity under the DTO's activityId, inserting when that id is empty. When a
     * content type is given, the DTO's data is parsed as a JSON object and passed to the inference
     * service with it. Finally the link row is saved pointing at the activity's id.
     */
    public void activityEdit(ThemeActivityAddDTO dto) {
        KidsActivity activity = BeanUtil.copyProperties(dto, KidsActivity.class);
        activity.setId(dto.getActivityId());
        activityService.saveOrUpdate(activity);
        if (StrUtil.isNotEmpty(dto.getContentType())) {
            kidsInferenceService.addEnum(dto.getContentType(), JSONObject.parseObject(dto.getData()));
        }
        // Copied without "type" because the link row is forced to type 2 below. The row's id comes
        // from the DTO, so saveOrUpdate either inserts or updates an existing link.
        KidsTheme theme = BeanUtil.copyProperties(dto, KidsTheme.class, "type");
        theme.setTitle(dto.getName());
        theme.setAge(dto.getAge());
        theme.setRemarks(dto.getRemarks());

        theme.setType(2);
        // Taken from the activity after saving, so a newly inserted activity's generated id is
        // linked.
        theme.setActivityId(activity.getId());
        theme.setParentId(dto.getParentId());
        theme.setThemeType(dto.getThemeType());
        this.saveOrUpdate(theme);
    }

    /**
     * Turns each live root folder of theme type 3 into an activity. Its direct folder children are
     * split up: a child titled with one of the four fixed section names (game background, response
     * strategy, preparation, reflection) fills the same-named catalogue column with its remarks.
     * Every other child becomes a segment linked to the activity.
     */
    public void activityUpdate() {
        List<KidsTheme> list = this.list(new TLambdaQueryWrapper<KidsTheme>().eq(DaoBase::getIsDeleted, 0).eq(KidsTheme::getType, 1).eq(KidsTheme::getThemeType, 3)
                .and(w -> {
                    w.isNull(KidsTheme::getParentId).or().eq(KidsTheme::getParentId, "");
                }));
        for (KidsTheme theme : list) {
            List<KidsTheme> kidsThemeList = this.list(new TLambdaQueryWrapper<KidsTheme>().eq(DaoBase::getIsDeleted, 0).eq(KidsTheme::getType, 1).eq(KidsTheme::getThemeType, 3).eq(KidsTheme::getParentId, theme.getId()));

            // The activity is saved before the children are processed, because segments and their
            // links need its id.
            KidsActivity kidsActivity = new KidsActivity();
            kidsActivity.setName(theme.getTitle());
            kidsActivity.setAge(theme.getAge());
            kidsActivity.setCover(theme.getCover());
            // Fixed background and template ids; the template chosen here determines which
            // catalogue columns are loaded below.
            kidsActivity.setBackgroundId("1813523673953488897");
            kidsActivity.setTemplateId("1956285719215534081");
            kidsActivity.setActivityType(2);
            activityService.save(kidsActivity);
            // The template's columns become the catalogue entries whose values are filled from the
            // matching child titles.
            List<KidsActivityColumn> columns = activityService.getBaseMapper().selectColumn(kidsActivity.getTemplateId());
            List<JsonCatalogueVo> jsonCatalogueVos = BeanUtil.copyToList(columns, JsonCatalogueVo.class);
            for (KidsTheme kt : kidsThemeList) {
                for (JsonCatalogueVo jv : jsonCatalogueVos) {
                    // Matching needs an exact equal title on both the child and the column. A
                    // child with one of these titles never becomes a segment.
                    if (kt.getTitle().equals("游戏背景") && jv.getName().equals("游戏背景")) {
                        jv.setValue(kt.getRemarks());
                    } else if (kt.getTitle().equals("回应策略") && jv.getName().equals("回应策略")) {
                        jv.setValue(kt.getRemarks());
                    } else if (kt.getTitle().equals("前期准备") && jv.getName().equals("前期准备")) {
                        jv.setValue(kt.getRemarks());
                    } else if (kt.getTitle().equals("游戏反思") && jv.getName().equals("游戏反思")) {
                        jv.setValue(kt.getRemarks());
                    }
                }
                if (!kt.getTitle().equals("游戏背景") && !kt.getTitle().equals("回应策略") &&
                        !kt.getTitle().equals("前期准备") && !kt.getTitle().equals("游戏反思")) {
                    KidsSegment segment = new KidsSegment();
                    segment.setId(null);
                    segment.setName(kt.getTitle());
                    segment.setPlan(kt.getRemarks());
                    segment.setCover(kt.getCover());
                    segment.setAge(kt.getAge());
                    segment.setActivityId(kidsActivity.getId());
                    segmentService.saveOrUpdate(segment);
                    com.velvavia.kids.pojos.dao.KidsActivitySegment activitySegment = new com.velvavia.kids.pojos.dao.KidsActivitySegment();
                    activitySegment.setActivityId(kidsActivity.getId());
                    activitySegment.setSegmentId(segment.getId());
                    // getMaxSort is read for the new activity before each insert and one is added,
                    // so each segment's sort is computed after the previous one has been stored.
                    activitySegment.setSort(activityService.getActivitySegmentMapper().getMaxSort(kidsActivity.getId()) + 1);
                    activityService.getActivitySegmentMapper().insert(activitySegment);
                }
            }
            // The catalogue is written only after every child has been processed, because the
            // values are filled in during the loop; updateById targets the activity saved above.
            kidsActivity.setJsonCatalogue(JSONArray.toJSONString(jsonCatalogueVos));
            activityService.updateById(kidsActivity);
        }
    }

    /**
     * Exposes the case mapper that this service uses.
     */
    public KidsThemeCaseMapper getKidsThemeCaseMapper() {
        return kidsThemeCaseMapper;
    }
}
