/*
 * Exposes the stock MyBatis-Plus CRUD methods for theme image rows through its mapper, with no
 * logic of its own.
 */
package com.velvavia.kids.service;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.KidsThemeImageMapper;
import com.velvavia.kids.pojos.dao.KidsThemeImage;

import org.springframework.stereotype.Service;

@Service
public class KidsThemeImageService extends ServiceImpl<KidsThemeImageMapper, KidsThemeImage> {
}
