/*
 * Manages the template catalogue of picture books and grants them to kindergartens. purPage lists
 * books, and edit saves a book along with its pages and their questions, soft-deleting whatever
 * the request leaves out. Deletes here set is_deleted to 1 and never remove rows. info assembles a
 * book with its teaching plans, pages and per-page questions, and grantToTeacher reuses that tree
 * to copy a book into the book-package tables under a kindergarten. productUserSave first checks
 * the kindergarten's expiry, then records a grant for each requested book and makes that copy.
 */
package com.velvavia.kids.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.config.mybatis.TQueryWrapper;
import com.velvavia.kids.mapper.KidsBookMapper;
import com.velvavia.kids.mapper.KidsBookProductMapper;
import com.velvavia.kids.mapper.KidsBookProductUserMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.pojos.dao.KidsBook;
import com.velvavia.kids.pojos.dao.KidsBookPage;
import com.velvavia.kids.pojos.dao.KidsBookPageQuestion;
import com.velvavia.kids.pojos.dao.KidsBookProduct;
import com.velvavia.kids.pojos.dao.KidsBookProductUser;
import com.velvavia.kids.pojos.dao.KidsBookTeaching;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dto.KidsBookTeachingEditDTO;
import com.velvavia.kids.pojos.dto.QuestionEditDTO;
import com.velvavia.kids.pojos.dto.QuestionListDTO;
import com.velvavia.kids.pojos.dto.activity.product.ProductSaveDTO;
import com.velvavia.kids.pojos.dto.book.BookPageDTO;
import com.velvavia.kids.pojos.dto.book.BookProductAddDTO;
import com.velvavia.kids.pojos.dto.book.KidsBookEditDTO;
import com.velvavia.kids.pojos.dto.book.KidsBookPageEditDTO;
import com.velvavia.kids.pojos.vo.book.KidsBookGetInfoVO;
import com.velvavia.kids.pojos.vo.book.KidsBookPageQVO;
import com.velvavia.kids.pojos.vo.book.PurListVO;
import com.velvavia.kids.service.book.BookKidsBookPageQuestionService;
import com.velvavia.kids.service.book.BookKidsBookPageService;
import com.velvavia.kids.service.book.BookKidsBookService;
import com.velvavia.kids.service.book.BookTeachingService;
import com.velvavia.util.exception.ApiException;
import com.velvavia.util.pojos.DaoBase;
import com.velvavia.util.pojos.TokenBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class KidsBookService extends ServiceImpl<KidsBookMapper, KidsBook> {

    /**
     * Page and question services write the template tables that info reads back.
     */
    @Resource
    KidsBookPageService kidsBookPageService;
    @Resource
    KidsBookPageQuestionService kidsBookPageQuestionService;
    @Resource
    KidsBookProductMapper kidsBookProductMapper;
    @Resource
    KidsKindergartenMapper kidsKindergartenMapper;
    @Resource
    KidsBookProductUserMapper kidsBookProductUserMapper;
    @Resource
    KidsResourceRecordMapper resourceRecordMapper;
    @Resource
    KidsBookTeachingService kidsBookTeachingService;

    /**
     * These four services write the kindergarten-owned copies that grantToTeacher creates,
     * separate from the template rows above.
     */
    @Resource
    BookKidsBookService bookKidsBookService;
    @Resource
    BookKidsBookPageService bookKidsBookPageService;
    @Resource
    BookKidsBookPageQuestionService bookKidsBookPageQuestionService;
    @Resource
    BookTeachingService bookTeachingService;

    //分页查询图书信息
    public Page<PurListVO> purPage(BookPageDTO dto) {


        // Comma lists are split into values, so a type of "1,3" becomes ["1","3"]; when the
        // parameter is blank the list stays empty.
        List<String> type = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getType())) {
            type = StrUtil.split(dto.getType(), ",");
        }

        List<String> educational = new ArrayList<>();
        if (StrUtil.isNotEmpty(dto.getEducational())) {
            educational = StrUtil.split(dto.getEducational(), ",");
        }


        // Results are newest-edited first, and soft-deleted books are always excluded.
        QueryWrapper<KidsBook> wrapper = new TQueryWrapper<KidsBook>()
            .eqNotEmpty("kb.age", dto.getAge())
            .inNotEmpty("kb.educational", educational)
            .inNotEmpty("kb.type", type)
            .eq("kb.is_deleted", 0)
            .orderByDesc("kb.update_time");
        // The title, author and publisher columns of the kb alias are handed to the DTO's
        // likeColumns before the mapper pages the query.
        dto.likeColumns(wrapper, "kb.title", "kb.author", "kb.publisher");
        return baseMapper.purPage(dto.pageObj(), wrapper);
    }

    //新增或编辑图书
    @Transactional
    public String edit(KidsBookEditDTO dto, TokenBean token) {

        // saveOrUpdate inserts when the copied id is empty and updates otherwise; after an insert
        // book.getId() holds the new id, which the page rows below need.
        KidsBook book = BeanUtil.copyProperties(dto, KidsBook.class);
        this.saveOrUpdate(book);
        // An existing book sent with no pages loses all its live pages; the questions under those
        // pages are not touched here.
        if (StrUtil.isNotEmpty(dto.getId()) && CollUtil.isEmpty(dto.getPages())) {
            kidsBookPageService.update(new UpdateWrapper<KidsBookPage>()
                .eq("is_deleted", 0)
                .eq("book_id", book.getId())
                .set("is_deleted", 1)
                .set("update_time", DateUtil.date()));
        }
        // When pages are sent, any live page whose id is missing from the request is soft-deleted
        // before the rest are saved. For example, with pages A, B, C stored and A plus a new page
        // sent, B and C are marked deleted, A is updated and the new page is inserted. If no sent
        // page has an id, the notIn condition is dropped and every live page is deleted.
        if (CollUtil.isNotEmpty(dto.getPages())) {
            List<String> ids = dto.getPages().stream()
                                  .map(KidsBookPageEditDTO::getId)
                                  .filter(CharSequenceUtil::isNotEmpty)
                                  .collect(Collectors.toList());

            kidsBookPageService.update(new UpdateWrapper<KidsBookPage>()
                .notIn(CollUtil.isNotEmpty(ids), "id", ids)
                .eq("is_deleted", 0)
                .eq("book_id", book.getId())
                .set("is_deleted", 1)
                .set("update_time", DateUtil.date()));
            for (KidsBookPageEditDTO kbp : dto.getPages()) {
                KidsBookPage kidsBookPage = BeanUtil.copyProperties(kbp, KidsBookPage.class);
                // The book id is always overwritten, so new pages attach to the book just saved
                // even for a new book.
                kidsBookPage.setBookId(book.getId());
                kidsBookPageService.saveOrUpdate(kidsBookPage);

                // For an existing book, a page sent without questions clears its live questions,
                // but only those under the given teaching plan id.
                if (StrUtil.isNotEmpty(dto.getId()) && CollUtil.isEmpty(kbp.getList())) {
                    kidsBookPageQuestionService.update(null, new UpdateWrapper<KidsBookPageQuestion>()
                        .eq("is_deleted", 0)
                        .eq("page_id", kidsBookPage.getId())
                        .eq("teaching_id", dto.getTeachingId())
                        .set("is_deleted", 1)
                        .set("update_time", DateUtil.date()));
                }
                if (CollUtil.isNotEmpty(kbp.getList())) {
                    // Saving questions requires a teaching plan id; a null one throws here, and
                    // the transaction rolls back the book and page writes.
                    Validator.validateNotNull(dto.getTeachingId(), "编辑问题时需要教案id");
                    List<String> questionIds = kbp.getList().stream()
                                           .map(DaoBase::getId)
                                           .filter(CharSequenceUtil::isNotEmpty)
                                           .collect(Collectors.toList());

                    // Questions not in the request are soft-deleted, scoped to this page and
                    // teaching plan, so other plans' questions on the same page survive.
                    kidsBookPageQuestionService.update(null, new UpdateWrapper<KidsBookPageQuestion>()
                        .notIn(CollUtil.isNotEmpty(questionIds), "id", questionIds)
                        .eq("is_deleted", 0)
                        .eq("page_id", kidsBookPage.getId())
                        .eq("teaching_id", dto.getTeachingId())
                        .set("is_deleted", 1)
                        .set("update_time", DateUtil.date()));
                    for (KidsBookPageQuestion pageQuestion : kbp.getList()) {
                        KidsBookPageQuestion question = BeanUtil.copyProperties(pageQuestion, KidsBookPageQuestion.class);
                        // Only the page id is set here; each question keeps the teaching id it was
                        // sent with.
                        question.setPageId(kidsBookPage.getId());
                        kidsBookPageQuestionService.saveOrUpdate(question);
                    }

                }

            }
        }
        return book.getId();
    }

    //删除图书
    public void del(String id) {
        // The id must exist, since the loaded row is dereferenced directly.
        KidsBook byId = this.getById(id);
        byId.setIsDeleted(1);
        this.updateById(byId);
    }

    /**
     * Builds the book view. It loads live pages by page number and live teaching plans oldest
     * first, then runs one question query per page. A state of 1 limits questions to state 1, and
     * any other value adds no state filter. With a blank teachingId the oldest plan's questions
     * are used, "111" applies no plan filter, and any other id filters by that plan. When the book
     * has no plans, questions are never filtered by plan.
     */
    public KidsBookGetInfoVO info(String id, String teachingId, Integer state) {
        KidsBook byId = getById(id);
        KidsBookGetInfoVO infoVO = BeanUtil.copyProperties(byId, KidsBookGetInfoVO.class);
        List<KidsBookPage> pages = kidsBookPageService.list(new TLambdaQueryWrapper<KidsBookPage>()
            .eq(KidsBookPage::getBookId, id)
            .eq(DaoBase::getIsDeleted, 0)
            .orderByAsc(KidsBookPage::getPageNumber));

        List<KidsBookTeaching> list = kidsBookTeachingService.list(new TLambdaQueryWrapper<KidsBookTeaching>()
            .eq(KidsBookTeaching::getBookId, id)
            .eq(DaoBase::getIsDeleted, 0)
            .orderByAsc(DaoBase::getCreateTime));
        infoVO.setLists(list);
        List<KidsBookPageQVO> bookPage = BeanUtil.copyToList(pages, KidsBookPageQVO.class);
        for (KidsBookPageQVO kbp : bookPage) {
            LambdaQueryWrapper<KidsBookPageQuestion> questionLambdaQueryWrapper = new TLambdaQueryWrapper<KidsBookPageQuestion>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsBookPageQuestion::getPageId, kbp.getId());
            if (ObjectUtil.isNotEmpty(state) && state == 1) {
                questionLambdaQueryWrapper.eq(KidsBookPageQuestion::getState, state);
            }
            // The list is oldest first, so get(0) is the earliest-created plan.
            if (StrUtil.isEmpty(teachingId) && CollUtil.isNotEmpty(list)) {
                questionLambdaQueryWrapper.eq(KidsBookPageQuestion::getTeachingId, list.get(0).getId());
            }

            //教案id为"111"时不按教案过滤问题
            if (StrUtil.isNotEmpty(teachingId) && CollUtil.isNotEmpty(list) && teachingId.equals("111")) {
            } else {
                if (StrUtil.isNotEmpty(teachingId) && CollUtil.isNotEmpty(list)) {
                    questionLambdaQueryWrapper.eq(KidsBookPageQuestion::getTeachingId, teachingId);
                }

            }

            // Each page gets its own list; pages with no matching questions get an empty one.
            List<KidsBookPageQuestion> bookPageQuestions = kidsBookPageQuestionService.list(questionLambdaQueryWrapper);
            kbp.setList(bookPageQuestions);
        }

        infoVO.setPages(bookPage);
        return infoVO;
    }

    //图书加为商品
    public void productSave(ProductSaveDTO dto) {
        // Title and age are taken from the stored book, not the request, and new products start
        // enabled.
        KidsBook byId = this.getById(dto.getId());
        KidsBookProduct product = new KidsBookProduct();
        product.setBookId(dto.getId());
        product.setInfo(dto.getInfo());
        product.setTitle(byId.getTitle());
        product.setJsonPrice(dto.getJsonPrice());
        product.setIsEnable(1);
        product.setAge(byId.getAge());
        kidsBookProductMapper.insert(product);
    }

    //商品授权保存
    public void productUserSave(BookProductAddDTO dto) {

        // The DTO id is the kindergarten id here, while getBookId() carries the book ids.
        KidsKindergarten k = kidsKindergartenMapper.selectById(dto.getId());
        // A null expiry time throws with the message shown, so a kindergarten without a package
        // cannot receive grants.
        Validator.validateNotNull(k.getExpiredTime(), "幼儿园还未购买套餐,无法授权活动商品");
        // An expiry of "0" skips the date check entirely; any other value is parsed and must not
        // be earlier than now.
        if (!StrUtil.equals(k.getExpiredTime(), "0")) {
            String dateStr1 = k.getExpiredTime();
            Date date1 = DateUtil.parse(dateStr1);
            Date date2 = DateUtil.date();
            if (ObjectUtil.isNotEmpty(date1) && date1.before(date2)) {
                throw new ApiException("幼儿园已过期,无法授权");
            }
        }

        // Each book is handled independently, so an exception thrown partway leaves the earlier
        // books already granted, as this method has no @Transactional.
        for (String id : dto.getBookId()) {
            KidsBook byId = this.getById(id);
            KidsBookProductUser user = kidsBookProductUserMapper.selectOne(new LambdaQueryWrapper<KidsBookProductUser>()
                .eq(DaoBase::getIsDeleted, 0)
                .eq(KidsBookProductUser::getBookId, id)
                .eq(KidsBookProductUser::getOwnerType, 2)
                .eq(KidsBookProductUser::getOwnerId, dto.getId()));
            // An existing live grant for this kindergarten is skipped when no explicit validity
            // time is sent, so that book also gets no new kindergarten copy.
            if (user != null && !StrUtil.isNotEmpty(dto.getValidityTime())) {
                continue;
            }

            //判断到期时间
            if (StrUtil.isEmpty(dto.getValidityTime())) {
                KidsBookProductUser us = new KidsBookProductUser();
                us.setBookId(id);
                us.setOwnerType(2);
                us.setOwnerId(dto.getId());
                us.setStartTime(DateUtil.date().toString());

                // The day value maps to an end time: 181 becomes six calendar months, 30 becomes
                // one month, and 0 is stored as "0", which is the same marker the expiry check
                // treats as unlimited. Any other value adds that many days, so 7 gives now plus 7
                // days. getDay() is unboxed, so it must not be null.
                if (dto.getDay() == 181) {
                    us.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 6).toString());
                } else if (dto.getDay() == 0) {
                    us.setValidityTime("0");
                } else if (dto.getDay() == 30) {
                    us.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 1).toString());
                } else {
                    us.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH, dto.getDay()).toString());
                }

                kidsBookProductUserMapper.insert(us);
                KidsResourceRecord kidsResourceRecord = new KidsResourceRecord();
                kidsResourceRecord.setKindergartenId(k.getId());
                kidsResourceRecord.setKindergartenName(k.getName());
                // The record stores the book id in old and its title in name, with type 5.
                kidsResourceRecord.setOld(id);
                kidsResourceRecord.setName(byId.getTitle());
                kidsResourceRecord.setType(5);
                kidsResourceRecord.setDay(dto.getDay());
                kidsResourceRecord.setStartTime(DateUtil.date().toString());
                kidsResourceRecord.setEndTime(us.getValidityTime());
                resourceRecordMapper.insert(kidsResourceRecord);
            }
            // Runs for every book not skipped above, including when an explicit validity time is
            // sent.
            grantToTeacher(id, k, dto.getDay(), dto.getValidityTime());
        }

    }

    /**
     * Copies a template book with its teaching plans, pages and questions into the
     * kindergarten-owned tables. info is called with "111" and state 1, so every plan's questions
     * are included but only those with state 1.
     */
    private void grantToTeacher(String bookId, KidsKindergarten kindergarten, Integer day, String validityTime) {
        KidsBookGetInfoVO info = info(bookId, "111", 1);
        // The type property is left out of the copy.
        com.velvavia.kids.pojos.dao.book.KidsBook kidsBook = BeanUtil.copyProperties(info, com.velvavia.kids.pojos.dao.book.KidsBook.class, "type");
        // Clearing the id makes save generate a new one instead of reusing the template book's id.
        kidsBook.setId(null);
        kidsBook.setCreateTime(DateUtil.date());
        kidsBook.setUpdateTime(DateUtil.date());
        kidsBook.setKindergartenId(kindergarten.getId());
        // sourceId links the copy back to the template book id.
        kidsBook.setSourceId(bookId);
        if (StrUtil.isNotEmpty(validityTime)) {
            // An explicit validity time wins: "0" is kept as is, and any other value is parsed and
            // rewritten in DateTime's string form.
            if ("0".equals(validityTime)) {
                kidsBook.setValidityTime("0");
            } else {
                kidsBook.setValidityTime(DateUtil.parse(validityTime).toString());
            }
        } else {
            // Without one, the day mapping is the same as in productUserSave (181 gives six
            // months, 30 one month, 0 gives "0", otherwise that many days).
            if (day == 181) {
                kidsBook.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 6).toString());
            } else if (day == 0) {
                kidsBook.setValidityTime("0");
            } else if (day == 30) {
                kidsBook.setValidityTime(DateUtil.offsetMonth(DateUtil.date(), 1).toString());
            } else {
                kidsBook.setValidityTime(DateUtil.offset(DateUtil.date(), DateField.DAY_OF_MONTH, day).toString());
            }
        }
        bookKidsBookService.save(kidsBook);
        // Teaching plans are repointed to the new book id.
        for (KidsBookTeaching kbt : info.getLists()) {
            com.velvavia.kids.pojos.dao.book.KidsBookTeaching kidsBookTeaching = BeanUtil.copyProperties(kbt, com.velvavia.kids.pojos.dao.book.KidsBookTeaching.class);
            kidsBookTeaching.setCreateTime(DateUtil.date());
            kidsBookTeaching.setUpdateTime(DateUtil.date());
            kidsBookTeaching.setBookId(kidsBook.getId());
            bookTeachingService.save(kidsBookTeaching);
        }
        for (KidsBookPageQVO kbp : info.getPages()) {
            com.velvavia.kids.pojos.dao.book.KidsBookPage kidsBookPage = BeanUtil.copyProperties(kbp, com.velvavia.kids.pojos.dao.book.KidsBookPage.class);
            // Page ids are cleared so new page rows are created, and their generated ids are then
            // used as the page id of the copied questions.
            kidsBookPage.setId(null);
            kidsBookPage.setCreateTime(DateUtil.date());
            kidsBookPage.setUpdateTime(DateUtil.date());
            kidsBookPage.setBookId(kidsBook.getId());
            bookKidsBookPageService.save(kidsBookPage);
            // The questions come from info, so this list holds only state-1 questions from any
            // teaching plan of the page.
            for (KidsBookPageQuestion kbpq : kbp.getList()) {
                com.velvavia.kids.pojos.dao.book.KidsBookPageQuestion bookPageQuestion = BeanUtil.copyProperties(kbpq, com.velvavia.kids.pojos.dao.book.KidsBookPageQuestion.class);
                bookPageQuestion.setId(null);
                bookPageQuestion.setCreateTime(DateUtil.date());
                bookPageQuestion.setUpdateTime(DateUtil.date());
                bookPageQuestion.setPageId(kidsBookPage.getId());
                bookKidsBookPageQuestionService.save(bookPageQuestion);
            }
        }

    }

    public void teachingEdit(KidsBookTeachingEditDTO dto) {
        // saveOrUpdate inserts when the DTO carries no id and updates the matching plan otherwise.
        KidsBookTeaching kidsBookTeaching = BeanUtil.copyProperties(dto, KidsBookTeaching.class);
        kidsBookTeachingService.saveOrUpdate(kidsBookTeaching);
    }

    public void teachingDelete(String id) {
        // This is a soft delete; the plan's questions keep their teaching id and are not deleted.
        KidsBookTeaching byId = kidsBookTeachingService.getById(id);
        byId.setIsDeleted(1);
        kidsBookTeachingService.updateById(byId);
    }

    public void questionEdit(QuestionEditDTO dto) {
        // Inserts when the DTO has no id and updates otherwise, with pageId and teachingId taken
        // as sent.
        KidsBookPageQuestion kidsBookPageQuestion = BeanUtil.copyProperties(dto, KidsBookPageQuestion.class);
        kidsBookPageQuestionService.saveOrUpdate(kidsBookPageQuestion);
    }

    public void questionDel(String id) {
        // This is a soft delete; the id must exist, since the loaded row is dereferenced.
        KidsBookPageQuestion byId = kidsBookPageQuestionService.getById(id);
        byId.setIsDeleted(1);
        kidsBookPageQuestionService.updateById(byId);
    }

    public List<KidsBookPageQuestion> questionList(QuestionListDTO dto) {
        // Both page and teaching plan id are always applied, so only the questions of one plan on
        // one page are returned, oldest first.
        return kidsBookPageQuestionService.list(new TLambdaQueryWrapper<KidsBookPageQuestion>()
            .eq(DaoBase::getIsDeleted, 0)
            .eq(KidsBookPageQuestion::getPageId, dto.getPageId())
            .eq(KidsBookPageQuestion::getTeachingId, dto.getTeachingId())
            .orderByAsc(DaoBase::getCreateTime));
    }

    public List<KidsBookTeaching> teachingList(String bookId) {
        // Same query info uses for the book's plans: live rows, oldest first.
        return kidsBookTeachingService.list(new TLambdaQueryWrapper<KidsBookTeaching>()
            .eq(KidsBookTeaching::getBookId, bookId)
            .eq(DaoBase::getIsDeleted, 0)
            .orderByAsc(DaoBase::getCreateTime));
    }

}
