/*
 * Handles activity data access beyond generic CRUD: paged and unpaged activity listings, paged
 * activity products, column lookups by template, and resource lookup for one activity. Each paged
 * method takes a Page first and a QueryWrapper bound as ew. The statement splices that wrapper's
 * conditions in, so callers build filters in Java and the statement supplies joins and the result
 * shape. With the MyBatis-Plus pagination plugin registered, the Page's current page and size
 * limit the rows, and the same object comes back with records and total set.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsActivityProduct;
import com.velvavia.kids.pojos.vo.activity.KidsActivityPageVo;
import com.velvavia.kids.pojos.vo.activity.product.ActivityProductPageVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsActivityMapper extends BaseMapper<KidsActivity> {
    /**
     * 活动商品分页
     */
    Page<ActivityProductPageVo> productPage(Page<Object> pageObj,@Param(value = "ew") QueryWrapper<KidsActivityProduct> wrapper);

    /**
     * 查询活动栏目
     */
    List<KidsActivityColumn> selectColumn(@Param("templateId") String templateId);

    /**
     * 查询教材栏目
     */
    List<String> selectJcColumn(@Param("templateId") String templateId);

    /**
     * 活动分页
     */
    Page<KidsActivityPageVo> activityPage(Page<Object> pageObj, @Param(value = "ew") QueryWrapper<KidsActivity> wrapper);
    /**
     * 活动列表
     */
    List<KidsActivityPageVo> activityList(@Param(value = "ew") QueryWrapper<KidsActivity> wrapper);

    /**
     * The argument is exposed to the statement as id, not activityId, and the result is a list of
     * strings rather than entities.
     */
    List<String> activitySegmentResource(@Param("id") String activityId);
}
