/*
 * Tree node for a theme preview: each node holds child nodes of the same type, and activity nodes
 * also carry the activity's details and name.
 */
package com.velvavia.kids.pojos.vo.theme;

import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.vo.activity.ActivityInfoVo;

import java.util.List;

import lombok.Data;

/**
 * 主题预览：下级主题，活动带上活动详情
 */
@Data
public class ThemePreviewVo extends KidsTheme {
    /**
     * 下级
     */
    private List<ThemePreviewVo> children;
    /**
     * 活动详情
     */
    private ActivityInfoVo activityInfoVo;
    private String activityName;
}
