package com.velvavia.kids.pojos.vo.admin;

import com.velvavia.kids.pojos.dao.KidsUser;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 后台用户列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdminPageVo extends KidsUser {
    /** 角色名称 */
    private String roleName;
    /** 职务编号 */
    private List<String> jobId;
    /** 职务名称 */
    private List<String> jobName;
}
