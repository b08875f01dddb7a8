/*
 * Exercises the manager activity endpoints and the token-free /api endpoints end to end. Each test
 * creates records with posts, finds them again by a keyword built from uid(), and asserts on the
 * paged JSON that comes back. The helpers build on each other: activity() posts an edit and then
 * takes the id from firstId(), which reads the first row of page(). page() always sends the
 * chaoguan() token and returns the data array. Exact-list assertions rely on each keyword matching
 * only rows that test created. The copy test reads the teacher-side tables through injected
 * services, and the last test logs in as a new account to check role gating on the same endpoints.
 */
package com.velvavia.kids;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.teacher.KidsActivity;
import com.velvavia.kids.pojos.dao.teacher.KidsActivityResource;
import com.velvavia.kids.pojos.dao.teacher.KidsActivitySegment;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.kids.service.teacher.KidsActivityResourceService;
import com.velvavia.kids.service.teacher.TeacherKidsActivitySegmentService;
import com.velvavia.kids.service.teacher.TeacherKidsActivityService;
import com.velvavia.role.pojos.dao.CoreRole;
import com.velvavia.role.service.CoreRoleService;
import com.velvavia.web.mapper.CoreConfigEnumMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 活动模板、背景、商品与价格，以及对外的 /api
 */
class ActivityProductApiTest extends KidsTestBase {
    /**
     * Prefix for the manager activity endpoints; the /api and /manager/admin paths are written out
     * in full where they are used.
     */
    static final String A = "/manager/activity/";

    /**
     * These injected beans bypass the controllers, either to read back what an endpoint wrote or
     * to seed rows that no endpoint here creates.
     */
    @Resource
    TeacherKidsActivityService teacherActivityService;
    @Resource
    TeacherKidsActivitySegmentService teacherSegmentService;
    @Resource
    KidsActivityResourceService teacherResourceService;
    /**
     * Used to insert an age row of type group_age that /api/age/list must then find by keyword.
     */
    @Resource
    CoreConfigEnumMapper configEnumMapper;
    /**
     * This and the user service are used only by the role test: one saves a job with an authority
     * key, the other looks up the new account's id.
     */
    @Resource
    CoreRoleService roleService;
    @Resource
    KidsUserService userService;

    /**
     * Every call here carries the chaoguan() token, so these reads are never refused for lack of
     * role.
     */
    private JSONArray page(String url, Object... params) throws Exception {
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data");
    }

    /**
     * Only the first row is taken, so the keyword must single out the wanted row. On an empty
     * page, getJSONObject(0) throws instead of returning null.
     */
    private String firstId(String url, Object... params) throws Exception {
        return page(url, params).getJSONObject(0).getString("id");
    }

    /**
     * The list keeps page order, so comparing it to List.of checks both which rows came back and
     * their order.
     */
    private List<String> names(JSONArray rows, String key) {
        return rows.stream().map(r -> ((JSONObject) r).getString(key)).toList();
    }

    /**
     * The age is fixed at 3-4. The id is read back from the page by name, not from the edit
     * response.
     */
    private String activity(String name, int activityType) throws Exception {
        post(A + "edit", Map.of("name", name, "activityType", activityType, "age", "3-4"));
        return firstId(A + "page", "keyword", name);
    }

