/*
 * Replaces the menu bindings of one role group. It loads the group's non-deleted "bind" rows and
 * deletes them by id, then inserts one new "bind" row for each menu id in the DTO.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.teacher.TeacherCoreRoleGroupRxMapper;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroupRx;
import com.velvavia.kids.pojos.dto.GroupRxUpdateDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class TeacherCoreRoleGroupRxService extends ServiceImpl<TeacherCoreRoleGroupRxMapper, CoreRoleGroupRx> {

    public void TeacherRoleUpdate(GroupRxUpdateDTO dto) {
        //第一步：删除数据
        List<CoreRoleGroupRx> list = this.list(new TLambdaQueryWrapper<CoreRoleGroupRx>().eq(CoreRoleGroupRx::getIsDeleted, 0)
                .eq(CoreRoleGroupRx::getGroupId, dto.getId())
                .eq(CoreRoleGroupRx::getType, "bind"));
        // The delete is skipped when the list is empty; otherwise exactly the rows just queried
        // are removed.
        if (!list.isEmpty()) this.removeBatchByIds(list);
        //第二步：插入数据
        List<CoreRoleGroupRx> coreRoleGroupRxList = new ArrayList<>();


        // Duplicate menu ids produce duplicate rows, and an empty menu list still clears the old
        // bindings first.
        for (String menuId : dto.getMenuIds()) {
            CoreRoleGroupRx coreRoleGroupRx = new CoreRoleGroupRx();
            coreRoleGroupRx.setGroupId(dto.getId());
            coreRoleGroupRx.setMenuId(menuId);
            coreRoleGroupRx.setType("bind");
            coreRoleGroupRxList.add(coreRoleGroupRx);
        }

         this.saveBatch(coreRoleGroupRxList);

    }
}
