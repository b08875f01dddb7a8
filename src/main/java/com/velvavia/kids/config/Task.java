/*
 * Every five minutes, at second zero of each minute divisible by five, this calls the user
 * service's taskFrozen job through Spring scheduling.
 */
package com.velvavia.kids.config;

import com.velvavia.kids.service.KidsUserService;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class Task {
    @Resource KidsUserService kidsUserService;

    @Scheduled(cron = "0 */5 * * * *")
    public void taskFrozen() {
        kidsUserService.taskFrozen();
    }
}
