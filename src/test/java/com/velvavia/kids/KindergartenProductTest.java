/*
 * Checks that a kindergarten can be granted, renewed and stripped of four kinds of products
 * (theme, book, activity, course), and that each grant or renewal leaves an opening record whose
 * quashing moves the validity back. Fixtures are made through manager endpoints as chaoguan,
 * except kindergartens, which go straight in through the mapper. Results are read back through
 * list endpoints, through services on the tables, and from the teacher host's validityTime
 * endpoint. A random 10-character suffix on every name lets keyword searches find only this test's
 * rows.
 */
package com.velvavia.kids;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.pojos.dao.book.KidsBook;
import com.velvavia.kids.pojos.dao.book.KidsBookPage;
import com.velvavia.kids.pojos.dao.book.KidsBookPageQuestion;
import com.velvavia.kids.pojos.dao.book.KidsBookTeaching;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.service.KidsThemeService;
import com.velvavia.kids.service.book.BookKidsBookPageQuestionService;
import com.velvavia.kids.service.book.BookKidsBookPageService;
import com.velvavia.kids.service.book.BookKidsBookService;
import com.velvavia.kids.service.book.BookTeachingService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.util.service.http.OkHttpUtil;
import java.util.List;
import java.util.Map;
import javax.annotation.Resource;
import org.junit.jupiter.api.Test;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/**
 * 幼儿园的商品授权（主题、绘本、活动、课程）与资源开通记录
 */
class KindergartenProductTest extends KidsTestBase {
    /**
     * K prefixes kindergarten product endpoints, R the opening record endpoints.
     */
    static final String K = "/manager/kindergarten/", R = "/manager/resource/record/";
    @Resource KidsKindergartenMapper kindergartenMapper;
    @Resource KidsThemeService themeService;
    @Resource BookKidsBookService bookKidsBookService;
    @Resource DataConfig dataConfig;
    @Resource BookKidsBookPageService bookPageService;
    @Resource BookTeachingService bookTeachingService;
    @Resource BookKidsBookPageQuestionService bookQuestionService;
    @Resource TeacherKidsActivityService teacherActivityService;

    /**
     * GET as chaoguan, assert success and return the data array.
     */
    private JSONArray page(String url, Object... params) throws Exception {
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data");
    }

    /** 已购永久套餐的幼儿园 */
    private String kindergarten(String name) {
        KidsKindergarten k = new KidsKindergarten();
        k.setName(name);
        // "0" is the value KindergartenTest.permanentTerm sees after a permanent package;
        // inserting through the mapper skips the edit endpoint's head account and outside syncs.
        k.setExpiredTime("0");
        kindergartenMapper.insert(k);
        return k.getId();
    }

    private String activity(String name) throws Exception {
        ok(postJson(chaoguan(), "/manager/activity/edit", Map.of("name", name, "activityType", 1, "age", "3-4")));
        // The edit answer is not used for the id; the unique name makes the first keyword hit the
        // new activity.
        return page("/manager/activity/page", "keyword", name).getJSONObject(0).getString("id");
    }

    /** 老师端收到的有效期变更 */
    private JSONArray sent(String kind, String sourceId) {
        // The tests take the last element as the most recent change sent for this kind and source
        // id.
        return JSON.parseArray(OkHttpUtil.get(dataConfig.getTeacherHost() + "/stub/teacher/validityTime?kind=" + kind + "&sourceId=" + sourceId));
    }

    /** 可选分页里的标记、授权、持有分页、续期一个月（老师端或绘本库跟着变）、收回 */
    private void grantRenewTakeBack(String kind, String field, String product, String keyword) throws Exception {
        String k = kindergarten("园" + keyword);
        // q is shared by all list calls; keyword.substring(2) drops the first two characters, so
        // for a keyword starting 授活动 the search text starts with 动 and still holds the unique
        // suffix.
        Object[] q = {"id", k, "keyword", keyword.substring(2), "themeType", 1};
        // isWhere 1 marks a product as already granted in the selectable list, so it must not be 1
        // before the grant.
        assertNotEquals(1, page(K + kind + "/xz/product/page", q).getJSONObject(0).get("isWhere"));
        // field is the kind's id list name (themeId, bookId, activityId or courseId), here holding
        // one product, granted for 30 days.
        ok(postJson(chaoguan(), K + kind + "/product/save", Map.of("id", k, "day", 30, field, List.of(product))));
        assertEquals(1, page(K + kind + "/xz/product/page", q).getJSONObject(0).getIntValue("isWhere"));
        JSONObject held = page(K + kind + "/product/page", q).getJSONObject(0);
        assertEquals(product, held.getString("id"));

        ok(postJson(chaoguan(), K + kind + "/product/renewal", Map.of("id", k, "day", 30, field, List.of(product))));
        // The expected end is held's validityTime plus one calendar month via
        // DateUtil.offsetMonth, not plus 30 days, and must match as a formatted string.
        String renewed = DateUtil.offsetMonth(DateUtil.parse(held.getString("validityTime")), 1).toString();
        assertEquals(renewed, page(K + kind + "/product/page", q).getJSONObject(0).getString("validityTime"));
        // Books are checked on the book row whose source_id is the product; the other kinds on the
        // subDay the teacher host received.
        if ("book".equals(kind)) {
            assertEquals(renewed, bookKidsBookService.getOne(new QueryWrapper<KidsBook>().eq("source_id", product)).getValidityTime());
        } else {
            assertEquals(renewed, sent(kind, product).getJSONObject(0).getString("subDay"));
        }
        // Two opening records carry this keyword: the grant and the renewal.
        assertEquals(2, page(R + "page", "keyword", keyword).size());

        // del takes the product as id and the kindergarten as kindergartenId, and must leave the
        // held list empty.
        ok(postJson(chaoguan(), K + kind + "/product/del", Map.of("id", product, "kindergartenId", k)));
        assertEquals(0, page(K + kind + "/product/page", q).size());
    }

