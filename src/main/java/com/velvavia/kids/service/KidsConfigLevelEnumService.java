/*
 * Manages hierarchical level labels in this service's own table, and flat enum labels in the core
 * config table reached through configEnumMapper. Level labels are found or created one level at a
 * time, with each row taking the previous row's id as its parent. A row that still has live
 * children cannot be deleted. Both kinds are soft-deleted by setting isDeleted to 1, and every
 * lookup filters on isDeleted 0, so deleted rows stop counting as duplicates. Edit paths throw a
 * hutool ValidateException on a duplicate, while add paths return the existing id.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.mapper.KidsConfigLevelEnumMapper;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.pojos.dto.config.EnumEditDTO;
import com.velvavia.kids.pojos.dto.config.EnumPageDTO;
import com.velvavia.kids.pojos.vo.config.EnumListVo;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.web.mapper.CoreConfigEnumMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 管理后台 - 标签集层级配置 服务实现类
 * </p>
 */
@Service
public class KidsConfigLevelEnumService extends ServiceImpl<KidsConfigLevelEnumMapper, KidsConfigLevelEnum> {
    /**
     * Reaches the core config enum table, which appEnumList, enumPage, enumDel, enumSave and add
     * read and write instead of this service's own table.
     */
    @Resource
    CoreConfigEnumMapper configEnumMapper;

    /**
     * Lists live core enums of type group_age, adding a name substring match only when keyword is
     * neither null nor empty.
     */
    public List<CoreConfigEnum> appEnumList(String keyword){
        LambdaQueryWrapper<CoreConfigEnum> queryWrapper = new TLambdaQueryWrapper<CoreConfigEnum>()
                .eqNotEmpty(CoreConfigEnum::getType, "group_age")
                .eq(CoreConfigEnum::getIsDeleted, 0);
        if(StrUtil.isNotEmpty(keyword)){
            queryWrapper.like(CoreConfigEnum::getName,keyword);
        }
        return configEnumMapper.selectList(queryWrapper);
    }
    /**
     *
     *   获取集合标签集合
     */
    public List<EnumListVo> enumList(String parentId,String type) {
        return baseMapper.enumList(parentId,type);
    }


    /**
     *
     *
     * 新增层级标签
     */
    public String levelEnumAdd(List<String> names,String type) {
        // Each returned id becomes the next parent. For names [A, B] with no prior rows, A is
        // created at the root, B is created under A's id, and B's id is returned. An empty list
        // returns null.
        String parent= null;
        for (String name : names) {
            parent = enumAdd(parent, name,type);
        }
        return parent;
    }


    /**
     *
     *
     * 新增标签
     */
    public String enumAdd(String parent, String name,String type) {

        // Matches a live row with this name and type under the given parent; limit 1 keeps getOne
        // from throwing when duplicates already exist.
        LambdaQueryWrapper<KidsConfigLevelEnum> queryWrapper = new TLambdaQueryWrapper<KidsConfigLevelEnum>()
                .eqNotEmpty(KidsConfigLevelEnum::getParent, parent)
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsConfigLevelEnum::getName, name)
                .eq(KidsConfigLevelEnum::getType,type)
                .last("limit 1");
        // Root labels may carry a null or an empty parent, so both forms are matched when no
        // parent is given.
        if (StrUtil.isEmpty(parent)) {
            queryWrapper.and(query -> query.isNull(KidsConfigLevelEnum::getParent).or().eq(KidsConfigLevelEnum::getParent, ""));
        }
        KidsConfigLevelEnum one = this.getOne(queryWrapper);
        if (ObjectUtil.isEmpty(one)) {
            KidsConfigLevelEnum kidsConfigLevelEnum = new KidsConfigLevelEnum();
            kidsConfigLevelEnum.setName(name);
            kidsConfigLevelEnum.setParent(parent);
            kidsConfigLevelEnum.setType(type);
            // save fills in the entity's id, which the caller receives as the parent for the next
            // level.
            this.save(kidsConfigLevelEnum);

            return kidsConfigLevelEnum.getId();
        }

