/*
 * Holds the editable fields of a course. Lombok's @Data generates the accessors, equals, hashCode
 * and toString. When the object is validated, the javax constraints reject a null or empty name,
 * editor or cover, each with its own message.
 */
package com.velvavia.kids.pojos.dto.course;

import lombok.Data;

import javax.validation.constraints.NotEmpty;

/**
 * 课程信息
 */
@Data
public class CourseEditDTO {
    /**
     * No constraint applies here, so the object can pass validation with this left null or empty.
     */
    private String id;

    /**
     * 课程的名称
     */
    @NotEmpty(message = "请输入课程名称")
    private String name;
    /**
     * 主编
     */
    @NotEmpty(message = "请输入主编")
    public String editor;

    /**
     * 副编
     */
    private String deputyEditor;
    /**
     * 封面
     */
    @NotEmpty(message = "请上传课程封面")
    private String cover;
    /**
     * 出版社
     */
    private String publisher;
    /**
     * 主题id
     */
    private String themeId;
    /**
     * 介绍
     */
    private String info;
    /**
     * 前言
     */
    private String preface;

    /**
     * 主要针对年龄段
     */
    private String age;

    /**
     * 配置
     */
    private String jsonPz;

    /**
     * 编者的话
     * */
    private String foreword;

    /**
     * 其他的名字
     * */
    private String otherName;

    /**
     * 其他的编辑
     * */
    private String otherText;
}
