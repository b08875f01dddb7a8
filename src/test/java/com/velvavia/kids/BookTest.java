/*
 * Covers the manager book endpoints and the zip import into object storage. Bodies are built with
 * o() and a(), books are created with book(), and state is read back through info(), which sends
 * no token. upload() builds an in-memory zip and posts it to /upload. The stored path it returns
 * feeds both the direct import endpoint and the framework /import action. The import tests check
 * page numbering, the text and URLs stored per page, and that two interleaved imports write pages
 * only to their own book.
 */
package com.velvavia.kids;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.pojos.vo.book.KidsBookInfoVO;
import com.velvavia.kids.service.CtyunOssService;
import com.velvavia.kids.service.imex.ImportBookTemplateService;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.web.pojos.imex.ImportDealDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/** 绘本：书、教学活动、商品与价格、zip 导入（对象存储为 stubs/up 启动的 s3proxy） */
class BookTest extends KidsTestBase {
    /**
     * Used to build object keys from page URLs and to check the bucket for them.
     */
    @Resource
    CtyunOssService ctyunOssService;
    /**
     * Called directly so ready and batchHandler can be run in a chosen order across threads.
     */
    @Resource
    ImportBookTemplateService importBook;

    /**
     * Arguments alternate key and value. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray a(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    /**
     * Every book gets age 3 and type 2. pages may be null for a book without pages, and the new id
     * is read from data.
     */
    private String book(String title, Object pages) throws Exception {
        return postJson(chaoguan(), "/manager/book/edit", o("title", title, "age", "3",
                "type", "2", "educational", "语言", "pages", pages)).getString("data");
    }

    /**
     * id is put first, ahead of any filters passed in. The call uses no token.
     */
    private JSONObject info(String id, Object... params) throws Exception {
        Object[] all = new Object[params.length + 2];
        all[0] = "id";
        all[1] = id;
        System.arraycopy(params, 0, all, 2, params.length);
        return getJson(null, "/manager/book/info", all).getJSONObject("data");
    }

