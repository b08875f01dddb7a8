/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.velvavia.util.pojos.FileUploadPath;
import com.velvavia.util.service.TsCacheService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.ibatis.reflection.MetaObject;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/** 框架自身的组件：登录与权限拦截、分页、公共列填充、上传目录 */
@Configuration
@ComponentScan({"com.velvavia.web", "com.velvavia.role", "com.velvavia.util"})
@MapperScan({"com.velvavia.role.mapper", "com.velvavia.web.mapper"})
public class VelvaviaWebConfig implements WebMvcConfigurer {
    @Resource
    TokenInterceptor tokenInterceptor;

    public VelvaviaWebConfig(@Value("${velvavia.upload.path:upload}") String uploadPath) {
        FileUploadPath.setRoot(uploadPath);
    }

    @Bean
    public TsCacheService tsCacheService() {
        return TsCacheService.of();
    }

    @Bean
    public static MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Bean
    public static MetaObjectHandler metaObjectHandler() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                strictInsertFill(metaObject, "createTime", Date.class, new Date());
                strictInsertFill(metaObject, "updateTime", Date.class, new Date());
            }

            @Override
            public void updateFill(MetaObject metaObject) {
                setFieldValByName("updateTime", new Date(), metaObject);
            }
        };
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(tokenInterceptor).addPathPatterns("/**").excludePathPatterns("/error");
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        resolvers.add(tokenInterceptor);
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler(FileUploadPath.HTTP_PREFIX + "**")
                .addResourceLocations("file:" + FileUploadPath.getRoot() + "/");
    }
}
