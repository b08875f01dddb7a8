/*
 * Entity for table kids_book_page_question. It links question text and audio to a page through
 * pageId and to a teaching activity through teachingId.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import java.io.Serializable;

import lombok.Data;

/**
 * 页问题
 */
@Data
@TableName("kids_book_page_question")
public class KidsBookPageQuestion extends DaoBase implements Serializable {
    /**
     * 页面id
     */
    private String pageId;
    /**
     * 问题文本
     */
    private String questionText;
    /**
     * 问题音频
     */
    private String questionAudio;
    /**
     * 教学活动id
     */
    private String teachingId;
    /**
     * 问题停留时间
     */
    private Integer state;
    /**
     * 是否针对所有页
     */
    private Integer isZd;
    
    /**
     * With exist = false, MyBatis-Plus never maps this serialization constant to a column.
     */
    @TableField(exist = false)
    private static final long serialVersionUID=1L;
}