    @Test
    void themeProducts() throws Exception {
        String u = "授主题" + IdUtil.fastSimpleUUID().substring(0, 10);
        ok(postJson(chaoguan(), "/manager/theme/edit", Map.of("title", u, "parentId", "", "themeType", 1, "cover", "c.png")));
        // The theme's id is read back by its unique title.
        grantRenewTakeBack("theme", "themeId", themeService.getOne(new QueryWrapper<KidsTheme>().eq("title", u)).getId(), u);
    }

    @Test
    void bookProducts() throws Exception {
        String u = "授绘本" + IdUtil.fastSimpleUUID().substring(0, 10);
        // Book edit answers with the new book's id in data; the book starts with no pages.
        String book = ok(postJson(chaoguan(), "/manager/book/edit", Map.of("title", u, "age", "3", "type", "2",
                "educational", "语言", "pages", List.of()))).getString("data");
        grantRenewTakeBack("book", "bookId", book, u);
    }

    @Test
    void activityProducts() throws Exception {
        String u = "授活动" + IdUtil.fastSimpleUUID().substring(0, 10);
        grantRenewTakeBack("activity", "activityId", activity(u), u);
    }

    @Test
    void courseProducts() throws Exception {
        String u = "授课程" + IdUtil.fastSimpleUUID().substring(0, 10);
        ok(postJson(chaoguan(), "/manager/course/edit", Map.of("name", u, "editor", "主编", "cover", "c.png", "age", "3-4")));
        grantRenewTakeBack("course", "courseId", page("/manager/course/page", "keyword", u).getJSONObject(0).getString("id"), u);
    }

    /** 两个幼儿园各得一份副本：带教案与问题的绘本；收回一园的活动不动另一园的 */
    @Test
    void secondKindergartenKeepsItsOwnCopies() throws Exception {
        String u = "两园" + IdUtil.fastSimpleUUID().substring(0, 10), a = activity(u);
        String book = ok(postJson(chaoguan(), "/manager/book/edit", Map.of("title", u, "age", "3", "type", "2",
                "educational", "语言", "pages", List.of()))).getString("data");
        // Adds a teaching plan to the book; its id is then read from the book info's lists.
        ok(postJson(chaoguan(), "/manager/book/teaching/edit", Map.of("bookId", book, "name", "教案")));
        // Book info is fetched with a null token, so no token header is sent, and the call must
        // still succeed.
        String teaching = ok(getJson(null, "/manager/book/info", "id", book)).getJSONObject("data")
                .getJSONArray("lists").getJSONObject(0).getString("id");
        // Second edit of the same book sets the teaching plan and adds page 0 with one state-1
        // question bound to it.
        ok(postJson(chaoguan(), "/manager/book/edit", Map.of("id", book, "teachingId", teaching, "pages",
                List.of(Map.of("pageNumber", 0, "list", List.of(Map.of("questionText", "问", "teachingId", teaching, "state", 1)))))));
        // Four kindergartens: k1 and k2 for books, k3 and k4 for activities, since a second grant
        // to the same kindergarten within 30 seconds is refused.
        String k1 = kindergarten("园" + u), k2 = kindergarten("园二" + u), k3 = kindergarten("园三" + u), k4 = kindergarten("园四" + u);
        for (String k : List.of(k1, k2)) {
            ok(postJson(chaoguan(), K + "book/product/save", Map.of("id", k, "day", 30, "bookId", List.of(book))));
        }
        // k2's copy is found by kindergarten_id and must hold its own page and teaching plan.
        String copy = bookKidsBookService.getOne(new QueryWrapper<KidsBook>().eq("kindergarten_id", k2)).getId();
        assertEquals(1, bookPageService.count(new QueryWrapper<KidsBookPage>().eq("book_id", copy)));
        assertEquals(1, bookTeachingService.count(new QueryWrapper<KidsBookTeaching>().eq("book_id", copy)));
        // Questions under the source plan's id must number exactly 2 after both grants.
        assertEquals(2, bookQuestionService.count(new QueryWrapper<KidsBookPageQuestion>().eq("teaching_id", teaching)));

        for (String k : List.of(k3, k4)) {
            ok(postJson(chaoguan(), K + "activity/product/save", Map.of("id", k, "day", 30, "activityId", List.of(a))));
        }
        ok(postJson(chaoguan(), K + "activity/product/del", Map.of("id", a, "kindergartenId", k3)));
        // After only k3 loses the activity, k4's row for source a must still be live, with
        // is_deleted 0.
        assertEquals(1, teacherActivityService.count(new QueryWrapper<KidsActivity>()
                .eq("kindergarten_id", k4).eq("source_id", a).eq("is_deleted", 0)));
    }

