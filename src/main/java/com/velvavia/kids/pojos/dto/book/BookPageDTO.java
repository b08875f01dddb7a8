package com.velvavia.kids.pojos.dto.book;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本分页查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BookPageDTO extends PageDTO {
    /** 适应年龄 */
    private String age;
    /** 教育领域，多个用逗号分隔 */
    private String educational;
    /** 类型，多个用逗号分隔 */
    private String type;
}
