/*
 * Paging query over enums, filtered by type on top of the PageDTO paging.
 */
package com.velvavia.kids.pojos.dto.config;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class EnumPageDTO extends PageDTO {
    private String type;
}
