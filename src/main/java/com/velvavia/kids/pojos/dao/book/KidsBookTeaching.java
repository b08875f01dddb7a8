package com.velvavia.kids.pojos.dao.book;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本端（book 库）的教学活动，列同资源库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_teaching")
public class KidsBookTeaching extends com.velvavia.kids.pojos.dao.KidsBookTeaching {
}
