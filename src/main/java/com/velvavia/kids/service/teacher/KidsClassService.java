/*
 * Serves KidsClass rows from the "teacher" datasource and adds DataClassPage, a paged class search
 * built on the inherited page method.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.teacher.KidsClassMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsClass;
import com.velvavia.kids.pojos.dto.data.DataClassPageDTO;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class KidsClassService extends ServiceImpl<KidsClassMapper, KidsClass> {

    //班级管理

    public Page<KidsClass> DataClassPage(DataClassPageDTO dto) {
        // Column names are raw strings here, so renaming a column means editing these strings.
        // Only rows with is_deleted 0 are kept, ordered oldest id first.
        QueryWrapper<KidsClass> queryWrapper = new TQueryWrapper<KidsClass>()
                .eqNotEmpty("kindergarten_id", dto.getKindergartenId())
                .eq("is_deleted", 0)
                .orderByAsc("id");
        // The name condition is added by the DTO after the wrapper is built, before the query
        // runs.
        dto.likeColumns(queryWrapper, "name");
        return this.page(dto.pageObj(), queryWrapper);
    }



}
