/*
 * Exercises the manager endpoints that build activities: listing and downloading activities,
 * copying library segments and resources into an activity, columns and their template links,
 * turning an activity into a product, and refusal messages. Library segments and resources are
 * made through library(), then bound into an activity. Each test works on copies that belong to
 * the activity, identified by ids read back from segment/page. Names carry uid() so keyword
 * filters find only this test's rows. refused() is the shared check for the code 1 refusals, and
 * page() reads with the chaoguan() token.
 */
package com.velvavia.kids;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.util.pojos.FileUploadPath;

import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ActivityTest extends KidsTestBase {
    /**
     * Prefix for the manager activity endpoints; library endpoints are built from /manager plus a
     * kind.
     */
    static final String A = "/manager/activity/";

    /**
     * Refusals in these endpoints carry code 1. The message is returned so the caller can assert
     * on the exact text.
     */
    private String refused(String url, Object body) throws Exception {
        JSONObject answer = postJson(chaoguan(), url, body);
        assertEquals(1, answer.getIntValue("code"));
        return answer.getString("msg");
    }

    /**
     * Every call here carries the chaoguan() token.
     */
    private JSONArray page(String url, Object... params) throws Exception {
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data");
    }

    /**
     * Rows are matched by exact name, not by taking the first, because a keyword such as name also
     * matches name + 游戏, which another test step creates.
     */
    private String activity(String name, int activityType) throws Exception {
        post(A + "edit", Map.of("name", name, "activityType", activityType, "age", "3-4"));
        return page(A + "page", "keyword", name).stream().map(r -> (JSONObject) r)
                .filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow().getString("id");
    }

    /** 资源库里的一项（环节或素材），返回编号 */
    private String library(String kind, String name) throws Exception {
        // The same body is posted for both kinds, so resources are created with a plan and type 1
        // too. The id is read from the first row that matches the name.
        post("/manager/" + kind + "/edit", Map.of("name", name, "type", "1", "plan", "<p>" + name + "</p>"));
        return page("/manager/" + kind + "/page", "keyword", name).getJSONObject(0).getString("id");
    }

    private List<String> names(JSONArray rows) {
        return rows.stream().map(r -> ((JSONObject) r).getString("name")).toList();
    }

    @Test
    void activitiesPagedEditedAndDownloaded() throws Exception {
        String name = "春雨" + uid();
        String id = activity(name, 1);
        // Sending only the id with remarks and jsonCatalogue updates those fields. jsonCatalogue
        // is a JSON string holding a list of name/value pairs.
        post(A + "edit", Map.of("id", id, "remarks", "<p>下雨</p>",
                "jsonCatalogue", "[{\"name\":\"活动目标\",\"value\":\"<b>认识雨</b>\"}]"));
        String other = activity(name + "游戏", 2);
        // The keyword also matches the 游戏 activity, yet select returns only the first one.
        assertEquals(List.of(name), names(page(A + "select", "keyword", name)));
        // Both activities were created with age 3-4, so the 5-6 filter matches neither.
        assertEquals(0, page(A + "select", "keyword", name, "age", "5-6").size());
        assertEquals(List.of(name + "游戏"), names(page(A + "page", "keyword", name, "activityType", 2)));

        String seg = library("segment", "看雨" + uid());
        post(A + "segment/save", Map.of("activityId", id, "segmentId", List.of(seg)));
        // The activity holds its own copy of the library segment, and resources must bind to that
        // copy's id, not to seg.
        String own = page(A + "segment/page", "activityId", id).getJSONObject(0).getString("id");
        post(A + "segment/xz/resource/bind", Map.of("activityId", id, "segmentId", own,
                "resourceId", List.of(library("resource", "雨图" + uid()))));
        // 有素材与没有素材的活动
        JSONArray with = page(A + "page", "keyword", name, "isResource", 1);
        assertEquals(List.of(name), names(with));
        // Rows carry isResource 1 once a segment in the activity has a bound resource.
        assertEquals(1, with.getJSONObject(0).getIntValue("isResource"));
        assertEquals(List.of(name + "游戏"), names(page(A + "page", "keyword", name, "isResource", 0)));
        assertEquals(2, page(A + "page", "keyword", name).size());

        // The date parameter comes back in the document's execution-time line in dashed form.
        String path = ok(getJson(chaoguan(), A + "download", "id", id, "date", 20260301)).getString("data");
        // List.toString joins paragraphs with ", ". The contains check on the next lines therefore
        // spans consecutive paragraphs: remarks, catalogue name, catalogue value with its tags
        // stripped, then the first segment heading.
        String text = new XWPFDocument(FileUtil.getInputStream(FileUploadPath.file(path).getAbsolutePath()))
                .getParagraphs().stream().map(p -> p.getText()).toList().toString();
        assertTrue(text.contains("执行时间：2026-03-01"), text);
        assertTrue(text.contains("下雨, 活动目标, 认识雨, 环节1："), text);
        assertTrue(text.contains("素材：雨图"), text);

        post(A + "del", Map.of("id", other));
        assertEquals(List.of(name), names(page(A + "page", "keyword", name)));
        // An unknown id is refused with a message, not an exception.
        assertEquals("编号有误", getJson(chaoguan(), A + "info", "id", "none").getString("msg"));
    }

    @Test
    void segmentsOfAnActivity() throws Exception {
        String name = "雨天" + uid();
        String id = activity(name, 1);
        String s1 = library("segment", name + "观察"), s2 = library("segment", name + "听雨");
        // Both library segments are copied in one post, in the order given.
        post(A + "segment/save", Map.of("activityId", id, "segmentId", List.of(s1, s2)));
        // Adding a library segment that the activity already holds is refused.
        assertEquals("当前活动已添加这个环节了", refused(A + "segment/save", Map.of("activityId", id, "segmentId", List.of(s1))));
        // save/bind creates a segment directly in the activity, with no library id.
        post(A + "segment/save/bind", Map.of("activityId", id, "name", name + "新建", "plan", "<p>跳</p>"));
        JSONArray own = page(A + "segment/page", "activityId", id);
        assertEquals(List.of(name + "观察", name + "听雨", name + "新建"), names(own));
        // 活动里是复制，新建的也进了资源库
        assertEquals(s1, own.getJSONObject(0).getString("oldId"));
        assertEquals(id, own.getJSONObject(2).getString("activityId"));
        // This endpoint names the activity id parameter id. All three rows are marked isWhere 1
        // because each is already in the activity.
        JSONArray choose = page(A + "xz/segment/page", "id", id, "keyword", name);
        assertEquals(3, choose.size());
        assertTrue(choose.stream().allMatch(s -> ((JSONObject) s).getIntValue("isWhere") == 1));
        // 活动的第二个环节：一页一条时也标 1
        assertEquals(1, page(A + "xz/segment/page", "id", id, "keyword", name + "听雨", "pageSize", 1)
                .getJSONObject(0).getIntValue("isWhere"));

        String o1 = own.getJSONObject(0).getString("id"), o2 = own.getJSONObject(1).getString("id"),
                o3 = own.getJSONObject(2).getString("id");
        // The list gives the full new order: the new segment first, then the other two.
        post(A + "segment/move", Map.of("activityId", id, "segmentIds", List.of(o3, o1, o2)));
        assertEquals(List.of(name + "新建", name + "观察", name + "听雨"), names(page(A + "segment/page", "activityId", id)));

        // 环节的素材：选资源库的、新建的，编辑是否使用与排序
        String audio = library("resource", name + "音频");
        // The same library resource is bound twice, yet the link list shows it once, so a repeat
        // bind adds no second link.
        for (int i = 0; i < 2; i++) {
            post(A + "segment/xz/resource/bind", Map.of("activityId", id, "segmentId", o1, "resourceId", List.of(audio)));
        }
        // Creating a resource on a segment also adds it to the resource library, which the next
        // line checks.
        post(A + "segment/save/resource/bind", Map.of("segmentId", o1, "name", name + "图片", "type", "2"));
        assertEquals(1, page("/manager/resource/page", "keyword", name + "图片").size());
        JSONArray links = page("/manager/segment/resource/page", "segmentId", o1);
        assertEquals(List.of(name + "音频", name + "图片"), names(links));
        // Sort 0.5 puts the picture ahead of the audio in the info view, and isUsed 0 is kept on
        // the link.
        post(A + "segment/resource/edit", Map.of("id", links.getJSONObject(1).getString("id"), "isUsed", 0, "sort", 0.5));

        JSONObject info = ok(getJson(chaoguan(), A + "info", "id", id)).getJSONObject("data");
        assertEquals(name, info.getString("name"));
        JSONArray segments = info.getJSONArray("segmentListList");
        assertEquals(List.of(name + "新建", name + "观察", name + "听雨"), names(segments));
        // After the move, index 1 is segment o1.
        JSONArray resources = segments.getJSONObject(1).getJSONArray("resourceList");
        assertEquals(List.of(name + "图片", name + "音频"), names(resources));
        assertEquals(0, resources.getJSONObject(0).getIntValue("isUsed"));

        post(A + "segment/del", Map.of("id", o1, "activityId", id));
        assertEquals(List.of(name + "新建", name + "听雨"), names(page(A + "segment/page", "activityId", id)));
        // After the delete, the library row for that segment goes back to isWhere 0, so the flag
        // tracks current membership.
        assertEquals(0, page(A + "xz/segment/page", "id", id, "keyword", name + "观察").getJSONObject(0).getIntValue("isWhere"));
        post(A + "segment/save", Map.of("activityId", id, "segmentId", List.of(s1)));
        // Re-adding the deleted segment is accepted and places it last, at index 2.
        assertEquals(name + "观察", page(A + "segment/page", "activityId", id).getJSONObject(2).getString("name"));
    }

    @Test
    void columnsAndTemplateColumns() throws Exception {
        // template is a bare uid; no template is created for it here.
        String name = "目标" + uid(), template = uid();
        post(A + "column/save", Map.of("name", name));
        post(A + "column/save", Map.of("name", name + "延伸"));
        assertEquals("栏目重复", refused(A + "column/save", Map.of("name", name)));
        // With two matching columns and a page size of 1, page 2 holds the first-created column,
        // so the later one is listed first.
        JSONObject second = ok(getJson(chaoguan(), A + "column/list", "keyword", name, "pageNum", 2, "pageSize", 1));
        assertEquals(2, second.getIntValue("total"));
        assertEquals(List.of(name), names(second.getJSONArray("data")));
        String c1 = second.getJSONArray("data").getJSONObject(0).getString("id");
        String c2 = page(A + "column/list", "keyword", name + "延伸").getJSONObject(0).getString("id");
        // Renaming a column to an existing name is refused just as creating one is.
        assertEquals("栏目重复", refused(A + "column/save", Map.of("id", c2, "name", name)));
        post(A + "column/save", Map.of("id", c2, "name", name + "准备"));

        post(A + "template/column/choose", Map.of("templateId", template, "columnName", List.of(Map.of("id", c1))));
        // The second choose sends c1 again, yet the page shows two columns, not three.
        post(A + "template/column/choose", Map.of("templateId", template,
                "columnName", List.of(Map.of("id", c1), Map.of("id", c2))));
        JSONArray columns = page(A + "template/column/page", "templateId", template);
        assertEquals(List.of(name, name + "准备"), names(columns));
        // The second chosen column gets sort 2, its place in the list.
        assertEquals(2, columns.getJSONObject(1).getIntValue("sort"));
        // Raising the first link's sort to 3 moves it after the link with sort 2.
        post(A + "template/column/save", Map.of("id", columns.getJSONObject(0).getString("id"),
                "templateId", template, "columnId", c1, "sort", 3));
        assertEquals(List.of(name + "准备", name), names(page(A + "template/column/page", "templateId", template)));
        post(A + "template/column/del", Map.of("id", columns.getJSONObject(1).getString("id")));
        assertEquals(List.of(name), names(page(A + "template/column/page", "templateId", template)));
        // Deleting a column also drops it from the template, leaving the template's list empty.
        post(A + "column/del", Map.of("id", c1));
        assertEquals(List.of(name + "准备"), names(page(A + "column/list", "keyword", name)));
        assertEquals(0, page(A + "template/column/page", "templateId", template).size());
    }

    @Test
    void productSave() throws Exception {
        String name = "商品" + uid();
        String id = activity(name, 1);
        post(A + "product/save", Map.of("id", id, "info", "春天的活动", "jsonPrice", "[1]"));
        // The same activity cannot become a product twice.
        assertEquals("该活动已是商品", refused(A + "product/save", Map.of("id", id, "info", "再上架")));
        assertEquals("活动id有误", refused(A + "product/save", Map.of("id", "none", "info", "无")));
        // This id is already a product, yet the message is about the missing description, so that
        // check runs before the duplicate check.
        assertEquals("需要活动商品描述", refused(A + "product/save", Map.of("id", id)));
    }

    @Test
    void refusals() throws Exception {
        // Each refusal names the field that was missing.
        assertEquals("需要活动id", refused(A + "segment/save/bind", Map.of("name", "无")));
        assertEquals("需要环节id", refused(A + "segment/save/resource/bind", Map.of("name", "无")));
        assertEquals("需要栏目名称", refused(A + "column/save", Map.of()));
        assertEquals("需要活动id", getJson(chaoguan(), A + "xz/segment/page").getString("msg"));
        assertEquals("需要活动构建模板id", getJson(chaoguan(), A + "template/column/page").getString("msg"));
        // This message is just the bare field label.
        assertEquals("活动id", getJson(chaoguan(), A + "segment/page").getString("msg"));
    }
}
