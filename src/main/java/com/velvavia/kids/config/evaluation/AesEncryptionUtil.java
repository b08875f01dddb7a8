package com.velvavia.kids.config.evaluation;

import cn.hutool.crypto.SecureUtil;

import java.nio.charset.StandardCharsets;

/**
 * 测评服务的 AES 加解密（AES/ECB/PKCS5Padding，密文为 Base64）
 */
public class AesEncryptionUtil {

    /**
     * 解密
     *
     * @param data 密文
     * @param key  密钥（16、24 或 32 位）
     * @return 明文
     */
    public static String decrypt(String data, String key) {
        return SecureUtil.aes(key.getBytes(StandardCharsets.UTF_8)).decryptStr(data, StandardCharsets.UTF_8);
    }
}
