/*
 * Pages template-column rows into TemplateColumnPageVo views. All other access is the generic
 * MyBatis-Plus CRUD on KidsActivityTemplateColumn.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;
import com.velvavia.kids.pojos.dao.KidsActivityTemplateColumn;
import com.velvavia.kids.pojos.vo.activity.template.TemplateColumnPageVo;

import org.apache.ibatis.annotations.Param;

public interface KidsActivityTemplateColumnMapper extends BaseMapper<KidsActivityTemplateColumn> {

    /**
     * The wrapper is typed on KidsActivityColumn, not on the template-column entity, so its
     * conditions name that entity's fields. The Page argument carries current page and size, and
     * results come back in a page of the same view type.
     */
    Page<TemplateColumnPageVo> templateColumnPage(Page<TemplateColumnPageVo> pageObj, @Param(value = "ew") QueryWrapper<KidsActivityColumn> wrapper);
}
