/*
 * Serves the admin-side book price records through MyBatis-Plus: it deletes a price by flagging
 * it, saves a price from an edit DTO, and lists prices a page at a time. Each method builds its
 * own wrapper or entity and passes it to the inherited service operations, so no state is kept
 * between calls.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsBookPriceMapper;
import com.velvavia.kids.pojos.dao.KidsBookPrice;
import com.velvavia.kids.pojos.dto.activity.product.PriceEditDTO;
import com.velvavia.kids.pojos.dto.activity.product.PricePageDTO;

import org.springframework.stereotype.Service;

@Service
public class KidsBookPriceService extends ServiceImpl<KidsBookPriceMapper, KidsBookPrice> {

    /**
     * 删除价格
     */
    public void priceDel(String id) {
        // Deletion is soft: the row stays in the table and only is_deleted is set to 1, which
        // pricePage then filters out.
        LambdaUpdateWrapper<KidsBookPrice> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(KidsBookPrice::getId, id)
                .set(KidsBookPrice::getIsDeleted, 1);
        this.update(updateWrapper);
    }

    /**
     * 添加/修改价格
     */
    public void priceEdit(PriceEditDTO editDTO) {
        // The DTO is mapped to a new entity; saveOrUpdate inserts when the copied id is null and
        // otherwise updates the row with that id.
        KidsBookPrice bookPrice = BeanUtil.copyProperties(editDTO, KidsBookPrice.class);
        this.saveOrUpdate(bookPrice);
    }

    /**
     * 价格列表分页
     */
    public Page<KidsBookPrice> pricePage(PricePageDTO pageDTO) {
        TLambdaQueryWrapper<KidsBookPrice> wrapper = new TLambdaQueryWrapper<>();
        wrapper.eqNotEmpty(KidsBookPrice::getIsEnable, pageDTO.getIsEnable());
        wrapper.likeColumns(pageDTO, KidsBookPrice::getName);
        // Only rows not soft-deleted are listed, matching the flag priceDel sets.
        wrapper.eq(KidsBookPrice::getIsDeleted, 0);

        // Prices come out in ascending sort value, so a price with sort 1 is listed before one
        // with sort 5.
        wrapper.orderByAsc(KidsBookPrice::getSort);
        return this.page(pageDTO.pageObj(), wrapper);
    }
}
