/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.util.service;

import cn.hutool.cache.CacheUtil;
import cn.hutool.cache.impl.TimedCache;
import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;

import com.velvavia.util.exception.ApiException;

/** 带过期时间的内存缓存，也保存验证码与登录令牌 */
public class TsCacheService {
    private static final TsCacheService INSTANCE = new TsCacheService();
    private static final String CAPTCHA = "captcha:";
    private final TimedCache<String, Object> cache = CacheUtil.newTimedCache(3600_000L);

    public static TsCacheService of() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) cache.get(key, false);
    }

    public void put(String key, Object value, long seconds) {
        cache.put(key, value, seconds * 1000);
    }

    public void remove(String key) {
        cache.remove(key);
    }

    /** 发一个新的验证码，5 分钟内有效 */
    public String createCaptcha() {
        String code = RandomUtil.randomString("abcdefhkmnprstwxy345678", 4);
        put(CAPTCHA + code, code, 300);
        return code;
    }

    /** 校验验证码：发过且未用过，用后作废 */
    public void verifyCaptcha(String code) {
        String key = CAPTCHA + StrUtil.nullToEmpty(code).toLowerCase();
        if (get(key) == null) {
            throw new ApiException("验证码错误");
        }
        remove(key);
    }
}
