/*
 * Binds a kindergarten id to at least one theme id, with an optional day count and validity time
 * that are not validated.
 */
package com.velvavia.kids.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ThemeProductAddDTO{

    //幼儿园id
    @NotEmpty(message = "需要幼儿园id")
    private String id;

    //天数
    private Integer day;

    //主题id
    @NotEmpty(message = "需要主题id")
    private List<String> themeId;

    //有效期
    private String validityTime;

}
