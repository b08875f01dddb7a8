/*
 * Adds one integer selection flag to the theme entity's fields, with accessors generated by
 * Lombok.
 */
package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsTheme;
import lombok.Data;

/**
 * 活动商品s-分页
 * */
@Data
public class kindergartenThemeXzProductVo extends KidsTheme {
	private Integer isWhere;//是否选中:1=是，2=否
}
