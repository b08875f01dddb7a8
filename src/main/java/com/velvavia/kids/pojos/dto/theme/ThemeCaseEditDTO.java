/*
 * Turns a theme into a case; themeId must be non-empty, while title and themeType are optional.
 */
package com.velvavia.kids.pojos.dto.theme;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 把主题设为案例
 */
@Data
public class ThemeCaseEditDTO {
    @NotEmpty(message = "需要主题id")
    private String themeId;
    /**
     * 案例名称
     */
    private String title;
    private Integer themeType;
}
