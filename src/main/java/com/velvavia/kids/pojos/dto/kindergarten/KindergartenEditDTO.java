/*
 * Request body for a kindergarten, together with the fields for the director account that is
 * created with it. name must be non-empty and accountNum non-null; NotNull only checks that
 * accountNum is present and does not bound its value.
 */
package com.velvavia.kids.pojos.dto.kindergarten;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 幼儿园编辑（新增时同时建园长账号）
 */
@Data
public class KindergartenEditDTO {
    private String id;
    @NotEmpty(message = "请输入幼儿园名称")
    private String name;
    /** 上级幼儿园 */
    private String parentId;
    /** 账号数量上限 */
    @NotNull(message = "请输入账号数量")
    private Integer accountNum;
    /** 园长姓名 */
    private String userName;
    /** 园长账号 */
    private String account;
    /** 园长联系方式 */
    private String phone;
    private String password;
}
