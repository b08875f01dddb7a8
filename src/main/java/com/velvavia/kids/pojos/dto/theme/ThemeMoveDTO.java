/*
 * Carries theme ids in their new order; the list must be non-empty.
 */
package com.velvavia.kids.pojos.dto.theme;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 主题移动：按新顺序的主题id
 */
@Data
public class ThemeMoveDTO {
    @NotEmpty(message = "需要编号")
    private List<String> ids;
}
