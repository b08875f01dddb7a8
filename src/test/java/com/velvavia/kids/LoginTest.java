/*
 * Drives the manager login, permission checks, user list, file upload and the scheduled
 * teacher-check task through the HTTP helpers that KidsTestBase supplies. The two user helpers and
 * the kindergarten helper seed rows with random names, so each test gets its own users and runs
 * stay apart. Every seeded user gets the password pw1, and the tests log in with it and read the
 * token from the response's data field. Assertions check the code and msg fields in the JSON body,
 * not the HTTP status.
 */
package com.velvavia.kids;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.config.Task;
import com.velvavia.kids.mapper.KidsKindergartenMapper;
import com.velvavia.kids.pojos.dao.KidsKindergarten;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.util.config.EncryptConfig;
import com.velvavia.util.service.TsCacheService;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.scheduling.annotation.Scheduled;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

class LoginTest extends KidsTestBase {
    @Resource
    KidsUserService userService;
    @Resource
    EncryptConfig encryptConfig;
    @Resource
    Task task;
    @Resource
    KidsKindergartenMapper kindergartenMapper;

    /**
     * The account is "u" plus 12 characters of a fresh UUID, so a keyword search on it matches
     * only this user.
     */
    private KidsUser user(String role, Integer isCheck, String kindergartenId) {
        return user("u" + IdUtil.fastSimpleUUID().substring(0, 12), role, isCheck, kindergartenId);
    }

    private KidsUser user(String account, String role, Integer isCheck, String kindergartenId) {
        KidsUser user = new KidsUser();
        user.setAccount(account);
        user.setName("测试" + role);
        // The login calls in this class all send "pw1", so a login that should succeed depends on
        // this stored hash matching that text.
        user.setPassword(encryptConfig.passwdCreate("pw1", ""));
        user.setRoleId(role);
        // The tests use 1 for a user the login refuses as unauthorised and 2 for one that may log
        // in; taskFrozen moves teachers from 1 to 2.
        user.setIsCheck(isCheck);
        user.setKindergartenId(kindergartenId);
        userService.save(user);
        return user;
    }

    /**
     * The expiry string picks the login outcome for a jiaoyan user: a far-future value lets them
     * in, a past value gives the expired message and null gives the no-package message.
     */
    private String kindergarten(String expiredTime) {
        KidsKindergarten k = new KidsKindergarten();
        k.setName("园" + IdUtil.fastSimpleUUID());
        k.setExpiredTime(expiredTime);
        kindergartenMapper.insert(k);
        // The id is read after insert, so the insert must have written the generated key back into
        // k.
        return k.getId();
    }

    @Test
    void loginThenUserInfo() throws Exception {
        KidsUser admin = user("admin", 2, null);
        String token = login(admin.getAccount(), "pw1").getString("data");
        JSONObject info = getJson(token, "/manager/user/info");
        assertEquals(admin.getId(), info.getJSONObject("data").getString("id"));
        // Without a token the 401 comes back as the code field of the JSON body.
        assertEquals(401, getJson(null, "/manager/user/info").getIntValue("code"));
        // The captcha image is served without a token, as a PNG.
        assertTrue(mvc.perform(get("/captcha")).andReturn().getResponse().getContentType().startsWith("image/png"));
    }

    /** 批量维护、给幼儿园授权、活动商品与价格的增改删：未登录 401，没有对应权限键 403 */
    @Test
    void maintenanceGrantsAndActivityProductsNeedLoginAndRole() throws Exception {
        // k and a are the shared path prefixes for the kindergarten and activity endpoints.
        String k = "/manager/kindergarten/", a = "/manager/activity/";
        List<String> gets = List.of("/manager/test/cs", "/manager/test/cs/sc", "/manager/segment/age/update",
                "/manager/segment/age/copy", "/manager/theme/activity/update");
        List<String> posts = List.of(k + "theme/product/save", k + "book/product/save", k + "activity/product/save",
                k + "course/product/save", "/manager/segment/test/add", "/manager/segment/sc/test/add",
                a + "price/del", a + "price/edit", a + "product/del", a + "product/edit");
        // This admin has isCheck 2 and can log in, but lacks the permission keys for these URLs.
        // So each URL must give 401 with no token and 403 with this one, which shows the login
        // check and the role check are separate.
        String token = login(user("admin", 2, null).getAccount(), "pw1").getString("data");
        for (String url : gets) {
            assertEquals(401, getJson(null, url).getIntValue("code"), url);
            assertEquals(403, getJson(token, url).getIntValue("code"), url);
        }
        for (String url : posts) {
            // The {"id":"x"} body only needs to be well formed, because the request is refused
            // before any handler reads it.
            assertEquals(401, postJson(null, url, Map.of("id", "x")).getIntValue("code"), url);
            assertEquals(403, postJson(token, url, Map.of("id", "x")).getIntValue("code"), url);
        }
    }