    /** zip：文件夹 p 下的文件，名字以 / 结尾的是文件夹 */
    private String upload(String... names) throws Exception {
        // Each entry sits under the p/ folder. File entries hold the bytes of 内容 plus their name,
        // so 1.txt later reads as 内容1.txt. Folder entries get no bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry("p/" + name));
                zip.write(name.endsWith("/") ? new byte[0] : ("内容" + name).getBytes());
            }
        }
        MockMultipartFile file = new MockMultipartFile("file", "book.zip", "application/zip", bytes.toByteArray());
        // The stored path in data is what the import endpoints take as their file.
        return call(chaoguan(), multipart("/upload").file(file)).getString("data");
    }

    @Test
    void bookEditPageInfoTeachingDelete() throws Exception {
        String title = "绘本" + IdUtil.fastSimpleUUID();
        String id = book(title, a(o("pageNumber", 0, "imageText", "封面")));
        String t1 = teaching(id, "教案一");
        String t2 = teaching(id, "教案二");
        // The id of page 0 is needed so the next edit updates that page rather than adding
        // another.
        String pageId = info(id).getJSONArray("pages").getJSONObject(0).getString("id");
        // The questions are tied to different teachings and states, so the teachingId and state
        // filters below can tell them apart.
        JSONArray questions = a(o("questionText", "一问", "teachingId", t1, "state", 1),
                o("questionText", "二问", "teachingId", t2, "state", 0));
        // The edit sends the existing page with its questions plus a new page 1, giving two pages.
        postJson(chaoguan(), "/manager/book/edit", o("id", id, "teachingId", t1, "pages", a(
                o("id", pageId, "pageNumber", 0, "list", questions), o("pageNumber", 1))));

        // type accepts a comma list, and 1,2 matches this type 2 book.
        JSONArray rows = getJson(chaoguan(), "/manager/book/page", "keyword", title, "type", "1,2", "age", "3").getJSONArray("data");
        assertEquals(1, rows.size());
        assertEquals(0, getJson(chaoguan(), "/manager/book/page", "keyword", title, "type", "1").getJSONArray("data").size());

        JSONObject info = info(id);
        assertEquals(2, info.getJSONArray("lists").size());
        assertEquals(2, info.getJSONArray("pages").size());
        // With no teachingId filter, page 0 lists one question, while teachingId 111 below lists
        // both.
        assertEquals(1, info.getJSONArray("pages").getJSONObject(0).getJSONArray("list").size());
        assertEquals("一问", questionTexts(info(id, "teachingId", t1)));
        assertEquals("二问", questionTexts(info(id, "teachingId", t2)));
        assertEquals("一问,二问", questionTexts(info(id, "teachingId", "111")));
        assertEquals("一问", questionTexts(info(id, "teachingId", "111", "state", 1)));

        postJson(chaoguan(), "/manager/book/teaching/delete", o("id", t2));
        // Deleting a teaching removes it from lists.
        assertEquals(1, info(id).getJSONArray("lists").size());
        // 编辑时不传书页：书页都删掉
        postJson(chaoguan(), "/manager/book/edit", o("id", id, "title", title));
        assertEquals(0, info(id).getJSONArray("pages").size());
        postJson(chaoguan(), "/manager/book/delete", o("id", id));
        assertEquals(0, getJson(chaoguan(), "/manager/book/page", "keyword", title).getIntValue("total"));
    }

    private String teaching(String bookId, String name) throws Exception {
        postJson(chaoguan(), "/manager/book/teaching/edit", o("bookId", bookId, "name", name));
        JSONArray lists = info(bookId).getJSONArray("lists");
        // Assumes the teaching just created is listed last.
        return lists.getJSONObject(lists.size() - 1).getString("id");
    }

    /**
     * Texts are sorted before joining, so the result does not depend on the order questions come
     * back.
     */
    private String questionTexts(JSONObject info) {
        return StrUtil.join(",", info.getJSONArray("pages").getJSONObject(0).getJSONArray("list")
                .stream().map(q -> ((JSONObject) q).getString("questionText")).sorted().toArray());
    }

    @Test
    void questionsNeedTeachingIdAndEditRollsBack() throws Exception {
        String title = "绘本" + IdUtil.fastSimpleUUID();
        String id = book(title, null);
        // The title change and the new question go in one edit, and the question has no
        // teachingId.
        JSONObject resp = postJson(chaoguan(), "/manager/book/edit", o("id", id, "title", "改名",
                "pages", a(o("pageNumber", 0, "list", a(o("questionText", "问"))))));
        assertEquals("编辑问题时需要教案id", resp.getString("msg"));
        JSONObject info = info(id);
        // The title is unchanged and no page was added, so the whole edit rolled back with the
        // refused question.
        assertEquals(title, info.getString("title"));
        assertEquals(0, info.getJSONArray("pages").size());
    }

    @Test
    void productsAndPrices() throws Exception {
        String title = "绘本" + IdUtil.fastSimpleUUID();
        String id = book(title, null);
        postJson(chaoguan(), "/manager/book/product/save", o("id", id, "info", "好书", "jsonPrice", "[]"));
        JSONObject product = getJson(chaoguan(), "/manager/book/product/page", "keyword", title).getJSONArray("data").getJSONObject(0);
        // The product row links to the book and carries the book's age.
        assertEquals(id, product.getString("bookId"));
        assertEquals("3", product.getString("age"));
        postJson(chaoguan(), "/manager/book/product/edit", o("id", product.getString("id"), "info", "更好", "isEnable", 0));
        product = getJson(chaoguan(), "/manager/book/product/page", "keyword", title, "isEnable", 0).getJSONArray("data").getJSONObject(0);
        assertEquals("更好", product.getString("info"));
        postJson(chaoguan(), "/manager/book/product/del", o("id", product.getString("id")));
        assertEquals(0, getJson(chaoguan(), "/manager/book/product/page", "keyword", title).getIntValue("total"));

        String name = "价" + IdUtil.fastSimpleUUID();
        postJson(chaoguan(), "/manager/book/price/edit", o("name", name, "price", 99.5, "sort", 1, "isEnable", 1));
        JSONObject price = getJson(chaoguan(), "/manager/book/price/page", "keyword", name).getJSONArray("data").getJSONObject(0);
        postJson(chaoguan(), "/manager/book/price/edit", o("id", price.getString("id"), "name", name, "price", 80));
        // The edited price of 80 is read back as an int.
        assertEquals(80, getJson(chaoguan(), "/manager/book/price/page", "keyword", name).getJSONArray("data")
                .getJSONObject(0).getIntValue("price"));
        postJson(chaoguan(), "/manager/book/price/del", o("id", price.getString("id")));
        assertEquals(0, getJson(chaoguan(), "/manager/book/price/page", "keyword", name).getIntValue("total"));
    }

    @Test
    void importZipToObjectStorage() throws Exception {
        String id = book("绘本" + IdUtil.fastSimpleUUID(), a(o("pageNumber", 0)));
        // Page 1 gets an image, text and audio. The 2.jpg entry is counted as page 2, making two
        // imported pages.
        String zip = upload("1.png", "1.txt", "1.mp3", "2.jpg");
        JSONObject resp = call(chaoguan(), multipart("/manager/book/import").param("bookId", id).param("zipFile", zip));
        assertEquals("绘本导入成功，共2页", resp.getString("data"));
        // Index 0 is still the book's own page 0, so the imported pages start at index 1.
        JSONObject page = info(id).getJSONArray("pages").getJSONObject(1);
        assertEquals(1, page.getIntValue("pageNumber"));
        assertEquals("内容1.txt", page.getString("imageText"));
        for (String url : new String[] {page.getString("imageUrl"), page.getString("imageAudio")}) {
            // The object key is the part of the URL after the endpoint and a slash; both the image
            // and audio keys must exist in the bucket.
            String key = StrUtil.subAfter(url, ctyunOssService.getEndpoint() + "/", false);
            assertTrue(ctyunOssService.oosClient().doesObjectExist(ctyunOssService.getBucketName(), key), url);
        }
        assertEquals(2, info(id).getJSONArray("pages").getJSONObject(2).getIntValue("pageNumber"));

        // A zip with no PNG image is refused with code 1, and the message nests the import failure
        // text.
        resp = call(chaoguan(), multipart("/manager/book/import").param("bookId", id).param("zipFile", upload("readme.md")));
        assertEquals(1, resp.getIntValue("code"));
        assertEquals("导入失败: 绘本导入失败: ZIP文件中未找到有效的PNG图片文件", resp.getString("msg"));
    }

    /** 两次导入交错进行：各自的书页存进各自的绘本 */
    @Test
    void interleavedImportsKeepTheirOwnBook() throws Exception {
        String a = book("绘本" + IdUtil.fastSimpleUUID(), null), b = book("绘本" + IdUtil.fastSimpleUUID(), null);
        ImportDealDTO mine = new ImportDealDTO(), other = new ImportDealDTO();
        mine.setFile(upload("1.png"));
        mine.getParams().put("bookId", a);
        other.setFile(upload("1.png", "2.png"));
        other.getParams().put("bookId", b);
        // ready for the first book runs to completion here and returns its pages, with nothing
        // written yet.
        List<KidsBookInfoVO> pages = importBook.ready(mine, null);
        Thread thread = new Thread(() -> importBook.ready(other, null));
        thread.start();
        // join makes the other book's ready finish before batchHandler runs, so any state ready
        // leaves behind would reach the first book's save.
        thread.join();
        // One page is saved, all of it into the first book, and the second book's ready wrote
        // nothing since its batchHandler never ran.
        assertEquals(1, importBook.batchHandler(pages));
        assertEquals(1, info(a).getJSONArray("pages").size());
        assertEquals(0, info(b).getJSONArray("pages").size());
    }

    @Test
    void frameworkImportWithTemplateAndResultFile() throws Exception {
        String id = book("绘本" + IdUtil.fastSimpleUUID(), null);
        String template = getJson(chaoguan(), "/import/template", "action", "ImportBook").getString("data");
        // The template path from data is fetched through mvc to get the zip bytes.
        byte[] bytes = mvc.perform(get(template)).andReturn().getResponse().getContentAsByteArray();
        MockMultipartFile file = new MockMultipartFile("file", "ImportBook.zip", "application/zip", bytes);
        String zip = call(chaoguan(), multipart("/upload").file(file)).getString("data");
        JSONObject done = postJson(chaoguan(), "/import", o("action", "ImportBook", "file", zip,
                "params", o("bookId", id))).getJSONObject("data");
        // A clean import reports an empty resultFile.
        assertEquals(o("total", 1, "success", 1, "resultFile", ""), done);

        // 第 2 页的文本是文件夹：读不出，列进结果文件
        zip = upload("1.png", "2.png", "2.txt/");
        done = postJson(chaoguan(), "/import", o("action", "ImportBook", "file", zip,
                "params", o("bookId", id))).getJSONObject("data");
        // Two pages are counted, but only page 1 succeeds, since its text entry is readable.
        assertEquals(2, done.getIntValue("total"));
        assertEquals(1, done.getIntValue("success"));
        assertTrue(new File(FileUploadPath.file(done.getString("resultFile")).getAbsolutePath()).isFile());
        // The two pages are one from the first import plus one from this one.
        assertEquals(2, info(id).getJSONArray("pages").size());

        // The action refuses to run without bookId in params.
        assertEquals("需要绘本id", postJson(chaoguan(), "/import", o("action", "ImportBook", "file", zip)).getString("msg"));
    }
}
