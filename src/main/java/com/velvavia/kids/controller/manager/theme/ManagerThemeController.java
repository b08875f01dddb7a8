/*
 * Admin REST endpoints under /manager/theme for reading and changing themes, the activities linked
 * to them, each theme's front-page image, its case record and its product. Writes are handed
 * straight to KidsThemeService, and each returns an empty OK response. Read endpoints first get a
 * page from the service, copy it into view objects, and then fill extra fields one record at a
 * time with separate queries: template names, linked flags, and has-case and has-product flags.
 * The class is marked @RoleAuthority(list, theme), and every endpoint except activityUpdate also
 * carries @RoleIgnore.
 */
package com.velvavia.kids.controller.manager.theme;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityTemplateMapper;
import com.velvavia.kids.mapper.KidsThemeProductMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.KidsThemeCase;
import com.velvavia.kids.pojos.dao.KidsThemeImage;
import com.velvavia.kids.pojos.dao.KidsThemeProduct;
import com.velvavia.kids.pojos.dto.ImageEditDTO;
import com.velvavia.kids.pojos.dto.ThemeActivityAddDTO;
import com.velvavia.kids.pojos.dto.activity.theme.ThemeEditDTO;
import com.velvavia.kids.pojos.dto.theme.ActivityADelDTO;
import com.velvavia.kids.pojos.dto.theme.ActivitySortDTO;
import com.velvavia.kids.pojos.dto.theme.ActivityXzPageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeCaseEditDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeMoveDTO;
import com.velvavia.kids.pojos.dto.theme.ThemePageDTO;
import com.velvavia.kids.pojos.dto.theme.ThemeProductSaveDTO;
import com.velvavia.kids.pojos.vo.theme.ActivityXzPageVo;
import com.velvavia.kids.pojos.vo.theme.ThemeActivityPageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import com.velvavia.kids.pojos.vo.themeXzPageVo;
import com.velvavia.kids.service.KidsThemeImageService;
import com.velvavia.kids.service.KidsThemeService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.IdDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * (KidsTheme)表控制层
 */
@RestController
@RequestMapping("/manager/theme")
@RoleAuthority(value = "list", group = "theme")
public class ManagerThemeController {

    /**
     * Service that holds the theme queries and writes; themePage also reaches the case mapper
     * through it.
     */
    @Resource
    KidsThemeService themeService;

    /**
     * Used only to look up activity template names by id while building page results.
     */
    @Resource
    KidsActivityTemplateMapper kidsActivityTemplateMapper;

    /**
     * Queried in themePage to set each theme's has-product flag.
     */
    @Resource
    KidsThemeProductMapper kidsThemeProductMapper;


    /**
     * Stores one image JSON record per parent id, used by imageEdit and imageOne.
     */
    @Resource
    KidsThemeImageService kidsThemeImageService;

    // 查询活动A分页
    @GetMapping("/activity/page")
    @RoleIgnore()
    public ApiResp<List<ThemeActivityPageVo>> ActivityAPage(ThemePageDTO dto) {
        // The service returns the page, and this loop adds display data to its records in place
        // before they are returned.
        Page<ThemeActivityPageVo> kidsActivityPage = themeService.ActivityAPage(dto);
        if (CollUtil.isNotEmpty(kidsActivityPage.getRecords())) {
            for (ThemeActivityPageVo ka : kidsActivityPage.getRecords()) {
                if (StrUtil.isNotEmpty(ka.getTemplateId())) {
                    // One select per record that has a templateId, so a page of n records may run
                    // up to n extra queries; an unknown id leaves templateName unset.
                    KidsActivityTemplate byId = kidsActivityTemplateMapper.selectById(ka.getTemplateId());
                    if (ObjectUtil.isNotEmpty(byId)) {
                        ka.setTemplateName(byId.getName());
                    }
                }
            }
        }
        // The response carries the current page of records plus the overall total, so the client
        // can page.
        return ApiResp.respOK(kidsActivityPage.getRecords(), kidsActivityPage.getTotal());
    }

    // 移动排序
    @PostMapping("/activity/sort")
    @RoleIgnore
    public ApiResp<String> ActivitySort(@RequestBody ActivitySortDTO dto) {
        themeService.ActivitySort(dto);
        return ApiResp.respOK("");
    }

