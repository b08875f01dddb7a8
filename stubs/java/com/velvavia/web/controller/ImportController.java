/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.controller;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/** 导入：交给 action 对应的 TsImportHandler */
@RestController
public class ImportController {
    @Resource
    List<TsImportHandler<?>> handlers;

    /** 导入，返回总条数、成功条数与结果文件 */
    @PostMapping("/import")
    public ApiResp<JSONObject> importData(@RequestBody @Valid ImportDealDTO dto, TokenBean token) {
        return ApiResp.respOK(deal(handler(dto.getAction()), dto, token));
    }

    private static <T> JSONObject deal(TsImportHandler<T> handler, ImportDealDTO dto, TokenBean token) {
        List<T> list = handler.ready(dto, token);
        JSONObject result = new JSONObject();
        result.put("total", list.size());
        result.put("success", handler.batchHandler(list));
        result.put("resultFile", handler.getResultFile());
        return result;
    }

    /** 导入模板地址 */
    @GetMapping("/import/template")
    public ApiResp<String> template(String action) {
        return ApiResp.respOK(handler(action).getTemplateUrl());
    }

    private TsImportHandler<?> handler(String action) {
        return handlers.stream().filter(h -> h.getAction().equals(action)).findFirst()
                .orElseThrow(() -> new ApiException("没有这种导入：" + action));
    }
}
