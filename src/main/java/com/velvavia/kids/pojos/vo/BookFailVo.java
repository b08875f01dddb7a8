/*
 * Row type for an EasyExcel sheet that lists the book pages that failed to import and the reason
 * for each.
 */
package com.velvavia.kids.pojos.vo;

import com.alibaba.excel.annotation.ExcelProperty;

import lombok.Data;

/**
 * 绘本导入失败的页
 */
@Data
public class BookFailVo {
    @ExcelProperty("页码")
    private Integer pageNumber;
    @ExcelProperty("失败原因")
    private String description;
}
