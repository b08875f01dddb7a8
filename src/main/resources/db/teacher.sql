-- 教师端应用（teacher 数据源）的表

CREATE TABLE IF NOT EXISTS core_role_group (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    remark VARCHAR(255) NULL,
    `type` VARCHAR(32) NULL,
    is_system INT NULL,
    ext1 VARCHAR(255) NULL,
    ext2 VARCHAR(255) NULL,
    ext3 VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_role_group_rx (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    group_id VARCHAR(32) NULL,
    menu_id VARCHAR(32) NULL,
    `type` VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS core_role_authority (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    parent VARCHAR(32) NULL,
    service VARCHAR(32) NULL,
    platform VARCHAR(32) NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;
