/*
 * Pairs a list of segment entities with a list of segment resource page views in one response
 * object.
 */
package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.vo.segment.SegmentResourcePageVo;
import lombok.Data;

import java.util.List;

/**
 * @ClassName ResourceSegmentResourceListVo
 * @Description 视频的拆分列表
 **/
@Data
public class ResourceSegmentResourceListVo {

    List<KidsSegment> segmentListVo;

    List<SegmentResourcePageVo> resourceListVo;


}
