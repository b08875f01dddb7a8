/*
 * Material item, either in the library or copied into a segment. Library items leave segmentId
 * empty. Copies carry the owning segment in segmentId and the library item they came from in
 * oleId. knowledge holds JSON keyed by leveled-tag ids, so it relates to kids_config_level_enum
 * rows.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 素材（资源库的素材 segment_id 为空；环节里的素材是其复制，segment_id 为所属环节）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("kids_resource")
public class KidsResource extends DaoBase {
    /**
     * 素材类型
     */
    @TableField("`type`")
    private String type;
    /**
     * Backtick-quoted so the SQL reads name as an identifier.
     */
    @TableField("`name`")
    private String name;
    /**
     * 简介
     */
    @TableField("info")
    private String info;
    /**
     * 关键字
     */
    @TableField("keywords")
    private String keywords;
    /**
     * 知识点（json，层级标签id为键）
     */
    @TableField("knowledge")
    private String knowledge;
    /**
     * 是否公开
     */
    @TableField("is_public")
    private Integer isPublic;
    /**
     * 素材地址
     */
    @TableField("path")
    private String path;
    /**
     * 时长
     */
    @TableField("duration")
    private String duration;
    /**
     * 所属环节id（复制到环节的素材）
     */
    @TableField("segment_id")
    private String segmentId;
    /**
     * 复制来源的素材id
     */
    @TableField("ole_id")
    private String oleId;
}
