/*
 * Exercises the manager resource library: media resources, system resources, segments and the
 * links between segments and resources, including the background jobs that tag segments and copy
 * ages. The page helper calls an endpoint with the chaoguan() token and returns its data array,
 * and segment finds a library segment by its unique name. Names carry uid() so keyword searches
 * hit only this test's rows. The age jobs run on the segment service's thread pool, so
 * awaitSegmentTasks must run before their results are read.
 */
package com.velvavia.kids;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.mapper.KidsActivityMapper;
import com.velvavia.kids.mapper.KidsCourseMapper;
import com.velvavia.kids.mapper.KidsThemeMapper;
import com.velvavia.kids.pojos.dao.KidsActivity;
import com.velvavia.kids.pojos.dao.KidsCourse;
import com.velvavia.kids.pojos.dao.KidsSegment;
import com.velvavia.kids.pojos.dao.KidsTheme;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.kids.service.KidsSegmentService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResourceLibraryTest extends KidsTestBase {
    /**
     * R, S and SYS are the path prefixes for library resources, segments and system resources.
     */
    static final String R = "/manager/resource/", S = "/manager/segment/", SYS = "/manager/system/resource/";
    @Resource
    KidsSegmentService segmentService;
    @Resource
    KidsActivityMapper activityMapper;
    @Resource
    KidsThemeMapper themeMapper;
    @Resource
    KidsCourseMapper courseMapper;
    @Resource
    KidsConfigLevelEnumService levelEnumService;

    private JSONArray page(String url, Object... params) throws Exception {
        // Passes the response through ok before taking its data array.
        return ok(getJson(chaoguan(), url, params)).getJSONArray("data");
    }

    /** 按名称找资源库的环节（page 只列 activity_id 为空的） */
    private JSONObject segment(String name) throws Exception {
        JSONArray found = page(S + "page", "keyword", name);
        // Exactly one match is required, so the name must be unique and must not be a substring of
        // another listed segment's name.
        assertEquals(1, found.size());
        return found.getJSONObject(0);
    }

    /** 环节的维护任务在服务的线程池里跑：等它跑完 */
    private void awaitSegmentTasks() throws Exception {
        // AopTestUtils unwraps the Spring proxy, because the private executor field lives on the
        // target object and not on the proxy.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) ReflectionTestUtils.getField(
                (Object) AopTestUtils.getTargetObject(segmentService), "executor");
        // Polls at most 300 times, 100 ms apart, for about 30 s in all, until the completed count
        // reaches the submitted count.
        for (int i = 0; i < 300 && executor.getCompletedTaskCount() < executor.getTaskCount(); i++) {
            Thread.sleep(100);
        }
        // Fails if tasks are still unfinished after the polling stops.
        assertEquals(executor.getTaskCount(), executor.getCompletedTaskCount());
    }

    @Test
    void resources() throws Exception {
        String name = "小雨" + uid();
        // The video has path and duration; the image has only a name and a type.
        post(R + "edit", Map.of("name", name + "视频", "type", "1", "path", "/v.mp4", "duration", "03:00"));
        post(R + "edit", Map.of("name", name + "图片", "type", "2"));
        JSONArray all = page(R + "page", "keyword", name);
        assertEquals(2, all.size());
        JSONArray videos = page(R + "page", "keyword", name, "type", "1");
        assertEquals(1, videos.size());
        String id = videos.getJSONObject(0).getString("id");
        // This edit sends only id and info. Finding the row by the info text and then checking
        // name and path shows that the fields left out keep their values.
        post(R + "edit", Map.of("id", id, "info", "下雨了"));
        JSONObject video = page(R + "page", "keyword", "下雨了", "type", "1").getJSONObject(0);
        assertEquals(name + "视频", video.getString("name"));
        assertEquals("/v.mp4", video.getString("path"));
        post(R + "del", Map.of("id", id));
        // Deleting the video leaves only the image under this name.
        assertEquals(1, page(R + "page", "keyword", name).size());
    }

    @Test
    void systemResources() throws Exception {
        String name = "音乐" + uid();
        post(SYS + "edit", Map.of("name", name, "type", 1, "path", "/m.mp3"));
        // The type filter is sent as a number here; with type 2 the type-1 entry is not listed.
        assertEquals(0, page(SYS + "page", "keyword", name, "type", 2).size());
        JSONObject found = page(SYS + "page", "keyword", name, "type", 1).getJSONObject(0);
        post(SYS + "edit", Map.of("id", found.getString("id"), "name", name + "新"));
        // A rename by id keeps the stored path.
        assertEquals("/m.mp3", page(SYS + "page", "keyword", name + "新").getJSONObject(0).getString("path"));
        post(SYS + "del", Map.of("id", found.getString("id")));
        assertEquals(0, page(SYS + "page", "keyword", name).size());
    }

    @Test
    void segmentsAndTheirResources() throws Exception {
        String name = "观察" + uid();
        // No activityId is sent, so this is a library segment.
        post(S + "edit", Map.of("name", name, "type", "1", "plan", "<p>看<b>雨滴</b></p>"));
        JSONObject seg = segment(name);
        String segId = seg.getString("id");
        // isResource stays 0 until a resource is linked, and becomes 1 afterwards.
        assertEquals(0, seg.getIntValue("isResource"));
        // copyRemarks is the plan with its HTML tags stripped: "<p>看<b>雨滴</b></p>" becomes "看雨滴".
        assertEquals("看雨滴", segmentService.getById(segId).getCopyRemarks());
        post(S + "edit", Map.of("id", segId, "age", "3-4"));
        assertEquals("3-4", segment(name).getString("age"));

        post(R + "edit", Map.of("name", name + "素材", "type", "1", "path", "/a.png"));
        String resId = page(R + "page", "keyword", name + "素材").getJSONObject(0).getString("id");
        // resourceId is a list, so one call can link several resources.
        post(S + "resource/save", Map.of("segmentId", segId, "resourceId", List.of(resId)));
        // 环节里是素材的复制，资源库的素材页不列它
        JSONArray inSegment = page(S + "resource/page", "segmentId", segId);
        assertEquals(1, inSegment.size());
        JSONObject link = inSegment.getJSONObject(0);
        // The link points to a new copy of the resource, not to the library row. Its name is still
        // the original.
        assertNotEquals(resId, link.getString("resourceId"));
        assertEquals(name + "素材", link.getString("name"));
        assertEquals(1, link.getIntValue("isUsed"));
        // The copy keeps type 1, so filtering the segment's resources by type 2 finds none.
        assertEquals(0, page(S + "resource/page", "segmentId", segId, "type", "2").size());
        assertEquals(1, page(R + "page", "keyword", name + "素材").size());
        assertEquals(1, segment(name).getIntValue("isResource"));
        // The picker lists the library resource itself, with isWhere 1 when the segment already
        // holds it.
        JSONArray choose = page(S + "xz/resource/page", "id", segId, "keyword", name);
        assertEquals(1, choose.size());
        assertEquals(resId, choose.getJSONObject(0).getString("id"));
        assertEquals(1, choose.getJSONObject(0).getIntValue("isWhere"));

        // Deletion takes the link's own id, not the resource id.
        post(S + "resource/del", Map.of("id", link.getString("id")));
        assertEquals(0, page(S + "resource/page", "segmentId", segId).size());
        post(S + "resource/save", Map.of("segmentId", segId, "resourceId", List.of(resId)));
        // 已有的素材再存不加第二份；环节的第二个素材一页一条时也标 1
        post(R + "edit", Map.of("name", name + "图", "type", "2"));
        String res2 = page(R + "page", "keyword", name + "图").getJSONObject(0).getString("id");
        // resId is already linked again, so only res2 is added and the segment ends with 2 links,
        // not 3.
        post(S + "resource/save", Map.of("segmentId", segId, "resourceId", List.of(resId, res2)));
        assertEquals(2, page(S + "resource/page", "segmentId", segId).size());
        // pageSize 1 checks that isWhere is still set when the page holds a single row.
        assertEquals(1, page(S + "xz/resource/page", "id", segId, "keyword", name + "图", "pageSize", 1)
                .getJSONObject(0).getIntValue("isWhere"));
        post(S + "del", Map.of("id", segId));
        assertEquals(0, page(S + "page", "keyword", name).size());
        // Deleting the segment also removes its resource links from the segment's resource page.
        assertEquals(0, page(S + "resource/page", "segmentId", segId).size());
    }

    @Test
    void refusals() throws Exception {
        String t = chaoguan();
        assertEquals("需要环节id", getJson(t, S + "resource/page").getString("msg"));
        assertEquals("需要环节id", getJson(t, S + "xz/resource/page").getString("msg"));
        // An empty resource list is refused before segmentId is used.
        assertEquals("请选择需要添加的素材", postJson(t, S + "resource/save",
                Map.of("segmentId", "1", "resourceId", List.of())).getString("msg"));
        assertEquals("需要编号", postJson(t, S + "resource/del", Map.of()).getString("msg"));
        // The library is closed to requests that have no token.
        assertEquals(401, getJson(null, R + "page").getIntValue("code"));
    }

    @Test
    void aiTagsSegmentsAndResources() throws Exception {
        String label = "雨滴" + uid();
        // Creates a level label and keeps its id, which later becomes the key in the knowledge
        // maps.
        String labelId = levelEnumService.enumAdd(null, label, "2");
        String name = "观察" + label, other = "散步" + uid();
        post(S + "edit", Map.of("name", name, "plan", "<p>下雨了</p>"));
        post(S + "edit", Map.of("name", other, "plan", "走走"));
        post(R + "edit", Map.of("name", label + "图片", "type", "2"));
        // The two tagging jobs run one after the other before any tags are read.
        ok(postJson(chaoguan(), S + "test/add", Map.of()));
        ok(postJson(chaoguan(), S + "sc/test/add", Map.of()));

        JSONObject seg = segment(name);
        // knowledge is a JSON object keyed by label id, and keywords starts with the segment name.
        assertEquals(label, seg.getJSONObject("knowledge").getJSONObject(labelId).getString("label"));
        assertTrue(seg.getString("keywords").startsWith(name));
        JSONObject res = page(R + "page", "keyword", label + "图片").getJSONObject(0);
        // The resource whose name holds the label gets weight 1 under that label.
        assertEquals(1, res.getJSONObject("knowledge").getJSONObject(labelId).getIntValue("weight"));
        // 没有层级标签与之相符：不打标签
        JSONObject untagged = segment(other);
        assertNull(untagged.getString("knowledge"));
        assertNull(untagged.getString("keywords"));
        // Removes the untagged segment so it does not remain in the library.
        post(S + "del", Map.of("id", untagged.getString("id")));
    }

    @Test
    void activitySegmentsAgeCopyAndUpdate() throws Exception {
        String name = "活动环节" + uid();
        KidsCourse course = new KidsCourse();
        course.setName(name);
        // updateTime starts at epoch 0, so any update to the course moves it later.
        course.setUpdateTime(new Date(0));
        courseMapper.insert(course);
        KidsActivity activity = new KidsActivity();
        activity.setName(name + "活动");
        activity.setAge("4-5");
        activityMapper.insert(activity);
        KidsTheme theme = new KidsTheme();
        theme.setType(2);
        // The type-2 theme ties the activity to the course, and through it the course's updateTime
        // changes when the activity's segment is edited.
        theme.setActivityId(activity.getId());
        theme.setCourseId(course.getId());
        themeMapper.insert(theme);

        // 活动里编辑环节：课程随之更新，资源库的环节页不列它
        post(S + "edit", Map.of("name", name, "plan", "<p>玩</p>", "activityId", activity.getId()));
        assertTrue(courseMapper.selectById(course.getId()).getUpdateTime().after(new Date(0)));
        assertEquals(0, page(S + "page", "keyword", name).size());
        // A library segment with no activity, used to see what age/copy does to existing library
        // rows.
        post(S + "edit", Map.of("name", name + "孤", "plan", "无"));

        // Both age jobs only queue work, so each one is followed by awaitSegmentTasks before
        // reading results.
        ok(getJson(chaoguan(), S + "age/copy"));
        awaitSegmentTasks();
        JSONObject library = segment(name);
        assertEquals(activity.getName(), library.getString("activityName"));
        // After the copy the orphan segment is no longer listed. That is also why segment(name),
        // whose keyword matches both names, finds exactly one row.
        assertEquals(0, page(S + "page", "keyword", name + "孤").size());

        ok(getJson(chaoguan(), S + "age/update"));
        awaitSegmentTasks();
        // age/update takes the activity's "4-5" into both the library copy and the activity's own
        // segment.
        assertEquals("4-5", segment(name).getString("age"));
        KidsSegment own = segmentService.lambdaQuery().eq(KidsSegment::getActivityId, activity.getId()).one();
        // The activity's segment points back to its library copy through oldId.
        assertEquals(library.getString("id"), own.getOldId());
        assertEquals("4-5", own.getAge());
    }
}
