package com.velvavia.kids.pojos.vo.activity;

import com.velvavia.kids.pojos.dao.KidsActivity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 活动列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsActivityPageVo extends KidsActivity {
    /**
     * 环节是否有素材 1有
     */
    private Integer isResource;
}
