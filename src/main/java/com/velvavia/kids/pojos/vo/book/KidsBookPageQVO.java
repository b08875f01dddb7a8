package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBookPage;
import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 书页与它的页问题
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class KidsBookPageQVO extends KidsBookPage {
    /** 页问题 */
    private List<KidsBookPageQuestion> list;
}