    @Test
    void secondGrantWithin30SecondsIsRefused() throws Exception {
        String u = "频繁" + IdUtil.fastSimpleUUID().substring(0, 10), a = activity(u), k = kindergarten("园" + u);
        ok(postJson(chaoguan(), K + "activity/product/save", Map.of("id", k, "day", 30, "activityId", List.of(a))));
        // Refused although the kind differs (course, with the activity id as courseId): the
        // 30-second lock is per kindergarten, not per kind.
        JSONObject again = postJson(chaoguan(), K + "course/product/save", Map.of("id", k, "day", 30, "courseId", List.of(a)));
        assertEquals("授权操作过于频繁，请30秒钟之后再试", again.getString("msg"));
        // 锁只挡同一个幼儿园
        ok(postJson(chaoguan(), K + "activity/product/save", Map.of("id", kindergarten("园二" + u), "day", 30, "activityId", List.of(a))));
        // Exactly two type-0 records for the keyword: the two accepted grants; the refused call
        // left none.
        assertEquals(2, page(R + "page", "keyword", u, "type", 0).size());
    }

    /** 撤销较早的一条记录：有效期是其余记录里最新一条的到期时间 */
    @Test
    void quashOlderRecordKeepsTheLaterEnd() throws Exception {
        String u = "撤早" + IdUtil.fastSimpleUUID().substring(0, 10), a = activity(u), k = kindergarten("园" + u);
        ok(postJson(chaoguan(), K + "activity/product/save", Map.of("id", k, "day", 30, "activityId", List.of(a))));
        // Over a second apart, so the renewal sorts after the grant by creation time.
        Thread.sleep(1100);
        ok(postJson(chaoguan(), K + "activity/product/renewal", Map.of("id", k, "day", 30, "activityId", List.of(a))));
        String renewed = page(K + "activity/product/page", "id", k).getJSONObject(0).getString("validityTime");
        // Records list newest first, so index 1 is the original grant.
        String older = page(R + "page", "keyword", u).getJSONObject(1).getString("id");
        // quash takes the record id, the kindergarten, the product as old, and type 0.
        ok(postJson(chaoguan(), R + "quash", Map.of("id", older, "kindergartenId", k, "old", a, "type", 0)));
        assertEquals(renewed, page(K + "activity/product/page", "id", k).getJSONObject(0).getString("validityTime"));
    }

    @Test
    void quashGoesBackToTheValidityBefore() throws Exception {
        String u = "撤销" + IdUtil.fastSimpleUUID().substring(0, 10), a = activity(u), k = kindergarten("园" + u);
        ok(postJson(chaoguan(), K + "activity/product/save", Map.of("id", k, "day", 30, "activityId", List.of(a))));
        // first keeps the grant's startTime and validityTime for the two checks below.
        JSONObject first = page(K + "activity/product/page", "id", k).getJSONObject(0);
        Thread.sleep(1100); // 记录按创建时间（到秒）排先后
        ok(postJson(chaoguan(), K + "activity/product/renewal", Map.of("id", k, "day", 30, "activityId", List.of(a))));

        // 撤销续期：回到上一条记录的到期时间
        JSONArray records = page(R + "page", "keyword", u);
        // Index 0, the newest record, is the renewal.
        Map<String, Object> quash = Map.of("id", records.getJSONObject(0).getString("id"), "kindergartenId", k, "old", a, "type", 0);
        ok(postJson(chaoguan(), R + "quash", quash));
        assertEquals(first.getString("validityTime"), page(K + "activity/product/page", "id", k).getJSONObject(0).getString("validityTime"));

        // 撤销唯一的开通记录：有效期回到开始时间，并告诉老师端
        ok(postJson(chaoguan(), R + "quash", Map.of("id", records.getJSONObject(1).getString("id"), "kindergartenId", k, "old", a, "type", 0)));
        assertEquals(first.getString("startTime"), page(K + "activity/product/page", "id", k).getJSONObject(0).getString("validityTime"));
        // The last change sent to the teacher host must carry the start time and this
        // kindergarten.
        JSONArray told = sent("activity", a);
        assertEquals(first.getString("startTime"), told.getJSONObject(told.size() - 1).getString("subDay"));
        assertEquals(k, told.getJSONObject(told.size() - 1).getString("kindergartenId"));
        // No records are left for this keyword after both quashes.
        assertEquals(0, page(R + "page", "keyword", u).size());
    }
}