    // 查询关联活动A
    @GetMapping("/activity/xz/page")
    @RoleIgnore
    public ApiResp<List<ActivityXzPageVo>> ActivityXzPage(@Valid ActivityXzPageDTO dto) {
        // 第一步：查询活动列表
        Page<KidsActivity> page = themeService.ActivityXzPage(dto);
        // The activity page is copied into view objects so the template name and linked flag can
        // be added without touching the entities.
        List<ActivityXzPageVo> activityXzPageVos = BeanUtil.copyToList(page.getRecords(), ActivityXzPageVo.class);
        // 第二步：查询当前子主题关联了哪些活动
        QueryWrapper<KidsTheme> queryWrapper = new TQueryWrapper<KidsTheme>()
                .eq("type", 2)
                .eq("parent_id", dto.getThemeId())
                .isNull("course_id")
                .eq("is_deleted", 0);
        // Loads the non-deleted child nodes (type 2, no course) under the requested theme; each
        // one's activityId marks an activity already linked to it.
        List<KidsTheme> list = themeService.list(queryWrapper);
        // 第三步：封装
        for (ActivityXzPageVo ka : activityXzPageVos) {
            // 设置活动类型
            if (StrUtil.isNotEmpty(ka.getTemplateId())) {
                KidsActivityTemplate template = kidsActivityTemplateMapper.selectById(ka.getTemplateId());
                if (ObjectUtil.isNotEmpty(template)) {
                    ka.setTemplateName(template.getName());
                }
            }
            for (KidsTheme kt : list) {
                // The flag ends as 1 if any child links this activity and otherwise as 0. For
                // example, if the children link [A, B] and the activity is B, A sets 0, then B
                // sets 1 and the loop stops. With no children the setter is never called and the
                // field keeps its copied value.
                if (ka.getId().equals(kt.getActivityId())) {
                    ka.setIs_whether(1);
                    break;
                }
                ka.setIs_whether(0);
            }
        }
        return ApiResp.respOK(activityXzPageVos, page.getTotal());
    }

    // 查询关联主题
    @GetMapping("/xz/page")
    @RoleIgnore
    public ApiResp<List<themeXzPageVo>> XzPage(@Valid ActivityXzPageDTO dto) {
        // 第一步：查询主题列表
        Page<KidsTheme> page = themeService.XzPage(dto);
        List<themeXzPageVo> themeXzPageVos = BeanUtil.copyToList(page.getRecords(), themeXzPageVo.class);
        // The linked flags are worked out only when a themeId is given; otherwise every record
        // keeps the value it was copied with.
        if (StrUtil.isNotEmpty(dto.getThemeId())) {
            LambdaQueryWrapper<KidsTheme> queryWrapper = new TLambdaQueryWrapper<KidsTheme>()
                    .eqNotEmpty(KidsTheme::getParentId, dto.getThemeId())
                    .eq(KidsTheme::getIsDeleted, 0)
                    .eq(KidsTheme::getType, 1)
                    .eq(KidsTheme::getThemeType, 3)
                    .isNull(KidsTheme::getCourseId);
            // Loads the non-deleted type 1, themeType 3 children with no course under the given
            // theme; their themeId fields name the themes already linked.
            List<KidsTheme> list = themeService.list(queryWrapper);
            for (themeXzPageVo ka : themeXzPageVos) {
                for (KidsTheme kt : list) {
                    // Same match-or-reset loop as in ActivityXzPage, here comparing the record id
                    // with each child's themeId.
                    if (ka.getId().equals(kt.getThemeId())) {
                        ka.setIsWhether(1);
                        break;
                    }
                    ka.setIsWhether(0);
                }
            }
        }
        return ApiResp.respOK(themeXzPageVos, page.getTotal());
    }

    // 删除关联
    @PostMapping("activity/del")
    @RoleIgnore
    public ApiResp<String> ActivityADel(@Valid @RequestBody ActivityADelDTO delDTO) {
        // Validation of the request body runs before this call, and the unlink itself is done
        // entirely by the service.
        themeService.ActivityADel(delDTO);
        return ApiResp.respOK("");
    }

    // 查询阶段二对应ID
    @GetMapping("/xm/id")
    @RoleIgnore
    public ApiResp<String> xmId(String parentId) {
        // Picks the first child of parentId whose title contains the literal "阶段二". LIMIT 1 keeps
        // getOne to a single row even when several titles match.
        KidsTheme one = themeService.getOne(new TLambdaQueryWrapper<KidsTheme>()
                .eq(KidsTheme::getParentId, parentId)
                .like(KidsTheme::getTitle, "阶段二")
                .last("LIMIT 1"));
        // Hutool's validateNotNull throws a ValidateException with this message when nothing
        // matched, so the endpoint returns an error instead of an id.
        Validator.validateNotNull(one, "项目子主题没有阶段二相关主题名称");
        return ApiResp.respOK(one.getId());
    }

    @GetMapping("/activity/update")
    public ApiResp<String> activityUpdate() {
        // Takes no input, and it is the only endpoint here without @RoleIgnore, so only the
        // class-level @RoleAuthority applies to it.
        themeService.activityUpdate();
        return ApiResp.respOK("");
    }

    // 编辑活动
    @PostMapping("/activity/edit")
    @RoleIgnore
    public ApiResp<String> activityEdit(@Valid @RequestBody ThemeActivityAddDTO dto) {
        themeService.activityEdit(dto);
        return ApiResp.respOK("");
    }

    @PostMapping("/edit")
    @RoleIgnore
    public ApiResp<String> themeEdit(@Valid @RequestBody ThemeEditDTO dto) {
        themeService.themeEdit(dto);
        return ApiResp.respOK("");
    }


