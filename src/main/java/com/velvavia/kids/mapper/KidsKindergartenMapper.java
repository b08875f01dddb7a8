/*
 * Handles kindergarten data access: a paged view listing, a maximum sort value, a tree listing by
 * parent, and paged course and activity product lookups. Paged methods take a Page first and a
 * QueryWrapper bound as ew, whose conditions the statement splices in.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsActivityProduct;
import com.velvavia.kids.pojos.dao.KidsCourseProduct;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.vo.kindergarten.KindergartenPageVo;
import com.velvavia.kids.pojos.vo.kindergarten.kindergartenListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsKindergartenMapper extends BaseMapper<KidsKindergarten> {
   /**
     * 园所分页
     */
    Page<KindergartenPageVo> kindergartenPage(Page<KindergartenPageVo> pageObj, @Param(value = "ew")QueryWrapper<KidsKindergarten> wrapper);

    /**
     * Takes no filter, so the maximum covers whatever rows the statement reads. Because the result
     * is boxed it may be null, so check it before unboxing.
     */
    Integer getMaxSort();

    /**
     * 用于查询树形结构
     */
    List<kindergartenListVo> kindergartenList(@Param(value = "parent") String parent);

    /**
     * Returns KidsCourseProduct entities rather than a view type, filtered by a wrapper on that
     * entity.
     */
    Page<KidsCourseProduct> courseXzProduct(Page<Object> pageObj,   @Param(value = "ew")QueryWrapper<KidsCourseProduct> productQueryWrapper);

    /**
     * Mirrors courseXzProduct for activity products, returning KidsActivityProduct entities.
     */
    Page<KidsActivityProduct> activityXzProduct(Page<Object> pageObj,  @Param(value = "ew")QueryWrapper<KidsActivityProduct> productQueryWrapper);
}
