/*
 * Queries courses beyond generic CRUD. It pages course products, pages courses, and fetches a
 * single course, each filtered by a QueryWrapper bound as ew.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsCourse;
import com.velvavia.kids.pojos.dao.KidsCourseProduct;
import com.velvavia.kids.pojos.vo.activity.product.CourseProductPageVo;
import com.velvavia.kids.pojos.vo.course.KidsCoursePageVo;

import org.apache.ibatis.annotations.Param;

public interface KidsCourseMapper extends BaseMapper<KidsCourse> {
    /**
     * The wrapper is typed on KidsCourseProduct even though the mapper's entity is KidsCourse, so
     * its conditions must use product fields.
     */
    Page<CourseProductPageVo> productPage(Page<Object> pageObj, @Param(value = "ew") QueryWrapper<KidsCourseProduct> wrapper);
    /**
     * Paged course listing; the Page argument is named page here but works the same way as pageObj
     * elsewhere.
     */
    Page<KidsCoursePageVo> coursePage(Page<Object> page, @Param(value = "ew") QueryWrapper<KidsCourse> wrapper);

    /**
     * The return type is a single object, so MyBatis throws TooManyResultsException if the
     * statement yields more than one row, and returns null for none.
     */
    KidsCourse getOne(@Param(value = "ew") QueryWrapper<KidsCourse> wrapper);
}
