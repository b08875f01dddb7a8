/*
 * Pushes kindergarten organisation changes to an external evaluation service over HTTP. Before
 * each call it fetches a token using the configured user data and decrypts the returned value with
 * the AES key. It then sends the request with that token in a header. doRequest records each
 * attempt's URL, body, status and reply through CoreLogApiMapper, and unwraps the data field of a
 * code-200 reply. The public add, update and delete methods catch any failure, log a warning and
 * return null, so callers see null for every error.
 */
package com.velvavia.kids.config.evaluation;

import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.service.http.OkHttpUtil;
import com.velvavia.web.mapper.CoreLogApiMapper;
import com.velvavia.web.pojos.dao.CoreLogApi;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EvaluationConfig {

    @Autowired
    private CoreLogApiMapper coreLogApiMapper;
    @Value("${evaluation.host}")
    private String host;
    @Value("${evaluation.user-data}")
    private String userData;
    @Value("${evaluation.aes-key}")
    private String aesKey;

    public String addOrg(JSONObject jsonObject) {
        String url = host + "/lx/sync/addOrg";
        try {
            return doPost(url, jsonObject);
        } catch (Exception e) {
            LogFactory.get().warn("同步组织新增失败：" + jsonObject.toJSONString(), e);
            return null;
        }
    }

    public String updateOrg(JSONObject jsonObject) {
        String url = host + "/lx/sync/updateOrg";
        try {
            return doPost(url, jsonObject);
        } catch (Exception e) {
            LogFactory.get().warn("同步组织修改失败：" + jsonObject.toJSONString(), e);
            return null;
        }
    }

    public String delOrg(String kindergartenId) {
        String url = host + "/lx/sync/deleteOrg?orgId="+kindergartenId;
        try {
            return doGet(url);
        } catch (Exception e) {
            LogFactory.get().warn("同步组织删除失败：" + kindergartenId, e);
            return null;
        }
    }

    /**
     * A new token is fetched for every request. The data field of the reply is AES-decrypted with
     * aesKey, and any code other than 200 raises ApiException carrying the whole reply.
     */
    private String getToken() {
        String url = host + "/getTokenByUser?data=" + userData;
        String responseBody = OkHttpUtil.get(url);
        JSONObject jsonObject = JSONObject.parseObject(responseBody);
        if (200 == jsonObject.getInteger("code")) {
            String data = jsonObject.getString("data");
            return AesEncryptionUtil.decrypt(data, aesKey);
        } else {
            throw new ApiException("获取Token失败: " + jsonObject.toJSONString());
        }
    }

    private String doGet(String url) {
        // getToken runs while the request is built, so a token failure aborts before any call is
        // made or logged.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", getToken())
                .get()
                .build();
        return doRequest(request, null);
    }

    private String doPost(String url, JSONObject jsonParam) {
        // The JSON is serialised twice, once as the request body and once as the logged content.
        RequestBody body = OkHttpUtil.ofJsonBody(jsonParam.toJSONString());
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", getToken())
                .post(body)
                .build();
        return doRequest(request, jsonParam.toJSONString());
    }

    private String doRequest(Request request, String content) {
        // A new client is built on each call, with 120-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS).build();

        CoreLogApi coreLogApi = new CoreLogApi();
        coreLogApi.setUrl(request.url().toString());
        coreLogApi.setContent(content);
        // try-with-resources closes the response on every path, including the throws below.
        try (Response response = client.newCall(request).execute()) {
            String responseBody = null;
            if (response.body() != null) {
                // The body stream can be read only once, so later steps reuse responseBody rather
                // than reading it again.
                responseBody = response.body().string();
            }

            coreLogApi.setRespBody(responseBody);
            coreLogApi.setResult(response.code());
            // The log row is written before the status check, so non-2xx replies are recorded too.
            coreLogApiMapper.insert(coreLogApi);

            if (!response.isSuccessful()) {
                throw new ApiException("请求失败，状态码：" + response.code());
            }
            if (response.body() == null) {
                return null;
            }
            JSONObject jsonObject = JSONObject.parseObject(responseBody);

            // For example, a reply of {"code":200,"data":"x"} returns "x", while any other code
            // throws with the raw body.
            if (200 == jsonObject.getInteger("code")) {
                return jsonObject.getString("data");
            } else {
                throw new ApiException("同步失败: " + responseBody);
            }
        } catch (IOException e) {
            // I/O errors are logged with result -1 and the exception message in place of a reply
            // body.
            coreLogApi.setRespBody(e.getMessage());
            coreLogApi.setResult(-1);
            coreLogApiMapper.insert(coreLogApi);

            // Timeouts get their own message, apart from other I/O failures.
            if (e instanceof SocketTimeoutException) {
                throw new ApiException("请求超时");
            }
            throw new ApiException("请求失败");
        }
    }
}
