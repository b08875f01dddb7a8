/*
 * KidsResource record extended with isWhere and an activity name. Its toString prints just these
 * two, leaving inherited resource fields out.
 */
package com.velvavia.kids.pojos.vo.segment;

import com.velvavia.kids.pojos.dao.KidsResource;
import lombok.Data;

/**
 * Because callSuper is not set, two resources with matching isWhere and activityName are equal
 * under Lombok's equals even if their inherited fields differ.
 */
@Data
public class SegmentXzResourcePageVo extends KidsResource {
    private Integer isWhere;
    private String activityName;

    public Integer getIsWhere() {
        return isWhere;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setIsWhere(Integer isWhere) {
        this.isWhere = isWhere;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public String toString() {
        return "SegmentXzResourcePageVo(" +
                "isWhere=" + getIsWhere() +
                ", activityName=" + getActivityName() +
                ')';
    }
}
