/*
 * String-column counterpart of the lambda wrapper: each method adds its comparison only when the
 * value is non-empty and returns this wrapper for chaining.
 */
package com.velvavia.kids.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;

import java.util.Collection;
import java.util.List;

public class TQueryWrapper<T> extends QueryWrapper<T> {

	/**
	 * Which overload runs is fixed at compile time by the argument's static type, so a collection
	 * passed as Object comes here and is compared with eq, not in.
	 */
	public TQueryWrapper<T> eqNotEmpty(String column, Object val) {
		if (ObjectUtil.isNotEmpty(val)) {
			eq(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> eqNotEmpty(String column, String val) {
		if (CharSequenceUtil.isNotEmpty(val)) {
			eq(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> neNotEmpty(String column, String val) {
		if (CharSequenceUtil.isNotEmpty(val)) {
			ne(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> ltNotEmpty(String column, String val) {
		if (CharSequenceUtil.isNotEmpty(val)) {
			lt(column, val);
		}
		return this;
	}

	/**
	 * Same IN behaviour as the Collection overload below, but only for string lists.
	 */
	public TQueryWrapper<T> inNotEmpty(String column, List<String> val) {
		if (CollUtil.isNotEmpty(val)) {
			in(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> eqNotEmpty(String column, Collection<?> val) {
		if (CollUtil.isNotEmpty(val)) {
			in(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> likeNotEmpty(String column, String val) {
		if (CharSequenceUtil.isNotEmpty(val)) {
			like(column, val);
		}
		return this;
	}

	public TQueryWrapper<T> eqNotEmptyHaving(String condition, String val) {
		if (CharSequenceUtil.isNotEmpty(condition)) {
			having(val);
		}
		return this;
	}

	public TQueryWrapper<T> gtNotEmpty(String column, String val) {
		if (CharSequenceUtil.isNotEmpty(val)) {
			gt(column, val);
		}
		return this;
	}

	/**
	 * ObjectUtil treats only null as empty for an Integer, so 0 still adds a column > 0 clause.
	 */
	public TQueryWrapper<T> gtNotEmpty(String column, Integer val) {
		if (ObjectUtil.isNotEmpty(val)) {
			gt(column, val);
		}
		return this;
	}


	/**
	 * Both bounds are required; with only one, no range is added.
	 */
	public TQueryWrapper<T> betweenNotEmpty(String column, String val, String val2) {
		if (StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)) {
			between(column, val, val2);
		}
		return this;
	}

}
