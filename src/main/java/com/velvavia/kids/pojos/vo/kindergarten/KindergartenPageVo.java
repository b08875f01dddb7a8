package com.velvavia.kids.pojos.vo.kindergarten;

import com.velvavia.kids.pojos.dao.KidsKindergarten;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 幼儿园列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KindergartenPageVo extends KidsKindergarten {
    /** 园长姓名 */
    private String userName;
    /** 园长账号 */
    private String account;
    /** 状态 */
    private String zt;
}
