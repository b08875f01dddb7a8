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

CREATE TABLE IF NOT EXISTS core_config_enum (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(128) NULL,
    `type` VARCHAR(64) NULL,
    remark VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;
