/*
 * Serves KidsSemester rows from the "teacher" datasource and adds DataSemesterPage, a paged
 * semester search built on the inherited page method.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.teacher.KidsSemesterMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsSemester;
import com.velvavia.kids.pojos.dto.data.DataSemesterPageDTO;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class KidsSemesterService extends ServiceImpl<KidsSemesterMapper, KidsSemester> {

    //学期管理
    public Page<KidsSemester> DataSemesterPage(DataSemesterPageDTO dto) {
        // Besides the kindergarten filter, results can be narrowed to one user through
        // dto.getUserid(). Only rows with isDeleted 0 are kept, and the latest start time comes
        // first.
        LambdaQueryWrapper<KidsSemester> queryWrapper = new TLambdaQueryWrapper<KidsSemester>()
                .eqNotEmpty(KidsSemester::getKindergartenId, dto.getKindergartenId())
                .eqNotEmpty(KidsSemester::getUserId, dto.getUserid())
                .likeColumns(dto, KidsSemester::getName)
                .eq(KidsSemester::getIsDeleted, 0)
                .orderByDesc(KidsSemester::getStartTime);
        // Page number and size come from dto.pageObj().
        return this.page(dto.pageObj(), queryWrapper);
    }



}
