/*
 * Starts the Spring Boot app with annotation-driven transactions, scheduled jobs such as the
 * five-minute freeze task, the platform web setup wired to KidsWebConfigurer, and MyBatis mappers
 * scanned from the kids mapper package.
 */
package com.velvavia.kids;

import com.velvavia.kids.config.KidsWebConfigurer;
import com.velvavia.web.EnableVelvaviaWeb;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableTransactionManagement
@EnableScheduling
@EnableVelvaviaWeb(webConfigurer = {KidsWebConfigurer.class})
@MapperScan("com.velvavia.kids.mapper")
public class CoreKidsApplication {
    public static void main(String[] args) {
        SpringApplication.run(CoreKidsApplication.class, args);
    }
}
