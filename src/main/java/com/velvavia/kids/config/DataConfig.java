/*
 * Binds the properties under velvavia.database to a database name and host for the teacher side
 * and for the picture-book side, and holds the injected DataSource.
 */
package com.velvavia.kids.config;

import javax.annotation.Resource;
import javax.sql.DataSource;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "velvavia.database")
@Data
public class DataConfig {
    @Resource DataSource dataSource;

    /** 教师端数据库 */
    private String teacher;
    /** 教师端数据库地址 */
    private String teacherHost;
    /** 绘本端数据库 */
    private String book;
    /** 绘本端数据库地址 */
    private String bookHost;
}
