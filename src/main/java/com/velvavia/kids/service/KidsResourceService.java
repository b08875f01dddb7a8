/*
 * Pages, soft-deletes, saves and duplicates resource rows through the resource mapper. The
 * activity mapper is used only to write back an activity linked on edit. The page query lists only
 * rows with no segment id, while copy produces duplicates bound to a segment, so copies never show
 * in that list.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsResourceMapper;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dto.resource.ResourceEditDTO;
import com.velvavia.kids.pojos.dto.resource.ResourcePageDTO;
import com.velvavia.kids.pojos.vo.ResourcePageVo;
import com.velvavia.util.service.TsServiceBase;

import javax.annotation.Resource;

import lombok.Getter;

import org.springframework.stereotype.Service;

@Service
public class KidsResourceService extends TsServiceBase<KidsResourceMapper, KidsResource> {
    @Getter
    @Resource
    KidsActivityMapper kidsActivityMapper;

    /**
     * The type filter applies only when the DTO carries a type. The raw GROUP BY and ORDER BY text
     * given to last stays at the end of the SQL even though likeColumns adds its keyword filters
     * afterwards. ka.name must be a column that the mapper query joins in.
     */
    public Page<ResourcePageVo> resourcePage(ResourcePageDTO dto) {
        QueryWrapper<KidsResource> queryWrapper = new TQueryWrapper<KidsResource>()
                .eq(ObjectUtil.isNotEmpty(dto.getType()), "kr.type", dto.getType())
                .eq("kr.is_deleted", 0)
                .and(w -> w.isNull("kr.segment_id")
                        .or()
                        .eq("kr.segment_id", "")
                )
                .last("        GROUP BY kr.id, kr.type, kr.name, kr.info, kr.keywords, kr.knowledge, kr.update_time, kr.is_public, kr.path,\n" +
                        "             kr.duration\n" +
                        "        ORDER BY kr.update_time DESC, kr.id DESC");
        dto.likeColumns(queryWrapper, "kr.name", "kr.keywords", "kr.knowledge", "kr.info", "ka.name");
        return baseMapper.resourcePage(dto.pageObj(), queryWrapper);
    }

    /**
     * Soft delete: it flags the row as deleted by id and leaves it in the table, so resourcePage
     * stops listing it.
     */
    public void resourceDel(String id, String activityId) {
        update(new LambdaUpdateWrapper<KidsResource>()
                .eq(KidsResource::getId, id)
                .set(KidsResource::getIsDeleted, 1));
    }

    /**
     * saveOrUpdate inserts when the copied entity has no id and otherwise updates by id. Only when
     * an activity id is given is that activity row loaded and written back unchanged through its
     * mapper.
     */
    public void resourceEdit(ResourceEditDTO dto) {
        KidsResource resource = BeanUtil.copyProperties(dto, KidsResource.class);
        saveOrUpdate(resource);
        if (StrUtil.isNotEmpty(dto.getActivityId())){
            kidsActivityMapper.updateById(kidsActivityMapper.selectById(dto.getActivityId()));
        }
    }
    /**
     * Clones a resource into a segment. Clearing the id makes save insert a new row with a
     * generated id, and oleId records the source. A missing source returns null without writing
     * anything.
     */
    public String copy(String resourceId,String segmentId) {
        KidsResource byId = getById(resourceId);
        if (ObjectUtil.isEmpty(byId)) return null ;
        //重置id
        byId.setId(null);
        byId.setCreateTime(DateUtil.date());
        byId.setUpdateTime(DateUtil.date());
        byId.setSegmentId(segmentId);
        byId.setOleId(resourceId);
        save(byId);
        return byId.getId();
    }
}
