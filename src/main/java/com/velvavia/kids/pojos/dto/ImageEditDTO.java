/*
 * Pairs a parent id with a flowchart JSON string; both must be non-empty.
 */
package com.velvavia.kids.pojos.dto;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ImageEditDTO {

    @NotEmpty(message = "需要父级id")
    private String parentId;

    @NotEmpty(message = "需要流程图json")
    private String imageJson;

}
