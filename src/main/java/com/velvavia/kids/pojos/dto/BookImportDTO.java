/*
 * Holds a book id and a ZIP file reference for an import.
 */
package com.velvavia.kids.pojos.dto;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Only bookId rejects an empty string; zipFile rejects only null.
 */
@Data
public class BookImportDTO {

    //导入绘本
    @NotEmpty(message = "绘本id不能为空")
    private String bookId;

    //zip文件
    @NotNull(message = "请选择要上传的ZIP文件")
    private String zipFile;

}
