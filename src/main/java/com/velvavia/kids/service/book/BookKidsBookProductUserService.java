/*
 * Spring-managed CRUD service for KidsBookProductUser rows; ServiceImpl provides the generic
 * operations through its mapper, and @DS routes them to the "book" datasource.
 */
package com.velvavia.kids.service.book;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.book.BookKidsBookProductUserMapper;
import com.velvavia.kids.pojos.dao.book.KidsBookProductUser;

import org.springframework.stereotype.Service;

@Service
@DS("book")
public class BookKidsBookProductUserService extends ServiceImpl<BookKidsBookProductUserMapper, KidsBookProductUser> {

}
