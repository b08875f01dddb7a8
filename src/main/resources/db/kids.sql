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

-- 绘本：书、书页、页问题、教学活动、商品、价格、授权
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
    `type` VARCHAR(64) NULL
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

CREATE TABLE IF NOT EXISTS kids_book_teaching (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    book_id VARCHAR(32) NULL,
    `name` VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_book_product (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    book_id VARCHAR(32) NULL,
    title VARCHAR(255) NULL,
    info VARCHAR(255) NULL,
    json_price TEXT NULL,
    is_enable INT NULL,
    age VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_book_price (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    price DECIMAL(10, 2) NULL,
    sort INT NULL,
    is_enable INT NULL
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

CREATE TABLE IF NOT EXISTS kids_order (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    order_no VARCHAR(64) NULL,
    transaction_id VARCHAR(64) NULL,
    user_id VARCHAR(32) NULL,
    user_name VARCHAR(64) NULL,
    buyer_type INT NULL,
    product_type INT NULL,
    product_id VARCHAR(32) NULL,
    product_name VARCHAR(255) NULL,
    copy_id VARCHAR(32) NULL,
    money DECIMAL(12, 2) NULL,
    purchase_day INT NULL,
    status INT NULL,
    `time` DATETIME NULL,
    pay_time DATETIME NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_order_bill (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    order_no VARCHAR(64) NULL,
    transaction_id VARCHAR(64) NULL,
    user_id VARCHAR(32) NULL,
    user_name VARCHAR(64) NULL,
    product_type INT NULL,
    product_id VARCHAR(32) NULL,
    product_name VARCHAR(255) NULL,
    money DECIMAL(12, 2) NULL,
    purchase_day INT NULL,
    status INT NULL,
    `time` DATETIME NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_product_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    activity_id VARCHAR(32) NULL,
    owner_type INT NULL,
    owner_id VARCHAR(32) NULL,
    start_time VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_course_product_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    course_id VARCHAR(32) NULL,
    owner_type INT NULL,
    owner_id VARCHAR(32) NULL,
    start_time VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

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

CREATE TABLE IF NOT EXISTS kids_activity (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    activity_type INT NULL,
    `type` VARCHAR(64) NULL,
    format VARCHAR(64) NULL,
    age VARCHAR(64) NULL,
    cover VARCHAR(255) NULL,
    remarks TEXT NULL,
    template_id VARCHAR(32) NULL,
    background_id VARCHAR(32) NULL,
    json_catalogue LONGTEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_resource (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `type` VARCHAR(32) NULL,
    `name` VARCHAR(255) NULL,
    info TEXT NULL,
    keywords VARCHAR(1000) NULL,
    knowledge TEXT NULL,
    is_public INT NULL,
    path VARCHAR(1000) NULL,
    duration VARCHAR(32) NULL,
    segment_id VARCHAR(32) NULL,
    ole_id VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_segment (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `type` VARCHAR(32) NULL,
    `name` VARCHAR(255) NULL,
    plan LONGTEXT NULL,
    copy_remarks LONGTEXT NULL,
    keywords VARCHAR(1000) NULL,
    knowledge TEXT NULL,
    tech_process TEXT NULL,
    step TEXT NULL,
    study_func VARCHAR(1000) NULL,
    description TEXT NULL,
    target TEXT NULL,
    cover VARCHAR(255) NULL,
    age VARCHAR(64) NULL,
    material TEXT NULL,
    activity_id VARCHAR(32) NULL,
    old_id VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_segment_resource (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    segment_id VARCHAR(32) NULL,
    resource_id VARCHAR(32) NULL,
    sort DOUBLE NULL,
    is_used INT NULL DEFAULT 1,
    cover VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_resource_system (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    `type` INT NULL,
    path VARCHAR(1000) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    title VARCHAR(255) NULL,
    `type` INT NULL,
    activity_id VARCHAR(32) NULL,
    parent_id VARCHAR(32) NULL,
    parent_name VARCHAR(255) NULL,
    sort INT NULL,
    age VARCHAR(64) NULL,
    remarks LONGTEXT NULL,
    course_id VARCHAR(32) NULL,
    case_id VARCHAR(32) NULL,
    attribute VARCHAR(255) NULL,
    theme_remarks TEXT NULL,
    theme_type INT NULL,
    theme_id VARCHAR(32) NULL,
    cover VARCHAR(255) NULL,
    copy_remarks LONGTEXT NULL,
    image_json TEXT NULL,
    is_tp INT NULL,
    is_activity INT NULL,
    is_remarks INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_course (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    editor VARCHAR(64) NULL,
    deputy_editor VARCHAR(64) NULL,
    cover VARCHAR(255) NULL,
    publisher VARCHAR(255) NULL,
    theme_id VARCHAR(32) NULL,
    info TEXT NULL,
    preface TEXT NULL,
    age VARCHAR(64) NULL,
    json_pz TEXT NULL,
    foreword TEXT NULL,
    other_name VARCHAR(255) NULL,
    other_text TEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_segment (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    activity_id VARCHAR(32) NULL,
    segment_id VARCHAR(32) NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_background (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    picture VARCHAR(255) NULL,
    title VARCHAR(255) NULL,
    center TEXT NULL,
    json_point TEXT NULL,
    resource_num INT NULL,
    button_picture VARCHAR(255) NULL,
    selected_picture VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_column (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_template_column (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    template_id VARCHAR(32) NULL,
    column_id VARCHAR(32) NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_product (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    activity_id VARCHAR(32) NULL,
    title VARCHAR(255) NULL,
    info VARCHAR(255) NULL,
    json_price TEXT NULL,
    is_enable INT NULL,
    age VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme_case (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    title VARCHAR(255) NULL,
    theme_id VARCHAR(32) NULL,
    theme_type INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme_image (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    parent_id VARCHAR(32) NULL,
    image_json LONGTEXT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme_price (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    price DECIMAL(10, 2) NULL,
    sort INT NULL,
    is_enable INT NULL,
    theme_type INT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme_product (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    theme_id VARCHAR(32) NULL,
    title VARCHAR(255) NULL,
    info VARCHAR(255) NULL,
    json_price TEXT NULL,
    is_enable INT NULL,
    theme_type INT NULL,
    age VARCHAR(64) NULL,
    cover VARCHAR(255) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_theme_product_user (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    theme_id VARCHAR(32) NULL,
    theme_type INT NULL,
    owner_type INT NULL,
    owner_id VARCHAR(32) NULL,
    start_time VARCHAR(32) NULL,
    validity_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS kids_activity_template (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    is_bz INT NULL,
    `type` INT NULL
) DEFAULT CHARSET = utf8mb4;

-- 游戏主题转成活动（KidsThemeService.activityUpdate）用的模板、它的栏目（按顺序）与背景，编号是代码里写定的
INSERT IGNORE INTO kids_activity_template (id, `name`, create_time, update_time)
VALUES ('1956285719215534081', '游戏', NOW(), NOW());
INSERT IGNORE INTO kids_activity_column (id, `name`, create_time, update_time)
VALUES ('1956285719215534082', '游戏背景', NOW(), NOW()), ('1956285719215534083', '回应策略', NOW(), NOW()),
       ('1956285719215534084', '前期准备', NOW(), NOW()), ('1956285719215534085', '游戏反思', NOW(), NOW());
INSERT IGNORE INTO kids_activity_template_column (id, template_id, column_id, sort, create_time, update_time)
VALUES ('1956285719215534086', '1956285719215534081', '1956285719215534082', 1, NOW(), NOW()),
       ('1956285719215534087', '1956285719215534081', '1956285719215534083', 2, NOW(), NOW()),
       ('1956285719215534088', '1956285719215534081', '1956285719215534084', 3, NOW(), NOW()),
       ('1956285719215534089', '1956285719215534081', '1956285719215534085', 4, NOW(), NOW());
INSERT IGNORE INTO kids_activity_background (id, title, create_time, update_time)
VALUES ('1813523673953488897', '游戏', NOW(), NOW());

CREATE TABLE IF NOT EXISTS kids_activity_price (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(255) NULL,
    price DECIMAL(10, 2) NULL,
    sort INT NULL,
    is_enable INT NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS kids_course_price (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(64) NULL,
    price DECIMAL(10, 2) NULL,
    sort INT NULL,
    is_enable INT NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS kids_course_product (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    course_id VARCHAR(32) NULL,
    title VARCHAR(255) NULL,
    info VARCHAR(255) NULL,
    json_price TEXT NULL,
    is_enable INT NULL,
    age VARCHAR(64) NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS kids_resource_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    kindergarten_id VARCHAR(32) NULL,
    kindergarten_name VARCHAR(255) NULL,
    old VARCHAR(32) NULL,
    `name` VARCHAR(255) NULL,
    `type` INT NULL,
    `day` INT NULL,
    start_time VARCHAR(32) NULL,
    end_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS kids_course_activity (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL
) DEFAULT CHARSET = utf8mb4;

-- 幼儿园：套餐、购买套餐的记录
CREATE TABLE IF NOT EXISTS kids_term (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    `name` VARCHAR(128) NULL,
    days INT NULL,
    state INT NULL,
    sort INT NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS kids_kindergarten_term_record (
    id VARCHAR(32) NOT NULL PRIMARY KEY,
    is_deleted INT NOT NULL DEFAULT 0,
    create_time DATETIME NULL,
    update_time DATETIME NULL,
    kindergarten_id VARCHAR(32) NULL,
    kindergarten_name VARCHAR(128) NULL,
    term_id VARCHAR(32) NULL,
    term_name VARCHAR(128) NULL,
    term_days VARCHAR(16) NULL,
    user_name VARCHAR(64) NULL,
    expired_time VARCHAR(32) NULL,
    start_time VARCHAR(32) NULL
) DEFAULT CHARSET = utf8mb4;
