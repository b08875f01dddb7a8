/*
 * Holds an inference answer for a segment as keywords and knowledge strings.
 */
package com.velvavia.kids.pojos.dto.ai;

import lombok.Data;

@Data
public class InferenceSegmentAnswerDTO {
    private String keywords;
    private String knowledge;
}
