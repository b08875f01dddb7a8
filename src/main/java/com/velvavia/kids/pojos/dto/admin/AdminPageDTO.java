/*
 * Paging request from PageDTO extended with an Integer isCheck value.
 */
package com.velvavia.kids.pojos.dto.admin;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class AdminPageDTO extends PageDTO {
    private Integer isCheck;
}
