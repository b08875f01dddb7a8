/*
 * Request body for a back-office user; account and name must be non-empty, and jobId lists the job
 * ids to assign.
 */
package com.velvavia.kids.pojos.dto.admin;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 后台用户编辑
 */
@Data
public class AdminEditDTO {
    private String id;
    @NotEmpty(message = "请输入账号")
    private String account;
    @NotEmpty(message = "请输入姓名")
    private String name;
    /** 新增时必填 */
    private String password;
    /** 职务编号 */
    private List<String> jobId;
}
