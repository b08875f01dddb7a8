package com.velvavia.kids.pojos.vo;

import lombok.Data;

/**
 * 活动栏目内容（活动 json_catalogue 的一项）
 */
@Data
public class JsonCatalogueVo {
    /**
     * 栏目名称
     */
    private String name;
    /**
     * 栏目内容
     */
    private String value;
}
