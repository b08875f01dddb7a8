/*
 * Runs the manager theme endpoints: the theme tree and its order, the activities bound to themes,
 * cases, the conversion of game themes to activities, products, prices and the maintenance jobs.
 * theme posts to the edit endpoint and then reads the new row back by title and parent, so later
 * steps can use its id. page and titles turn list responses into data arrays and lists of titles,
 * and refused asserts the msg of a rejected post. Every test adds uid() to its titles so the
 * keyword filters and lookups meet only its own rows.
 */
package com.velvavia.kids;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.velvavia.kids.mapper.KidsResourceMapper;
import com.velvavia.kids.mapper.KidsSegmentResourceMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsActivitySegment;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.pojos.dao.KidsResource;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsSegmentResource;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.service.KidsActivityService;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.kids.service.KidsThemeService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ThemeTest extends KidsTestBase {
    static final String T = "/manager/theme/";
    @Resource KidsThemeService themeService;
    @Resource KidsActivityService activityService;
    @Resource KidsConfigLevelEnumService levelEnumService;
    @Resource KidsResourceMapper resourceMapper;
    @Resource KidsSegmentResourceMapper segmentResourceMapper;

    /**
     * Asserts only on msg, so the exact refusal text is part of what is checked.
     */
    private void refused(String msg, String url, Object body) throws Exception {
        assertEquals(msg, postJson(chaoguan(), url, body).getString("msg"));
    }

    private JSONArray page(String url, Object... params) throws Exception {
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data");
    }

    /** 新建主题（顶级的 parentId 为 ""），按名称取回它的编号 */
    private String theme(String title, String parentId, int themeType, Object... more) throws Exception {
        JSONObject body = new JSONObject();
        body.putAll(Map.of("title", title, "parentId", parentId, "themeType", themeType, "cover", "c.png"));
        for (int i = 0; i < more.length; i += 2) {
            body.put((String) more[i], more[i + 1]);
        }
        post(T + "edit", body);
        // getOne expects a single row, so each title must be unique under its parent; top-level
        // themes are matched with the "" parentId.
        return themeService.getOne(new QueryWrapper<KidsTheme>().eq("title", title).eq("parent_id", parentId)).getId();
    }

    /**
     * Reads "title" by default, or the first key given, for example "name" for price rows.
     */
    private List<Object> titles(JSONArray rows, String... key) {
        return rows.stream().map(r -> ((JSONObject) r).get(key.length > 0 ? key[0] : "title")).toList();
    }

    @Test
    void themes() throws Exception {
        String u = uid();
        // A theme without a cover is refused, and a project (themeType 2) without caseId is
        // refused.
        refused("需要封面", T + "edit", Map.of("title", "nocover" + u, "themeType", 1));
        refused("项目添加时需要选择案例", T + "edit", Map.of("title", "proj" + u, "themeType", 2, "cover", "c"));
        String root = theme("spring" + u, "", 1, "age", "小班", "remarks", "<p>spring<b>now</b></p>");
        // copyRemarks strips the tags from remarks: "<p>spring<b>now</b></p>" becomes "springnow".
        assertEquals("springnow", page(T + "page", "keyword", "spring" + u).getJSONObject(0).getString("copyRemarks"));
        String a = theme("sub" + u, root, 1, "sort", 1), b = theme("阶段二" + u, root, 1, "sort", 2);
        assertEquals(List.of("sub" + u, "阶段二" + u), titles(page(T + "page", "parentId", root)));
        // move takes the ids in their new order: b is listed first, then a.
        post(T + "move", Map.of("ids", List.of(b, a)));
        assertEquals(List.of("阶段二" + u, "sub" + u), titles(page(T + "page", "parentId", root)));
        // xm/id returns the child whose title starts with 阶段二, and gives a message when the parent
        // has no such child.
        assertEquals(b, ok(getJson(chaoguan(), T + "xm/id", "parentId", root)).getString("data"));
        assertEquals("项目子主题没有阶段二相关主题名称", getJson(chaoguan(), T + "xm/id", "parentId", a).getString("msg"));
        // The age filter keeps only the root theme that was saved with age 小班.
        assertEquals(List.of("spring" + u), titles(page(T + "xz/page", "keyword", u, "age", "小班")));
        assertNull(ok(getJson(chaoguan(), T + "image/one", "parentId", root)).getString("data"));
        post(T + "image/edit", Map.of("parentId", root, "imageJson", "[1]"));
        post(T + "image/edit", Map.of("parentId", root, "imageJson", "[2]"));
        // After two saves for the same parent, image/one returns the last value.
        assertEquals("[2]", ok(getJson(chaoguan(), T + "image/one", "parentId", root)).getString("data"));
        // preview lists the children in the order set by move.
        assertEquals(List.of("阶段二" + u, "sub" + u), titles(page(T + "preview", "id", root)));
        post(T + "product/save", Map.of("id", root, "info", "goods"));
        // product/save marks the theme with isSp 1; a second save is refused, as is an unknown id.
        assertEquals(1, page(T + "page", "keyword", "spring" + u).getJSONObject(0).getIntValue("isSp"));
        refused("该主题已是商品", T + "product/save", Map.of("id", root, "info", "again"));
        refused("主题id有误", T + "product/save", Map.of("id", "none" + u, "info", "x"));
        post(T + "del", Map.of("id", root));
        assertEquals(0, page(T + "page", "keyword", "spring" + u).size());
    }

    @Test
    void activities() throws Exception {
        String u = uid();
        String root = theme("t" + u, "", 1), sub = theme("sub" + u, root, 1, "sort", 1), other = theme("other" + u, root, 1, "sort", 2);
        // The answer's knowledge path starts with "sci"+u, and saving the activity must create
        // exactly one level entry with that name.
        String data = "{\"answer\":[{\"knowledge\":\"sci" + u + "/植物\"}]}";
        post(T + "activity/edit", Map.of("parentId", sub, "themeType", 1, "name", "look" + u, "contentType", "1", "data", data));
        JSONArray acts = page(T + "activity/page", "parentId", sub);
        assertEquals("look" + u, acts.getJSONObject(0).getString("name"));
        String act = acts.getJSONObject(0).getString("id");
        assertEquals(1, levelEnumService.count(new QueryWrapper<KidsConfigLevelEnum>().eq("name", "sci" + u)));
        // is_whether is 1 for an activity already bound to this theme; note that this key is
        // snake_case.
        assertEquals(1, page(T + "activity/xz/page", "themeId", sub, "keyword", "look" + u).getJSONObject(0).getIntValue("is_whether"));
        // 模板已不在：活动照样列出，没有模板名
        post("/manager/activity/edit", Map.of("name", "gone" + u, "activityType", 1, "templateId", "gone" + u));
        // The template id points to no template, yet the activity is still listed, with
        // templateName null.
        assertNull(page(T + "activity/xz/page", "themeId", sub, "keyword", "gone" + u).getJSONObject(0).getString("templateName"));
        KidsSegment segment = new KidsSegment();
        segment.setName("seg" + u);
        activityService.getSegmentService().save(segment);
        KidsActivitySegment link = new KidsActivitySegment();
        link.setActivityId(act);
        link.setSegmentId(segment.getId());
        link.setSort(1);
        activityService.getActivitySegmentMapper().insert(link);
        // Walks root, then its first child sub (sort 1), then that child's activityInfoVo, to
        // reach the linked segment.
        JSONObject info = page(T + "preview", "id", root).getJSONObject(0).getJSONArray("children").getJSONObject(0).getJSONObject("activityInfoVo");
        assertEquals("seg" + u, info.getJSONArray("segmentListList").getJSONObject(0).getString("name"));
        // Binding the same activity again under other is refused.
        post(T + "edit", Map.of("parentId", other, "themeType", 1, "activityId", List.of(act)));
        refused("当前主题已绑定这个活动了", T + "edit", Map.of("parentId", other, "themeType", 1, "activityId", List.of(act)));
        KidsTheme bound = themeService.getOne(new QueryWrapper<KidsTheme>().eq("parent_id", other).eq("activity_id", act));
        post(T + "activity/sort", Map.of("themeIds", List.of(bound.getId())));
        // activity/sort numbers the given theme ids from 1 by their position in the list.
        assertEquals(1, themeService.getById(bound.getId()).getSort().intValue());
        // Removing the activity from sub leaves its binding under other.
        post(T + "activity/del", Map.of("activityId", act, "parentId", sub));
        assertEquals(0, page(T + "activity/page", "parentId", sub).size());
        assertEquals(1, page(T + "activity/page", "parentId", other).size());
    }

    @Test
    void gameThemeToActivity() throws Exception {
        // template is the template id that the conversion is expected to assign.
        String u = uid(), template = "1956285719215534081";
        String game = theme("game" + u, "", 3, "age", "中班");
        // The 游戏背景 child feeds the catalogue; the other child becomes a segment.
        theme("游戏背景", game, 3, "remarks", "bg" + u);
        theme("sand" + u, game, 3, "remarks", "plan" + u);
        // activity/update turns the game theme into an activity. The theme is deleted afterwards,
        // and the activity must remain.
        ok(getJson(chaoguan(), T + "activity/update"));
        post(T + "del", Map.of("id", game));
        KidsActivity activity = activityService.getOne(new QueryWrapper<KidsActivity>().eq("name", "game" + u));
        assertEquals(template, activity.getTemplateId());
        // The catalogue's first entry takes its value from the background child's remarks; the
        // other three entries have only names.
        assertEquals("[{\"name\":\"游戏背景\",\"value\":\"bg" + u + "\"},{\"name\":\"回应策略\"},"
                + "{\"name\":\"前期准备\"},{\"name\":\"游戏反思\"}]", activity.getJsonCatalogue());
        assertEquals("1813523673953488897", activity.getBackgroundId());
        assertEquals("游戏", page(T + "activity/xz/page", "keyword", "game" + u).getJSONObject(0).getString("templateName"));
        List<KidsSegment> segments = activityService.getActivitySegmentMapper().segmentList(activity.getId());
        // Only the non-background child becomes a segment, with its remarks as the plan.
        assertEquals(List.of("sand" + u), segments.stream().map(KidsSegment::getName).toList());
        assertEquals("plan" + u, segments.get(0).getPlan());
    }

    @Test
    void cases() throws Exception {
        String u = uid();
        String model = theme("model" + u, "", 1);
        theme("child" + u, model, 1);
        // Two cases are saved for the same theme, but the page lists only the first, "case"+u.
        post(T + "case/edit", Map.of("themeId", model, "title", "case" + u, "themeType", 2));
        post(T + "case/edit", Map.of("themeId", model, "title", "another" + u, "themeType", 2));
        JSONArray cases = page(T + "case/page", "keyword", u, "themeType", 2);
        assertEquals(List.of("case" + u), titles(cases));
        String caseId = cases.getJSONObject(0).getString("id");
        // A project built from a case copies the case theme's children, with themeType changed to
        // 2.
        String project = theme("proj" + u, "", 2, "caseId", caseId);
        JSONArray copied = page(T + "page", "parentId", project);
        assertEquals(List.of("child" + u), titles(copied));
        assertEquals(2, copied.getJSONObject(0).getIntValue("themeType"));
        post(T + "case/edit", Map.of("themeId", project, "title", "pcase" + u, "themeType", 2));
        // Renaming a case to a title already in use is refused with "案例重复".
        refused("案例重复", T + "case/update", Map.of("id", caseId, "title", "pcase" + u));
        post(T + "case/update", Map.of("id", caseId, "title", "renamed" + u, "themeType", 2));
        // The expected order puts the project's case first, then the renamed one.
        assertEquals(List.of("pcase" + u, "renamed" + u), titles(page(T + "case/page", "keyword", u)));
        post(T + "case/del", Map.of("id", caseId));
        assertEquals(List.of("pcase" + u), titles(page(T + "case/page", "keyword", u)));
    }

    @Test
    void productsAndPrices() throws Exception {
        String u = uid();
        String root = theme("goods" + u, "", 1);
        post(T + "product/save", Map.of("id", root, "info", "info" + u, "jsonPrice", "[]"));
        JSONObject product = page(T + "product/page", "keyword", u, "themeType", 1).getJSONObject(0);
        assertEquals("goods" + u, product.getString("title"));
        String id = product.getString("id");
        // Setting isEnable 0 makes the product appear under the isEnable 0 filter with its new
        // info.
        post(T + "product/edit", Map.of("id", id, "info", "changed" + u, "jsonPrice", "[1]", "isEnable", 0));
        assertEquals("changed" + u, page(T + "product/page", "keyword", u, "isEnable", 0).getJSONObject(0).getString("info"));
        post(T + "product/del", Map.of("id", id));
        assertEquals(0, page(T + "product/page", "keyword", u).size());

        post(T + "price/edit", Map.of("name", "year" + u, "price", 99.5, "sort", 2, "isEnable", 1, "themeType", 2));
        post(T + "price/edit", Map.of("name", "half" + u, "price", 59, "sort", 1, "isEnable", 1, "themeType", 2));
        JSONArray prices = page(T + "price/page", "keyword", u, "themeType", 2);
        // Rows come in ascending sort order: half (sort 1) comes before year (sort 2), so year is
        // at index 1.
        assertEquals(List.of("half" + u, "year" + u), titles(prices, "name"));
        String year = prices.getJSONObject(1).getString("id");
        post(T + "price/edit", Map.of("id", year, "name", "year" + u, "price", 88, "sort", 0, "isEnable", 0, "themeType", 2));
        // The edited price, 88, is now the only row under the isEnable 0 filter.
        assertEquals(88, page(T + "price/page", "keyword", u, "isEnable", 0).getJSONObject(0).getIntValue("price"));
        post(T + "price/del", Map.of("id", year));
        assertEquals(1, page(T + "price/page", "keyword", u).size());
    }

    @Test
    void maintenance() throws Exception {
        String u = uid();
        String root = theme("keep" + u, "", 1, "remarks", "<p>no<i>tags</i></p>");
        // copy_remarks is cleared, so only the maintenance jobs can fill it again.
        themeService.update(new UpdateWrapper<KidsTheme>().eq("id", root).set("copy_remarks", null));
        KidsSegment segment = new KidsSegment();
        segment.setName("kseg" + u);
        segment.setPlan("<b>plan</b>" + u);
        activityService.getSegmentService().save(segment);
        KidsResource resource = new KidsResource();
        resource.setName("res" + u);
        resourceMapper.insert(resource);
        KidsSegmentResource link = new KidsSegmentResource();
        link.setSegmentId(segment.getId());
        link.setResourceId(resource.getId());
        link.setCover("cover" + u);
        // A link with a cover, to see what the jobs do with existing links.
        segmentResourceMapper.insert(link);
        // The four jobs run in this order, each through ok.
        for (String job : List.of("cs", "cs/sc", "theme/update", "segment/update")) {
            ok(getJson(chaoguan(), "/manager/test/" + job));
        }
        // The cleared copy is rebuilt from remarks: "<p>no<i>tags</i></p>" becomes "notags".
        assertEquals("notags", themeService.getById(root).getCopyRemarks());
        assertEquals("plan" + u, activityService.getSegmentService().getById(segment.getId()).getCopyRemarks());
        // The original link is marked deleted, and the one live link for the segment keeps the
        // same cover.
        assertEquals(1, segmentResourceMapper.selectById(link.getId()).getIsDeleted().intValue());
        List<KidsSegmentResource> now = segmentResourceMapper.selectList(new QueryWrapper<KidsSegmentResource>()
                .eq("segment_id", segment.getId()).eq("is_deleted", 0));
        assertEquals("cover" + u, now.get(0).getCover());
    }
}
