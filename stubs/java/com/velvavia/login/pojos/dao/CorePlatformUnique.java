/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.login.pojos.dao;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/** 平台登录信息 */
@Data
public class CorePlatformUnique {
    /** 平台 */
    @NotEmpty(message = "需要平台")
    private String platform;
    /** 平台唯一标识（账号） */
    @NotEmpty(message = "需要账号")
    private String uniqueId;
    /** 登录信息 json */
    private String info;
}
