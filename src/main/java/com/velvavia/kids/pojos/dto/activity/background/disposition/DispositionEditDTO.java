/*
 * Carries unvalidated edits for one layout: dimensions, bgnormal, bgselect, JSON strings and a
 * resource count.
 */
package com.velvavia.kids.pojos.dto.activity.background.disposition;

import lombok.Data;

@Data
public class DispositionEditDTO {

    private String id;

    private Integer width;

    private Integer height;

    private String bgnormal;

    private String bgselect;

    //存放json节点的数据
    private String jsonNodes;

    private String jsonPoint;

    //资源位置的个数
    private Integer resourceNum;

    /**
     * This is an Integer here, but the paging query takes backgroundId as a String.
     */
    private Integer backgroundId;

}
