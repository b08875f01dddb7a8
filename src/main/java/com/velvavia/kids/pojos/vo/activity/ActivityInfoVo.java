/*
 * Adds to an activity record its execution time string, its background record and its segments,
 * each nested to carry its own resource list.
 */
package com.velvavia.kids.pojos.vo.activity;

import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivityBackground;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
public class ActivityInfoVo extends KidsActivity {
    private String exeTime;
    private KidsActivityBackground activityBackground;
    private List<segmentListVo> segmentListList;

    /**
     * Lombok equality covers the inherited segment fields as well as the resource list.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class segmentListVo extends KidsSegment {
        List<SegmentResourcePageVo> resourceList;
    }



}