        return one.getId();
    }

    /**
     *
     *   编辑集合标签
     */
    public void levelEnumEdit(EnumEditDTO dto) {
        // The id condition keeps the edited row from matching itself as a duplicate under the same
        // parent, name and type.
        KidsConfigLevelEnum one = this.getOne(new TLambdaQueryWrapper<KidsConfigLevelEnum>()
                .neNotEmpty(DaoBase::getId, dto.getId())
                .eqNotEmpty(KidsConfigLevelEnum::getParent, dto.getParent())
                .and(StrUtil.isEmpty(dto.getParent()), query -> query.isNull(KidsConfigLevelEnum::getParent).or().eq(KidsConfigLevelEnum::getParent, ""))
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsConfigLevelEnum::getName, dto.getName())
                .eq(KidsConfigLevelEnum::getType,dto.getType())
                .last("limit 1"));
        Validator.validateNull(one,"资源已存在");
        KidsConfigLevelEnum kidsConfigLevelEnum = BeanUtil.copyProperties(dto, KidsConfigLevelEnum.class);
        // An empty parent is stored as null so root labels are saved in one form.
        if (StrUtil.isEmpty(dto.getParent())){
            kidsConfigLevelEnum.setParent(null);
        }
        // Inserts when the copied id is null or matches no row, otherwise updates that row.
        this.saveOrUpdate(kidsConfigLevelEnum);
    }


    /**
     *
     *   删除集合标签
     */
    public void levelEnumDel(String id) {
        // Any live child pointing at this id makes validateFalse throw, so only leaf labels reach
        // the soft delete below.
        List<KidsConfigLevelEnum> enumList = this.list(new LambdaQueryWrapper<KidsConfigLevelEnum>().eq(DaoBase::getIsDeleted,0)
                .eq(KidsConfigLevelEnum::getParent, id));
        Validator.validateFalse(CollUtil.isNotEmpty(enumList),"有子集无法删除");
        this.update(new LambdaUpdateWrapper<KidsConfigLevelEnum>()
                .eq(DaoBase::getId, id)
                .set(DaoBase::getIsDeleted, 1));
    }


    /**
     *
     *   分页查询
     */
    public Page<CoreConfigEnum> enumPage(EnumPageDTO dto) {

        // Reads the core config table rather than this service's own, paged by dto.pageObj().
        LambdaQueryWrapper<CoreConfigEnum> queryWrapper = new TLambdaQueryWrapper<CoreConfigEnum>()
                .eqNotEmpty(CoreConfigEnum::getType, dto.getType())
                .likeColumns(dto, CoreConfigEnum::getName, CoreConfigEnum::getRemark)
                .eq(DaoBase::getIsDeleted, 0);
        return  configEnumMapper.selectPage(dto.pageObj(),queryWrapper);
    }


    /**
     *
     *   删除标签
     */
    public void enumDel(String id) {

        // With a null entity, only the set clause is written, flagging the row as deleted.
        configEnumMapper.update(null,new LambdaUpdateWrapper<CoreConfigEnum>()
                .set(DaoBase::getIsDeleted,1)
                .eq(DaoBase::getId,id));
    }


    /**
     *
     *
     *   标签新增/编辑
     */
    public void enumSave(EnumEditDTO dto) {
        // Applies the same duplicate rule as levelEnumEdit, but on name and type only, with no
        // parent involved.
        CoreConfigEnum configEnum = configEnumMapper.selectOne(new TLambdaQueryWrapper<CoreConfigEnum>()
                .neNotEmpty(DaoBase::getId, dto.getId())
                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigEnum::getName, dto.getName())
                .eq(CoreConfigEnum::getType, dto.getType()));
        Validator.validateNull(configEnum,"重复添加");
        configEnum = BeanUtil.copyProperties(dto,CoreConfigEnum.class);
        if (StrUtil.isEmpty(dto.getId())){

            configEnumMapper.insert(configEnum);
        }else {
            configEnumMapper.updateById(configEnum);
        }
    }

    /**
     * 根据name 和type 查找，不存在则新增，返回id
     * @param name
     * @param type
     * @return
     */
    public String add(String name,String type) {
        CoreConfigEnum configEnum = configEnumMapper.selectOne(new TLambdaQueryWrapper<CoreConfigEnum>()

                .eq(DaoBase::getIsDeleted, 0)
                .eq(CoreConfigEnum::getName, name)
                .eq(CoreConfigEnum::getType,type));
        // With no live match, a row holding only name and type is inserted, so repeated calls with
        // one pair keep returning the same id.
        if (ObjectUtil.isEmpty(configEnum)){
            CoreConfigEnum coreConfigEnum = new CoreConfigEnum();
            coreConfigEnum.setName(name);
            coreConfigEnum.setType(type);
            configEnumMapper.insert(coreConfigEnum);
            return coreConfigEnum.getId();
        }
        return configEnum.getId();
    }
}
