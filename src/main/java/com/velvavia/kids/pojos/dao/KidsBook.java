package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 绘本（页码 0 为封面）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_book")
public class KidsBook extends DaoBase {
    /** 书名 */
    @TableField("title")
    private String title;
    /** 作者 */
    @TableField("author")
    private String author;
    /** 出版社 */
    @TableField("publisher")
    private String publisher;
    /** 适应年龄 */
    @TableField("age")
    private String age;
    /** 教育领域 */
    @TableField("educational")
    private String educational;
    /** 类型 */
    @TableField("`type`")
    private String type;
}
