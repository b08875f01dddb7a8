/*
 * Link row that places one material in one segment, with a position, a used flag and its own
 * cover.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 环节的素材
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_segment_resource")
public class KidsSegmentResource extends DaoBase {
    /**
     * Id of the owning segment.
     */
    @TableField("segment_id")
    private String segmentId;
    /**
     * Id of the material placed in the segment.
     */
    @TableField("resource_id")
    private String resourceId;
    /**
     * Position of the material within the segment. Because it is a Double, a value such as 1.5 can
     * sit between 1 and 2.
     */
    @TableField("sort")
    private Double sort;
    /**
     * 是否使用 1使用
     */
    @TableField("is_used")
    private Integer isUsed;
    /**
     * 封面
     */
    @TableField("cover")
    private String cover;
}
