/*
 * Paging request for users, with role, check flag and kindergarten id fields that carry no
 * constraints, plus a required integer type.
 */
package com.velvavia.kids.pojos.dto.user;

import com.velvavia.util.pojos.PageDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import javax.validation.constraints.NotNull;

/**
 * 用户列表分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserPageDTO extends PageDTO {

    private String roleId;
    private Integer isCheck;
    private String kindergartenId;
    /**
     * Validation fails with the given message when type is null.
     */
    @NotNull(message = "请选择排序类型")
    private Integer type;

}
