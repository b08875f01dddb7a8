/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.service.imex;

import com.velvavia.util.pojos.TokenBean;
import com.velvavia.web.pojos.imex.ImportDealDTO;

import java.util.List;

/** 一种导入：按 action 选中，先读出数据，再处理，返回成功的条数 */
public interface TsImportHandler<T> {
    /** 读出要导入的数据 */
    List<T> ready(ImportDealDTO dto, TokenBean token);

    /** 处理数据，返回成功的条数 */
    int batchHandler(List<T> list);

    /** 结果文件（失败的数据）地址，没有时为空 */
    String getResultFile();

    /** 导入模板地址 */
    String getTemplateUrl();

    String getAction();

    int getSort();
}
