/*
 * Teaching-plan persistence service inheriting MyBatis-Plus CRUD over KidsBookTeachingMapper;
 * KidsBookService uses it to list, save and soft-delete plans.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsBookTeachingMapper;
import com.velvavia.kids.pojos.dao.KidsBookTeaching;

import org.springframework.stereotype.Service;

@Service
public class KidsBookTeachingService extends ServiceImpl<KidsBookTeachingMapper, KidsBookTeaching> {
}
