/*
 * Serves the course management endpoints under /manager/course, guarded by the "list"/"course"
 * role annotation. Most handlers take a validated DTO and forward it or its id to the course
 * service, then return an empty string, a single object, or a page's records with its total. The
 * theme selection endpoint skips the role check and reads from the theme service instead. This
 * lets a caller without course rights still pick themes.
 */
package com.velvavia.kids.controller.manager.course;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dto.course.CourseEditDTO;
import com.velvavia.kids.pojos.dto.course.CourseProductSaveDTO;
import com.velvavia.kids.pojos.dto.course.CoursePzDTO;
import com.velvavia.kids.pojos.vo.course.CoursePreviewVo;
import com.velvavia.kids.pojos.vo.course.KidsCoursePageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import com.velvavia.kids.service.KidsCourseService;
import com.velvavia.kids.service.KidsThemeService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.IdDTO;
import com.velvavia.util.pojos.PageDTO;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/course")
@RoleAuthority(value = "list", group = "course")
public class ManagerCourseController {

    /**
     * Course service that handles editing, configuration, preview, block edits, deletion, paging
     * and product save.
     */
    @Resource
    KidsCourseService courseService;
    /**
     * Used only by the theme selection endpoint.
     */
    @Resource
    KidsThemeService themeService;

    /**
     * 主题选择
     */
    @GetMapping("/theme/select")
    @RoleIgnore
    public ApiResp<List<KidsTheme>> themeSelect(String title,String age) {
        // title and age are optional query parameters that are passed through unchanged; they are
        // null when absent.
        return ApiResp.respOK(themeService.themeSelect(title,age));
    }

    /**
     * 编辑课程
     */
    @PostMapping("/edit")
    public ApiResp<String> courseEdit(@Valid @RequestBody CourseEditDTO dto) {
        courseService.courseEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 课程配置
     */
    @PostMapping("/disposition")
    public ApiResp<String> courseDisposition(@Valid @RequestBody CoursePzDTO dto) {
        // Configuration is saved through its own DTO, kept apart from the basic course edit.
        courseService.courseDisposition(dto);
        return ApiResp.respOK("");
    }

    /**
     * 课程预览
     */
    @GetMapping("/preview")
    public ApiResp<CoursePreviewVo> coursePreview(@Valid IdDTO dto) {
        // IdDTO has no @RequestBody here, so it is bound and validated from query parameters.
        return ApiResp.respOK(courseService.coursePreview(dto.getId()));
    }

    /**
     * 单个板块编辑
     */
    @PostMapping("/tc/dit")
    public ApiResp<String> tcEdit(@Valid @RequestBody ThemePreviewVo dto) {
        // A ThemePreviewVo is accepted as the request body, so one block is edited in the same
        // shape the preview returns.
        courseService.tcEdit(dto);
        return ApiResp.respOK("");
    }

    /**
     * 课程删除
     */
    @PostMapping("/del")
    public ApiResp<String> courseDel(@Valid @RequestBody IdDTO dto) {
        // Deletes the course with the id from the request body.
        courseService.courseDel(dto.getId());
        return ApiResp.respOK("");
    }

    /**
     * 课程列表
     */
    @GetMapping("/page")
    public ApiResp<List<KidsCoursePageVo>> coursePage(PageDTO dto) {
        // Paging uses the generic PageDTO, so no course-specific filters are passed.
        Page<KidsCoursePageVo> page = courseService.coursePage(dto);
        return ApiResp.respOK(page.getRecords(), page.getTotal());
    }


    /**
     * 课程采购商品上架
     */
    @PostMapping("/product/save")
    public ApiResp<String> productSave(@Valid @RequestBody CourseProductSaveDTO dto) {
        // Puts the course on sale as a purchasable product through the service.
        courseService.productSave(dto);
        return ApiResp.respOK("");
    }


}
