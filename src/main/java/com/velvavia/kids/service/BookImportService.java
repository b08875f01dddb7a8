/*
 * Imports a picture book from an uploaded zip into the KidsBookPage table, one row per image.
 * importBook unzips the archive into a temporary directory and passes it to analyzeFiles.
 * analyzeFiles groups images with same-named text and audio files and numbers them after the
 * book's current highest page. processBookPages then uploads each page's image and audio through
 * CtyunOssService and saves the row through KidsBookPageService. The temporary directory is
 * deleted whether or not the import succeeds, and a page that fails stops the pages after it from
 * being processed.
 */
package com.velvavia.kids.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.log.LogFactory;

import com.velvavia.kids.config.mybatis.TLambdaQueryWrapper;
import com.velvavia.kids.pojos.dao.KidsBookPage;
import com.velvavia.kids.pojos.dto.BookImportDTO;
import com.velvavia.kids.pojos.vo.book.KidsBookInfoVO;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 绘本导入服务
 * 处理zip包的解压、文件分析和数据库导入
 */
@Service
public class BookImportService {

    private static final Logger log = LoggerFactory.getLogger(BookImportService.class);

    @Resource
    private KidsBookPageService kidsBookPageService;

    /**
     * Each upload call builds and shuts down its own storage client, so no client state is shared
     * between pages.
     */
    @Resource
    private CtyunOssService ctyunOssService;


    /**
     * Runs unzip, analyze, upload and save in that order and returns a summary with the page
     * count. Any failure, including finding no images, is rethrown as a RuntimeException whose
     * message starts with the import-failed prefix.
     */
    public String importBook(BookImportDTO dto) {
        LogFactory.get().info("开始导入绘本");
        File tempDir = null;
        try {
            // 1. 解压zip文件到临时目录
            FileUploadPath fileUploadPath = FileUploadPath.file(dto.getZipFile());
            // Assigned before analysis so the finally block can delete the extracted files even
            // when a later step throws.
            tempDir = ZipUtil.unzip(fileUploadPath.getAbsolutePath());
            // 2. 分析文件结构，提取图片、文本和音频信息
            List<KidsBookInfoVO> pageInfos = analyzeFiles(tempDir,dto.getBookId());

            // An empty list means no png, jpg or jpeg file sat inside any first-level subfolder of
            // the archive. Throwing here inside the try still triggers the cleanup below.
            if (CollUtil.isEmpty(pageInfos)) {
                throw new RuntimeException("ZIP文件中未找到有效的PNG图片文件");
            }

            // 3. 上传文件到OSS并保存到数据库
            processBookPages(dto.getBookId(), pageInfos);

            LogFactory.get().info("绘本导入完成，共{}页", pageInfos.size());
            return "绘本导入成功，共" + pageInfos.size() + "页";

        } catch (Exception e) {
            LogFactory.get().info("绘本导入失败", e);
            throw new RuntimeException("绘本导入失败: " + e.getMessage());
        } finally {
            // 清理临时目录
            if (tempDir != null && tempDir.exists()) {
                // Deletes the whole extracted tree, including files that were skipped during
                // analysis.
                FileUtil.del(tempDir);
            }
        }
    }

    /**
     * Extracts a zip at a local path into a new unique temporary directory and returns it; the
     * caller must delete that directory. A null or blank path throws IllegalArgumentException
     * directly, while later failures are wrapped.
     */
    public File extractZipFile(String zipFilePath) {
        if (zipFilePath == null || zipFilePath.trim().isEmpty()) {
            throw new IllegalArgumentException("文件路径不能为空");
        }
        File zipFile = new File(zipFilePath);
        if (!zipFile.exists() || !zipFile.isFile()) {
            throw new RuntimeException("指定的文件不存在或不是一个有效文件: " + zipFilePath);
        }
        try {
            // The fast UUID suffix gives each call its own directory, so concurrent imports do not
            // write into each other's files.
            String tempDirPath = System.getProperty("java.io.tmpdir") + "/book_import_" + IdUtil.fastSimpleUUID();
            File tempDir = new File(tempDirPath);
            if (!tempDir.mkdirs()) {
                throw new RuntimeException("无法创建临时目录: " + tempDirPath);
            }
            String fileName = zipFile.getName().toLowerCase();
            // The extension check runs only after the directory exists, so a non-zip name still
            // leaves an empty directory behind.
            if (fileName.endsWith(".zip")) {
                extractZip(zipFile, tempDir);
            } else {
                throw new IllegalArgumentException("不支持的压缩格式，仅支持 .zip");
            }
            return tempDir;
        } catch (Exception e) {
            // Also catches the IllegalArgumentException for a non-zip name, so callers see it as a
            // RuntimeException with this prefix.
            throw new RuntimeException("文件处理失败: " + e.getMessage(), e);
        }
    }

