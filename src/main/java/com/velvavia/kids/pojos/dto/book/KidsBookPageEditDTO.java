package com.velvavia.kids.pojos.dto.book;

import com.velvavia.kids.pojos.dao.KidsBookPage;
import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 书页新增或编辑，带页问题
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsBookPageEditDTO extends KidsBookPage {
    /** 页问题 */
    private List<KidsBookPageQuestion> list;
}
