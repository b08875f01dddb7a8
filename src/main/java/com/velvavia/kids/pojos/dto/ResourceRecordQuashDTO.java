package com.velvavia.kids.pojos.dto;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 资源开通记录撤销
 */
@Data
public class ResourceRecordQuashDTO {
    /** 开通记录id */
    @NotEmpty(message = "需要记录id")
    private String id;
    /** 幼儿园id */
    @NotEmpty(message = "需要幼儿园id")
    private String kindergartenId;
    /** 资源id */
    @NotEmpty(message = "需要资源id")
    private String old;
    /** 资源类型 */
    @NotNull(message = "需要资源类型")
    private Integer type;
}
