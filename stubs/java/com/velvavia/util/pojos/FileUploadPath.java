/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.pojos;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import java.io.File;

import lombok.Data;

/** 上传目录里的一个文件或文件夹：本地绝对路径与 http 路径（/upload/...） */
@Data
public class FileUploadPath {
    public static final String HTTP_PREFIX = "/upload/";
    /** 上传目录，启动时由配置 velvavia.upload.path 设置 */
    private static String root = "upload";

    private String absolutePath;
    private String httpPath;

    public static void setRoot(String path) {
        root = new File(path).getAbsolutePath();
    }

    public static String getRoot() {
        return root;
    }

    /** 已有文件：可以是相对上传目录的路径、/upload/ 开头的路径或完整地址 */
    public static FileUploadPath file(String path) {
        String rel = StrUtil.contains(path, HTTP_PREFIX) ? StrUtil.subAfter(path, HTTP_PREFIX, false) : StrUtil.removePrefix(path, "/");
        FileUploadPath p = new FileUploadPath();
        p.setAbsolutePath(FileUtil.file(root, rel).getAbsolutePath());
        p.setHttpPath(HTTP_PREFIX + rel);
        return p;
    }

    /** 上传目录下的文件夹，不存在就创建 */
    public static FileUploadPath folder(String name) {
        FileUploadPath p = file(name);
        FileUtil.mkdir(p.getAbsolutePath());
        return p;
    }

    /** 新的随机文件名 */
    public static FileUploadPath random(String ext) {
        String name = DateUtil.format(DateUtil.date(), "yyyyMMdd") + "/" + IdUtil.fastSimpleUUID()
                + (StrUtil.isEmpty(ext) ? "" : "." + ext);
        FileUploadPath p = file(name);
        FileUtil.mkParentDirs(p.getAbsolutePath());
        return p;
    }
}
