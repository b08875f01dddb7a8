package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsOrderBillMapper;
import com.velvavia.kids.pojos.dao.KidsOrderBill;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 订单账单服务
 * </p>
 *
 */
@Service
public class KidsOrderBillService extends ServiceImpl<KidsOrderBillMapper, KidsOrderBill> {

}
