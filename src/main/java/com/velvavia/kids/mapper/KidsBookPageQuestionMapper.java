/*
 * Gives KidsBookPageQuestion records the generic MyBatis-Plus insert, update, delete and select
 * methods.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;

public interface KidsBookPageQuestionMapper extends BaseMapper<KidsBookPageQuestion> {
}
