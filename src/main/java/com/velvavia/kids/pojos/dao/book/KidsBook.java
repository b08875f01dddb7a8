/*
 * Copy of a library picture book owned by one kindergarten in the book database. It extends the
 * library KidsBook entity, which shares its simple name and so has to be written fully qualified.
 * It adds the owner, the source book id, and an expiry where 0 means permanent.
 */
package com.velvavia.kids.pojos.dao.book;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本端（book 库）幼儿园拥有的绘本：资源库绘本的副本
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book")
public class KidsBook extends com.velvavia.kids.pojos.dao.KidsBook {
    /**
     * Id of the kindergarten that owns this copy.
     */
    @TableField("kindergarten_id")
    private String kindergartenId;
    /** 资源库的绘本id */
    @TableField("source_id")
    private String sourceId;
    /** 到期时间，0 为永久 */
    @TableField("validity_time")
    private String validityTime;
}
