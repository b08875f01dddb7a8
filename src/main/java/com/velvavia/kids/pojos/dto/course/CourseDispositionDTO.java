package com.velvavia.kids.pojos.dto.course;

import lombok.Data;

/**
 * 课程编排的一个节点（板块或活动）
 */
@Data
public class CourseDispositionDTO {
    /**
     * 前端的节点编号
     */
    private String sid;
    /**
     * 上级节点的前端编号，第一级为空
     */
    private String parentId;
    /**
     * 保存后的主题id
     */
    private String xid;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 活动id，有则为活动
     */
    private String activityId;
    /**
     * 名称
     */
    private String title;
    /**
     * 排序
     */
    private Integer sort;
    /**
     * 属性
     */
    private String attribute;
    /**
     * 备注
     */
    private String remarks;
}
