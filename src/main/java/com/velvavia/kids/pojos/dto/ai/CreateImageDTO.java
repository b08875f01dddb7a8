package com.velvavia.kids.pojos.dto.ai;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CreateImageDTO {
    @NotEmpty(message = "需要提示词")
    private String prompt;
    private Integer seed;
    private boolean randomize_seed;
    @NotNull(message = "需要宽度")
    private Integer width;
    @NotNull(message = "需要高度")
    private Integer height;
    private float guidance_scale;
    private Integer num_inference_steps;
    @NotNull(message = "需要图片数量")
    private Integer num_images;
    private boolean optimize_prompt;

}
