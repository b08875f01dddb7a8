/*
 * Spring service giving MyBatis-Plus generic CRUD for KidsBookPageQuestion through
 * KidsBookPageQuestionMapper, with no methods of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsBookPageQuestionMapper;
import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;

import org.springframework.stereotype.Service;

@Service
public class KidsBookPageQuestionService extends ServiceImpl<KidsBookPageQuestionMapper, KidsBookPageQuestion> {

}
