/*
 * Pages book products in two shapes, BookPrPageVO and kindergartenBookXzProductVo. Both queries
 * are filtered by a QueryWrapper on KidsBookProduct that is bound as ew and spliced into the
 * statement.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsBookProduct;
import com.velvavia.kids.pojos.vo.book.BookPrPageVO;
import com.velvavia.kids.pojos.vo.book.kindergartenBookXzProductVo;

import org.apache.ibatis.annotations.Param;

public interface KidsBookProductMapper extends BaseMapper<KidsBookProduct> {
    /**
     * Paged product listing: the Page sets offset and size, and the wrapper's conditions select
     * which products appear.
     */
    Page<BookPrPageVO> productPage(Page<Object> pageObj, @Param(value = "ew") QueryWrapper<KidsBookProduct> wrapper);

    /**
     * Filters on the same entity as productPage but maps each row into a different view type.
     */
    Page<kindergartenBookXzProductVo> bookXzProduct(Page<Object> pageObj,@Param(value = "ew") QueryWrapper<KidsBookProduct> productQueryWrapper);
}
