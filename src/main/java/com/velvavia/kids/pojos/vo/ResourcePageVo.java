package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsResource;
import lombok.Data;

/**
 * @Description: 视频列表接口
 */
@Data
public class ResourcePageVo extends KidsResource {
    //活动id查活动名
    private String activityName;
}
