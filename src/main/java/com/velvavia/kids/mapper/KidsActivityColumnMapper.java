/*
 * Adds a keyword-filtered column listing to the generic MyBatis-Plus CRUD for activity columns.
 */
package com.velvavia.kids.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.velvavia.kids.pojos.dao.KidsActivityColumn;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface KidsActivityColumnMapper extends BaseMapper<KidsActivityColumn> {

    /**
     * The keyword reaches the statement under the name keyword; the result is a list, empty when
     * nothing matches.
     */
    List<KidsActivityColumn> activityColumnList(@Param("keyword") String keyword);
}
