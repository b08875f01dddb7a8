package com.velvavia.kids.pojos.vo.data;

import com.velvavia.kids.pojos.dao.KidsUser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 数据看板教师列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DataTeacherPageVo extends KidsUser {
    /** 幼儿园名称 */
    private String kindergartenName;
}
