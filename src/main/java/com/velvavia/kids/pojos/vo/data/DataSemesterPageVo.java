package com.velvavia.kids.pojos.vo.data;

import com.velvavia.kids.pojos.dao.teacher.KidsSemester;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据看板学期列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataSemesterPageVo extends KidsSemester {
    /** 幼儿园名称 */
    private String kindergartenName;
}
