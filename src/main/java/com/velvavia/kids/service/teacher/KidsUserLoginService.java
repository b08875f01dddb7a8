package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.KidsUserLoginMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsUserLogin;

import org.springframework.stereotype.Service;

/**
 * 账号登录 (KidsUserLogin)表服务实现类
 */
@Service
@DS("teacher")
public class KidsUserLoginService extends ServiceImpl<KidsUserLoginMapper, KidsUserLogin> {

}
