/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.login.pojos;

import lombok.Data;

/** 请求的用户 */
@Data
public class RequestUserInfo {
    private String id;
    private String name;
}
