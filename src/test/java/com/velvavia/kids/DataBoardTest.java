/*
 * Checks the /manager/data pages that read teacher-side children, parents, classes and semesters
 * and add the kindergarten and class names to each row. Fixtures are saved directly through the
 * kindergarten mapper and the teacher services, named with a random suffix. Each test adds rows in
 * another kindergarten or with none, to show which filters narrow the result. The page helper
 * fails on any non-zero code.
 */
package com.velvavia.kids;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.teacher.KidsChildren;
import com.velvavia.kids.pojos.dao.teacher.KidsChildrenPatriarch;
import com.velvavia.kids.pojos.dao.teacher.KidsClass;
import com.velvavia.kids.pojos.dao.teacher.KidsSemester;
import com.velvavia.kids.service.teacher.KidsChildrenPatriarchService;
import com.velvavia.kids.service.teacher.KidsChildrenService;
import com.velvavia.kids.service.teacher.KidsClassService;
import com.velvavia.kids.service.teacher.KidsSemesterService;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** 数据看板：学生、家长、班级、学期（教师端数据库） */
class DataBoardTest extends KidsTestBase {
    @Resource
    KidsKindergartenMapper kindergartenMapper;
    @Resource
    KidsChildrenService childrenService;
    @Resource
    KidsChildrenPatriarchService patriarchService;
    @Resource
    KidsClassService classService;
    @Resource
    KidsSemesterService semesterService;

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * 10-character suffix.
     */
    private final String u = IdUtil.fastSimpleUUID().substring(0, 10);

    private String kindergarten(String name) {
        KidsKindergarten k = new KidsKindergarten();
        k.setName(name);
        kindergartenMapper.insert(k);
        return k.getId();
    }

    private String classOf(String kid, String name) {
        KidsClass c = new KidsClass();
        c.setKindergartenId(kid);
        c.setName(name);
        classService.save(c);
        return c.getId();
    }

    private String child(String kid, String classId, String name) {
        KidsChildren c = new KidsChildren();
        c.setKindergartenId(kid);
        c.setClassId(classId);
        c.setName(name);
        childrenService.save(c);
        return c.getId();
    }

    /**
     * deleted sets isDeleted directly, so tests can create parents that the list must skip.
     */
    private String patriarch(String childId, int deleted) {
        KidsChildrenPatriarch p = new KidsChildrenPatriarch();
        p.setChildrenId(childId);
        p.setIsDeleted(deleted);
        patriarchService.save(p);
        return p.getId();
    }

    private void semester(String kid, String user, String name, String start) {
        KidsSemester s = new KidsSemester();
        s.setKindergartenId(kid);
        s.setUserId(user);
        s.setName(name);
        s.setStartTime(start);
        semesterService.save(s);
    }

    private JSONObject page(String path, Object... params) throws Exception {
        JSONObject r = getJson(chaoguan(), "/manager/data/" + path, params);
        // The whole response is the failure message, so a failing call shows what the server
        // returned.
        assertEquals(0, r.getIntValue("code"), r.toJSONString());
        return r;
    }

