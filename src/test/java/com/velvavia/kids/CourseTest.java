/*
 * Drives course management end to end: courses, their disposition tree, preview, products, prices,
 * and granting a course to a kindergarten. The course and activity helpers build fixtures through
 * the manager endpoints and return ids found by keyword search on unique names. dispose posts a
 * five-node tree whose nodes point to each other by sid and parentId. The grant test calls
 * KidsCourseService directly, then inspects the teacher-side copies through the teacher services,
 * and reads what was sent to the teacher host back from a stub endpoint on that host.
 */
package com.velvavia.kids;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.velvavia.kids.config.DataConfig;
import com.velvavia.kids.mapper.KidsCourseProductUserMapper;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.mapper.KidsResourceRecordMapper;
import com.velvavia.kids.pojos.dao.KidsCourseProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsResourceRecord;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.pojos.dao.teacher.KidsCourseTheme;
import com.velvavia.kids.service.KidsCourseService;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.KidsCourseThemeService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.service.http.OkHttpUtil;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CourseTest extends KidsTestBase {
    /**
     * Prefix for course endpoints only; the activity, segment, resource and theme endpoints are
     * called with full paths.
     */
    static final String C = "/manager/course/";
    @Resource KidsCourseService courseService;
    @Resource DataConfig dataConfig;
    @Resource KidsCourseProductUserMapper productUserMapper;
    @Resource KidsKindergartenMapper kindergartenMapper;
    @Resource KidsResourceRecordMapper recordMapper;
    @Resource TeacherKidsCourseService teacherCourseService;
    @Resource KidsCourseThemeService teacherThemeService;
    @Resource TeacherKidsActivityService teacherActivityService;
    @Resource TeacherKidsActivitySegmentService teacherSegmentService;
    @Resource KidsActivityResourceService teacherResourceService;

    /**
     * Returns the first row of "data". An empty result makes getJSONObject(0) throw an
     * IndexOutOfBoundsException.
     */
    private JSONObject first(String url, Object... params) throws Exception {
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data").getJSONObject(0);
    }

    /** 新建课程，返回它的编号 */
    private String course(String name) throws Exception {
        // cover is required (the first check in courseEditorAndPreview); the new id is then found
        // by searching for the unique name.
        ok(postJson(chaoguan(), C + "edit", Map.of("name", name, "editor", "主编", "cover", "c.png", "age", "3-4")));
        return first(C + "page", "keyword", name).getString("id");
    }

    /** 一个活动，带一个环节和环节里的一个素材 */
    private String activity(String name) throws Exception {
        ok(postJson(chaoguan(), "/manager/activity/edit", Map.of("name", name, "activityType", 1, "age", "3-4")));
        String id = first("/manager/activity/page", "keyword", name).getString("id");
        // Builds activity → segment → resource. segment/save attaches the segment to the activity.
        // xz/resource/bind then attaches the resource to that activity's segment, whose id comes
        // from activity/segment/page.
        ok(postJson(chaoguan(), "/manager/segment/edit", Map.of("name", "环节" + name, "type", "1", "plan", "<p>做</p>")));
        ok(postJson(chaoguan(), "/manager/activity/segment/save", Map.of("activityId", id,
                "segmentId", List.of(first("/manager/segment/page", "keyword", "环节" + name).getString("id")))));
        ok(postJson(chaoguan(), "/manager/resource/edit", Map.of("name", "素材" + name, "type", "1", "path", "/r.png")));
        ok(postJson(chaoguan(), "/manager/activity/segment/xz/resource/bind", Map.of("activityId", id,
                "segmentId", first("/manager/activity/segment/page", "activityId", id).getString("id"),
                "resourceId", List.of(first("/manager/resource/page", "keyword", "素材" + name).getString("id")))));
        return id;
    }

    /** 单元 a 下有活动 b 和子单元 c（c 下有活动 d），顶层还有活动 e */
    private void dispose(String course, String activity) throws Exception {
        // Nodes refer to their parents by sid, not by stored ids. b, d and e all point at the same
        // activity, giving 3 activity nodes and 2 unit nodes, 5 nodes in total.
        List<Map<String, Object>> nodes = List.of(
                Map.of("sid", "a", "courseId", course, "title", "单元", "sort", 1, "attribute", "必修"),
                Map.of("sid", "b", "parentId", "a", "courseId", course, "title", "活动b", "activityId", activity, "sort", 1),
                Map.of("sid", "c", "parentId", "a", "courseId", course, "title", "子单元", "sort", 2),
                Map.of("sid", "d", "parentId", "c", "courseId", course, "title", "活动d", "activityId", activity, "sort", 1),
                Map.of("sid", "e", "courseId", course, "title", "活动e", "activityId", activity, "sort", 2));
        // jsonPz is echoed back unchanged by preview. A second disposition for the same course
        // replaces the first tree, as the preview checks after two calls show.
        ok(postJson(chaoguan(), C + "disposition", Map.of("courseId", course, "jsonPz", "{\"pz\":1}", "courses", nodes)));
    }

    @Test
    void courseEditorAndPreview() throws Exception {
        String u = IdUtil.fastSimpleUUID().substring(0, 12), name = "课程" + u;
        // Without a cover the edit is refused.
        assertEquals("请上传课程封面", postJson(chaoguan(), C + "edit", Map.of("name", name, "editor", "e")).getString("msg"));
        String id = course(name);
        // The same name without an id is a duplicate, even with a different editor.
        assertEquals("课程重复", postJson(chaoguan(), C + "edit", Map.of("name", name, "editor", "e", "cover", "c")).getString("msg"));
        // With the id, the same name is accepted because it is the course itself.
        ok(postJson(chaoguan(), C + "edit", Map.of("id", id, "name", name, "editor", "副本", "cover", "c2.png")));
        assertEquals("副本", first(C + "page", "keyword", name).getString("editor"));

        dispose(id, activity("活动" + u));
        dispose(id, activity("活动" + u + "x"));
        JSONObject preview = ok(getJson(chaoguan(), C + "preview", "id", id)).getJSONObject("data");
        assertEquals("{\"pz\":1}", preview.getString("jsonPz"));
        JSONArray top = preview.getJSONArray("previewVoList");
        // The top level holds only the parentless nodes a and e, ordered by sort 1 then 2.
        assertEquals(List.of("单元", "活动e"), top.stream().map(t -> ((JSONObject) t).getString("title")).toList());
        JSONObject unit = top.getJSONObject(0);
        // Unit a's children are b (sort 1) and then c (sort 2); d is the first child of c.
        assertEquals("活动d", unit.getJSONArray("children").getJSONObject(1).getJSONArray("children").getJSONObject(0).getString("title"));
        // activityName comes from the activity in the latest disposition, so the second dispose
        // replaced the first.
        assertEquals("活动" + u + "x", unit.getJSONArray("children").getJSONObject(0).getString("activityName"));

        // tc/dit edits a single tree node by id. Sort 9 puts the unit after 活动e (sort 2), so it is
        // now at index 1.
        ok(postJson(chaoguan(), C + "tc/dit", Map.of("id", unit.getString("id"), "title", "单元改", "sort", 9, "attribute", "选修")));
        top = ok(getJson(chaoguan(), C + "preview", "id", id)).getJSONObject("data").getJSONArray("previewVoList");
        assertEquals("单元改", top.getJSONObject(1).getString("title"));
        assertEquals("选修", top.getJSONObject(1).getString("attribute"));
        // An unknown node id and an unknown course id each produce an error message, not an empty
        // result.
        assertEquals("数据不存在", postJson(chaoguan(), C + "tc/dit", Map.of("id", "none")).getString("msg"));
        assertEquals("编号有误", getJson(chaoguan(), C + "preview", "id", "none").getString("msg"));

        ok(postJson(chaoguan(), "/manager/theme/edit", Map.of("title", "选" + u, "parentId", "", "themeType", 1, "cover", "c", "age", "3-4")));
        // theme/select finds the theme by a fragment of its title (the suffix alone) together with
        // age.
        assertEquals("选" + u, first(C + "theme/select", "title", u, "age", "3-4").getString("title"));
        ok(postJson(chaoguan(), C + "del", Map.of("id", id)));
        assertEquals(0, ok(getJson(chaoguan(), C + "page", "keyword", name)).getIntValue("total"));
    }

    @Test
    void productsAndPrices() throws Exception {
        String u = IdUtil.fastSimpleUUID().substring(0, 12), id = course("商品课" + u);
        // Turns an existing course into a product with a description and a price list string.
        ok(postJson(chaoguan(), C + "product/save", Map.of("id", id, "info", "描述" + u, "jsonPrice", "[30]")));
        // A second save for the same course is refused; an unknown course id gets a different
        // message.
        assertEquals("该课程已是商品", postJson(chaoguan(), C + "product/save", Map.of("id", id, "info", "x")).getString("msg"));
        assertEquals("课程id有误", postJson(chaoguan(), C + "product/save", Map.of("id", "none", "info", "x")).getString("msg"));
        JSONObject product = first(C + "product/page", "keyword", u);
        assertEquals("商品课" + u, product.getString("title"));
        // Edits by product id: changes info and disables the product, leaving jsonPrice untouched.
        ok(postJson(chaoguan(), C + "product/edit", Map.of("id", product.getString("id"), "info", "改" + u, "isEnable", 0)));
        assertEquals("[30]", first(C + "product/page", "keyword", "改" + u, "isEnable", 0).getString("jsonPrice"));
        // The disabled product is listed under isEnable 0 and missing under isEnable 1.
        assertEquals(0, ok(getJson(chaoguan(), C + "product/page", "keyword", u, "isEnable", 1)).getIntValue("total"));
        ok(postJson(chaoguan(), C + "del", Map.of("id", id)));
        // Deleting the course also removes its product from product/page.
        assertEquals(0, ok(getJson(chaoguan(), C + "product/page", "keyword", u)).getIntValue("total"));
        ok(postJson(chaoguan(), C + "product/del", Map.of("id", product.getString("id"))));

        ok(postJson(chaoguan(), C + "price/edit", Map.of("name", "价" + u, "price", 9.9, "sort", 1, "isEnable", 1)));
        String price = first(C + "price/page", "keyword", "价" + u).getString("id");
        // Editing by id changes the price and disables it, so later lookups pass isEnable 0.
        ok(postJson(chaoguan(), C + "price/edit", Map.of("id", price, "price", 19.9, "isEnable", 0)));
        assertEquals(19.9, first(C + "price/page", "keyword", "价" + u, "isEnable", 0).getDoubleValue("price"));
        ok(postJson(chaoguan(), C + "price/del", Map.of("id", price)));
        assertEquals(0, ok(getJson(chaoguan(), C + "price/page", "keyword", "价" + u)).getIntValue("total"));
    }

    @Test
    void grantToKindergartenWritesTeacherSide() throws Exception {
        String u = IdUtil.fastSimpleUUID().substring(0, 12), id = course("授权课" + u);
        dispose(id, activity("授权活动" + u));
        KidsKindergarten k = new KidsKindergarten();
        k.setName("园" + u);
        // With expiredTime "0" the grant below succeeds; setting a past date later makes the same
        // grant throw.
        k.setExpiredTime("0");
        kindergartenMapper.insert(k);
        // Grants the course to the kindergarten directly through the service, with the same 2 and
        // 30 later passed to productUserRenewal.
        courseService.productUserSave(List.of(id), 2, k.getId(), 30, null);

        // The grant creates a teacher-side course linked back by source_id and tied to the
        // kindergarten.
        KidsCourse course = teacherCourseService.getOne(new QueryWrapper<KidsCourse>().eq("source_id", id));
        assertEquals(k.getId(), course.getKindergartenId());
        List<KidsActivity> activities = teacherActivityService.list(new QueryWrapper<KidsActivity>().eq("course_id", course.getId()));
        // The copy counts follow the dispose tree: 3 activity nodes give 3 activities, 5 nodes
        // give 5 theme rows, and each copied activity gets one type-1 segment and one resource, so
        // 3 of each.
        assertEquals(3, activities.size());
        assertEquals(5, teacherThemeService.count(new QueryWrapper<KidsCourseTheme>().eq("course_id", course.getId())));
        List<String> acts = activities.stream().map(KidsActivity::getId).toList();
        assertEquals(3, teacherSegmentService.count(new QueryWrapper<KidsActivitySegment>().in("activity_id", acts)
                .eq("kindergarten_id", k.getId()).eq("type", 1)));
        assertEquals(3, teacherResourceService.count(new QueryWrapper<KidsActivityResource>().in("activity_id", acts)));
        KidsCourseProductUser user = productUserMapper.selectOne(new QueryWrapper<KidsCourseProductUser>().eq("owner_id", k.getId()));
        // The manager-side grant row and the teacher-side course have the same validity date; only
        // the first 10 characters are compared.
        assertEquals(user.getValidityTime().substring(0, 10), course.getValidityTime().substring(0, 10));

        // 续期：有效期往后一个月，记录并告诉老师端
        courseService.productUserRenewal(List.of(id), 2, k.getId(), 30);
        // Renewing with 30 should move the previous validity exactly one calendar month later;
        // hutool DateUtil builds the expected string.
        String renewed = DateUtil.offsetMonth(DateUtil.parse(user.getValidityTime()), 1).toString();
        assertEquals(renewed, productUserMapper.selectById(user.getId()).getValidityTime());
        // After the grant and one renewal, exactly two resource records have old equal to the
        // course id.
        assertEquals(2, recordMapper.selectCount(new QueryWrapper<KidsResourceRecord>().eq("old", id)));
        // A stub endpoint on the teacher host returns what the renewal sent, as an array, filtered
        // by kind and sourceId.
        JSONArray sent = JSON.parseArray(OkHttpUtil.get(dataConfig.getTeacherHost() + "/stub/teacher/validityTime?kind=course&sourceId=" + id));
        assertEquals(renewed, sent.getJSONObject(0).getString("subDay"));
        assertEquals(k.getId(), sent.getJSONObject(0).getString("kindergartenId"));

        // 永久的课程不能续期；过期的幼儿园不能授权
        courseService.productUserRenewal(List.of(id), 2, k.getId(), 0);
        // The renewal with 0 made the course permanent, so a renewal with 30 now throws this
        // message.
        assertEquals("课程已是永久期限,无法续期",
                assertThrows(Exception.class, () -> courseService.productUserRenewal(List.of(id), 2, k.getId(), 30)).getMessage());
        k.setExpiredTime("2000-01-01");
        // Saves the past expiry date, after which a new grant throws.
        kindergartenMapper.updateById(k);
        assertEquals("幼儿园已过期,无法授权",
                assertThrows(Exception.class, () -> courseService.productUserSave(List.of(id), 2, k.getId(), 30, null)).getMessage());
    }
}
