/*
 * MyBatis-Plus CRUD service for KidsBookPage rows; BookImportService uses its getOne and save for
 * imported pages.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsBookPageMapper;
import com.velvavia.kids.pojos.dao.KidsBookPage;

import org.springframework.stereotype.Service;

@Service
public class KidsBookPageService extends ServiceImpl<KidsBookPageMapper, KidsBookPage> {


}
