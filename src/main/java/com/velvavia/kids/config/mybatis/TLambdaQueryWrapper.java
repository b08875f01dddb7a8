/*
 * Adds MyBatis-Plus lambda filters that take effect only when the value is non-empty, so optional
 * search fields chain without caller checks. Each method returns this wrapper, and clauses pile up
 * in call order.
 */
package com.velvavia.kids.config.mybatis;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.velvavia.util.pojos.PageDTO;

import java.util.Collection;

public class TLambdaQueryWrapper<T> extends LambdaQueryWrapper<T> {
	public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Object val) {
		if(ObjectUtil.isNotEmpty(val)){
			eq(column, val);
		}
		return this;
	}

	/**
	 * A collection becomes an IN clause rather than an equality; a null or empty collection adds
	 * nothing.
	 */
	public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, Collection<?> val) {
		if(CollUtil.isNotEmpty(val)){
			in(column, val);
		}
		return this;
	}

	public TLambdaQueryWrapper<T> eqNotEmpty(SFunction<T, ?> column, String val){
		if(CharSequenceUtil.isNotEmpty(val)){
			eq(column,val);
		}
		return this;
	}


	public TLambdaQueryWrapper<T> likeNotEmpty(SFunction<T, ?> column, String val){
		if(CharSequenceUtil.isNotEmpty(val)){
			like(column,val);
		}
		return this;
	}

	public TLambdaQueryWrapper<T> eqNotEmptyHaving(String condition, String val){
		if(CharSequenceUtil.isNotEmpty(condition)){
			having(val);
		}
		return this;
	}

	/**
	 * Both bounds must be non-empty; if either is missing no range is applied at all, not a
	 * one-sided one.
	 */
	public TLambdaQueryWrapper<T> betweenNotEmpty(SFunction<T, ?> column, String val,String val2){
		if(StrUtil.isNotEmpty(val) && StrUtil.isNotEmpty(val2)){
			between(column,val, val2);
		}
		return this;
	}

	public TLambdaQueryWrapper<T> neNotEmpty(SFunction<T, ?> column, String val){
		if(CharSequenceUtil.isNotEmpty(val)){
			ne(column,val);
		}
		return this;
	}

	@SafeVarargs
	public final LambdaQueryWrapper<T> likeColumns(PageDTO pageDTO, SFunction<T, ?> ...columns){
		// Trimming first means a keyword of only spaces counts as empty and leaves the wrapper
		// unchanged.
		String keyword = StrUtil.trim(pageDTO.getKeyword());
		if(StrUtil.isEmpty(keyword)){
			return this;
		}
		if(columns == null || columns.length <= 0){
			return this;
		}
		// The LIKE clauses sit inside one AND group, so columns name and code with keyword k give
		// AND (name LIKE '%k%' OR code LIKE '%k%') and the ORs do not mix with other conditions.
		return and(s -> {
			for(SFunction<T, ?> column : columns){
				s.like(column,keyword).or();
			}
		});
	}

}