    /**
     * 解压 ZIP 文件（使用 Hutool）
     * 优先尝试 UTF-8，失败则尝试 GBK
     */
    private void extractZip(File zipFile, File destDir) {
        try {
            // 优先尝试 UTF-8
            ZipUtil.unzip(zipFile, destDir, Charset.forName("UTF-8"));
        } catch (Exception e) {
            // The GBK attempt writes into the same destDir, over whatever the failed UTF-8 attempt
            // may have left there.
            try {
                // 如果 UTF-8 失败，尝试 GBK（适用于 Windows 压缩的中文文件名）
                ZipUtil.unzip(zipFile, destDir, Charset.forName("GBK"));
            } catch (Exception e2) {
                throw new RuntimeException("ZIP 解压失败（尝试 UTF-8 和 GBK 均失败）", e2);
            }
        }
    }


    /**
     * Reads only one level of subfolders under tempDir and builds one page per image, sorted by
     * its leading number. Each page is numbered after the book's highest non-deleted page. Text
     * and audio are attached by matching folder and base name.
     */
    public List<KidsBookInfoVO> analyzeFiles(File tempDir , String bookId) {
        // 存储PNG文件和对应的文本文件
        List<File> pngFiles = new ArrayList<>();
        Map<String, File> txtFiles = new HashMap<>();
        Map<String, File> mp3Files = new HashMap<>();
        // 遍历文件
        File[] files = tempDir.listFiles(); // 列出 tempDir 目录下的所有子目录或文件。
        if (files != null) { // 检查目录内容是否有效
            for (File file : files) {
                // listFiles returns null for plain files, so files placed directly in tempDir are
                // skipped. Deeper folders have no extension and are ignored in the inner loop.
                File[] subFiles = file.listFiles(); // 列出每个子目录下的所有文件。
                if (subFiles == null) {
                    continue;
                }
                for (File fe : subFiles) {
                    String fileName = fe.getName();
                    // The key includes the subfolder name, so folder "a" holding "3.png", "3.txt"
                    // and "3.mp3" yields key "a/3" for all three. A same-named file in another
                    // folder does not match.
                    String baseName = file.getName() + "/" + FileUtil.mainName(fileName); // 使用 FileUtil.mainName(fileName) 提取文件主名
                    String ext = FileUtil.extName(fileName).toLowerCase();  // 获取文件扩展名（如jpeg、txt）并转为小写。
                    // Any of these extensions counts as a page image, despite the list's name.
                    if ("png".equals(ext) || "jpeg".equals(ext) || "jpg".equals(ext)) {
                        pngFiles.add(fe);
                    } else if ("txt".equals(ext)) {
                        txtFiles.put(baseName, fe);
                    } else if ("mp3".equals(ext)) {
                        mp3Files.put(baseName, fe);
                    }
                }
            }
        }
        // 按文件名排序
        pngFiles.sort(Comparator.comparing(file -> {
            String name = file.getName();
            String base = FileUtil.mainName(name);
            // 提取数字部分进行排序
            Pattern pattern = Pattern.compile("^(\\d+)"); // 使用正则表达式 ^(\d+) 匹配文件名开头的数字（无论有没有后缀）。
            Matcher matcher = pattern.matcher(base);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
            return 0;
        }));

        // Fetches the highest-numbered non-deleted page of this book. It is null when the book has
        // no pages yet, so numbering starts at 1.
        KidsBookPage lastPage = kidsBookPageService.getOne(new TLambdaQueryWrapper<KidsBookPage>()
                .eq(KidsBookPage::getIsDeleted, 0)
                .eq(KidsBookPage::getBookId, bookId)
                .orderByDesc(KidsBookPage::getPageNumber)
                .last("limit 1")
        );

        // 生成页面信息列表
        List<KidsBookInfoVO> pageInfos = new ArrayList<>();
        for (int i = 0; i < pngFiles.size(); i++) {
            File pngFile = pngFiles.get(i);
            String baseName = pngFile.getParentFile().getName() + "/" + FileUtil.mainName(pngFile.getName());

            KidsBookInfoVO pageInfo = new KidsBookInfoVO();
            if(ObjectUtil.isEmpty(lastPage)) {
                pageInfo.setPageNumber(i + 1); // 页码从1开始
            }else {
                // Example: if the last page is 5 and three images are found, they become pages 6,
                // 7 and 8.
                pageInfo.setPageNumber(i + lastPage.getPageNumber() + 1);
            }
            pageInfo.setImageName(pngFile.getName());
            pageInfo.setImage(pngFile);

            if (txtFiles.containsKey(baseName)) {
                pageInfo.setTextName(txtFiles.get(baseName).getName());
                pageInfo.setText(txtFiles.get(baseName));
            }

            // A file such as "3.1.txt" has main name "3.1", giving key "a/3.1"; it is stored as
            // the page's second text and is not used by processBookPage.
            if (txtFiles.containsKey(baseName + ".1")) {
                pageInfo.setTextCopyName(txtFiles.get(baseName + ".1").getName());
                pageInfo.setTextCopy(txtFiles.get(baseName + ".1"));
            }

            if (mp3Files.containsKey(baseName)) {
                pageInfo.setAudioName(mp3Files.get(baseName).getName());
                pageInfo.setAudio(mp3Files.get(baseName));
            }

            pageInfos.add(pageInfo);
        }

        return pageInfos;
    }


