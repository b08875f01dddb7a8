package com.velvavia.kids.pojos.vo.theme;

import com.velvavia.kids.pojos.dao.KidsTheme;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分页查询主题信息返回参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ThemePageVo extends KidsTheme {

    /**
     * 是否有绘本
     */
    private Integer isCase;

    /**
     * 是否有应专
     */
    private Integer isSp;

}
