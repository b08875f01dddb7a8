/*
 * Carries a course product's description and price text, and extends IdDTO.
 */
package com.velvavia.kids.pojos.dto.course;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

/**
 * With callSuper false, the generated equals and hashCode compare only info and jsonPrice.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CourseProductSaveDTO extends IdDTO {
    /**
     * Null or empty is rejected, and length is capped at 127 characters.
     */
    @NotEmpty(message = "需要课程商品描述")
    @Size(min = 0, max = 127)
    private String info;

    private String jsonPrice;
}
