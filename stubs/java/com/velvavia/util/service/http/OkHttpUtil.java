/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.service.http;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** http 请求 */
public class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static RequestBody ofJsonBody(String json) {
        return RequestBody.create(json, JSON);
    }

    public static String get(String url) {
        return execute(new Request.Builder().url(url).get().build());
    }

    public static String post(String url, JSONObject json) {
        return execute(new Request.Builder().url(url).post(ofJsonBody(json.toJSONString())).build());
    }

    private static String execute(Request request) {
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
