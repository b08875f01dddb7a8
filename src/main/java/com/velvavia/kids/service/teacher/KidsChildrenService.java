/*
 * Serves KidsChildren rows from the "teacher" datasource and adds ChildrenPage, a paged student
 * search built on the inherited page method.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.teacher.KidsChildrenMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsChildren;
import com.velvavia.kids.pojos.dto.data.DataClassPageDTO;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class KidsChildrenService extends ServiceImpl<KidsChildrenMapper, KidsChildren> {

    //学生管理
    public Page<KidsChildren> ChildrenPage(DataClassPageDTO dto) {
        // Rows whose isDeleted is not 0 are left out, and the newest ids come first. The
        // kindergarten and name filters come from the DTO through the TLambdaQueryWrapper helpers,
        // and paging comes from dto.pageObj().
        LambdaQueryWrapper<KidsChildren> queryWrapper = new TLambdaQueryWrapper<KidsChildren>()
                .eqNotEmpty(KidsChildren::getKindergartenId, dto.getKindergartenId())
                .likeColumns(dto, KidsChildren::getName)
                .eq(KidsChildren::getIsDeleted, 0)
                .orderByDesc(KidsChildren::getId);
        return this.page(dto.pageObj(), queryWrapper);
    }



}
