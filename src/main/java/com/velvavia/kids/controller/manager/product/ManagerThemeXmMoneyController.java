/*
 * Declares RoleAuthority "themeXmMoney" in group "product" on the /manager/theme prefix, but
 * defines no request handlers.
 */
package com.velvavia.kids.controller.manager.product;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/theme")
@RoleAuthority(value = "themeXmMoney",group = "product")
public class ManagerThemeXmMoneyController {
}
