/*
 * Base for controller-level tests that share one Spring context and send every request through
 * MockMvc via call, which adds a token header when one is given and parses the UTF-8 response body
 * as a JSON object. login builds the /login body with a captcha freshly created by TsCacheService
 * and the password wrapped inside info; chaoguan logs in once and caches the answer's data field
 * as the token. getJson, postJson and post are thin request builders over call, and ok asserts a
 * zero code.
 */
package com.velvavia.kids;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.service.TsCacheService;

import java.nio.charset.StandardCharsets;

import javax.annotation.Resource;

import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 测试基类：一个 Spring 上下文，经控制器调用（MockMvc），数据在 stubs/up 启动的 MariaDB 里
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class KidsTestBase {
    @Resource
    protected MockMvc mvc;

    /**
     * Static, so every test class in the run reuses one token; it stays null, and login is
     * retried, only while login answers with no data.
     */
    private static String chaoguanToken;

    /** 登录，验证码由框架发出；返回接口的回答 */
    protected JSONObject login(String account, String password) throws Exception {
        JSONObject info = new JSONObject();
        info.put("password", password);
        info.put("captcha", TsCacheService.of().createCaptcha());
        JSONObject body = new JSONObject();
        body.put("platform", "manager");
        body.put("uniqueId", account);
        // info goes as a JSON string nested in the body, not as an object.
        body.put("info", info.toJSONString());
        return call(null, MockMvcRequestBuilders.post("/login").contentType(MediaType.APPLICATION_JSON).content(body.toJSONString()));
    }

    /** 内置 chaoguan 账号的 token */
    protected String chaoguan() throws Exception {
        if (chaoguanToken == null) {
            chaoguanToken = login("chaoguan", "kids@2026").getString("data");
        }
        return chaoguanToken;
    }

    /** GET，params 为 名, 值, 名, 值 ... */
    protected JSONObject getJson(String token, String url, Object... params) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.get(url);
        // Names and values are read in pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(String.valueOf(params[i]), String.valueOf(params[i + 1]));
        }
        return call(token, request);
    }

    /** POST json */
    protected JSONObject postJson(String token, String url, Object body) throws Exception {
        return call(token, MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** 测试数据用的唯一后缀 */
    protected static String uid() {
        // First 12 hex characters of a dashless random UUID.
        return IdUtil.fastSimpleUUID().substring(0, 12);
    }

    /** 断言回答成功，返回它 */
    protected JSONObject ok(JSONObject answer) {
        // On a nonzero code, msg becomes the failure message.
        assertEquals(0, answer.getIntValue("code"), answer.getString("msg"));
        return answer;
    }

    /** chaoguan 的 POST json，断言成功 */
    protected JSONObject post(String url, Object body) throws Exception {
        return ok(postJson(chaoguan(), url, body));
    }

    protected JSONObject call(String token, RequestBuilder request) throws Exception {
        // The cast holds for builders made by MockMvcRequestBuilders.get or post.
        if (token != null) {
            ((MockHttpServletRequestBuilder) request).header("token", token);
        }
        String text = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(text);
    }
}
