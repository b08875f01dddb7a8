/*
 * Adds a money aggregate over orders to the generic MyBatis-Plus CRUD on KidsOrder.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsOrder;

import java.math.BigDecimal;

import org.apache.ibatis.annotations.Param;

public interface KidsOrderMapper extends BaseMapper<KidsOrder> {

    /**
     * Orders are selected by the lambda wrapper bound as ew. The BigDecimal result keeps exact
     * decimal amounts, but it is an object that may be null, so check before arithmetic.
     */
    BigDecimal sumMoney(@Param(value = "ew")LambdaQueryWrapper<KidsOrder> sumQueryWrapper);

}
