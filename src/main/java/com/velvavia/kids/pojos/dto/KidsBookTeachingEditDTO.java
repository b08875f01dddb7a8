/*
 * Request body naming a teaching plan and the book it belongs to.
 */
package com.velvavia.kids.pojos.dto;

import lombok.Data;

/**
 * 教学活动（教案）新增或编辑
 */
@Data
public class KidsBookTeachingEditDTO {
    private String id;
    /** 书id */
    private String bookId;
    /** 教案名称 */
    private String name;
}
