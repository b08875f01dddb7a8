/*
 * Serves CoreRoleGroup rows from the "teacher" datasource and adds CoreRoleList, a paged search
 * over role groups.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.teacher.TeacherCoreRoleGroupMapper;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroup;
import com.velvavia.util.pojos.PageDTO;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class TeacherCoreRoleGroupService extends ServiceImpl<TeacherCoreRoleGroupMapper, CoreRoleGroup> {

    public Page<CoreRoleGroup>  CoreRoleList(PageDTO dto) {
       // Only rows that are not deleted, whose type is "role" and whose ext3 is 1 are returned,
       // with a name match from the DTO. No ordering is set, so the row order within a page is
       // whatever the database returns.
       LambdaQueryWrapper<CoreRoleGroup> wrapper = new TLambdaQueryWrapper<CoreRoleGroup>()
                        .likeColumns(dto,CoreRoleGroup::getName)
                        .eq(CoreRoleGroup::getIsDeleted, 0)
                        .eq(CoreRoleGroup::getType,"role")
                        .eq(CoreRoleGroup::getExt3,1)
                        ;
        return this.page(dto.pageObj(), wrapper);
    }
}
