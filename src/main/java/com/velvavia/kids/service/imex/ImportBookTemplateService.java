/*
 * Imports a book's pages from an uploaded zip. ready checks the bookId request parameter, extracts
 * the archive to a temporary directory and scans it into one KidsBookInfoVO per page. batchHandler
 * turns each entry into a KidsBookPage, uploads its image and audio files, reads its text files
 * into fields and then saves the page. getResultFile exports the pages whose handling threw an
 * exception to a spreadsheet. The book id, the temp directory and the failure list are kept in
 * ThreadLocals, so ready must run on the same thread before the other two methods.
 */
package com.velvavia.kids.service.imex;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcelFactory;
import com.velvavia.kids.pojos.dao.KidsBookPage;
import com.velvavia.kids.pojos.vo.BookFailVo;
import com.velvavia.kids.pojos.vo.book.KidsBookInfoVO;
import com.velvavia.kids.service.BookImportService;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;
import com.velvavia.web.service.imex.TsImportHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ImportBookTemplateService implements TsImportHandler<KidsBookInfoVO> {


    @Resource
    BookImportService bookImportService;

    //绘本Id（每个导入请求各自一份）
    final ThreadLocal<String> bookId = new ThreadLocal<>();

    //临时目录
    final ThreadLocal<File> tempDir = new ThreadLocal<>();

    //失败集合
    private final ThreadLocal<List<BookFailVo>> failList = new ThreadLocal<>();

    @Override
    public List<KidsBookInfoVO> ready(ImportDealDTO dto, TokenBean token) {
        // Each call starts a fresh list, so failures from an earlier import on this thread are
        // dropped; the catch block in batchHandler adds to this list, so ready must set it first.
        failList.set(CollUtil.newArrayList());



        bookId.set(dto.getParams().getString("bookId"));
        // Only null is rejected; an empty bookId string passes and is then stored on every page.
        Validator.validateNotNull(bookId.get(), "需要绘本id");

        FileUploadPath fileUploadPath = FileUploadPath.file(dto.getFile());
        tempDir.set(bookImportService.extractZipFile(fileUploadPath.getAbsolutePath()));


        //扫描文件夹
        List<KidsBookInfoVO> pageInfos = bookImportService.analyzeFiles(tempDir.get(),bookId.get());

        /**
         * 返回 扫描一样的参数
         */
        return  pageInfos;
    }

    @Override
    public int batchHandler(List<KidsBookInfoVO> list) {


        //成功的数量
        int success = 0;
        // Each page is handled on its own. If an exception is thrown, that page is not saved, its
        // number and message are recorded, and the loop goes on, so the returned count includes
        // only saved pages.
        for (KidsBookInfoVO pageInfo : list) {

            BookFailVo bookFailVo=new BookFailVo();
            try {
                //封装数据

                KidsBookPage bookPage = new KidsBookPage();

                bookPage.setBookId(bookId.get());

                bookPage.setPageNumber( pageInfo.getPageNumber());

                //设置描述
                bookPage.setDescription("第"+pageInfo.getPageNumber()+"页");

                bookPage.setIsSplit(0);

                //处理图片
                if (StrUtil.isNotBlank(pageInfo.getImageName())){
                    // The file is uploaded and the returned URL is stored; a blank name leaves the
                    // field unset.
                    String imageUrl = bookImportService.getCtyunOssService().uploadFile(pageInfo.getImage());
                    bookPage.setImageUrl(imageUrl);
                }

                //处理音频
                if (StrUtil.isNotBlank(pageInfo.getAudioName())){
                    String audioUrl = bookImportService.getCtyunOssService().uploadFile(pageInfo.getAudio());
                    bookPage.setImageAudio(audioUrl);
                }

                //处理文本
                if (StrUtil.isNotBlank(pageInfo.getTextName())){
                    // 将 File 对象转换为 Path 对象
                    String textContent = new String(Files.readAllBytes(Paths.get( pageInfo.getText().getPath())));
                    // Text files are decoded with the platform default charset.
                    bookPage.setImageText(textContent);
                }

                //处理文本内容
                if (StrUtil.isNotBlank(pageInfo.getTextCopyName())){

                    // 将 File 对象转换为 Path 对象
                    String textContent = new String(Files.readAllBytes(Paths.get( pageInfo.getTextCopy().getPath())));
                    bookPage.setPageText(textContent);

                }


                bookImportService.getKidsBookPageService().save(bookPage);

                success++;
            } catch (Exception e) {

                bookFailVo.setPageNumber(pageInfo.getPageNumber());
                bookFailVo.setDescription(e.getMessage());
                failList.get().add(bookFailVo);


            }

        }


        return success;
    }

    @Override
    public String getResultFile() {
        // An empty string is returned when nothing failed, and no spreadsheet is written.
        if(CollUtil.isEmpty(failList.get())){ return "";}
        FileUploadPath uploadPath = FileUploadPath.random("xlsx");
        EasyExcelFactory.write(uploadPath.getAbsolutePath(), BookFailVo.class).sheet("失败的数据").doWrite(failList.get());
        return uploadPath.getHttpPath();
    }

    @Override
            public String getTemplateUrl() {
        return "/excel/ImportBook.zip";
    }

    @Override
    public String getAction() {
        return "ImportBook";
    }

    @Override
    public int getSort() {
        return 0;
    }
}
