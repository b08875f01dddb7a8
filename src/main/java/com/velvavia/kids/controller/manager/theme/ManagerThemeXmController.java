/*
 * A REST controller with no endpoints on the /manager/theme path, annotated only with the xm theme
 * role.
 */
package com.velvavia.kids.controller.manager.theme;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/theme")
@RoleAuthority(value = "xm", group = "theme")
public class ManagerThemeXmController {


}
