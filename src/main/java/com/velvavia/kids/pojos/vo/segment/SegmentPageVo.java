/*
 * KidsSegment record extended with an activity name and an Integer isResource. Both start null and
 * are set only through the plain setters.
 */
package com.velvavia.kids.pojos.vo.segment;

import com.velvavia.kids.pojos.dao.KidsSegment;
import lombok.Data;

/**
 * Without callSuper, Lombok's equals and hashCode compare only activityName and isResource and
 * ignore the inherited segment fields.
 */
@Data
public class SegmentPageVo extends KidsSegment {
    private String activityName;

    private Integer isResource;

    public String getActivityName() {
        return activityName;
    }

    public Integer getIsResource() {
        return isResource;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setIsResource(Integer isResource) {
        this.isResource = isResource;
    }

    @Override
    public String toString() {
        return "SegmentPageVo(" +
                "activityName=" + getActivityName() +
                ", isResource=" + getIsResource() +
                ')';
    }
}
