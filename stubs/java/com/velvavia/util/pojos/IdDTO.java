/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.pojos;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/** 编号 */
@Data
public class IdDTO {
    @NotEmpty(message = "需要编号")
    private String id;
}
