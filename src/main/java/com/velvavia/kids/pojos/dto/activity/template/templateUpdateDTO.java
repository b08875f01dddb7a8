/*
 * Update request adding an Integer isBz value to the id inherited from IdDTO.
 */
package com.velvavia.kids.pojos.dto.activity.template;

import com.velvavia.util.pojos.IdDTO;

import lombok.Data;

@Data
public class templateUpdateDTO extends IdDTO {
    private Integer isBz;
}
