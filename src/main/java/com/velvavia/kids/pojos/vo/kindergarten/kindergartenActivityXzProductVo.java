/*
 * KidsActivity record carrying one extra Integer, isWhere, which may be null and then prints as
 * null.
 */
package com.velvavia.kids.pojos.vo.kindergarten;

import com.velvavia.kids.pojos.dao.KidsActivity;
import lombok.Data;

/**
 * Lombok's equality looks only at isWhere and ignores every inherited activity field.
 */
@Data
public class kindergartenActivityXzProductVo extends KidsActivity{
    private Integer isWhere;

    public Integer getIsWhere() {
        return isWhere;
    }

    public void setIsWhere(Integer isWhere) {
        this.isWhere = isWhere;
    }

    @Override
    public String toString() {
        return "kindergartenActivityXzProductVo(" +
                "isWhere=" + getIsWhere() +
                ')';
    }
}
