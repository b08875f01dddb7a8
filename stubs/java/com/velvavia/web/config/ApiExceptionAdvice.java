/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.config;

import cn.hutool.core.exceptions.ValidateException;

import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;

import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/** 业务异常与校验失败作为错误返回 */
@RestControllerAdvice
public class ApiExceptionAdvice {
    @ExceptionHandler({ApiException.class, ValidateException.class})
    public ApiResp<String> apiException(RuntimeException e) {
        return ApiResp.respError(ApiResp.ERROR, e.getMessage());
    }

    @ExceptionHandler(BindException.class)
    public ApiResp<String> bindException(BindException e) {
        ObjectError error = e.getAllErrors().get(0);
        return ApiResp.respError(ApiResp.ERROR, error.getDefaultMessage());
    }
}
