package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本的教学活动（教案），页问题按它分组
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book_teaching")
public class KidsBookTeaching extends DaoBase {
    /** 书id */
    @TableField("book_id")
    private String bookId;
    /** 教案名称 */
    @TableField("`name`")
    private String name;
}
