/*
 * Entity for table kids_book_page, one row per page of the book named by bookId. Its fields have
 * no @TableField, so they use MyBatis-Plus default column naming. @Data without callSuper leaves
 * DaoBase fields out of equals and hashCode.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

import lombok.Data;

/**
 * 书的页面
 */
@Data
@TableName("kids_book_page")
public class KidsBookPage extends DaoBase implements Serializable {
    /**
     * 书id
     */
    private String bookId;
    /**
     * 页码 0(封面)...1...2...3...n(封底)
     */
    private Integer pageNumber;

    /**
     * 图片
     */
    private String imageUrl;
    /**
     * 图片文本
     */
    private String imageText;
    /**
     * 图片音频
     */
    private String imageAudio;
    /**
     * 图片描述
     */
    private String description;
    /**
     * 是否分段
     */
    private Integer isSplit;
    /**
     * 页面文本 分段集合
     */
    private String pageText;
    /**
     * 页面音频 分段集合
     */
    private String pages;
    
    /**
     * With exist = false, MyBatis-Plus never treats this serialization constant as a table column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID=1L;
}
