/*
 * Exposes the stock MyBatis-Plus CRUD methods for theme product rows through its mapper, with no
 * logic of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsThemeProductMapper;
import com.velvavia.kids.pojos.dao.KidsThemeProduct;

import org.springframework.stereotype.Service;

@Service
public class KidsThemeProductService extends ServiceImpl<KidsThemeProductMapper, KidsThemeProduct> {
}
