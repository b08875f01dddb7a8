/*
 * Accepts validated JSON bodies on two POST endpoints under /app/ai and passes each straight to
 * the inference service, wrapping the result in a success response.
 */
package com.velvavia.kids.controller.ai;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.pojos.dto.ai.CreateImageDTO;
import com.velvavia.kids.pojos.dto.ai.InferenceRequestDTO;
import com.velvavia.kids.service.ai.KidsInferenceService;
import com.velvavia.util.pojos.ApiResp;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 模型推理
 */
@RestController
@RequestMapping("/app/ai")
public class AiController {

    @Resource
    KidsInferenceService inferenceService;

	@PostMapping("/inference")
    public ApiResp<JSONObject> inference(@Valid @RequestBody InferenceRequestDTO dto){

	    // There is no handling here: an exception from the service leaves this method, and only a
	    // returned value is wrapped as OK.
	    return ApiResp.respOK(inferenceService.inferenceStr(dto));
    }

    @PostMapping("/create/image")
    public ApiResp<List<String>> createImage(@Valid @RequestBody CreateImageDTO dto){

        // The returned list is not inspected, so an empty list is still a success.
        return ApiResp.respOK(inferenceService.createImage(dto));
    }

}
