/*
 * Carries an optional page id and teaching id, with no validation.
 */
package com.velvavia.kids.pojos.dto;

import lombok.Data;

@Data
public class QuestionListDTO {
    private String pageId;
    private String teachingId;
}
