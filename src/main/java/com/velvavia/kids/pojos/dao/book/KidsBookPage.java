package com.velvavia.kids.pojos.dao.book;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本端（book 库）的书页，列同资源库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_page")
public class KidsBookPage extends com.velvavia.kids.pojos.dao.KidsBookPage {
}
