-- Tables of the maker's framework (core_*) used by the framework stand-in in stubs/java; loaded into the main database.
CREATE TABLE IF NOT EXISTS core_role (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    authority TEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_role_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    user_id VARCHAR(32) NULL,
    `type` VARCHAR(32) NULL,
    type_id VARCHAR(32) NULL,
    ext1 VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

-- 后台角色（kids_user.role_id）：后台用户列表按它们筛选并取角色名称
INSERT IGNORE INTO core_role (id, `name`, create_time, update_time)
VALUES ('chaoguan', '超级管理员', NOW(), NOW()), ('admin', '管理员', NOW(), NOW());

CREATE TABLE IF NOT EXISTS core_config_enum (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(128) NULL,
    `type` VARCHAR(64) NULL,
    remark VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_config_system (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    config_val VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

-- 系统设置 video：新建幼儿园时取它的值（新装为空）
INSERT IGNORE INTO core_config_system (id, config_val, create_time, update_time)
VALUES ('video', '', NOW(), NOW());

CREATE TABLE IF NOT EXISTS core_log_api (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    url VARCHAR(1024) NULL,
    content TEXT NULL,
    resp_body TEXT NULL,
    result INT NULL
) DEFAULT CHARSET = utf8mb4;
