/*
 * Teacher-side message sent to one user. It has a type such as pay and a target id pointing at the
 * related product.
 */
package com.velvavia.kids.pojos.dao.teacher;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息（教师端）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_message")
public class KidsMessage extends DaoBase {
    /**
     * 接收消息的用户
     */
    @TableField("user_id")
    private String userId;
    /**
     * 消息类型 pay支付
     */
    @TableField("type")
    private String type;
    /**
     * 消息关联的id（商品）
     */
    @TableField("target_id")
    private String targetId;
    /**
     * Message title shown to the user.
     */
    @TableField("title")
    private String title;
    /**
     * Message body text.
     */
    @TableField("content")
    private String content;
}
