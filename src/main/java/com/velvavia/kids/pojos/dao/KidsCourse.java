/*
 * Holds one row of the kids_course table for MyBatis-Plus, with Lombok generating accessors,
 * toString, equals and hashCode. Equality and hashing also call DaoBase's versions, so inherited
 * fields count as well.
 */
package com.velvavia.kids.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@TableName("kids_course")
@EqualsAndHashCode(callSuper = true)
public class KidsCourse extends DaoBase {
    /**
     * Backticks quote the column name so the SQL uses the identifier as written, which matters
     * where it clashes with a keyword.
     */
    @TableField("`name`")
    private String name;
    @TableField("editor")
    private String editor;
    @TableField("deputy_editor")
    private String deputyEditor;
    @TableField("cover")
    private String cover;
    @TableField("publisher")
    private String publisher;
    @TableField("theme_id")
    private String themeId;
    @TableField("info")
    private String info;
    @TableField("preface")
    private String preface;
    @TableField("age")
    private String age;
    @TableField("json_pz")
    private String jsonPz;
    @TableField("foreword")
    private String foreword;
    @TableField("other_name")
    private String otherName;
    /**
     * 其他说明
     */
    @TableField("other_text")
    private String otherText;

}
