package com.velvavia.kids.pojos.vo.user;

import com.velvavia.kids.pojos.dao.KidsUser;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserPageVo extends KidsUser {
    /** 幼儿园名称 */
    private String kindergartenName;
    /** 地址（教师端账号） */
    private String address;
}
