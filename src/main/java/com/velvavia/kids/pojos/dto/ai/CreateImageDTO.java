/*
 * Holds a prompt and its generation settings for an image request.
 */
package com.velvavia.kids.pojos.dto.ai;

import lombok.Data;

@Data
public class CreateImageDTO {
    private String prompt;
    private Integer seed;
    /**
     * Primitive booleans and the float default to false and 0 when unset, while the Integer fields
     * stay null.
     */
    private boolean randomize_seed;
    private Integer width;
    private Integer height;
    private float guidance_scale;
    private Integer num_inference_steps;
    private Integer num_images;
    private boolean optimize_prompt;

}
