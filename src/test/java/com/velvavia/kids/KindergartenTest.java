/*
 * Tests kindergarten management: adding, editing, listing and deleting kindergartens with their
 * head accounts, defining packages (terms), purchasing them and undoing purchases through term
 * records. Kindergartens are created through the edit endpoint, whose effects reach the evaluation
 * service, read back from its sync endpoint at a fixed local address, and the teacher side. Held
 * activities, courses, users and record times are set directly through mappers and services.
 * Purchases are checked by the kindergarten's expiredTime string and by the validity of the rows
 * it owns, and each test keeps its names apart with a uid() suffix.
 */
package com.velvavia.kids;

import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.RandomUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.velvavia.kids.config.evaluation.EvaluationConfig;
import com.velvavia.kids.mapper.KidsActivityProductUserMapper;
import com.velvavia.kids.pojos.dao.KidsActivityProductUser;
import com.velvavia.kids.pojos.dao.KidsKindergartenTermRecord;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.pojos.dao.teacher.CoreRoleGroup;
import com.velvavia.kids.pojos.dao.teacher.KidsCourse;
import com.velvavia.kids.pojos.dao.teacher.KidsUserLogin;
import com.velvavia.kids.service.KidsKindergartenService;
import com.velvavia.kids.service.KidsKindergartenTermRecordService;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.kids.service.teacher.KidsUserLoginService;
import com.velvavia.kids.service.teacher.TeacherCoreRoleGroupService;
import com.velvavia.kids.service.teacher.TeacherKidsCourseService;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.service.http.OkHttpUtil;
import com.velvavia.web.mapper.CoreLogApiMapper;
import com.velvavia.web.pojos.dao.CoreLogApi;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class KindergartenTest extends KidsTestBase {
    private static final String K = "/manager/kindergarten/";
    @Resource KidsKindergartenService kindergartenService;
    @Resource KidsKindergartenTermRecordService recordService;
    @Resource KidsUserService userService;
    @Resource KidsUserLoginService userLoginService;
    @Resource TeacherCoreRoleGroupService roleGroupService;
    @Resource TeacherKidsCourseService teacherCourseService;
    @Resource KidsActivityProductUserMapper activityProductUserMapper;
    @Resource CoreLogApiMapper logApiMapper;
    @Resource EvaluationConfig evaluationConfig;
    @Resource EncryptConfig encryptConfig;

    /**
     * Kindergarten edit as chaoguan; without id it adds, with id it updates, as the tests below
     * use it.
     */
    private JSONObject edit(Map<String, Object> body) throws Exception {
        return postJson(chaoguan(), K + "edit", body);
    }

    /** 新增幼儿园（带园长账号），返回它的编号 */
    private String add(String name, String parentId) throws Exception {
        // Copied into a HashMap because Map.of rejects null values and parentId is null for a
        // top-level kindergarten; the phone is 139 plus 8 random digits.
        Map<String, Object> body = new HashMap<>(Map.of("name", name, "accountNum", 3, "userName", "园长" + name,
                "account", name, "phone", "139" + RandomUtil.randomNumbers(8), "password", "pw1"));
        body.put("parentId", parentId);
        assertEquals(0, edit(body).getIntValue("code"));
        // The id is read back by the unique name.
        return kindergartenService.getOneByColumn("`name`", name).getId();
    }

    private JSONObject row(String name) throws Exception {
        return getJson(chaoguan(), K + "page", "keyword", name).getJSONArray("data").getJSONObject(0);
    }

    /** 测评服务替身收到的同步 */
    private static JSONArray synced(String orgId) {
        // Sync calls the evaluation side received for orgId; the tests read index 0 as the add and
        // index 1 as the next change.
        return JSON.parseArray(OkHttpUtil.get("http://127.0.0.1:8091/stub/evaluation/sync?orgId=" + orgId));
    }

    private String term(String name, int days) throws Exception {
        // Creates a term with state 1 and reads its id back by name.
        assertEquals(0, postJson(chaoguan(), K + "term/edit", Map.of("name", name, "days", days, "state", 1)).getIntValue("code"));
        return getJson(chaoguan(), K + "term/page", "keyword", name).getJSONArray("data").getJSONObject(0).getString("id");
    }

    private String purchase(String id, String termId, int type) throws Exception {
        // Returns only msg, "ok" on success; type 0 stacks onto the current end and type 1 counts
        // from today, as purchaseMovesValidityAndRecordUndoesIt checks.
        return postJson(chaoguan(), K + "purchase", Map.of("id", id, "termId", termId, "type", type)).getString("msg");
    }

    private String expired(String id) {
        // expiredTime as stored, "0" for a permanent package.
        return kindergartenService.getById(id).getExpiredTime();
    }

    @Test
    void addEditListAndDel() throws Exception {
        String p = "yey" + uid();
        String id = add(p, null);
        String child = add(p + "c", id);
        JSONObject row = row(p);
        // A new kindergarten has no package yet.
        assertEquals("未购买套餐", row.getString("zt"));
        assertEquals("园长" + p, row.getString("userName"));
        assertEquals(p, row.getString("account"));
        assertEquals(child, getJson(chaoguan(), K + "page", "parentId", id).getJSONArray("data").getJSONObject(0).getString("id"));
        // The list endpoint answers with a tree: the root is found by id and its children sit in
        // kidsKindergartens.
        JSONObject tree = getJson(chaoguan(), K + "list").getJSONArray("data").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("id").equals(id)).findFirst().orElseThrow();
        assertEquals(child, tree.getJSONArray("kidsKindergartens").getJSONObject(0).getString("id"));
        // 新幼儿园：测评服务新增组织，教师端复制默认角色组，园长得到教师端登录
        assertEquals(-1, synced(id).getJSONObject(0).getIntValue("parentId"));
        assertEquals(id, synced(child).getJSONObject(0).getString("parentId"));
        KidsUserLogin login = null;
        // The head's teacher login is polled up to 50 times with 100 ms sleeps, about 5 seconds,
        // since it may appear after edit returns; the sleep is in the update clause, so it runs
        // after every check.
        for (int i = 0; i < 50 && login == null; i++, Thread.sleep(100)) {
            login = userLoginService.getOne(new QueryWrapper<KidsUserLogin>().eq("account", p).eq("role_id", "yuanzhang"));
        }
        assertNotNull(login);
        // Exactly one head role group is copied for this kindergarten, keyed by ext1.
        assertEquals(1, roleGroupService.count(new QueryWrapper<CoreRoleGroup>().eq("ext1", id).eq("name", "园长")));

        assertEquals(0, edit(Map.of("id", id, "name", p + "新", "accountNum", 3)).getIntValue("code"));
        // The rename is the second sync for id: an updateOrg with the new name.
        assertEquals(Map.of("action", "updateOrg", "orgId", id, "orgName", p + "新"), synced(id).getJSONObject(1));
        assertEquals("幼儿园名称已重复", edit(Map.of("id", child, "name", p + "新", "accountNum", 3)).getString("msg"));
        assertEquals("请输入密码", edit(Map.of("name", p + "x", "accountNum", 3)).getString("msg"));
        // accountNum 0 is below the accounts already held, which include the head account.
        assertEquals("幼儿园限制数量不能小于账号数量", edit(Map.of("id", id, "name", p + "新", "accountNum", 0)).getString("msg"));
        // 园长账号重复：幼儿园也不留下
        assertEquals("用户账号已重复", edit(Map.of("name", p + "y", "accountNum", 3, "userName", "y", "account", p,
                "phone", "137" + RandomUtil.randomNumbers(8), "password", "pw1")).getString("msg"));
        assertEquals(0, getJson(chaoguan(), K + "page", "keyword", p + "y").getIntValue("total"));

        // Deletion order matters: a parent with a child is refused until the child is gone.
        assertEquals("有子幼儿园，无法删除", postJson(chaoguan(), K + "del", Map.of("id", id)).getString("msg"));
        assertEquals(0, postJson(chaoguan(), K + "del", Map.of("id", child)).getIntValue("code"));
        assertEquals("deleteOrg", synced(child).getJSONObject(1).getString("action"));
        // Deleting the child soft-deletes its head user; the kindergarten row is still read by id
        // to reach that user.
        assertEquals(1, userService.getById(kindergartenService.getById(child).getUserId()).getIsDeleted());
        assertEquals(0, postJson(chaoguan(), K + "del", Map.of("id", id)).getIntValue("code"));
        assertEquals(0, getJson(chaoguan(), K + "page", "keyword", p).getIntValue("total"));
    }

    @Test
    void purchaseMovesValidityAndRecordUndoesIt() throws Exception {
        String p = "gm" + uid();
        String id = add(p, null), month = term(p + "月", 30), year = term(p + "年", 365);
        // Rows owned by the kindergarten (owner type 2, course OwenrType and user type 2) whose
        // validity must follow each purchase.
        KidsActivityProductUser held = new KidsActivityProductUser();
        held.setOwnerType(2);
        held.setOwnerId(id);
        activityProductUserMapper.insert(held);
        KidsCourse course = new KidsCourse();
        course.setKindergartenId(id);
        course.setOwenrType(2);
        course.setUserType(2);
        teacherCourseService.save(course);
        // A checked jiaoyan user whose password is encrypted through EncryptConfig, so login can
        // be tried before and after buying.
        KidsUser user = new KidsUser();
        user.setAccount(p + "u");
        user.setRoleId("jiaoyan");
        user.setIsCheck(2);
        user.setKindergartenId(id);
        user.setPassword(encryptConfig.passwdCreate("pw1", ""));
        userService.save(user);
        assertEquals("用户所在的幼儿园未购买套餐,无法登录", login(p + "u", "pw1").getString("msg"));

        assertEquals("ok", purchase(id, month, 0));
        // 29 or 30: DateUtil.between counts whole days, and the time elapsed since the purchase
        // can cut one off.
        long days = DateUtil.between(new Date(), DateUtil.parse(expired(id)), DateUnit.DAY);
        assertTrue(days == 29 || days == 30);
        // Ending within a month shows the expiring status.
        assertEquals("即将过期 (一个月内)", row(p).getString("zt"));
        assertEquals(0, login(p + "u", "pw1").getIntValue("code"));
        String first = expired(id);
        assertEquals("ok", purchase(id, year, 0));
        // Type 0 stacks the year on the current end: second is first plus 365 days, and the held
        // activity and course move with it.
        String second = DateUtil.offsetDay(DateUtil.parse(first), 365).toString();
        assertEquals(second, expired(id));
        assertEquals(second, activityProductUserMapper.selectById(held.getId()).getValidityTime());
        assertEquals(second, teacherCourseService.getById(course.getId()).getValidityTime());

        JSONArray records = getJson(chaoguan(), K + "term/record/page", "kindergartenId", id, "keyword", p + "年").getJSONArray("data");
        // The year record started at first, the end before it was bought.
        assertEquals(first, records.getJSONObject(0).getString("startTime"));
        assertEquals("超级管理员", records.getJSONObject(0).getString("userName"));
        // Undoing the year record rolls the kindergarten, the activity and the course back to
        // first and leaves only the month record.
        assertEquals(0, postJson(chaoguan(), K + "term/record/update", Map.of("id", records.getJSONObject(0).getString("id"))).getIntValue("code"));
        assertEquals(first, expired(id));
        assertEquals(first, activityProductUserMapper.selectById(held.getId()).getValidityTime());
        assertEquals(first, teacherCourseService.getById(course.getId()).getValidityTime());
        assertEquals(1, getJson(chaoguan(), K + "term/record/page", "kindergartenId", id).getIntValue("total"));

        // 从今天起算
        assertEquals("ok", purchase(id, year, 1));
        // Within one day of 365 from now, allowing for the clock between purchase and check.
        assertEquals(365, DateUtil.between(new Date(), DateUtil.parse(expired(id)), DateUnit.DAY), 1);
        // An unknown term id is refused.
        assertEquals("编号有误", purchase(id, "nope", 0));
    }

    @Test
    void permanentTerm() throws Exception {
        String p = "yj" + uid();
        String id = add(p, null), month = term(p + "月", 30), forever = term(p + "永", 0);
        assertEquals("ok", purchase(id, month, 0));
        String first = expired(id);
        // 先买的记录早一分钟，撤销永久时取它的到期时间
        recordService.update(new UpdateWrapper<KidsKindergartenTermRecord>().eq("kindergarten_id", id)
                .set("create_time", DateUtil.offsetMinute(new Date(), -1)));
        // The backdating update above set every record of this kindergarten, at that point only
        // the month one, so this permanent record is the later.
        assertEquals("ok", purchase(id, forever, 0));
        // A permanent term stores "0" and shows as within validity.
        assertEquals("0", expired(id));
        assertEquals("有效期内", row(p).getString("zt"));
        // Further purchases are refused once permanent.
        assertEquals("当前幼儿园已是永久账号", purchase(id, month, 0));
        KidsKindergartenTermRecord last = recordService.query().eq("kindergarten_id", id).eq("term_id", forever).one();
        // Undoing the permanent record brings back the month record's end.
        assertEquals(0, postJson(chaoguan(), K + "term/record/update", Map.of("id", last.getId())).getIntValue("code"));
        assertEquals(first, expired(id));

        // 唯一的记录是永久：回到购买时的开始时间
        String q = add(p + "b", null);
        assertEquals("ok", purchase(q, forever, 0));
        last = recordService.query().eq("kindergarten_id", q).one();
        // The answer is not checked here; the expiry below shows the undo took effect.
        postJson(chaoguan(), K + "term/record/update", Map.of("id", last.getId()));
        assertEquals(last.getStartTime(), expired(q));
    }

    @Test
    void terms() throws Exception {
        String p = "tc" + uid();
        String a = term(p + "a", 30), b = term(p + "b", 90);
        JSONArray list = getJson(chaoguan(), K + "term/page", "keyword", p).getJSONArray("data");
        // Terms list in creation order, each sort one above the previous.
        assertEquals(List.of(a, b), List.of(list.getJSONObject(0).getString("id"), list.getJSONObject(1).getString("id")));
        assertEquals(list.getJSONObject(0).getIntValue("sort") + 1, list.getJSONObject(1).getIntValue("sort"));
        // a moves to 60 days and state 2, so the state-2 filter returns only it.
        assertEquals(0, postJson(chaoguan(), K + "term/edit", Map.of("id", a, "name", p + "a", "days", 60, "state", 2)).getIntValue("code"));
        JSONArray off = getJson(chaoguan(), K + "term/page", "keyword", p, "state", 2).getJSONArray("data");
        assertEquals(List.of(60), off.stream().map(o -> ((JSONObject) o).getIntValue("days")).toList());
        assertEquals("请输入套餐天数", postJson(chaoguan(), K + "term/edit", Map.of("name", p + "c")).getString("msg"));
        // Deleting b leaves one term for the prefix.
        assertEquals(0, postJson(chaoguan(), K + "term/del", Map.of("id", b)).getIntValue("code"));
        assertEquals(1, getJson(chaoguan(), K + "term/page", "keyword", p).getIntValue("total"));
    }

    @Test
    void evaluationDownStillSaves() throws Exception {
        String p = "tf" + uid();
        // The private host field is read and then set through reflection to port 1, so every
        // evaluation call fails; finally restores it because the Spring context is shared with
        // other tests.
        String host = (String) ReflectionTestUtils.getField(evaluationConfig, "host");
        String id;
        try {
            ReflectionTestUtils.setField(evaluationConfig, "host", "http://127.0.0.1:1/evaluation");
            id = add(p, null);
        } finally {
            ReflectionTestUtils.setField(evaluationConfig, "host", host);
        }
        // The add still succeeded, and no sync reached the evaluation side.
        assertEquals(0, synced(id).size());
        // 停服时没有接口日志；测评服务里没有这个组织：修改被拒，记在接口日志里，幼儿园照样改
        assertEquals(0, edit(Map.of("id", id, "name", p + "新", "accountNum", 3)).getIntValue("code"));
        assertEquals(p + "新", kindergartenService.getById(id).getName());
        // The API log row is found by the id in its content: the call reached the service, got
        // HTTP 200 and an error body.
        CoreLogApi log = logApiMapper.selectOne(new QueryWrapper<CoreLogApi>().like("content", id));
        assertTrue(log.getUrl().endsWith("/lx/sync/updateOrg"));
        assertEquals(200, log.getResult());
        assertTrue(log.getRespBody().contains("组织编号有误"));
    }
}
