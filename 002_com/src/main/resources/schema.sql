-- task-dynamic schema (MariaDB / MySQL): the tables and columns the program reads or writes.

CREATE TABLE IF NOT EXISTS schedule_job (
  id INT NOT NULL AUTO_INCREMENT,
  job_group VARCHAR(64) NOT NULL,
  job_name VARCHAR(128) NOT NULL,
  cron_expression VARCHAR(64) NOT NULL,
  disable INT NOT NULL DEFAULT 0,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS schedule_job_log (
  id INT NOT NULL AUTO_INCREMENT,
  schedule_job_id INT NULL,
  create_time DATETIME NULL,
  run_status INT NULL,
  finish_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_schedule_job_id (schedule_job_id)
) DEFAULT CHARSET = utf8mb4;

-- start-up initialisation steps: 1 agent_prorata_price_terminal, 2 merchant_order_statistics,
-- 3 advertising, 4 real-time statistics history; inited 0 = still to run, 1 = done
CREATE TABLE IF NOT EXISTS init (
  id BIGINT NOT NULL,
  inited INT NOT NULL DEFAULT 0,
  start_time VARCHAR(10) NULL,
  end_time VARCHAR(10) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;
INSERT IGNORE INTO init (id, inited) VALUES (1, 1), (2, 1), (3, 1), (4, 1);

-- agent level: 1 and 2 agents, 0 sub-agent (p_id is its agent)
CREATE TABLE IF NOT EXISTS agent (
  id BIGINT NOT NULL AUTO_INCREMENT,
  p_id BIGINT NULL,
  level INT NULL,
  pay_prorata DECIMAL(10, 4) NULL,
  company_name VARCHAR(128) NULL,
  end_time DATETIME NULL,
  manager_id BIGINT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- agent notices; enable: 0 not read, 1 read
CREATE TABLE IF NOT EXISTS agent_message (
  id BIGINT NOT NULL AUTO_INCREMENT,
  creator BIGINT NULL,
  enable TINYINT NULL,
  manager_id BIGINT NULL,
  content VARCHAR(512) NULL,
  accept_id BIGINT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 not paid, 1 paid, 2 closed, 3 refunded, 4 refund processing, 5 partially refunded
CREATE TABLE IF NOT EXISTS order_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_number VARCHAR(64) NULL,
  merchant_id BIGINT NULL,
  pay_entry INT NULL,
  amount DECIMAL(12, 2) NULL,
  status INT NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_create_time (create_time)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 processing, 1 success, 2 failed
CREATE TABLE IF NOT EXISTS order_refund (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  refund_order_number VARCHAR(64) NULL,
  refund_time DATETIME NULL,
  refund_amount DECIMAL(12, 2) NULL,
  status INT NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS agent_ali_isv (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(32) NULL,
  ali_key TEXT NULL,
  public_key TEXT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS agent_ali_merchant_pay_contract (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  ali_isv_id BIGINT NULL,
  app_auth_token VARCHAR(128) NULL,
  app_refresh_token VARCHAR(128) NULL,
  expires_in VARCHAR(16) NULL,
  re_expires_in VARCHAR(16) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- status: see vo.Status (2 = signed)
CREATE TABLE IF NOT EXISTS agent_sign_ali_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  status INT NULL,
  shop_id VARCHAR(64) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;
