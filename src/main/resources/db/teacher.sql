-- 教师端应用（teacher 数据源）的表

CREATE TABLE IF NOT EXISTS kids_user_login (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    account VARCHAR(64) NULL,
    address VARCHAR(255) NULL,
    role_id VARCHAR(32) NULL,
    role_name VARCHAR(64) NULL,
    status INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_message (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    user_id VARCHAR(32) NULL,
    `type` VARCHAR(32) NULL,
    target_id VARCHAR(32) NULL,
    title VARCHAR(255) NULL,
    content TEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    kindergarten_id VARCHAR(32) NULL,
    course_id VARCHAR(32) NULL,
    source_id VARCHAR(32) NULL,
    owenr_type INT NULL,
    user_type INT NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_course (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    kindergarten_id VARCHAR(32) NULL,
    source_id VARCHAR(32) NULL,
    theme_id VARCHAR(32) NULL,
    owenr_type INT NULL,
    user_type INT NULL,
    validity_time VARCHAR(32) NULL,
    remark TEXT NULL,
    cover VARCHAR(255) NULL,
    age VARCHAR(64) NULL,
    json_pz TEXT NULL,
    info TEXT NULL,
    preface TEXT NULL,
    foreword TEXT NULL,
    other_name VARCHAR(255) NULL,
    other_text TEXT NULL,
    teacher_name VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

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

CREATE TABLE IF NOT EXISTS kids_course_theme (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    title VARCHAR(255) NULL,
    `type` INT NULL,
    activity_id VARCHAR(32) NULL,
    parent_id VARCHAR(32) NULL,
    sort DOUBLE NULL,
    stats VARCHAR(255) NULL,
    remarks LONGTEXT NULL,
    course_id VARCHAR(32) NULL,
    source_id VARCHAR(32) NULL,
    kindergarten_id VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL,
    is_purchased INT NULL,
    theme_type INT NULL,
    cover VARCHAR(255) NULL,
    age VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_segment (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    content LONGTEXT NULL,
    activity_id VARCHAR(32) NULL,
    `type` VARCHAR(32) NULL,
    kindergarten_id VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_resource (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    activity_id VARCHAR(32) NULL,
    segment_id VARCHAR(32) NULL,
    `name` VARCHAR(255) NULL,
    path VARCHAR(1000) NULL,
    `type` INT NULL,
    resource_type INT NULL,
    sort DOUBLE NULL,
    cover VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

-- 教师端的系统默认角色组“园长”：新建幼儿园时复制给它，园长账号的教师端登录记录取这个角色
INSERT IGNORE INTO core_role_group (id, `name`, `type`, is_system, ext3, create_time, update_time)
VALUES ('yuanzhang', '园长', 'role', 1, '1', NOW(), NOW());
