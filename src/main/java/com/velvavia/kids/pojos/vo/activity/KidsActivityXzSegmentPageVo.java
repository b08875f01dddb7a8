/*
 * Adds an isWhere value and an activity name to a segment record.
 */
package com.velvavia.kids.pojos.vo.activity;

import com.velvavia.kids.pojos.dao.KidsSegment;
import lombok.Data;

@Data
public class KidsActivityXzSegmentPageVo extends KidsSegment {
    private Integer isWhere;
    private String activityName;
}
