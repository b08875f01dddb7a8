/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.pojos.imex;

import com.alibaba.fastjson.JSONObject;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/** 导入：处理器的 action、上传的文件与处理器自己的参数 */
@Data
public class ImportDealDTO {
    @NotEmpty(message = "需要导入类型")
    private String action;
    @NotEmpty(message = "需要导入的文件")
    private String file;
    private JSONObject params = new JSONObject();
}
