package com.velvavia.kids.pojos.dto.ai;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * AI推理请求
 */
@Data
public class InferenceRequestDTO {
    /** 内容类型：1 活动，2 环节、资源 */
    @NotEmpty(message = "需要内容类型")
    private String contentType;
    /** 任务类型 */
    @NotEmpty(message = "需要任务类型")
    private String taskType;
    /** 推理的内容 */
    @NotEmpty(message = "需要推理内容")
    private String query;
}
