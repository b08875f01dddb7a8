/*
 * One node of the teacher permission tree, where children nests nodes of the same type to any
 * depth.
 */
package com.velvavia.kids.pojos;

import java.util.List;

import lombok.Data;

/**
 * 教师端权限树
 */
@Data
public class TeacherRoleVo {
    private String id;
    private String name;
    /** 上级权限 */
    private String parent;
    private Integer sort;
    /** 下级权限 */
    private List<TeacherRoleVo> children;
}
