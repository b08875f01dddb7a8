package com.velvavia.kids.pojos.dto.data;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Desc: 学期数据查询条件
 */
@Data
@EqualsAndHashCode(callSuper=false)
public class DataSemesterPageDTO extends PageDTO {
    /**
     * 园所id
     */
    private String kindergartenId;
    /**
     * 用户id
     */
    private String userid;
}
