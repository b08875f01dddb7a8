/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.controller;

import cn.hutool.core.io.FileUtil;

import com.velvavia.util.pojos.ApiResp;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import java.io.File;
import java.io.IOException;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/** 文件上传：存到上传目录，返回应用处理后的地址 */
@RestController
public class UploadController {
    @Resource
    VelvaviaWebConfigurer webConfigurer;

    @PostMapping("/upload")
    public ApiResp<String> upload(@RequestParam("file") MultipartFile file) throws IOException {
        FileUploadPath path = FileUploadPath.random(FileUtil.extName(file.getOriginalFilename()));
        file.transferTo(new File(path.getAbsolutePath()));
        return ApiResp.respOK(webConfigurer.uploadFileDeal(path.getHttpPath()));
    }
}
