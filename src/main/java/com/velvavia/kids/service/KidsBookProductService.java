/*
 * Manages book products for admin screens: a filtered and paged listing, an edit of an existing
 * product, and a soft delete. The listing builds string-keyed conditions and hands them to a
 * custom mapper query that returns view objects rather than raw entities. The edit loads the
 * stored entity first and overlays the DTO onto it before saving.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsBookProductMapper;
import com.velvavia.kids.pojos.dao.KidsBookProduct;
import com.velvavia.kids.pojos.dto.activity.product.ProductEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductPageDTO;
import com.velvavia.kids.pojos.vo.book.BookPrPageVO;

import org.springframework.stereotype.Service;

@Service
public class KidsBookProductService extends ServiceImpl<KidsBookProductMapper, KidsBookProduct> {

    /**
     * 产品分页
     */
    public Page<BookPrPageVO> productPage(ProductPageDTO pageDTO) {
        TQueryWrapper<KidsBookProduct> wrapper = new TQueryWrapper<>();
        // Column names carry the kbp alias, so these conditions only fit a query that aliases the
        // product table as kbp.
        wrapper.eqNotEmpty("kbp.is_enable", pageDTO.getIsEnable());
        wrapper.eq("kbp.is_deleted", 0);
        // Newest products come first.
        wrapper.orderByDesc("kbp.create_time");
        pageDTO.likeColumns(wrapper, "kbp.title");

        // The custom mapper query fills BookPrPageVO rows instead of the entity page the inherited
        // page method would give.
        return this.baseMapper.productPage(pageDTO.pageObj(), wrapper);
    }

    /**
     * 添加/修改产品
     */
    public void productEdit(ProductEditDTO editDTO) {
        // Editing starts from the stored row, so entity fields the DTO does not have keep their
        // saved values when updateById writes it back.
        KidsBookProduct bookProduct = this.getById(editDTO.getId());
        BeanUtil.copyProperties(editDTO, bookProduct);
        this.updateById(bookProduct);
    }

    /**
     * 删除产品
     */
    public void productDel(String id) {
        // Soft delete: is_deleted is set to 1 and productPage hides the row from then on.
        LambdaUpdateWrapper<KidsBookProduct> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(KidsBookProduct::getId, id)
                .set(KidsBookProduct::getIsDeleted, 1);
        this.update(updateWrapper);
    }
}
