package com.velvavia.kids.pojos.dao.book;

import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本端（book 库）的绘本授权，列同资源库
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_product_user")
public class KidsBookProductUser extends com.velvavia.kids.pojos.dao.KidsBookProductUser {
}