    @Test
    void templatesWithTheirColumns() throws Exception {
        // Both templates share the name as a prefix but differ in type, and both start with isBz
        // 0, so the type and isBz filters can be told apart.
        String name = "模板" + uid();
        post(A + "template/edit", Map.of("name", name, "isBz", 0, "type", 1));
        post(A + "template/edit", Map.of("name", name + "乙", "isBz", 0, "type", 2));
        String id = firstId(A + "template/page", "keyword", name, "type", 1);
        post(A + "column/save", Map.of("name", "栏目" + name));
        String column = firstId(A + "column/list", "keyword", "栏目" + name);
        // columnName is a list of objects, each carrying a column id, not a list of names.
        post(A + "template/column/choose", Map.of("templateId", id, "columnName", List.of(Map.of("id", column))));

        // Setting isBz to 1 moves the first template to the isBz 1 filter and leaves only the
        // second under isBz 0.
        post(A + "template/update", Map.of("id", id, "isBz", 1));
        JSONArray bz = page(A + "template/page", "keyword", name, "isBz", 1);
        assertEquals(List.of(name), names(bz, "name"));
        // Each template row embeds its chosen columns under the key column.
        assertEquals(List.of("栏目" + name), names(bz.getJSONObject(0).getJSONArray("column"), "name"));
        assertEquals(List.of(name + "乙"), names(page(A + "template/page", "keyword", name, "isBz", 0), "name"));

        // 对外接口：不带 token，模板带上栏目，模板的栏目分页
        JSONObject api = ok(getJson(null, "/api/template/page", "keyword", name, "type", 1));
        assertEquals(List.of("栏目" + name), names(api.getJSONArray("data").getJSONObject(0).getJSONArray("column"), "name"));
        assertEquals(List.of("栏目" + name), names(ok(getJson(null, "/api/template/column/page", "templateId", id)).getJSONArray("data"), "name"));

        // After the delete, the shared keyword matches only the second template, so the delete
        // removed exactly one row.
        post(A + "template/del", Map.of("id", id));
        assertEquals(List.of(name + "乙"), names(page(A + "template/page", "keyword", name), "name"));
    }

    @Test
    void backgroundsEditedAndDeleted() throws Exception {
        String title = "背景" + uid();
        post(A + "background/edit", Map.of("title", title, "picture", "bg.png", "resourceNum", 3));
        String id = firstId(A + "background/page", "keyword", title);
        // The second edit sends no picture, and the later assertion still finds bg.png, so an edit
        // leaves unsent fields as they were.
        post(A + "background/edit", Map.of("id", id, "title", title + "新", "jsonPoint", "[]"));
        JSONObject row = page(A + "background/page", "keyword", title).getJSONObject(0);
        assertEquals(title + "新", row.getString("title"));
        assertEquals("bg.png", row.getString("picture"));
        post(A + "background/del", Map.of("id", id));
        // The original title is a prefix of the new one, so this keyword would still match the
        // renamed row if it had survived the delete.
        assertEquals(0, page(A + "background/page", "keyword", title).size());
    }

    @Test
    void productsAndPrices() throws Exception {
        String name = "商品" + uid();
        // The type 2 activity becomes one product and the type 1 activity below becomes the other,
        // so the activityType filter can tell them apart.
        String game = activity(name, 2);
        post(A + "product/save", Map.of("id", game, "info", "介绍", "jsonPrice", "[]"));
        post(A + "product/save", Map.of("id", activity(name + "乙", 1), "info", "介绍", "jsonPrice", "[]"));
        String id = firstId(A + "product/page", "keyword", name, "activityType", 2);
        // Product rows expose the activity name under title, not name.
        assertEquals(List.of(name), names(page(A + "product/page", "keyword", name, "activityType", 2), "title"));

        post(A + "product/edit", Map.of("id", id, "isEnable", 0, "info", "新介绍"));
        JSONArray off = page(A + "product/page", "keyword", name, "isEnable", 0);
        assertEquals(List.of("新介绍"), names(off, "info"));
        // activityId on the product row links back to the activity it was made from.
        assertEquals(game, off.getJSONObject(0).getString("activityId"));
        // 活动删了，它的商品不再列出
        post(A + "del", Map.of("id", game));
        assertEquals(List.of(name + "乙"), names(page(A + "product/page", "keyword", name), "title"));
        // Only the type 1 product is left, so firstId picks it without a type filter.
        post(A + "product/del", Map.of("id", firstId(A + "product/page", "keyword", name)));
        assertEquals(0, page(A + "product/page", "keyword", name).size());

        String price = "价格" + uid();
        // Prices are created in reverse of their sort values. The page lists sort 1 (9.9) before
        // sort 2 (20), so paging orders by sort, not by insertion.
        post(A + "price/edit", Map.of("name", price + "二", "price", 20, "sort", 2, "isEnable", 1));
        post(A + "price/edit", Map.of("name", price + "一", "price", 9.9, "sort", 1, "isEnable", 1));
        assertEquals(List.of(price + "一", price + "二"), names(page(A + "price/page", "keyword", price), "name"));
        String one = firstId(A + "price/page", "keyword", price);
        // The edit sends only the id and isEnable; the isEnable 1 filter then hides this price.
        post(A + "price/edit", Map.of("id", one, "isEnable", 0));
        assertEquals(List.of(price + "二"), names(page(A + "price/page", "keyword", price, "isEnable", 1), "name"));
        post(A + "price/del", Map.of("id", one));
        assertEquals(List.of(price + "二"), names(page(A + "price/page", "keyword", price), "name"));
    }

