/*
 * Extends a KidsChildren record with three extra values: kindergarten name, class name and
 * isWhere. Each has hand-written accessors, which Lombok leaves in place instead of generating its
 * own.
 */
package com.velvavia.kids.pojos.vo.data;

import com.velvavia.kids.pojos.dao.teacher.KidsChildren;
import lombok.Data;

/**
 * Without callSuper, Lombok's equals and hashCode compare only these three fields. Two different
 * children with the same kindergarten name, class name and isWhere therefore count as equal.
 */
@Data
public class DataChildrenPageVo extends KidsChildren{

    private String kindergartenName;

    private String className;

    private Integer isWhere;

    public String getKindergartenName() {
        return kindergartenName;
    }

    public String getClassName() {
        return className;
    }

    public Integer getIsWhere() {
        return isWhere;
    }

    public void setKindergartenName(String kindergartenName) {
        this.kindergartenName = kindergartenName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIsWhere(Integer isWhere) {
        this.isWhere = isWhere;
    }

    @Override
    public String toString() {
        return "DataChildrenPageVo(" +
                "kindergartenName=" + getKindergartenName() +
                ", className=" + getClassName() +
                ", isWhere=" + getIsWhere() +
                ')';
    }
}
