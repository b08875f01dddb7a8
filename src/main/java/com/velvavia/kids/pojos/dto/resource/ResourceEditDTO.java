/*
 * Request body for a resource: its string type, name, info, keywords, knowledge, public flag, path
 * and duration as text, plus an optional activityId.
 */
package com.velvavia.kids.pojos.dto.resource;

import lombok.Data;

/**
 * 素材编辑
 */
@Data
public class ResourceEditDTO {
    private String id;
    /**
     * 素材类型
     */
    private String type;
    private String name;
    private String info;
    private String keywords;
    private String knowledge;
    private Integer isPublic;
    private String path;
    private String duration;
    /**
     * 所属活动id（活动里编辑素材时）
     */
    private String activityId;
}