    @Test
    void apiServesActivitiesAndCopiesToTeacher() throws Exception {
        String name = "接口" + uid();
        String id = activity(name, 1);
        // Segment types 1 and 2 let the teacher-side query below order the copies by type.
        post(A + "segment/save/bind", Map.of("activityId", id, "name", name + "环节一", "plan", "<p>看</p>", "type", "1"));
        post(A + "segment/save/bind", Map.of("activityId", id, "name", name + "环节二", "plan", "<p>听</p>", "type", "2"));
        JSONArray segments = page(A + "segment/page", "activityId", id);
        // Assumes the segment page returns segments in the order they were bound.
        String s1 = segments.getJSONObject(0).getString("id"), s2 = segments.getJSONObject(1).getString("id");
        post(A + "segment/save/resource/bind", Map.of("segmentId", s1, "name", name + "图", "type", "1", "path", "http://x/a.png"));
        post(A + "segment/save/resource/bind", Map.of("segmentId", s1, "name", name + "停用", "type", "2", "path", "http://x/b.mp4"));
        // Read without a token. The path runs from the activity through segmentListList to the
        // first segment's resourceList.
        JSONArray resources = ok(getJson(null, "/api/activity/info", "id", id)).getJSONObject("data")
                .getJSONArray("segmentListList").getJSONObject(0).getJSONArray("resourceList");
        // Marking the second resource unused is what leaves only one resource in the teacher copy
        // at the end.
        post(A + "segment/resource/edit", Map.of("id", resources.getJSONObject(1).getString("id"), "isUsed", 0));

        // The test expects one exact string from /api/get/one.
        assertEquals("http://127.0.0.1:8091", ok(getJson(null, "/api/get/one")).getString("data"));
        CoreConfigEnum age = new CoreConfigEnum();
        age.setName(name);
        age.setType("group_age");
        // Inserted straight through the mapper, since no endpoint here creates age rows.
        configEnumMapper.insert(age);
        assertEquals(List.of(name), names(ok(getJson(null, "/api/age/list", "keyword", name)).getJSONArray("data"), "name"));

        JSONArray infos = ok(postJson(null, "/api/activity/info/ids", Map.of("ids", List.of(id)))).getJSONArray("data");
        assertEquals(List.of(name + "环节一", name + "环节二"), names(infos.getJSONObject(0).getJSONArray("segmentListList"), "name"));
        // 多个环节按传入的顺序，各带素材
        JSONArray segs = ok(postJson(null, "/api/segment/info/ids", Map.of("ids", List.of(s2, s1)))).getJSONArray("data");
        assertEquals(List.of(name + "环节二", name + "环节一"), names(segs, "name"));
        // Index 1 is s1 because the ids were sent in reverse. Both resources are listed, including
        // the one set to isUsed 0.
        assertEquals(List.of(name + "图", name + "停用"), names(segs.getJSONObject(1).getJSONArray("resourceList"), "name"));
        // Unlike the info endpoints, this one returns segments and resources as two flat arrays,
        // not nested ones.
        JSONObject list = ok(postJson(null, "/api/resource/segment/resource/list", Map.of("activityIds", List.of(id)))).getJSONObject("data");
        assertEquals(List.of(name + "环节一", name + "环节二"), names(list.getJSONArray("segmentListVo"), "name"));
        assertEquals(List.of(name + "图", name + "停用"), names(list.getJSONArray("resourceListVo"), "name"));

        // 复制到老师端：活动、环节，只带用到的素材
        String copy = ok(postJson(null, "/api/copy/to/teacher", Map.of("id", id))).getString("data");
        // The copy endpoint returns the new teacher activity's id in data, and sourceId on that
        // row points back to the original.
        KidsActivity teacher = teacherActivityService.getById(copy);
        assertEquals(name, teacher.getName());
        assertEquals(id, teacher.getSourceId());
        // Ordering by type puts the type 1 segment first, so indexes 0 and 1 line up with segments
        // one and two.
        List<KidsActivitySegment> teacherSegments = teacherSegmentService.list(new TLambdaQueryWrapper<KidsActivitySegment>()
                .eq(KidsActivitySegment::getActivityId, copy).orderByAsc(KidsActivitySegment::getType));
        assertEquals(List.of(name + "环节一", name + "环节二"), teacherSegments.stream().map(KidsActivitySegment::getName).toList());
        // The segment's plan is stored as content on the teacher copy.
        assertEquals("<p>听</p>", teacherSegments.get(1).getContent());
        List<KidsActivityResource> teacherResources = teacherResourceService.list(new TLambdaQueryWrapper<KidsActivityResource>()
                .eq(KidsActivityResource::getActivityId, copy));
        // Only one of the two resources was copied: the one marked isUsed 0 was left out.
        assertEquals(1, teacherResources.size());
        assertEquals(name + "图", teacherResources.get(0).getName());
        // The copied resource points to the copied segment's id, not to s1.
        assertEquals(teacherSegments.get(0).getId(), teacherResources.get(0).getSegmentId());
        // resourceType 1 matches the type the resource was bound with.
        assertEquals(1, teacherResources.get(0).getResourceType());
    }

