/*
 * Link row that places one segment inside one activity at a given position.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动的环节（活动里环节的顺序）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_activity_segment")
public class KidsActivitySegment extends DaoBase {
    /**
     * Id of the owning activity.
     */
    @TableField("activity_id")
    private String activityId;
    /**
     * Id of the segment placed in that activity.
     */
    @TableField("segment_id")
    private String segmentId;
    /**
     * Position of the segment among the activity's segments.
     */
    @TableField("sort")
    private Integer sort;
}
