package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.TeacherKidsActivitySegmentMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;

import org.springframework.stereotype.Service;

/**
 * 活动内容分段 (KidsActivitySegment)表服务实现类
 */
@Service
@DS("teacher")
public class TeacherKidsActivitySegmentService extends ServiceImpl<TeacherKidsActivitySegmentMapper, KidsActivitySegment> {

}
