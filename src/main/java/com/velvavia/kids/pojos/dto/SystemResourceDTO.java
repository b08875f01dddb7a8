/*
 * Request body for editing a system resource: its name, numeric type and file path.
 */
package com.velvavia.kids.pojos.dto;

import lombok.Data;

/**
 * 系统素材编辑
 */
@Data
public class SystemResourceDTO {
    private String id;
    private String name;
    /**
     * 素材类型
     */
    private Integer type;
    /**
     * 素材地址
     */
    private String path;
}
