/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.config;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** 全局配置 */
@Component
@Getter
public class GlobalConfig {
    /** 本服务对外的地址 */
    @Value("${velvavia.host}")
    private String host;
}
