/*
 * Adds one integer selection flag to the theme entity's fields; only the value 1 has a documented
 * meaning.
 */
package com.velvavia.kids.pojos.vo;

import com.velvavia.kids.pojos.dao.KidsTheme;
import lombok.Data;

	/**
 *  幼儿园精选主题课程分页
	主题商品列表分页
	 */
	@Data
	public class themeXzPageVo extends KidsTheme {
		private Integer isWhether;//是否选中 1=选中
	}
