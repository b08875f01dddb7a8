package com.velvavia.kids.pojos.dto.book;

import com.velvavia.kids.pojos.dao.KidsBook;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本新增或编辑：书的字段、书页与页问题
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsBookEditDTO extends KidsBook {
    /** 页问题所属的教学活动id */
    private String teachingId;
    /** 书页，不传时删除已有的书页 */
    private List<KidsBookPageEditDTO> pages;
}
