package com.velvavia.kids.pojos.dto.kindergarten.term;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * 套餐分页
 */
@Data
public class TermPageDTO extends PageDTO {
    /** 状态 */
    private Integer state;
}
