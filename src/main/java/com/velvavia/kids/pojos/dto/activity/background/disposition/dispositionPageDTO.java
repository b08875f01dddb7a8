/*
 * Extends PageDTO with a backgroundId string for paged queries.
 */
package com.velvavia.kids.pojos.dto.activity.background.disposition;

import com.velvavia.util.pojos.PageDTO;

import lombok.Data;

@Data
public class dispositionPageDTO extends PageDTO {

    private String backgroundId;
}
