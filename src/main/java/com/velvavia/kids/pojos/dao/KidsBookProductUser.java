/*
 * Grants one owner access to one picture book from startTime until validityTime.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本授权：拥有者（类型 2 为幼儿园）与有效期
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_product_user")
public class KidsBookProductUser extends DaoBase {
    /**
     * Id of the granted picture book.
     */
    @TableField("book_id")
    private String bookId;
    /**
     * Owner kind; per the class note, 2 means a kindergarten.
     */
    @TableField("owner_type")
    private Integer ownerType;
    /**
     * Id of the owner, read together with ownerType.
     */
    @TableField("owner_id")
    private String ownerId;
    /**
     * Start of the grant, stored as a string, like validityTime.
     */
    @TableField("start_time")
    private String startTime;
    /** 到期时间，0 为永久 */
    @TableField("validity_time")
    private String validityTime;
}
