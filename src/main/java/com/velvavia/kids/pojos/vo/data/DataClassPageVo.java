package com.velvavia.kids.pojos.vo.data;

import com.velvavia.kids.pojos.dao.teacher.KidsClass;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据看板班级列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataClassPageVo extends KidsClass {
    /** 幼儿园名称 */
    private String kindergartenName;
}
