/*
 * Holds an inference answer for an activity as six plain string fields, with no validation.
 */
package com.velvavia.kids.pojos.dto.ai;

import lombok.Data;

@Data
public class InferenceActivityAnswerDTO {
    private String format;
    private String type;
    private String planTarget;
    private String field;
    private String studyFunc;
    private String analysis;
}
