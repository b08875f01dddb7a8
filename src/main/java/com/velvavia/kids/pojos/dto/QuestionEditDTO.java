package com.velvavia.kids.pojos.dto;

import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 页问题新增或编辑，字段同页问题
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QuestionEditDTO extends KidsBookPageQuestion {
}
