/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.exception;

/** 业务异常，作为错误信息返回给调用方 */
public class ApiException extends RuntimeException {
    public ApiException(String msg) {
        super(msg);
    }
}
