/*
 * End-to-end tests for the manager endpoints that maintain back-office accounts, check job-based
 * permissions, and list, filter, page and freeze teacher-side users. Each test seeds data either
 * through the injected services and mapper or through the edit endpoint, then calls the endpoints
 * with the chaoguan() token or a token from login(). It asserts on the returned code, msg, data
 * and total. Every test builds a prefix from uid() and filters by it as the keyword, so rows left
 * by other tests do not change the expected lists.
 */
package com.velvavia.kids;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.pojos.dao.teacher.KidsUserLogin;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.kids.service.teacher.KidsUserLoginService;
import com.velvavia.role.pojos.dao.CoreRole;
import com.velvavia.role.service.CoreRoleService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class AccountTest extends KidsTestBase {
    @Resource
    KidsUserService userService;
    @Resource
    KidsUserLoginService userLoginService;
    @Resource
    CoreRoleService roleService;
    @Resource
    KidsKindergartenMapper kindergartenMapper;

    /**
     * Saves a CoreRole as a job and returns the id that save filled in. Callers pass a prefixed
     * name, so the jobName assertions can match it exactly.
     */
    private String job(String name, String authority) {
        CoreRole role = new CoreRole();
        role.setName(name);
        role.setAuthority(authority);
        roleService.save(role);
        return role.getId();
    }

    /** chaoguan 添加后台账号，返回它的编号 */
    private String addAdmin(String account, String... jobIds) throws Exception {
        assertEquals(0, postJson(chaoguan(), "/manager/admin/edit", Map.of("account", account, "name", "管理" + account,
                "password", "pw1", "jobId", List.of(jobIds))).getIntValue("code"));
        // The edit response carries no id, so the new account is read back by its unique account
        // column.
        return userService.getOneByColumn("account", account).getId();
    }

    private String kindergarten(String name) {
        KidsKindergarten k = new KidsKindergarten();
        k.setName(name);
        kindergartenMapper.insert(k);
        return k.getId();
    }

    /**
     * Writes the user straight through the service, skipping the edit endpoint's validation. That
     * lets a test choose any roleId, isCheck value, kindergarten and checkTime. No password is
     * set, so these users are only listed or updated, never logged in.
     */
    private KidsUser user(String account, String role, int isCheck, String kindergartenId, String checkTime) {
        KidsUser user = new KidsUser();
        user.setAccount(account);
        user.setName("名" + account);
        user.setRoleId(role);
        user.setIsCheck(isCheck);
        user.setKindergartenId(kindergartenId);
        user.setCheckTime(checkTime);
        userService.save(user);
        return user;
    }

    private static List<String> accounts(JSONObject resp) {
        // Keeps the order of the response's data array, so list assertions also check sorting.
        return resp.getJSONArray("data").stream().map(o -> ((JSONObject) o).getString("account")).collect(Collectors.toList());
    }

    @Test
    void adminAddPageEditAndLogin() throws Exception {
        String p = "adm" + uid();
        String job1 = job("账号" + p, "role.admin"), job2 = job("教研" + p, "data.list");
        String id = addAdmin(p + "a", job1, job2);

        // Only one admin carries this prefix, so row 0 is the account just added.
        JSONObject row = getJson(chaoguan(), "/manager/admin/page", "keyword", p).getJSONArray("data").getJSONObject(0);
        assertEquals("管理员", row.getString("roleName"));
        assertEquals(2, row.getIntValue("isCheck"));
        // jobId and jobName must come back in the order the ids were submitted.
        assertEquals(List.of(job1, job2), row.getJSONArray("jobId").toJavaList(String.class));
        assertEquals(List.of("账号" + p, "教研" + p), row.getJSONArray("jobName").toJavaList(String.class));
        assertNull(row.get("password"));
        assertEquals(0, login(p + "a", "pw1").getIntValue("code"));

        // The account p+"a" is sent again without an id, so it counts as a new account and is
        // refused as a duplicate.
        assertEquals("后台用户账号已重复", postJson(chaoguan(), "/manager/admin/edit",
                Map.of("account", p + "a", "name", "重复", "password", "x")).getString("msg"));
        assertEquals("请输入密码", postJson(chaoguan(), "/manager/admin/edit", Map.of("account", p + "b", "name", "无密码")).getString("msg"));
        assertEquals("请输入姓名", postJson(chaoguan(), "/manager/admin/edit", Map.of("account", p + "b", "password", "x")).getString("msg"));

        // 编辑不带密码：密码不变，职务换成新的列表
        assertEquals(0, postJson(chaoguan(), "/manager/admin/edit", Map.of("id", id, "account", p + "a", "name", "新名",
                "jobId", List.of(job2))).getIntValue("code"));
        row = getJson(chaoguan(), "/manager/admin/page", "keyword", p).getJSONArray("data").getJSONObject(0);
        assertEquals("新名", row.getString("name"));
        assertEquals(List.of(job2), row.getJSONArray("jobId").toJavaList(String.class));
        // Logging in with pw1 after the edit shows that leaving out the password kept the old one.
        assertEquals(0, login(p + "a", "pw1").getIntValue("code"));
    }

    /** 编辑超管账号：角色不变 */
    @Test
    void adminEditKeepsSuperAdminRole() throws Exception {
        KidsUser boss = user("cg" + uid(), "chaoguan", 2, null, null);
        assertEquals(0, postJson(chaoguan(), "/manager/admin/edit", Map.of("id", boss.getId(), "account", boss.getAccount(), "name", "改名")).getIntValue("code"));
        assertEquals("chaoguan", userService.getById(boss.getId()).getRoleId());
    }

    @Test
    void adminFrozenAndDel() throws Exception {
        String p = "adf" + uid();
        // The expected list below holds only p, not p+"t". This shows that the admin page leaves
        // out the teacher-role user even though the keyword matches it.
        String id = addAdmin(p);
        user(p + "t", "teacher", 2, null, null);
        assertEquals(List.of(p), accounts(getJson(chaoguan(), "/manager/admin/page", "keyword", p)));

        assertEquals(0, postJson(chaoguan(), "/manager/admin/frozen", Map.of("id", id, "isCheck", 3)).getIntValue("code"));
        // Setting isCheck to 3 makes the next login fail with the not-authorised message. The page
        // filter then finds the account only under isCheck 3.
        assertEquals("您的账号未授权，无法登录", login(p, "pw1").getString("msg"));
        assertEquals(List.of(p), accounts(getJson(chaoguan(), "/manager/admin/page", "keyword", p, "isCheck", 3)));
        assertEquals(0, getJson(chaoguan(), "/manager/admin/page", "keyword", p, "isCheck", 2).getIntValue("total"));

        assertEquals(0, postJson(chaoguan(), "/manager/admin/del", Map.of("id", id)).getIntValue("code"));
        assertEquals(0, getJson(chaoguan(), "/manager/admin/page", "keyword", p).getIntValue("total"));
        // Deleting an unknown id returns an error message rather than a success code.
        assertEquals("编号有误", postJson(chaoguan(), "/manager/admin/del", Map.of("id", "none" + p)).getString("msg"));
    }

    @Test
    void roleChecksByJobAuthority() throws Exception {
        String p = "adr" + uid();
        // The authority string holds two comma-separated entries. Account a can therefore open
        // both the admin page and the data teacher page, yet it still gets 403 on the user page.
        addAdmin(p + "a", job("管" + p, "data.list,role.admin"));
        addAdmin(p + "b", job("教" + p, "kindergarten.teacher"));
        addAdmin(p + "c");
        // The data field of a login response is used as the request token in the calls below.
        String a = login(p + "a", "pw1").getString("data");
        String b = login(p + "b", "pw1").getString("data");
        String c = login(p + "c", "pw1").getString("data");

        assertEquals(0, getJson(chaoguan(), "/manager/admin/page").getIntValue("code"));
        assertEquals(0, getJson(a, "/manager/admin/page").getIntValue("code"));
        assertEquals(0, getJson(a, "/manager/data/teacher/page").getIntValue("code"));
        assertEquals(403, getJson(a, "/manager/user/page", "type", 0).getIntValue("code"));
        assertEquals(0, getJson(b, "/manager/user/page", "type", 0).getIntValue("code"));
        JSONObject refused = getJson(b, "/manager/admin/page");
        assertEquals(403, refused.getIntValue("code"));
        assertEquals("没有权限", refused.getString("msg"));
        // The id "x" does not exist, yet the result is 403 rather than the unknown-id message. The
        // permission check runs before the id is looked at.
        assertEquals(403, postJson(c, "/manager/admin/frozen", Map.of("id", "x", "isCheck", 3)).getIntValue("code"));
        assertEquals(403, getJson(c, "/manager/data/teacher/page").getIntValue("code"));
    }

    @Test
    void teacherPageFiltersSortsAndAddress() throws Exception {
        String p = "tp" + uid();
        String k1 = kindergarten("园1" + p), k2 = kindergarten("园2" + p);
        user(p + "b", "teacher", 1, k1, "2026-01-01 10:00:00");
        user(p + "a", "teacher", 2, k1, "2026-01-02 10:00:00");
        user(p + "c", "yuanzhang", 2, k2, "2026-01-03 10:00:00");
        // The admin-role user shares the keyword and kindergarten k1 but never appears in the user
        // page or the data board. Filtering by roleId admin returns a total of 0.
        user(p + "d", "admin", 2, k1, null);
        // A login record tied to account b supplies the address column. Account a has no record,
        // so its address is null.
        KidsUserLogin login = new KidsUserLogin();
        login.setAccount(p + "b");
        login.setAddress("北京" + p);
        userLoginService.save(login);

        JSONObject page = getJson(chaoguan(), "/manager/user/page", "type", 0, "keyword", p);
        assertEquals(List.of(p + "a", p + "b", p + "c"), accounts(page));
        JSONArray rows = page.getJSONArray("data");
        assertEquals("园1" + p, rows.getJSONObject(0).getString("kindergartenName"));
        assertNull(rows.getJSONObject(0).get("address"));
        assertEquals("北京" + p, rows.getJSONObject(1).getString("address"));
        // With type 1 the order is newest checkTime first: c (01-03), then a (01-02), then b
        // (01-01). Type 0 instead gives a, b, c.
        assertEquals(List.of(p + "c", p + "a", p + "b"), accounts(getJson(chaoguan(), "/manager/user/page", "type", 1, "keyword", p)));
        assertEquals(List.of(p + "b"), accounts(getJson(chaoguan(), "/manager/user/page", "type", 0, "keyword", p, "isCheck", 1)));
        assertEquals(List.of(p + "c"), accounts(getJson(chaoguan(), "/manager/user/page", "type", 0, "kindergartenId", k2)));
        assertEquals(List.of(p + "c"), accounts(getJson(chaoguan(), "/manager/user/page", "type", 0, "keyword", p, "roleId", "yuanzhang")));
        assertEquals(0, getJson(chaoguan(), "/manager/user/page", "type", 0, "keyword", p, "roleId", "admin").getIntValue("total"));
        // Page numbers start at 1. With size 2 and three matches, page 2 holds only c, while total
        // still reports 3.
        JSONObject paged = getJson(chaoguan(), "/manager/user/page", "type", 0, "keyword", p, "size", 2, "page", 2);
        assertEquals(List.of(p + "c"), accounts(paged));
        assertEquals(3, paged.getIntValue("total"));
        // Leaving out type is rejected with a message rather than defaulting to an order.
        assertEquals("请选择排序类型", getJson(chaoguan(), "/manager/user/page", "keyword", p).getString("msg"));

        // 数据看板只列教师
        assertEquals(List.of(p + "a", p + "b"), accounts(getJson(chaoguan(), "/manager/data/teacher/page", "kindergartenId", k1)).stream().sorted().collect(Collectors.toList()));
        JSONObject data = getJson(chaoguan(), "/manager/data/teacher/page", "keyword", p, "isCheck", 1);
        assertEquals(List.of(p + "b"), accounts(data));
        assertEquals("园1" + p, data.getJSONArray("data").getJSONObject(0).getString("kindergartenName"));
    }

    @Test
    void teacherFrozenRules() throws Exception {
        String p = "tf" + uid();
        KidsUser unapplied = user(p + "a", "teacher", 0, null, null);
        KidsUser frozen = user(p + "b", "teacher", 3, null, null);
        KidsUser principal = user(p + "c", "yuanzhang", 0, null, null);
        // A teacher at isCheck 0 or 3 cannot be moved to 2, though 3 may be set again. The
        // yuanzhang user at 0 is moved to 2, and the stored value is checked.
        assertEquals("教师端园长未申请无法授权", postJson(chaoguan(), "/manager/user/frozen",
                Map.of("id", unapplied.getId(), "isCheck", 2)).getString("msg"));
        assertEquals("需要园长重新申请,才能授权", postJson(chaoguan(), "/manager/user/frozen",
                Map.of("id", frozen.getId(), "isCheck", 2)).getString("msg"));
        assertEquals(0, postJson(chaoguan(), "/manager/user/frozen", Map.of("id", frozen.getId(), "isCheck", 3)).getIntValue("code"));
        assertEquals(0, postJson(chaoguan(), "/manager/user/frozen", Map.of("id", principal.getId(), "isCheck", 2)).getIntValue("code"));
        assertEquals(2, userService.getById(principal.getId()).getIsCheck());
        assertEquals("编号有误", postJson(chaoguan(), "/manager/user/frozen", Map.of("id", "none" + p, "isCheck", 2)).getString("msg"));
        // A request without isCheck is refused with its own message, even though the id is valid.
        assertEquals("需要审核状态", postJson(chaoguan(), "/manager/user/frozen", Map.of("id", principal.getId())).getString("msg"));
    }
}
