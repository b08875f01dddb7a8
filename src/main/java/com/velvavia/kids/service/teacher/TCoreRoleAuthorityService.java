/*
 * Builds a nested authority tree from a flat list of TCoreRoleAuthority rows. authorityTree drops
 * rows whose id was already seen and maps a null or empty parent argument to the root key "". It
 * then hands off to tree, which collects the rows whose parent equals the given key and
 * recursively attaches their children.
 */
package com.velvavia.kids.service.teacher;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.TCoreRoleAuthorityMapper;
import com.velvavia.kids.pojos.TeacherRoleVo;
import com.velvavia.kids.pojos.dao.teacher.TCoreRoleAuthority;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class TCoreRoleAuthorityService extends ServiceImpl<TCoreRoleAuthorityMapper, TCoreRoleAuthority> {

    /**
     * 查询数据并根据父级分组
     */
    public List<TeacherRoleVo> authorityTree(List<TCoreRoleAuthority> teacherCoreRoleAuthorities,String parent) {
        // The first row with a given id is kept; later duplicates are dropped because HashSet.add
        // returns false for them.
        Set<String> seenIds = new HashSet<>();
        //根据ID去重
        List<TCoreRoleAuthority> distinctList = teacherCoreRoleAuthorities.stream()
                .filter(a -> seenIds.add(a.getId()))
                .collect(Collectors.toList());

        //parentId 是父级ID，不是父级的parentId
        Map<String, List<TCoreRoleAuthority>> parentToChildrenMap = distinctList.stream()
                .filter(a -> a.getParent() != null)
                .collect(Collectors.groupingBy(TCoreRoleAuthority::getParent));
        // Recursively build the tree

        if (StrUtil.isEmpty(parent)){
            parent="";
        }

        return tree(parent, distinctList);

    }
    public List<TeacherRoleVo> tree(String parent, List<TCoreRoleAuthority> list) {
        List<TeacherRoleVo> roleVos=new LinkedList<>();
        for (TCoreRoleAuthority teacherCoreRoleAuthority : list) {
            // A null parent is replaced with "" on the row itself, so the objects passed in are
            // changed and such rows become roots.
            if (teacherCoreRoleAuthority.getParent()==null){
                teacherCoreRoleAuthority.setParent("");
            }
          if (teacherCoreRoleAuthority.getParent().equals(parent)){
              TeacherRoleVo teacherRoleVo = BeanUtil.copyProperties(teacherCoreRoleAuthority,TeacherRoleVo.class);
              // Each match rescans the whole list for its own children. For example, with A under
              // the root and B under A, the call for "" finds A, and A's call finds B. Parent
              // links must not form a cycle, or the recursion never ends.
              List<TeacherRoleVo> children = tree(teacherRoleVo.getId(), list);
              teacherRoleVo.setChildren(children);
              roleVos.add(teacherRoleVo);
          }
        }
        return roleVos;
    }
}
