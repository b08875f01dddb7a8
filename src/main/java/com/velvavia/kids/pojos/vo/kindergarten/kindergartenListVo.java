/*
 * A KidsKindergarten that holds a list of further kindergartenListVo nodes, so kindergartens can
 * be nested as a tree of any depth.
 */
package com.velvavia.kids.pojos.vo.kindergarten;

import com.velvavia.kids.pojos.dao.KidsKindergarten;
import lombok.Data;

import java.util.List;

@Data
public class kindergartenListVo extends KidsKindergarten{
    private List<kindergartenListVo> kidsKindergartens;

    public List<kindergartenListVo> getKidsKindergartens() {
        return kidsKindergartens;
    }

    public void setKidsKindergartens(List<kindergartenListVo> kidsKindergartens) {
        this.kidsKindergartens = kidsKindergartens;
    }

    @Override
    public String toString() {
        // Each child in the list prints through this same method, so the whole subtree is written
        // out depth first without inherited fields.
        return "kindergartenListVo(" +
                "kidsKindergartens=" + getKidsKindergartens() +
                ')';
    }
}
