/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.login.service;

import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.util.pojos.TokenBean;

import javax.servlet.http.HttpServletResponse;

/** 登录配置 */
public interface TsLoginConfigurer {
    /** 平台登录，返回登录用户，null 为登录失败 */
    TokenBean login(CorePlatformUnique platformUnique);

    /** 登录后跳转 */
    void redirect(TokenBean user, String platform, String info, HttpServletResponse response);
}
