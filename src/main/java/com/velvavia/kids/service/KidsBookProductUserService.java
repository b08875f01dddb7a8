/*
 * Provides the inherited MyBatis-Plus CRUD operations for KidsBookProductUser records and adds no
 * methods of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsBookProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsBookProductUser;

import org.springframework.stereotype.Service;

@Service
public class KidsBookProductUserService extends ServiceImpl<KidsBookProductUserMapper, KidsBookProductUser> {

}
