/*
 * Checks the AI endpoints and the label storage behind them. inference is expected to answer with
 * the id and slash-joined path of a knowledge label seeded through levelEnumService.enumAdd.
 * Saving that answer back must reuse the label rather than add a new one. create/image must return
 * URLs of images of the requested size. addEnum is called directly to show how one answer item
 * becomes a child label under its parent plus a field row in the core enum table.
 */
package com.velvavia.kids;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsConfigLevelEnum;
import com.velvavia.kids.service.KidsConfigLevelEnumService;
import com.velvavia.kids.service.ai.KidsInferenceService;
import com.velvavia.web.mapper.CoreConfigEnumMapper;
import com.velvavia.web.pojos.dao.CoreConfigEnum;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class AiTest extends KidsTestBase {
    @Resource
    KidsInferenceService inferenceService;
    @Resource
    KidsConfigLevelEnumService levelEnumService;
    @Resource
    CoreConfigEnumMapper configEnumMapper;

    @Test
    void inferencePassesTheServiceAnswer() throws Exception {
        String name = "数数" + IdUtil.fastSimpleUUID();
        // The inner call creates the parent label, and its id becomes the parent of the outer
        // call's label. Both use type 2, and the outer call returns the child id.
        String id = levelEnumService.enumAdd(levelEnumService.enumAdd(null, "数学" + name, "2"), name, "2");
        JSONObject answer = postJson(chaoguan(), "/app/ai/inference",
                Map.of("contentType", "2", "taskType", "2", "query", "学习" + name + "，认识数字")).getJSONObject("data");
        // knowledgeId is the child label's id.
        assertEquals(id, answer.getString("knowledgeId"));
        // knowledge is the parent name, a slash, then the child name.
        assertEquals("数学" + name + "/" + name, answer.getJSONArray("answer").getJSONObject(0).getString("knowledge"));
        // The full-width comma in the query comes back as an ASCII comma in keywords.
        assertEquals("学习" + name + ",认识数字", answer.getJSONArray("answer").getJSONObject(0).getString("keywords"));
        // 回答存回时找到已有的标签，不另建
        ok(postJson(chaoguan(), "/manager/theme/activity/edit", Map.of("parentId", "ai", "themeType", 1,
                "name", name, "contentType", "2", "data", answer.toJSONString())));
        // The answer names the same label, and the count by name stays at 1.
        assertEquals(1, levelEnumService.count(new TLambdaQueryWrapper<KidsConfigLevelEnum>().eq(KidsConfigLevelEnum::getName, name)));
    }

    @Test
    void createImageServesPngsOfTheSize() throws Exception {
        JSONArray urls = postJson(chaoguan(), "/app/ai/create/image",
                Map.of("prompt", "小兔子", "width", 64, "height", 32, "num_images", 2)).getJSONArray("data");
        assertEquals(2, urls.size());
        for (int i = 0; i < urls.size(); i++) {
            // Each URL is fetched and decoded, so the endpoint must serve real images at the
            // requested width and height.
            BufferedImage image = ImageIO.read(new URL(urls.getString(i)));
            assertEquals(64, image.getWidth());
            assertEquals(32, image.getHeight());
        }
    }

    @Test
    void missingFieldsRefusedByValidation() throws Exception {
        // An empty query is refused by validation with its own message.
        assertEquals("需要推理内容", postJson(chaoguan(), "/app/ai/inference",
                Map.of("contentType", "2", "taskType", "2", "query", "")).getString("msg"));
    }

    @Test
    void addEnumStoresLabels() {
        String u = IdUtil.fastSimpleUUID();
        // knowledge holds a parent/child path; field names a separate value.
        JSONObject item = new JSONObject().fluentPut("knowledge", "语言" + u + "/阅读" + u).fluentPut("field", "领域" + u);
        // The first argument becomes the type of the stored labels, which the lookup below filters
        // on.
        inferenceService.addEnum("1", new JSONObject().fluentPut("answer", new JSONArray().fluentAdd(item)));
        KidsConfigLevelEnum child = levelEnumService.getOne(new TLambdaQueryWrapper<KidsConfigLevelEnum>()
                .eq(KidsConfigLevelEnum::getName, "阅读" + u).eq(KidsConfigLevelEnum::getType, "1"));
        // The child's parent id points at the label named by the part before the slash.
        assertEquals("语言" + u, levelEnumService.getById(child.getParent()).getName());
        // The field value is stored as a core config enum row of type field.
        assertNotNull(configEnumMapper.selectOne(new TLambdaQueryWrapper<CoreConfigEnum>()
                .eq(CoreConfigEnum::getName, "领域" + u).eq(CoreConfigEnum::getType, "field")));
    }
}
