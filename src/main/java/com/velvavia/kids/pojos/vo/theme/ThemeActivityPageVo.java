package com.velvavia.kids.pojos.vo.theme;

import com.velvavia.kids.pojos.dao.KidsActivity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主题下的活动列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ThemeActivityPageVo extends KidsActivity {
    /**
     * 模板名称
     */
    private String templateName;
}