    @Test
    void apiRefusals() throws Exception {
        // Each refusal comes back as a response body whose msg is checked, not as an exception.
        assertEquals("编号有误", postJson(null, "/api/copy/to/teacher", Map.of("id", "nope" + uid())).getString("msg"));
        assertEquals("编号有误", postJson(null, "/api/segment/info/ids", Map.of("ids", List.of("nope"))).getString("msg"));
        // An empty ids list gets its own message, separate from the message for unknown ids.
        assertEquals("需要编号", postJson(null, "/api/activity/info/ids", Map.of("ids", List.of())).getString("msg"));
        assertEquals("请选择活动", postJson(null, "/api/resource/segment/resource/list", Map.of()).getString("msg"));
        // A GET without templateId is refused before any lookup.
        assertEquals("需要活动构建模板id", getJson(null, "/api/template/column/page").getString("msg"));
    }

    /** 没有权限键的登录用户：@RoleIgnore 的接口可进，@RoleAuthority 的接口 403；职务有 activity.template 后可进 */
    @Test
    void roleIgnoreAdmitsAndRoleAuthorityRefuses() throws Exception {
        String account = "rl" + uid();
        // The account is created by chaoguan with no job, so it has no authority keys.
        post("/manager/admin/edit", Map.of("account", account, "name", "无权限", "password", "pw1"));
        String token = ok(login(account, "pw1")).getString("data");
        String name = "权限" + uid();
        // Listing templates is allowed without a key.
        ok(getJson(token, A + "template/page", "keyword", name));
        JSONObject refused = postJson(token, A + "template/edit", Map.of("name", name));
        // The refused edit still returns a body, carrying code 403.
        assertEquals(403, refused.getIntValue("code"));
        assertEquals(403, getJson(token, A + "background/page").getIntValue("code"));
        // Read back with chaoguan to confirm the refused edit wrote nothing.
        assertEquals(0, page(A + "template/page", "keyword", name).size());

        CoreRole job = new CoreRole();
        job.setName("模板" + name);
        job.setAuthority("activity.template");
        // The job is saved through the service, since the key must be exactly activity.template.
        roleService.save(job);
        String id = userService.getOneByColumn("account", account).getId();
        // Editing the account again with a jobId list binds the new job to it.
        post("/manager/admin/edit", Map.of("id", id, "account", account, "name", "模板员", "jobId", List.of(job.getId())));
        // The token was issued before the job was bound, yet it now passes, so the check sees the
        // new job without a fresh login.
        ok(postJson(token, A + "template/edit", Map.of("name", name)));
        // Backgrounds stay refused because the template key does not cover them.
        assertEquals(403, getJson(token, A + "background/page").getIntValue("code"));
        assertEquals(List.of(name), names(page(A + "template/page", "keyword", name), "name"));
    }
}
