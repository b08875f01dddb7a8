/*
 * Flat level-enum entry with an id, a name, a type and a parent reference.
 */
package com.velvavia.kids.pojos.vo.config;

import lombok.Data;

/**
 * 等级枚举列表
 */
@Data
public class EnumListVo {
    private String id;
    private String name;
    /** 上级标签 */
    private String parent;
    private String type;
}