    @Test
    void childrenPageJoinsKindergartenAndClass() throws Exception {
        String kid = kindergarten("园" + u);
        String other = kindergarten("别园" + u);
        String cls = classOf(kid, "大一班" + u);
        String a = child(kid, cls, "小明" + u);
        String b = child(kid, null, "小红" + u);
        // Same name in another kindergarten: excluded by kindergartenId, but found by keyword
        // alone below.
        child(other, null, "小明" + u);
        patriarch(a, 0);
        // a has a parent with isDeleted 0 and b only one with isDeleted 1; isWhere comes back as 1
        // and 0 for them.
        patriarch(b, 1);

        JSONObject r = page("children/page", "kindergartenId", kid, "page", 1, "size", 10);
        assertEquals(2, r.getIntValue("total"));
        JSONArray rows = r.getJSONArray("data");
        // Row order is not fixed here, so a's row is picked by id.
        JSONObject first = rows.getJSONObject(0).getString("id").equals(a) ? rows.getJSONObject(0) : rows.getJSONObject(1);
        JSONObject second = first == rows.getJSONObject(0) ? rows.getJSONObject(1) : rows.getJSONObject(0);
        assertEquals("园" + u, first.getString("kindergartenName"));
        assertEquals("大一班" + u, first.getString("className"));
        assertEquals(1, first.getIntValue("isWhere"));
        assertEquals(b, second.getString("id"));
        // b has no class, yet its row is still listed, with a null className.
        assertNull(second.getString("className"));
        assertEquals(0, second.getIntValue("isWhere"));

        // 关键字按姓名筛选，跨园所
        r = page("children/page", "keyword", "小明" + u);
        // The keyword alone matches a and the same-named child in the other kindergarten.
        assertEquals(2, r.getIntValue("total"));
        r = page("children/page", "kindergartenId", kid, "keyword", "小明" + u);
        assertEquals(1, r.getIntValue("total"));
        assertEquals(a, r.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    void patriarchListSkipsDeleted() throws Exception {
        String a = child(kindergarten("园" + u), null, "小刚" + u);
        String p = patriarch(a, 0);
        patriarch(a, 1);
        // A parent of a different child, which the list for a must leave out.
        patriarch(child(null, null, "小强" + u), 0);
        // id is the child's id; the list returns that child's parents.
        JSONArray list = page("children/patriarch/list", "id", a).getJSONArray("data");
        assertEquals(1, list.size());
        assertEquals(p, list.getJSONObject(0).getString("id"));
        assertEquals(a, list.getJSONObject(0).getString("childrenId"));
    }

    @Test
    void classPageWithKindergartenName() throws Exception {
        String kid = kindergarten("园" + u);
        String c1 = classOf(kid, "小一班" + u);
        classOf(kid, "中一班" + u);
        // Same class name in another kindergarten, excluded by the kindergartenId filter.
        classOf(kindergarten("别园" + u), "小一班" + u);

        JSONObject r = page("class/page", "kindergartenId", kid);
        assertEquals(2, r.getIntValue("total"));
        assertEquals("园" + u, r.getJSONArray("data").getJSONObject(0).getString("kindergartenName"));
        // 没有园所的班级也列出
        classOf(null, "无园班" + u);
        assertEquals(1, page("class/page", "keyword", "无园班" + u).getJSONArray("data").size());
        // Both filters together leave only c1.
        r = page("class/page", "kindergartenId", kid, "keyword", "小一班" + u);
        assertEquals(1, r.getIntValue("total"));
        assertEquals(c1, r.getJSONArray("data").getJSONObject(0).getString("id"));
    }

    @Test
    void semesterPageFiltersAndOrders() throws Exception {
        String kid = kindergarten("园" + u);
        semester(kid, "u1" + u, "上学期" + u, "2025-09-01");
        // Saved oldest first; the page returns the later start time first, so it orders by start
        // time descending.
        semester(kid, "u2" + u, "下学期" + u, "2026-02-20");
        semester(kindergarten("别园" + u), "u1" + u, "上学期" + u, "2025-09-01");

        JSONObject r = page("semester/page", "kindergartenId", kid);
        assertEquals(2, r.getIntValue("total"));
        JSONArray rows = r.getJSONArray("data");
        assertEquals("下学期" + u, rows.getJSONObject(0).getString("name"));
        assertEquals("上学期" + u, rows.getJSONObject(1).getString("name"));
        assertEquals("园" + u, rows.getJSONObject(0).getString("kindergartenName"));

        semester(null, "u3" + u, "无园学期" + u, "2025-09-01");
        assertEquals(1, page("semester/page", "keyword", "无园学期" + u).getJSONArray("data").size());
        // userid alone matches u1 in both kindergartens, giving 2.
        r = page("semester/page", "userid", "u1" + u);
        assertEquals(2, r.getIntValue("total"));
        // All three filters together leave one row; the keyword is only a fragment of the name.
        r = page("semester/page", "kindergartenId", kid, "userid", "u1" + u, "keyword", "学期" + u);
        assertEquals(1, r.getIntValue("total"));
        assertEquals("2025-09-01", r.getJSONArray("data").getJSONObject(0).getString("startTime"));
    }
}
