/*
 * Pair of totals, an Integer count and a BigDecimal amount, with no inherited fields.
 */
package com.velvavia.kids.pojos.vo.order;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class fundtjVo {

    private Integer sumNum;

    /**
     * Lombok's equals relies on BigDecimal.equals, which counts scale. Sums of 1.0 and 1.00
     * therefore make otherwise equal objects differ.
     */
    private BigDecimal sumMoney;

    public Integer getSumNum() {
        return sumNum;
    }

    public BigDecimal getSumMoney() {
        return sumMoney;
    }

    public void setSumNum(Integer sumNum) {
        this.sumNum = sumNum;
    }

    public void setSumMoney(BigDecimal sumMoney) {
        this.sumMoney = sumMoney;
    }

    @Override
    public String toString() {
        return "fundtjVo(" +
                "sumNum=" + getSumNum() +
                ", sumMoney=" + getSumMoney() +
                ')';
    }
}
