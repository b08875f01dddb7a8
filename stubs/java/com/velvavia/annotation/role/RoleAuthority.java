/* Stand-in for the maker's framework (com.velvavia), which is not served anywhere: written from its callers in this project. */
package com.velvavia.annotation.role;

import java.lang.annotation.*;

/** 需要权限 group.value */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RoleAuthority {
    String group() default "";

    String value();
}
