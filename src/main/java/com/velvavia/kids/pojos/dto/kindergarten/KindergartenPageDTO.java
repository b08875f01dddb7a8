package com.velvavia.kids.pojos.dto.kindergarten;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

/**
 * 幼儿园分页
 */
@Data
public class KindergartenPageDTO extends PageDTO {
    /** 到期时间起 */
    private String startTime;
    /** 到期时间止 */
    private String endTime;
    /** 上级幼儿园，空为顶层 */
    private String parentId;
}
