/*
 * Spring service giving MyBatis-Plus generic CRUD for KidsActivityTemplate through
 * KidsActivityTemplateMapper, with no methods of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsActivityTemplateMapper;
import com.velvavia.kids.pojos.dao.KidsActivityTemplate;

import org.springframework.stereotype.Service;

@Service
public class KidsActivityTemplateService extends ServiceImpl<KidsActivityTemplateMapper, KidsActivityTemplate> {



}
