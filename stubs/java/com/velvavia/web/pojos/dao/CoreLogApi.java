/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.web.pojos.dao;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.velvavia.util.pojos.DaoBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 调用外部接口的日志：地址、发送的内容、回答与状态码（-1 为没有回答） */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("core_log_api")
public class CoreLogApi extends DaoBase {
    @TableField("url")
    private String url;
    @TableField("content")
    private String content;
    @TableField("resp_body")
    private String respBody;
    @TableField("result")
    private Integer result;
}
