package com.velvavia.kids.pojos.vo.theme;

import com.velvavia.kids.pojos.dao.KidsTheme;

import java.util.List;

import lombok.Data;

/**
 * 下级信息
 */
@Data
public class kidsThemeAllVo extends KidsTheme {

    /**
     * 下级信息
     */
    private List<kidsThemeAllVo> kidsThemes;


}
