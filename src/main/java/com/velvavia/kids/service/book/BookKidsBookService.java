/*
 * Spring-managed CRUD service for KidsBook rows, which inherits every operation from ServiceImpl
 * and runs on the "book" datasource.
 */
package com.velvavia.kids.service.book;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.book.BookKidsBookMapper;
import com.velvavia.kids.pojos.dao.book.KidsBook;

import org.springframework.stereotype.Service;

@Service
@DS("book")
public class BookKidsBookService extends ServiceImpl<BookKidsBookMapper, KidsBook> {


}
