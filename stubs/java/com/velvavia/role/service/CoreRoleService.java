/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.role.service;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.role.mapper.CoreRoleMapper;
import com.velvavia.role.mapper.CoreRoleUserMapper;
import com.velvavia.role.pojos.dao.CoreRole;
import com.velvavia.role.pojos.dao.CoreRoleUser;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/** 角色与职务 */
@Service
public class CoreRoleService extends ServiceImpl<CoreRoleMapper, CoreRole> {
    @Resource
    CoreRoleUserMapper roleUserMapper;

    /** 保存用户的一个角色关系：已有的（同用户、类型、编号，未删除）就更新，否则新增 */
    public void roleUserUpdate(CoreRoleUser roleUser) {
        CoreRoleUser old = roleUserMapper.selectOne(new LambdaQueryWrapper<CoreRoleUser>()
                .eq(CoreRoleUser::getIsDeleted, 0)
                .eq(CoreRoleUser::getUserId, roleUser.getUserId())
                .eq(CoreRoleUser::getType, roleUser.getType())
                .eq(CoreRoleUser::getTypeId, roleUser.getTypeId())
                .last("limit 1"));
        if (old == null) {
            roleUser.setIsDeleted(0);
            roleUserMapper.insert(roleUser);
        } else {
            roleUser.setId(old.getId());
            roleUserMapper.updateById(roleUser);
        }
    }

    /** 用户的职务是否拥有权限 key（group.value） */
    public boolean hasAuthority(String userId, String key) {
        List<String> jobIds = roleUserMapper.selectList(new LambdaQueryWrapper<CoreRoleUser>()
                        .eq(CoreRoleUser::getIsDeleted, 0)
                        .eq(CoreRoleUser::getType, "job")
                        .eq(CoreRoleUser::getUserId, userId))
                .stream().map(CoreRoleUser::getTypeId).collect(Collectors.toList());
        if (jobIds.isEmpty()) {
            return false;
        }
        return listByIds(jobIds).stream()
                .filter(r -> r.getIsDeleted() == null || r.getIsDeleted() == 0)
                .anyMatch(r -> StrUtil.split(r.getAuthority(), ',', true, true).contains(key));
    }
}
