/*
 * Assigns picture books to one kindergarten; id and a non-empty bookId list are required, while
 * day and validityTime are optional.
 */
package com.velvavia.kids.pojos.dto.book;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class BookProductAddDTO {

    //幼儿园id
    @NotEmpty(message = "需要幼儿园id")
    private String id;

    //天数
    private Integer day;

    //绘本id
    @NotEmpty(message = "需要绘本id")
    private List<String> bookId;

    //有效期
    private String validityTime;

}
