/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.pojos;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/** 分页查询：页码、每页条数、关键字 */
@Data
public class PageDTO {
    private long page = 1;
    private long size = 10;
    private String keyword;

    /** 页码 */
    public void setPageNum(long pageNum) {
        this.page = pageNum;
    }

    /** 每页条数，-1 不分页 */
    public void setPageSize(long pageSize) {
        this.size = pageSize;
    }

    public <T> Page<T> pageObj() {
        return new Page<>(page, size);
    }

    /** 关键字模糊查询这些列之一 */
    public <T> QueryWrapper<T> likeColumns(QueryWrapper<T> queryWrapper, String... columns) {
        String word = StrUtil.trim(keyword);
        if (StrUtil.isNotEmpty(word) && columns.length > 0) {
            queryWrapper.and(w -> {
                for (String column : columns) {
                    w.like(column, word).or();
                }
            });
        }
        return queryWrapper;
    }
}
