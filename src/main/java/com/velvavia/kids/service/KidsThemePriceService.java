/*
 * Exposes the stock MyBatis-Plus CRUD methods for theme price rows through its mapper, with no
 * logic of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsThemePriceMapper;
import com.velvavia.kids.pojos.dao.KidsThemePrice;

import org.springframework.stereotype.Service;

@Service
public class KidsThemePriceService extends ServiceImpl<KidsThemePriceMapper, KidsThemePrice> {
}
