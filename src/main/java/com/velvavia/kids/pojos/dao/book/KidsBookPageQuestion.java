package com.velvavia.kids.pojos.dao.book;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本端（book 库）的页问题，列同资源库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_page_question")
public class KidsBookPageQuestion extends com.velvavia.kids.pojos.dao.KidsBookPageQuestion {
}
