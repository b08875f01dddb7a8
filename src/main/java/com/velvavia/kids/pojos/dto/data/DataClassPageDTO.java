package com.velvavia.kids.pojos.dto.data;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Desc: 班级数据查询条件
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class DataClassPageDTO extends PageDTO {
    /**
     * 园所id
     */
    private String kindergartenId;
}
