/*
 * Spring-managed CRUD service for KidsCourseTheme rows; ServiceImpl supplies the operations, and
 * @DS points them at the "teacher" datasource.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.KidsCourseThemeMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsCourseTheme;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class KidsCourseThemeService extends ServiceImpl<KidsCourseThemeMapper, KidsCourseTheme> {

}
