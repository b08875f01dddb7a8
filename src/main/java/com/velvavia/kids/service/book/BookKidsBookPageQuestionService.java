/*
 * Spring-managed CRUD service for KidsBookPageQuestion rows; MyBatis-Plus ServiceImpl supplies the
 * operations through its mapper, and @DS sends its queries to the "book" datasource.
 */
package com.velvavia.kids.service.book;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.mapper.book.BookKidsBookPageQuestionMapper;
import com.velvavia.kids.pojos.dao.book.KidsBookPageQuestion;

import org.springframework.stereotype.Service;

@Service
@DS("book")
public class BookKidsBookPageQuestionService extends ServiceImpl<BookKidsBookPageQuestionMapper, KidsBookPageQuestion> {

}
