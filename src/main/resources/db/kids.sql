-- 主库（kids 资源）的表：一个 @TableName 一张表，一个字段一列
CREATE TABLE IF NOT EXISTS kids_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    account VARCHAR(64) NULL,
    password VARCHAR(128) NULL,
    `name` VARCHAR(64) NULL,
    phone VARCHAR(32) NULL,
    role_id VARCHAR(32) NULL,
    kindergarten_id VARCHAR(32) NULL,
    is_check INT NULL DEFAULT 0,
    check_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_kindergarten (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(128) NULL,
    parent_id VARCHAR(32) NULL,
    user_id VARCHAR(32) NULL,
    account_num INT NULL,
    expired_time VARCHAR(32) NULL,
    purchase_time VARCHAR(32) NULL,
    video VARCHAR(255) NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;

-- 新装的第一个账号：chaoguan，首次密码 kids@2026（README）
INSERT IGNORE INTO kids_user (id, account, password, `name`, role_id, is_check, create_time, update_time)
VALUES ('1', 'chaoguan', '$2a$10$.jIWBXUTdA2yxEhSWkFn/Oji6/Org8sxLhj/.aSK01Y67xRgQnlPK', '超级管理员', 'chaoguan', 2, NOW(), NOW());

CREATE TABLE IF NOT EXISTS kids_config_level_enum (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(128) NULL,
    parent VARCHAR(32) NULL,
    `type` VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_grade_configure (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    age VARCHAR(64) NULL,
    remark VARCHAR(255) NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_area_province (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_area_city (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    parent VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_area_district (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    parent VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;
