/*
 * Lists configuration enum entries as EnumListVo, narrowed by parent and type.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.pojos.vo.config.EnumListVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsConfigLevelEnumMapper extends BaseMapper<KidsConfigLevelEnum> {
    /**
     * Both arguments are plain strings, passed to the statement as parent and type; it returns an
     * unpaged list.
     */
    List<EnumListVo> enumList(@Param("parent")String parent, @Param("type")String type);
}
