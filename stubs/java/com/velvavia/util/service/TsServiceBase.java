/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.service;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;

/** 服务基类 */
public class TsServiceBase<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> {
    /** 按一列的值取一条未删除的记录 */
    public T getOneByColumn(String column, Object value) {
        return getOne(new QueryWrapper<T>().eq(column, value).eq("is_deleted", 0).last("limit 1"));
    }
}
