/*
 * Spring-managed CRUD service for KidsChildrenPatriarch rows, with all operations inherited from
 * ServiceImpl and routed by @DS to the "teacher" datasource.
 */
package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.KidsChildrenPatriarchMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsChildrenPatriarch;

import org.springframework.stereotype.Service;

@Service
@DS("teacher")
public class KidsChildrenPatriarchService extends ServiceImpl<KidsChildrenPatriarchMapper, KidsChildrenPatriarch> {

}