    /**
     * Processes pages in list order; the first exception ends the loop, and pages saved before it
     * stay saved.
     */
    public void processBookPages(String bookId, List<KidsBookInfoVO> pageInfos) {
        for (KidsBookInfoVO pageInfo : pageInfos) {
            processBookPage(bookId, pageInfo);
        }
    }


    /**
     * Builds one KidsBookPage from the analyzed info, uploads the image and audio and stores their
     * returned URLs. It reads the main text into the row and saves it. Upload or save failures are
     * rethrown with the page number; a text read failure is only logged.
     */
    public void processBookPage(String bookId, KidsBookInfoVO pageInfo) {
        // 创建绘本页面实体
        KidsBookPage bookPage = new KidsBookPage();
        bookPage.setBookId(bookId);
        bookPage.setPageNumber(pageInfo.getPageNumber());
        bookPage.setDescription("第" + pageInfo.getPageNumber() + "页");
        bookPage.setIsSplit(0); // 默认不需要拆分

        try {
            // 上传图片
            if (StrUtil.isNotBlank(pageInfo.getImageName())) {
                String imageUrl = ctyunOssService.uploadFile(pageInfo.getImage());
                bookPage.setImageUrl(imageUrl);
            }

            // 上传录音文件
            if (StrUtil.isNotBlank(pageInfo.getAudioName())) {
                String audioUrl = ctyunOssService.uploadFile(pageInfo.getAudio());
                bookPage.setImageAudio(audioUrl);
            }

            // 读取文本内容
            if (StrUtil.isNotBlank(pageInfo.getTextName())) {
                try {
                    // new String(byte[]) decodes with the platform default charset, so non-ASCII
                    // text depends on how the file was encoded.
                    String textContent = new String(Files.readAllBytes(Paths.get(pageInfo.getText().getPath())));
                    bookPage.setImageText(textContent);
                } catch (Exception e) {
                    // Swallowed on purpose so the page is still saved, just without text.
                    log.warn("读取文本文件失败: {}", pageInfo.getTextName(), e);
                }
            }

            // 保存到数据库
            kidsBookPageService.save(bookPage);

        } catch (Exception e) {
            log.error("处理页面失败: 第{}页", pageInfo.getPageNumber(), e);
            throw new RuntimeException("处理第" + pageInfo.getPageNumber() + "页失败: " + e.getMessage());
        }
    }

    /**
     * Exposes the injected page service to other callers.
     */
    public KidsBookPageService getKidsBookPageService() {
        return kidsBookPageService;
    }

    public CtyunOssService getCtyunOssService() {
        return ctyunOssService;
    }
}
