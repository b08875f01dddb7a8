package com.velvavia.kids.controller.manager.theme;

import com.velvavia.annotation.role.RoleAuthority;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
*(KidsTheme)表控制层
*/
@RestController
@RequestMapping("/manager/theme")
@RoleAuthority(value = "yx", group = "theme")
public class ManagerThemeYxController {


}
