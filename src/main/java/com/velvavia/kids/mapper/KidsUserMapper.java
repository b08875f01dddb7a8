/*
 * Data access for KidsUser records. Standard CRUD comes from the MyBatis-Plus BaseMapper, and
 * three paged queries are added. Each one takes a Page and a KidsUser condition wrapper and
 * returns rows as a different view object.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.pojos.vo.admin.AdminPageVo;
import com.velvavia.kids.pojos.vo.data.DataTeacherPageVo;
import com.velvavia.kids.pojos.vo.user.UserPageVo;

import org.apache.ibatis.annotations.Param;

/**
 *
 * <p>
 * kids用户 Mapper 接口
 * </p>
 *
 */
public interface KidsUserMapper extends BaseMapper<KidsUser> {

    /**
     * The wrapper is bound under the name ew, which MyBatis-Plus mapper SQL uses to splice in
     * wrapper conditions.
     */
    Page<UserPageVo> userPage(Page<UserPageVo> objectPage, @Param("ew") QueryWrapper<KidsUser> userVoQueryWrapper);

    /**
     * Same paging and filtering contract as userPage, but rows are shaped as AdminPageVo.
     */
    Page<AdminPageVo> adminPage(Page<AdminPageVo> objectPage, @Param("ew") QueryWrapper<KidsUser> adminPageVoQueryWrapper);
    /**
     * Same contract again, but it returns DataTeacherPageVo rows.
     */
    Page<DataTeacherPageVo>  DataTeacherPage(Page<DataTeacherPageVo> objectPage, @Param("ew") QueryWrapper<KidsUser> dataTeacherPageVoQueryWrapper);
}
