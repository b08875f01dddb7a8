/*
 * Supplies the kids app's hooks to the platform web and login layers: open CORS, turning token
 * data into request user info, post-processing uploaded files, and login. An uploaded zip is
 * unpacked under zip/<name>, and if it holds an index.html, the returned URL points at that page
 * instead of the archive. Every returned URL is prefixed with the configured host. Login reads a
 * JSON info string: the manager platform checks a captcha and a password, and any other platform
 * looks up the account alone. configureLogin hands back this same instance as the login
 * configurer.
 */
package com.velvavia.kids.config;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.CharsetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.core.util.ZipUtil;
import cn.hutool.log.LogFactory;

import com.alibaba.fastjson.JSONObject;
import com.velvavia.kids.pojos.dao.KidsUser;
import com.velvavia.kids.service.KidsUserService;
import com.velvavia.login.pojos.RequestUserInfo;
import com.velvavia.login.pojos.dao.CorePlatformUnique;
import com.velvavia.login.service.TsLoginConfigurer;
import com.velvavia.util.config.GlobalConfig;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.pojos.TokenBean;
import com.velvavia.util.service.TsCacheService;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import java.io.File;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class KidsWebConfigurer implements VelvaviaWebConfigurer, WebMvcConfigurer, TsLoginConfigurer {
    @Resource KidsUserService userService;
    @Resource GlobalConfig globalConfig;

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Any origin pattern is accepted with credentials allowed, only GET and POST pass, and
        // browsers may cache the preflight answer for 3600 seconds.
        registry.addMapping("/**")
            .allowedOriginPatterns("*")
            .allowCredentials(true)
            .allowedHeaders("*")
            .allowedMethods("GET", "POST")
            .maxAge(3600);
    }

    @Override
    public RequestUserInfo getCurrentUserName(TokenBean user) {
        RequestUserInfo requestUser = new RequestUserInfo();
        requestUser.setId(user.getId());
        // The token's extra field carries the user's display name, which login below puts there.
        requestUser.setName(user.getExtra());
        return requestUser;
    }

    @Override
    public String uploadFileDeal(String filePath) {
        // This is a substring test, so any path containing ".zip" anywhere is treated as an
        // archive.
        if (StrUtil.contains(filePath, ".zip")) {
            File zip = FileUtil.newFile(FileUploadPath.file(filePath).getAbsolutePath());
            // The extraction folder takes the archive's file name without its extension, e.g. an
            // upload named book.zip unpacks into zip/book.
            FileUploadPath zipDir = FileUploadPath.folder("zip/" + FileUtil.mainName(zip.getName()));
            File file = FileUtil.newFile(zipDir.getAbsolutePath());
            try {
                // 尝试UTF8
                ZipUtil.unzip(zip, file,
                        CharsetUtil.CHARSET_UTF_8);
            } catch (Exception e) {
                // UTF-8 decoding of entry names failed, so GBK is tried next. A second failure is
                // only logged, and the zip's own path is returned.
                try {
                    ZipUtil.unzip(zip, file, CharsetUtil.CHARSET_GBK);
                } catch (Exception ignore) {
                    LogFactory.get().info(ignore);
                }
            }
            // Only an index.html at the top of the extracted folder counts. Without it, filePath
            // stays the archive path.
            if (FileUtil.exist(FileUtil.file(zipDir.getAbsolutePath() + "/index.html"))) {
                filePath = zipDir.getHttpPath() + "/index.html";
            }
        }
        return globalConfig.getHost() + filePath;
    }

    @Override
    public TokenBean login(CorePlatformUnique platformUnique) {
        JSONObject info = JSONObject.parseObject(platformUnique.getInfo());
        String captcha = info.getString("captcha");
        KidsUser user;
        if (StrUtil.equals(platformUnique.getPlatform(), "manager")) {
            TsCacheService.of().verifyCaptcha(captcha);
            user = userService.userLogin(platformUnique.getUniqueId(), info.getString("password"));
        } else {
            user = userService.getOneByColumn("account", platformUnique.getUniqueId());
        }
        // Null is returned when no user matched. The token holds the user id and role id, with the
        // name in extra.
        if (user != null) {
            TokenBean tokenBean = new TokenBean(user.getId(), user.getRoleId());
            tokenBean.setExtra(user.getName());
            return tokenBean;
        }
        return null;
    }

    @Override
    public void redirect(
            TokenBean user,
            String platform,
            String info,
            HttpServletResponse response) {}

    @Override
    public TsLoginConfigurer configureLogin() {
        return this;
    }
}
