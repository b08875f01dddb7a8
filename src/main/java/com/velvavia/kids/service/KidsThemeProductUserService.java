/*
 * Exposes the stock MyBatis-Plus CRUD methods for theme product user rows through its mapper, with
 * no logic of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsThemeProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsThemeProductUser;

import org.springframework.stereotype.Service;

@Service
public class KidsThemeProductUserService extends ServiceImpl<KidsThemeProductUserMapper, KidsThemeProductUser> {
}
