package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.TeacherKidsActivityMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;

import org.springframework.stereotype.Service;

/**
 * 活动明细表 (KidsActivity)表服务实现类
 */
@Service
@DS("teacher")
public class TeacherKidsActivityService extends ServiceImpl<TeacherKidsActivityMapper, KidsActivity> {

}
