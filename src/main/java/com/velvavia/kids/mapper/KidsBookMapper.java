/*
 * Adds one paged query for books, returned as PurListVO views, to the generic MyBatis-Plus CRUD.
 * The query takes a Page for position and size plus a QueryWrapper bound as ew for its filter.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsBook;
import com.velvavia.kids.pojos.vo.book.PurListVO;

import org.apache.ibatis.annotations.Param;

public interface KidsBookMapper extends BaseMapper<KidsBook> {
    /**
     * 采购教材分页查询
     */
    Page<PurListVO> purPage(Page<Object> pageObj, @Param(value = "ew") QueryWrapper<KidsBook> wrapper);
}
