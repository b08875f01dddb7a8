/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.controller;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import cn.hutool.captcha.generator.RandomGenerator;
import cn.hutool.core.util.IdUtil;

import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.config.TokenInterceptor;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/** 登录与验证码 */
@RestController
public class LoginController {
    /** 登录有效期：7 天 */
    private static final long TOKEN_SECONDS = 7 * 24 * 3600;

    @Resource
    VelvaviaWebConfigurer webConfigurer;

    /** 平台登录，返回 token */
    @PostMapping("/login")
    @TokenIgnore
    public ApiResp<String> login(@RequestBody @Valid CorePlatformUnique platformUnique) {
        TokenBean user = webConfigurer.configureLogin().login(platformUnique);
        if (user == null) {
            throw new ApiException("登录失败");
        }
        String token = IdUtil.fastSimpleUUID();
        TsCacheService.of().put(TokenInterceptor.TOKEN_KEY + token, user, TOKEN_SECONDS);
        return ApiResp.respOK(token);
    }

    /** 验证码图片 */
    @GetMapping("/captcha")
    @TokenIgnore
    public void captcha(HttpServletResponse response) throws IOException {
        String code = TsCacheService.of().createCaptcha();
        LineCaptcha captcha = CaptchaUtil.createLineCaptcha(120, 40);
        captcha.setGenerator(new RandomGenerator(code, code.length()) {
            @Override
            public String generate() {
                return code;
            }
        });
        captcha.createCode();
        response.setContentType(MediaType.IMAGE_PNG_VALUE);
        captcha.write(response.getOutputStream());
    }
}
