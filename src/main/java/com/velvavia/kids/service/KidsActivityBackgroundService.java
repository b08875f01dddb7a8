/*
 * Spring service giving MyBatis-Plus generic CRUD for KidsActivityBackground through
 * KidsActivityBackgroundMapper, with no methods of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsActivityBackgroundMapper;
import com.velvavia.kids.pojos.dao.KidsActivityBackground;

import org.springframework.stereotype.Service;

@Service
public class KidsActivityBackgroundService extends ServiceImpl<KidsActivityBackgroundMapper, KidsActivityBackground> {


}
