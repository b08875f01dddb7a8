package com.velvavia.kids.pojos.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 更新角色的权限
 */
@Data
public class GroupRxUpdateDTO {
    /** 角色组编号 */
    @NotEmpty(message = "需要编号")
    private String id;
    /** 权限编号，替换角色原有的权限 */
    @NotNull(message = "需要权限")
    private List<String> menuIds;
}
