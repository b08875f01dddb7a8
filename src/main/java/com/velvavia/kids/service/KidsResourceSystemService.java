/*
 * Exposes the stock MyBatis-Plus CRUD methods for resource-system rows through its mapper, with no
 * logic of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsResourceSystemMapper;
import com.velvavia.kids.pojos.dao.KidsResourceSystem;

import org.springframework.stereotype.Service;

@Service
public class KidsResourceSystemService extends ServiceImpl<KidsResourceSystemMapper, KidsResourceSystem> {
}
