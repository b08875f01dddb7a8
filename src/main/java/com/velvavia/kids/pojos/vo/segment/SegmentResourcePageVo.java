/*
 * Extends a segment-resource link row with the linked resource's type, name, text fields, path and
 * duration, so a single object serves as one list entry; equals and hashCode also compare the
 * inherited fields.
 */
package com.velvavia.kids.pojos.vo.segment;

import com.velvavia.kids.pojos.dao.KidsSegmentResource;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 环节的素材列表：关系表一行带上素材的信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SegmentResourcePageVo extends KidsSegmentResource {
    /**
     * 素材类型
     */
    private String type;
    private String name;
    private String info;
    private String keywords;
    private String knowledge;
    private String path;
    private String duration;
    /**
     * 复制来源的素材id
     */
    private String oleId;
}
