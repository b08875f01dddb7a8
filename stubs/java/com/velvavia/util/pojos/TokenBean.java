/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.pojos;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** 登录用户 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TokenBean {
    private String id;
    private String roleId;
    /** 附加信息 */
    private String extra;

    public TokenBean(String id, String roleId) {
        this.id = id;
        this.roleId = roleId;
    }
}
