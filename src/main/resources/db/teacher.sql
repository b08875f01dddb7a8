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
