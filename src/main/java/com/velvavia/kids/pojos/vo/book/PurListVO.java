package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBook;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本分页列表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PurListVO extends KidsBook {
}
