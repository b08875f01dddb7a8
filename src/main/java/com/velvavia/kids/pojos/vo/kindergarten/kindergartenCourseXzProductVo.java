/*
 * KidsCourse record carrying one extra Integer, isWhere, left null until a setter is called.
 */
package com.velvavia.kids.pojos.vo.kindergarten;

import com.velvavia.kids.pojos.dao.KidsCourse;
import lombok.Data;

/**
 * Without callSuper, equals and hashCode use isWhere alone, so inherited course fields play no
 * part in them.
 */
@Data
public class kindergartenCourseXzProductVo extends KidsCourse {
    private Integer isWhere;

    public Integer getIsWhere() {
        return isWhere;
    }

    public void setIsWhere(Integer isWhere) {
        this.isWhere = isWhere;
    }

    @Override
    public String toString() {
        return "kindergartenCourseXzProductVo(" +
                "isWhere=" + getIsWhere() +
                ')';
    }
}
