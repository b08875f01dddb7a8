package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.TeacherKidsCourseMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;

import org.springframework.stereotype.Service;

/**
 * 课程底表 (KidsCourse)表服务实现类
 */
@Service
@DS("teacher")
public class TeacherKidsCourseService extends ServiceImpl<TeacherKidsCourseMapper, KidsCourse> {

}
