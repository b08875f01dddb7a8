/*
 * Lombok data view of an activity, adding a selection flag and a template name.
 */
package com.velvavia.kids.pojos.vo.theme;

import com.velvavia.kids.pojos.dao.KidsActivity;

import lombok.Data;

/**
 * 活动信息
 */
@Data
public class ActivityXzPageVo extends KidsActivity {

    /**
     * 选中信息
     */
    private Integer is_whether;

    private String templateName;

}
