package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.KidsActivityResourceMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;

import org.springframework.stereotype.Service;

/**
 * 活动资源 (KidsActivityResource)表服务实现类
 */
@Service
@DS("teacher")
public class KidsActivityResourceService extends ServiceImpl<KidsActivityResourceMapper, KidsActivityResource> {

}
