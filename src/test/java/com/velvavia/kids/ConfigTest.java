/*
 * Exercises the /manager/config/ endpoints end to end. Each test seeds rows through mappers,
 * services or the edit endpoints, then reads them back through list or page endpoints and checks
 * the JSON. Every request goes through KidsTestBase helpers with chaoguan() as the first argument.
 * Names and types carry a uid() suffix, so keyword and type filters match only this test's rows,
 * and assertions can count exact sizes even though not every created row is deleted afterwards.
 */
package com.velvavia.kids;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.mapper.CoreAreaCityMapper;
import com.velvavia.kids.mapper.CoreAreaDistrictMapper;
import com.velvavia.kids.mapper.CoreAreaProvinceMapper;
import com.velvavia.kids.pojos.dao.CoreAreaCity;
import com.velvavia.kids.pojos.dao.CoreAreaDistrict;
import com.velvavia.kids.pojos.dao.CoreAreaProvince;
import com.velvavia.kids.pojos.dao.teacher.TCoreRoleAuthority;
import com.velvavia.kids.service.teacher.TCoreRoleAuthorityService;
import com.velvavia.web.mapper.CoreConfigEnumMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest extends KidsTestBase {
    /**
     * Prefix for every request path in this class; paths appended to it have no leading slash.
     */
    static final String C = "/manager/config/";
    @Resource
    CoreConfigEnumMapper configEnumMapper;
    @Resource
    TCoreRoleAuthorityService authorityService;
    @Resource
    CoreAreaProvinceMapper provinceMapper;
    @Resource
    CoreAreaCityMapper cityMapper;
    @Resource
    CoreAreaDistrictMapper districtMapper;

    /**
     * GETs C + url, with params given as alternating key/value arguments, and returns the "data"
     * array. If the response has no "data" key, fastjson returns null and the caller's size()
     * throws.
     */
    private JSONArray data(String url, Object... params) throws Exception {
        return getJson(chaoguan(), C + url, params).getJSONArray("data");
    }

    /**
     * Returns the whole response rather than "data", so callers can check "code" and "msg" as well
     * as success.
     */
    private JSONObject postConfig(String url, Object body) throws Exception {
        return postJson(chaoguan(), C + url, body);
    }

    @Test
    void hosts() throws Exception {
        // The host endpoints put a plain string in "data", not an array, so they are read with
        // getString instead of the data helper.
        assertEquals("http://127.0.0.1:8091", getJson(chaoguan(), C + "teacher/host").getString("data"));
        assertEquals("http://127.0.0.1:8091", getJson(chaoguan(), C + "book/host").getString("data"));
    }

    @Test
    void ageList() throws Exception {
        String name = "年龄" + uid();
        CoreConfigEnum age = new CoreConfigEnum();
        age.setName(name);
        age.setType("group_age");
        configEnumMapper.insert(age);
        // This row's name contains the age name but its type is class_type. The keyword search
        // must exclude it, which is why exactly 1 result is expected instead of 2.
        CoreConfigEnum other = new CoreConfigEnum();
        other.setName(name + "班");
        other.setType("class_type");
        configEnumMapper.insert(other);
        JSONArray found = data("age/list", "keyword", name);
        assertEquals(1, found.size());
        // insert fills age's id, which is compared with the id string returned by the endpoint.
        assertEquals(age.getId(), found.getJSONObject(0).getString("id"));
        // Without a keyword the list also holds other ages, so only membership is checked.
        assertTrue(data("age/list").stream().anyMatch(a -> age.getId().equals(((Map<?, ?>) a).get("id"))));
    }

    @Test
    void levelEnums() throws Exception {
        // Every list call below filters by this fresh type, which keeps this test's tree separate
        // from other data.
        String type = "k" + uid();
        // No parent means a top-level node; code 0 signals success.
        assertEquals(0, postConfig("level/enum/edit", Map.of("name", "健康", "type", type)).getIntValue("code"));
        JSONArray top = data("level/enum/list", "type", type);
        assertEquals(1, top.size());
        String parent = top.getJSONObject(0).getString("id");
        // A node with a parent shows up only when list is called with that parent.
        postConfig("level/enum/edit", Map.of("name", "身体", "type", type, "parent", parent));
        JSONArray children = data("level/enum/list", "type", type, "parent", parent);
        assertEquals("身体", children.getJSONObject(0).getString("name"));
        String child = children.getJSONObject(0).getString("id");
        // Sending an id makes this an update of the child rather than a second insert.
        postConfig("level/enum/edit", Map.of("id", child, "name", "身体健康", "type", type, "parent", parent));
        assertEquals("身体健康", data("level/enum/list", "type", type, "parent", parent).getJSONObject(0).getString("name"));

        // Deletion is refused while the node still has children.
        assertEquals("有子集无法删除", postConfig("level/enum/del", Map.of("id", parent)).getString("msg"));
        // 上级为空：移到顶级
        postConfig("level/enum/edit", Map.of("id", child, "name", "身体健康", "type", type, "parent", ""));
        // List by type alone returns top-level nodes: before the move that was only the parent,
        // now it is both nodes.
        assertEquals(2, data("level/enum/list", "type", type).size());
        // With its only child moved out, the former parent deletes with code 0.
        assertEquals(0, postConfig("level/enum/del", Map.of("id", parent)).getIntValue("code"));
        postConfig("level/enum/del", Map.of("id", child));
        assertEquals(0, data("level/enum/list", "type", type).size());
        // Omitting type is refused with a message instead of returning every type.
        assertEquals("需要类型", getJson(chaoguan(), C + "level/enum/list").getString("msg"));
    }

    @Test
    void levelEnumDuplicateRefused() throws Exception {
        String type = "k" + uid();
        postConfig("level/enum/edit", Map.of("name", "语言", "type", type));
        String parent = data("level/enum/list", "type", type).getJSONObject(0).getString("id");
        postConfig("level/enum/edit", Map.of("name", "阅读", "type", type, "parent", parent));
        // Same name, type and parent without an id is refused as a duplicate.
        assertEquals("资源已存在", postConfig("level/enum/edit", Map.of("name", "阅读", "type", type, "parent", parent)).getString("msg"));
        String child = data("level/enum/list", "type", type, "parent", parent).getJSONObject(0).getString("id");
        // 编辑自己不算重复；同名不同类型可以
        assertEquals(0, postConfig("level/enum/edit", Map.of("id", child, "name", "阅读", "type", type, "parent", parent)).getIntValue("code"));
        // The name and parent match but the type differs, so this insert is accepted.
        assertEquals(0, postConfig("level/enum/edit", Map.of("name", "阅读", "type", type + "x", "parent", parent)).getIntValue("code"));
        // Still one child for the original type: the duplicate was not stored, and the type + "x"
        // node is filtered out by type.
        assertEquals(1, data("level/enum/list", "type", type, "parent", parent).size());
    }

    @Test
    void systemEnums() throws Exception {
        String type = "t" + uid();
        postConfig("enum/edit", Map.of("name", "小班", "type", type, "remark", "三岁"));
        // Same name and type again without an id is refused, even though this request has no
        // remark.
        assertEquals("重复添加", postConfig("enum/edit", Map.of("name", "小班", "type", type)).getString("msg"));
        // enum/page returns total plus rows in "data", so the response is read whole; the keyword
        // matches the remark text, not the name.
        JSONObject page = getJson(chaoguan(), C + "enum/page", "type", type, "keyword", "三岁");
        assertEquals(1, page.getIntValue("total"));
        String id = page.getJSONArray("data").getJSONObject(0).getString("id");
        postConfig("enum/edit", Map.of("id", id, "name", "中班", "type", type));
        assertEquals("中班", data("enum/page", "type", type).getJSONObject(0).getString("name"));
        postConfig("enum/del", Map.of("id", id));
        assertEquals(0, data("enum/page", "type", type).size());
    }

    @Test
    void grades() throws Exception {
        String name = "班" + uid();
        // b is inserted first but with the larger sort, so the order checked below comes from
        // sort, not from insertion.
        postConfig("grade/edit", Map.of("name", name + "b", "age", "5-6岁", "sort", 2));
        postConfig("grade/edit", Map.of("name", name + "a", "age", "3-4岁", "sort", 1));
        // The duplicate name is refused even though age and sort are absent.
        assertEquals("课程重复", postConfig("grade/edit", Map.of("name", name + "a")).getString("msg"));
        JSONArray page = data("grade/page", "keyword", name);
        assertEquals(name + "a", page.getJSONObject(0).getString("name"));
        // The filter "5-6" matches the stored age "5-6岁", so age is not compared for exact
        // equality; only the b row matches.
        assertEquals(1, data("grade/page", "keyword", name, "age", "5-6").size());
        String id = page.getJSONObject(0).getString("id");
        // Raising a's sort to 3 moves b (sort 2) to the front.
        postConfig("grade/edit", Map.of("id", id, "name", name + "a", "sort", 3));
        assertEquals(name + "b", data("grade/page", "keyword", name).getJSONObject(0).getString("name"));
        assertEquals(0, postConfig("grade/del", Map.of("id", id)).getIntValue("code"));
        assertEquals(1, data("grade/page", "keyword", name).size());
    }

    @Test
    void teacherRoleGroups() throws Exception {
        String name = "角色" + uid();
        postConfig("teacher/edit", Map.of("name", name, "remark", "r"));
        JSONObject group = data("teacher/page", "keyword", name).getJSONObject(0);
        assertEquals("role", group.getString("type"));
        // Groups created through teacher/edit come back with type "role" and ext3 "1".
        assertEquals("1", group.getString("ext3"));
        String id = group.getString("id");
        // The old name is a prefix of the new one, so the keyword search below still finds the
        // group.
        postConfig("teacher/edit", Map.of("id", id, "name", name + "2", "remark", "r2"));
        assertEquals("r2", data("teacher/page", "keyword", name).getJSONObject(0).getString("remark"));

        // 新角色还没有权限：第一次更新也要成功；再次更新替换原有的权限
        postConfig("teacher/role/update", Map.of("id", id, "menuIds", List.of("m1", "m2")));
        // rx returns one authority row per menu id.
        assertEquals(2, data("teacher/role/group/rx", "id", id).size());
        // A second update replaces the earlier rows instead of adding to them: one row, m3,
        // remains.
        assertEquals(0, postConfig("teacher/role/update", Map.of("id", id, "menuIds", List.of("m3"))).getIntValue("code"));
        assertEquals("m3", data("teacher/role/group/rx", "id", id).getJSONObject(0).getString("menuId"));
        assertEquals(1, data("teacher/role/group/rx", "id", id).size());

        postConfig("teacher/del", Map.of("id", id));
        assertEquals(0, data("teacher/page", "keyword", name).size());
    }

    /**
     * Saves a teacher-service authority row directly. The test reads getId() on the returned
     * object right after save, using it as the parent of later rows and to find nodes in the tree.
     */
    private TCoreRoleAuthority authority(String name, String parent, String platform, int sort) {
        TCoreRoleAuthority a = new TCoreRoleAuthority();
        a.setName(name);
        a.setParent(parent);
        a.setService("teacher");
        a.setPlatform(platform);
        a.setSort(sort);
        authorityService.save(a);
        return a;
    }

    @Test
    void teacherAuthorityTree() throws Exception {
        TCoreRoleAuthority root = authority("教学" + uid(), null, "web", 1);
        TCoreRoleAuthority second = authority("上课", root.getId(), "web", 2);
        // Children are saved out of sort order (second before first), and one child is saved with
        // platform "app".
        TCoreRoleAuthority first = authority("备课", root.getId(), "web", 1);
        authority("app", root.getId(), "app", 0);
        // The tree also holds other roots, so the node is found by id.
        JSONObject node = data("teacher/role/authority").stream().map(o -> (JSONObject) o)
                .filter(o -> root.getId().equals(o.getString("id"))).findFirst().orElseThrow();
        JSONArray children = node.getJSONArray("children");
        // Only the two web children appear, and they come back ordered by sort: first (1), then
        // second (2).
        assertEquals(2, children.size());
        assertEquals(first.getId(), children.getJSONObject(0).getString("id"));
        assertEquals(second.getId(), children.getJSONObject(1).getString("id"));
    }

    @Test
    void areas() throws Exception {
        CoreAreaProvince province = new CoreAreaProvince();
        province.setName("省" + uid());
        provinceMapper.insert(province);
        CoreAreaCity city = new CoreAreaCity();
        city.setName("市");
        // Each level links to the one above by the id that insert filled in.
        city.setParent(province.getId());
        cityMapper.insert(city);
        CoreAreaDistrict district = new CoreAreaDistrict();
        district.setName("区");
        district.setParent(city.getId());
        districtMapper.insert(district);
        assertTrue(data("province/list").stream().anyMatch(p -> province.getId().equals(((Map<?, ?>) p).get("id"))));
        assertEquals(city.getId(), data("city/list", "id", province.getId()).getJSONObject(0).getString("id"));
        assertEquals(1, data("city/list", "id", province.getId()).size());
        assertEquals(district.getId(), data("district/list", "id", city.getId()).getJSONObject(0).getString("id"));
        // Querying districts with a province id finds nothing, because districts are matched on
        // their city parent.
        assertEquals(0, data("district/list", "id", province.getId()).size());
    }
}
