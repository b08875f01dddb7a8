/*
 * Handles themes beyond generic CRUD: the maximum sort under a parent, a preview list by parent
 * and course, a paged activity listing, and a full listing by parent. String arguments reach
 * statements under their @Param names.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.vo.theme.ThemeActivityPageVo;
import com.velvavia.kids.pojos.vo.theme.ThemePreviewVo;
import com.velvavia.kids.pojos.vo.theme.kidsThemeAllVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsThemeMapper extends BaseMapper<KidsTheme> {
    /**
     * The result is scoped by parentId and boxed, so it may be null and must be checked before
     * unboxing.
     */
    Integer getMaxSort(@Param("parentId")String parentId);

    /**
     * Both arguments narrow the unpaged preview list; they are passed as parentId and courseId.
     */
    List<ThemePreviewVo> themePreview(@Param("parentId")String parentId,@Param("courseId") String courseId);

    /**
     * The Page and the wrapper are typed on KidsActivity, so filter conditions use activity
     * fields, while the rows come back as ThemeActivityPageVo.
     */
    Page<ThemeActivityPageVo> ActivityAPage( Page<KidsActivity> pageObj,  @Param(value = "ew")QueryWrapper<KidsActivity> wrapper);

    /**
     * Takes the parent under the name parent, unlike the parentId used by the other methods, and
     * returns an unpaged list.
     */
    List<kidsThemeAllVo> kidsThemeAll(@Param("parent")String parent);
}
