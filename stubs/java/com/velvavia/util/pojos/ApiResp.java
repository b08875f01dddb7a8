/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.pojos;

import lombok.Data;

/** 接口返回 */
@Data
public class ApiResp<T> {
    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int NO_LOGIN = 401;
    public static final int NO_AUTHORITY = 403;

    private int code;
    private String msg;
    private T data;
    private Long total;

    public static <T> ApiResp<T> respOK(T data) {
        ApiResp<T> resp = new ApiResp<>();
        resp.setCode(OK);
        resp.setMsg("ok");
        resp.setData(data);
        return resp;
    }

    public static <T> ApiResp<T> respOK(T data, long total) {
        ApiResp<T> resp = respOK(data);
        resp.setTotal(total);
        return resp;
    }

    public static <T> ApiResp<T> respError(int code, String msg) {
        ApiResp<T> resp = new ApiResp<>();
        resp.setCode(code);
        resp.setMsg(msg);
        return resp;
    }
}
