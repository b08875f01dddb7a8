/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web;

import com.velvavia.web.config.VelvaviaWebConfig;
import com.velvavia.web.service.VelvaviaWebConfigurer;

import java.lang.annotation.*;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/** 把所注解的类作为 Spring Boot 应用启动，并引入框架自身的组件 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SpringBootApplication
@Import(VelvaviaWebConfig.class)
public @interface EnableVelvaviaWeb {
    Class<? extends VelvaviaWebConfigurer>[] webConfigurer() default {};
}
