/*
 * Calls an AI service over HTTP for inference and for image generation, and stores inference
 * labels back into the enum tables. inferenceStr sends the request with the matching level enums
 * attached. addEnum takes a result's answer array and saves knowledge paths as level enums and the
 * other label keys as system enums through the same service.
 */
package com.velvavia.kids.service.ai;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.pojos.dto.ai.CreateImageDTO;
import com.velvavia.kids.pojos.dto.ai.InferenceRequestDTO;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.util.service.http.OkHttpUtil;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * AI模型服务：推理、生成图片，推理结果的标签存为标签
 */
@Service
public class KidsInferenceService {
    /** 推理结果里存为标签的项，knowledge 为层级标签（/ 分隔） */
    private static final List<String> LABEL_KEYS = List.of("keywords", "format", "type", "field", "studyFunc");

    @Getter
    @Resource
    KidsConfigLevelEnumService levelEnumService;

    /** AI模型服务地址 */
    @Value("${velvavia.ai.host}")
    String host;

    /**
     * 推理，带上该内容类型的层级标签供选知识点
     *
     * @param dto 请求
     * @return 服务的回答：answer、knowledgeId
     */
    public JSONObject inferenceStr(InferenceRequestDTO dto) {
        // fastjson turns the DTO into a JSONObject so that the labels key can be added before the
        // request is sent.
        JSONObject body = (JSONObject) JSON.toJSON(dto);
        // Only rows with isDeleted 0 and the request's contentType are sent, each cut down to id,
        // name and parent so the service receives the tree structure.
        List<JSONObject> labels = levelEnumService.list(new TLambdaQueryWrapper<KidsConfigLevelEnum>()
                        .eq(KidsConfigLevelEnum::getIsDeleted, 0)
                        .eq(KidsConfigLevelEnum::getType, dto.getContentType()))
                .stream().map(e -> new JSONObject().fluentPut("id", e.getId()).fluentPut("name", e.getName()).fluentPut("parent", e.getParent()))
                .collect(Collectors.toList());
        body.put("labels", labels);
        // The response text is parsed as one JSON object and returned unchanged.
        return JSONObject.parseObject(OkHttpUtil.post(host + "/inference", body));
    }

    /**
     * 生成图片
     *
     * @param dto 请求
     * @return 图片地址
     */
    public List<String> createImage(CreateImageDTO dto) {
        JSONObject answer = JSONObject.parseObject(OkHttpUtil.post(host + "/create/image", (JSONObject) JSON.toJSON(dto)));
        // Only the images array of the reply is kept, converted to a list of strings.
        return answer.getJSONArray("images").toJavaList(String.class);
    }

    /**
     * 推理结果的标签存为标签：knowledge 存为该内容类型的层级标签，其余按项名存为系统枚举
     *
     * @param contentType 内容类型
     * @param data        推理结果
     */
    public void addEnum(String contentType, JSONObject data) {
        // A null result, or one without an answer array, stores nothing.
        JSONArray answer = data == null ? null : data.getJSONArray("answer");
        if (answer == null) {
            return;
        }
        for (int i = 0; i < answer.size(); i++) {
            JSONObject item = answer.getJSONObject(i);
            String knowledge = item.getString("knowledge");
            if (StrUtil.isNotEmpty(knowledge)) {
                // The path is split on '/', with each part trimmed and empty parts dropped, so " A
                // / B //C" becomes [A, B, C], saved under contentType.
                levelEnumService.levelEnumAdd(StrUtil.split(knowledge, '/', true, true), contentType);
            }
            for (String key : LABEL_KEYS) {
                // Each label key doubles as the enum type: keywords "a, b,,c" yields
                // add("a","keywords"), add("b","keywords") and add("c","keywords").
                for (String name : StrUtil.split(item.getString(key), ',', true, true)) {
                    levelEnumService.add(name, key);
                }
            }
        }
    }
}
