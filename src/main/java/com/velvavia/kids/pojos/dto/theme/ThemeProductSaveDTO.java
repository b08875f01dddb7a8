/*
 * Adds an info text and a JSON price string to the inherited id.
 */
package com.velvavia.kids.pojos.dto.theme;

import com.velvavia.util.pojos.IdDTO;
import lombok.Data;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

/**
 * 活动商品添加
 */
@Data
public class ThemeProductSaveDTO extends IdDTO {
    @NotEmpty(message = "需要活动商品描述")
    @Size(min = 0, max = 127)
    private String info;
    /**
     * 对应商品 list
     * */
    private String jsonPrice;
}
