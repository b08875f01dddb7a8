/*
 * Query filter holding a kindergarten id and the isCheck value; Lombok equality compares only
 * these fields, ignoring inherited ones.
 */
package com.velvavia.kids.pojos.dto.data;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Desc: 老师端--数据查询
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class DataTeacherPageDTO extends PageDTO {
    /**
     * 园所id
     */
    private String kindergartenId;
    private Integer isCheck;
}