    @Test
    void loginRefusals() throws Exception {
        KidsUser admin = user("admin", 2, null);
        // A wrong password and an unknown account get different message texts, and both are pinned
        // exactly.
        assertEquals("账号或密码错误", login(admin.getAccount(), "wrong").getString("msg"));
        assertEquals("账号或密码有误", login("nobody-" + IdUtil.fastSimpleUUID(), "pw1").getString("msg"));
        assertEquals("您的账号未授权，无法登录", login(user("admin", 1, null).getAccount(), "pw1").getString("msg"));
        // Teacher and yuanzhang users are refused even with an unexpired kindergarten.
        assertEquals("园长或教师无法登录资源端", login(user("teacher", 2, kindergarten("2999-01-01")).getAccount(), "pw1").getString("msg"));
        assertEquals("园长或教师无法登录资源端", login(user("yuanzhang", 2, kindergarten("2999-01-01")).getAccount(), "pw1").getString("msg"));
        assertEquals("用户所在的幼儿园已过期,无法登录", login(user("jiaoyan", 2, kindergarten("2000-01-01")).getAccount(), "pw1").getString("msg"));
        assertEquals("用户所在的幼儿园未购买套餐,无法登录", login(user("jiaoyan", 2, kindergarten(null)).getAccount(), "pw1").getString("msg"));
        // Code 0 is the only success in this list, for a jiaoyan user in an unexpired
        // kindergarten.
        assertEquals(0, login(user("jiaoyan", 2, kindergarten("2999-01-01")).getAccount(), "pw1").getIntValue("code"));

        // The captcha is created in the cache, then put inside the info string together with the
        // password.
        String captcha = TsCacheService.of().createCaptcha();
        JSONObject body = new JSONObject();
        body.put("platform", "manager");
        body.put("uniqueId", admin.getAccount());
        body.put("info", "{\"password\":\"pw1\",\"captcha\":\"" + captcha + "\"}");
        // The first post with a fresh captcha succeeds. Sending the same body again gets a captcha
        // error, so each captcha is accepted only once.
        assertEquals(0, postJson(null, "/login", body).getIntValue("code"));
        assertEquals("验证码错误", postJson(null, "/login", body).getString("msg"));
        // An unknown captcha value is refused with the same message.
        body.put("info", "{\"password\":\"pw1\",\"captcha\":\"zzzz\"}");
        assertEquals("验证码错误", postJson(null, "/login", body).getString("msg"));
    }

    @Test
    void adminList() throws Exception {
        KidsUser admin = user("admin", 2, null);
        JSONObject list = getJson(chaoguan(), "/manager/user/list", "keyword", admin.getAccount());
        // The keyword is the admin's unique account, so exactly one row is expected.
        assertEquals(1, list.getJSONArray("data").size());
        assertEquals(admin.getId(), list.getJSONArray("data").getJSONObject(0).getString("id"));
        // The teacher's account is the admin's plus "t", so the keyword also matches it as a
        // substring. The count must still be 1, so the list must leave out teacher-role users.
        user(admin.getAccount() + "t", "teacher", 2, null);
        assertEquals(1, getJson(chaoguan(), "/manager/user/list", "keyword", admin.getAccount()).getJSONArray("data").size());
    }

    @Test
    void uploadFileAndZip() throws Exception {
        String url = call(chaoguan(), multipart("/upload").file(new MockMultipartFile("file", "a.txt", "text/plain", "hi".getBytes())))
                .getString("data");
        // The upload returns an absolute URL under /upload/ that keeps the original extension.
        assertTrue(url.startsWith("http://127.0.0.1:8080/upload/") && url.endsWith(".txt"), url);
        // Cutting off the host prefix leaves a path that MockMvc can request, and the stored bytes
        // must come back unchanged.
        assertEquals("hi", mvc.perform(get(url.substring("http://127.0.0.1:8080".length()))).andReturn().getResponse().getContentAsString());

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which writes the zip's central directory
        // before toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>课件</p>".getBytes());
        }
        String page = call(chaoguan(), multipart("/upload").file(new MockMultipartFile("file", "k.zip", "application/zip", zip.toByteArray())))
                .getString("data");
        // A zip upload returns a URL to index.html inside a folder named by one \w+ segment under
        // /upload/zip/.
        assertTrue(page.matches("http://127\\.0\\.0\\.1:8080/upload/zip/\\w+/index\\.html"), page);
    }

    @Test
    void taskFrozenAuthorisesTeachers() throws Exception {
        assertEquals("0 */5 * * * *", Task.class.getMethod("taskFrozen").getAnnotation(Scheduled.class).cron());
        KidsUser teacher = user("teacher", 1, null);
        KidsUser admin = user("admin", 1, null);
        // The job is called directly, so the test does not wait for the schedule.
        task.taskFrozen();
        // The unchecked teacher is flipped to 2 while the unchecked admin stays at 1, so the job
        // touches only teacher rows.
        assertEquals(2, userService.getById(teacher.getId()).getIsCheck());
        assertEquals(1, userService.getById(admin.getId()).getIsCheck());
        // The job must also stamp checkTime with a value that DateUtil can parse.
        assertTrue(DateUtil.parse(userService.getById(teacher.getId()).getCheckTime()) != null);
    }
}
