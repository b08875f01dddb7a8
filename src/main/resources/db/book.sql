-- 绘本端应用（book 数据源）的表

-- 幼儿园拥有的绘本（资源库的副本）、书页、页问题、教学活动、授权
CREATE TABLE IF NOT EXISTS kids_book (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    title VARCHAR(255) NULL,
    author VARCHAR(255) NULL,
    publisher VARCHAR(255) NULL,
    age VARCHAR(64) NULL,
    educational VARCHAR(64) NULL,
    `type` VARCHAR(64) NULL,
    kindergarten_id VARCHAR(32) NULL,
    source_id VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_book_page (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    book_id VARCHAR(32) NULL,
    page_number INT NULL,
    image_url VARCHAR(512) NULL,
    image_text TEXT NULL,
    image_audio VARCHAR(512) NULL,
    description VARCHAR(255) NULL,
    is_split INT NULL,
    page_text TEXT NULL,
    pages TEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_book_page_question (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    page_id VARCHAR(32) NULL,
    question_text TEXT NULL,
    question_audio VARCHAR(512) NULL,
    teaching_id VARCHAR(32) NULL,
    state INT NULL,
    is_zd INT NULL
) DEFAULT CHARSET = utf8mb4;

-- 教学活动的 id 沿用资源库的（页问题的 teaching_id 指向它），各幼儿园的副本以 book_id 区分
CREATE TABLE IF NOT EXISTS kids_book_teaching (
    id VARCHAR(32) NOT NULL,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    book_id VARCHAR(32) NOT NULL,
    `name` VARCHAR(255) NULL,
    PRIMARY KEY (id, book_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_book_product_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    book_id VARCHAR(32) NULL,
    owner_type INT NULL,
    owner_id VARCHAR(32) NULL,
    start_time VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;
