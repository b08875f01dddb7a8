package com.velvavia.kids.service.teacher;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.teacher.KidsMessageMapper;
import com.velvavia.kids.pojos.dao.teacher.KidsMessage;

import org.springframework.stereotype.Service;

/**
 * 消息 (KidsMessage)表服务实现类
 */
@Service
@DS("teacher")
public class KidsMessageService extends ServiceImpl<KidsMessageMapper, KidsMessage> {

}