    /**
     * 编辑首页图片
     */
    @PostMapping("/image/edit")
    @RoleIgnore
    public ApiResp<String> imageEdit(@Valid @RequestBody ImageEditDTO dto) {
        // Insert-or-update keyed on parentId. This lookup has no LIMIT, so it depends on there
        // being at most one image row per parent; MyBatis-Plus getOne throws by default when more
        // rows match.
        KidsThemeImage one = kidsThemeImageService.getOne(
                new TLambdaQueryWrapper<KidsThemeImage>()
                        .eq(KidsThemeImage::getParentId, dto.getParentId()));
        if (ObjectUtil.isEmpty(one)) {
            KidsThemeImage kidsThemeImage = new KidsThemeImage();
            kidsThemeImage.setParentId(dto.getParentId());
            kidsThemeImage.setImageJson(dto.getImageJson());
            // The first edit for a parent creates the row, and later edits overwrite its imageJson
            // in place.
            kidsThemeImageService.save(kidsThemeImage);
        } else {
            one.setImageJson(dto.getImageJson());
            kidsThemeImageService.updateById(one);
        }
        return ApiResp.respOK("");
    }

    /**
     * 查询首页图片
     */
    @GetMapping("/image/one")
    @RoleIgnore
    public ApiResp<String> imageOne(String parentId) {
        KidsThemeImage one = kidsThemeImageService.getOne(
                new TLambdaQueryWrapper<KidsThemeImage>()
                        .eq(KidsThemeImage::getParentId, parentId)
                        .orderByDesc(KidsThemeImage::getCreateTime)
                        .last("LIMIT 1"));

        // When a parent has no image yet, the data is null rather than an error.
        return ApiResp.respOK(ObjectUtil.isEmpty(one) ? null : one.getImageJson());
    }


    /**
     * 删除
     */
    @PostMapping("/del")
    @RoleIgnore
    public ApiResp<String> themeDel(@Valid @RequestBody IdDTO dto) {
        themeService.themeDel(dto.getId());
        return ApiResp.respOK("");
    }


    /**
     * 列表
     */
    @GetMapping("/page")
    @RoleIgnore
    public ApiResp<List<ThemePageVo>> themePage(ThemePageDTO dto) {
        if (StrUtil.isNotEmpty(dto.getParentId())) {
            // When a parentId is given, paging is forced to page 1 with size -1. MyBatis-Plus
            // reads a negative size as no limit, so all of that parent's children come back
            // together.
            dto.setPageNum(1l);
            dto.setPageSize(-1l);
        }
        Page<KidsTheme> page = themeService.themePage(dto);
        List<ThemePageVo> records = BeanUtil.copyToList(page.getRecords(), ThemePageVo.class);
        records.forEach(e -> {
            // Two lookups for each record, one for cases and one for products. isCase is 1 when a
            // non-deleted case row exists for the theme and 0 otherwise.
            KidsThemeCase one = themeService.getKidsThemeCaseMapper().selectOne(new LambdaQueryWrapper<KidsThemeCase>()
                    .eq(KidsThemeCase::getThemeId, e.getId())
                    .eq(DaoBase::getIsDeleted, 0));
            if (one == null) {
                e.setIsCase(0);
            } else {
                e.setIsCase(1);
            }
            // isSp follows the same rule, using non-deleted product rows for the theme.
            KidsThemeProduct themeProduct = kidsThemeProductMapper.selectOne(new TLambdaQueryWrapper<KidsThemeProduct>()
                    .eq(DaoBase::getIsDeleted, 0)
                    .eq(KidsThemeProduct::getThemeId, e.getId()));
            if (themeProduct == null) {
                e.setIsSp(0);
            } else {
                e.setIsSp(1);
            }
        });
        return ApiResp.respOK(records, page.getTotal());
    }

    /**
     * 详情
     */
    @GetMapping("/preview")
    @RoleIgnore
    public ApiResp<List<ThemePreviewVo>> themePreview(@Valid IdDTO dto) {
        // Returns the preview list built by the service for this id, with null as the second
        // argument.
        return ApiResp.respOK(themeService.themePreview(dto.getId(), null));
    }

    /**
     * 移动
     */
    @PostMapping("/move")
    @RoleIgnore
    public ApiResp<String> themeMove(@Valid @RequestBody ThemeMoveDTO dto) {
        // The move itself, and any reordering it needs, is done by the service.
        themeService.themeMove(dto);
        return ApiResp.respOK("");
    }


    /**
     * 编辑见证信息
     */
    @PostMapping("/case/edit")
    @RoleIgnore
    public ApiResp<String> themeCaseEdit(@Valid @RequestBody ThemeCaseEditDTO dto) {
        // Edits the case record for a theme; after this, themePage reports isCase as 1 for that
        // theme while the row stays non-deleted.
        themeService.themeCaseEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 保存商品
     */
    @PostMapping("/product/save")
    @RoleIgnore
    public ApiResp<String> productSave(@Valid @RequestBody ThemeProductSaveDTO dto) {
        // Saves the theme's product; after this, themePage reports isSp as 1 for that theme while
        // the row stays non-deleted.
        themeService.productSave(dto);
        return ApiResp.respOK("");
    }


}
