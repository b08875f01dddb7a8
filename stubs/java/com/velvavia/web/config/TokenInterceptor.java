/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.config;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvavia.annotation.role.RoleAuthority;
import com.velvavia.annotation.role.RoleIgnore;
import com.velvavia.annotation.token.TokenIgnore;
import com.velvavia.role.service.CoreRoleService;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;

import java.lang.annotation.Annotation;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 请求头 token 换成登录用户；没有 @TokenIgnore 的接口需要登录。
 * 有 @RoleAuthority(group, value) 且没有 @RoleIgnore 的接口：chaoguan 可进，其他用户要有职务拥有 group.value。
 * 控制器的 TokenBean 参数即当前用户。
 */
@Component
public class TokenInterceptor implements HandlerInterceptor, HandlerMethodArgumentResolver {
    public static final String HEADER = "token";
    public static final String TOKEN_KEY = "token:";
    private static final String ATTR = TokenBean.class.getName();

    @Resource
    CoreRoleService coreRoleService;
    @Resource
    ObjectMapper objectMapper;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod method = (HandlerMethod) handler;
        String token = request.getHeader(HEADER);
        TokenBean user = StrUtil.isEmpty(token) ? null : (TokenBean) TsCacheService.of().get(TOKEN_KEY + token);
        request.setAttribute(ATTR, user);
        if (find(method, TokenIgnore.class) != null) {
            return true;
        }
        if (user == null) {
            return refuse(response, ApiResp.NO_LOGIN, "请先登录");
        }
        RoleAuthority authority = find(method, RoleAuthority.class);
        if (authority == null || find(method, RoleIgnore.class) != null || "chaoguan".equals(user.getRoleId())
                || coreRoleService.hasAuthority(user.getId(), authority.group() + "." + authority.value())) {
            return true;
        }
        return refuse(response, ApiResp.NO_AUTHORITY, "没有权限");
    }

    private static <A extends Annotation> A find(HandlerMethod method, Class<A> type) {
        A a = method.getMethodAnnotation(type);
        return a != null ? a : method.getBeanType().getAnnotation(type);
    }

    private boolean refuse(HttpServletResponse response, int code, String msg) throws Exception {
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(objectMapper.writeValueAsString(ApiResp.respError(code, msg)));
        return false;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return TokenBean.class.equals(parameter.getParameterType());
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
        return webRequest.getAttribute(ATTR, RequestAttributes.SCOPE_REQUEST);
    }
}
