/*
 * Component that turns on Spring scheduling and holds a KidsSegmentService; it declares no tasks.
 */
package com.velvavia.kids.service;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

@Component
@EnableScheduling
public class DataTask {

    @Resource
    KidsSegmentService segmentService;


}
