/*
 * Request body for a user tied to a kindergarten; account and kindergartenId must be non-empty,
 * while role, contact, password and isCheck are optional.
 */
package com.velvavia.kids.pojos.dto.user;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 用户编辑
 */
@Data
public class UserEditDTO {
    private String id;
    @NotEmpty(message = "请输入账号")
    private String account;
    private String name;
    private String phone;
    private String password;
    private String roleId;
    @NotEmpty(message = "请选择幼儿园")
    private String kindergartenId;
    private Integer isCheck;
}
