/*
 * Pages, saves and soft-deletes class configuration rows through MyBatis-Plus on the service's own
 * mapper; saves refuse a name already held by another live row.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Validator;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsGradeMapper;
import com.velvavia.kids.pojos.dao.KidsGradeConfigure;
import com.velvavia.kids.pojos.dto.grade.GradeEditDTO;
import com.velvavia.kids.pojos.dto.grade.GradePageDTO;
import com.velvavia.util.pojos.DaoBase;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  班级配置 服务实现类
 * </p>
 *
 */
@Service
public class KidsGradeService extends ServiceImpl<KidsGradeMapper, KidsGradeConfigure>  {


    /**
     *
     *   班级分页查询
     */
    public Page<KidsGradeConfigure> gradePage(GradePageDTO dto) {

        // Age and name/remark filters come from dto, deleted rows are excluded, and results are
        // ordered by sort ascending.
        LambdaQueryWrapper<KidsGradeConfigure> queryWrapper = new TLambdaQueryWrapper<KidsGradeConfigure>()
                .likeNotEmpty(KidsGradeConfigure::getAge,dto.getAge())
                .likeColumns(dto, KidsGradeConfigure::getName, KidsGradeConfigure::getRemark)
                .eq(DaoBase::getIsDeleted, 0)
                .orderByAsc(KidsGradeConfigure::getSort);
        return this.page(dto.pageObj(),queryWrapper);
    }


    /**
     *
     *   新增/编辑班级
     */
    public void gradeEdit(GradeEditDTO dto) {
        // Checks for another live row with the same name, with the id condition keeping an edit
        // from matching itself; limit 1 keeps getOne from throwing on existing duplicates.
        KidsGradeConfigure one = this.getOne(new TLambdaQueryWrapper<KidsGradeConfigure>()
                .neNotEmpty(DaoBase::getId, dto.getId())
                .eq(KidsGradeConfigure::getName, dto.getName())
                .eq(DaoBase::getIsDeleted, 0).last("limit 1"));
        Validator.validateNull(one,"课程重复");

        // The copied entity is inserted when its id is null or unknown, and updated otherwise.
        one = BeanUtil.copyProperties(dto,KidsGradeConfigure.class);
        this.saveOrUpdate(one);
    }


    /**
     *
     *   删除班级
     */
    public void gradeDel(String id) {
        // Marks the row deleted instead of removing it, so paging and the name check in gradeEdit
        // ignore it.
        this.update(new LambdaUpdateWrapper<KidsGradeConfigure>()
                .eq(DaoBase::getId,id)
                .set(DaoBase::getIsDeleted,1));
    }
}
