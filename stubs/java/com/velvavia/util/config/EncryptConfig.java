/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.config;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.digest.BCrypt;

import com.velvavia.util.exception.ApiException;

import org.springframework.stereotype.Component;

/** 密码加密（加盐 BCrypt） */
@Component
public class EncryptConfig {
    /** 生成密码的哈希，salt 为空时随机加盐 */
    public String passwdCreate(String password, String salt) {
        return BCrypt.hashpw(password, StrUtil.isEmpty(salt) ? BCrypt.gensalt() : salt);
    }

    /** 校验密码，不对时抛出异常 */
    public void passwdVerify(String password, String hashed) {
        if (password == null || !BCrypt.checkpw(password, hashed)) {
            throw new ApiException("密码错误");
        }
    }
}
