/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.service;

import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.pojos.TokenBean;

/** 应用对框架的配置 */
public interface VelvaviaWebConfigurer {
    /** 请求的用户 */
    RequestUserInfo getCurrentUserName(TokenBean user);

    /** 上传文件后的处理，返回文件地址 */
    String uploadFileDeal(String filePath);

    /** 登录配置 */
    TsLoginConfigurer configureLogin();
}
