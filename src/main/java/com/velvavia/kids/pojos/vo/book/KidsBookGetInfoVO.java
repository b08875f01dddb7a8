package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBook;
import com.velvavia.kids.pojos.dao.KidsBookTeaching;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本详情：教学活动与书页（带页问题）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsBookGetInfoVO extends KidsBook {
    /** 教学活动 */
    private List<KidsBookTeaching> lists;
    /** 书页 */
    private List<KidsBookPageQVO> pages;
}
