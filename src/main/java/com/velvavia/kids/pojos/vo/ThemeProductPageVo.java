package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsTheme;
import lombok.Data;

/**
 * @Description: 主题商品列表详情接口
 */
@Data
public class ThemeProductPageVo extends KidsTheme {
    //有效期时间转字符换
    private String validityTime;
    //开始时间转字符串，
    private String startTime;
}
