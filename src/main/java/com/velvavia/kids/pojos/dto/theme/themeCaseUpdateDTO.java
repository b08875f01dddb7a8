/*
 * Updates a case identified by the inherited id; title must be non-empty and themeType is
 * optional.
 */
package com.velvavia.kids.pojos.dto.theme;

import com.velvavia.util.pojos.IdDTO;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 案例修改
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class themeCaseUpdateDTO extends IdDTO {
    @NotEmpty(message = "需要案例名称")
    private String title;
    private Integer themeType;
}
