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
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT NULL,
  name VARCHAR(128) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 not paid, 1 paid, 2 closed, 3 refunded, 4 refund processing, 5 partially refunded
-- pay_entry: 0 WeChat, 1 Alipay, 2 bank card, 3 Bestpay, 4 LBF, 5 UnionPay (vo.Dictionary);
-- store_id, store_user_id, merchant_user_id: 0 = none (the order was not taken by a cashier)
CREATE TABLE IF NOT EXISTS order_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_number VARCHAR(64) NULL,
  merchant_id BIGINT NULL,
  pay_entry INT NULL,
  pay_type INT NULL,
  amount DECIMAL(12, 2) NULL,
  status INT NULL,
  create_time DATETIME NULL,
  store_id BIGINT NULL DEFAULT 0,
  store_user_id BIGINT NULL DEFAULT 0,
  merchant_user_id BIGINT NULL DEFAULT 0,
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
  pay_entry INT NULL,
  store_id BIGINT NULL,
  create_time DATETIME NULL,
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

CREATE TABLE IF NOT EXISTS store (
  id BIGINT NOT NULL AUTO_INCREMENT,
  store_no VARCHAR(64) NULL,
  store_name VARCHAR(128) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- type (分配方式, who hears of the trades this store user takes): 0 only the cashier, 1 also the
-- merchant-wide users, 2 also the managers of the same store
CREATE TABLE IF NOT EXISTS agent_store_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  type INT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- app accounts of a merchant; type: 0 merchant-wide, 1 manager of store_id, others store staff;
-- store_user_id: the store user the account belongs to
CREATE TABLE IF NOT EXISTS merchant_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  type INT NULL,
  store_id BIGINT NULL,
  store_user_id BIGINT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the app a merchant user is logged in on (no row: logged out); cid: Getui client id (iOS: the
-- device token); device_type: 1 Android, 2 iOS
CREATE TABLE IF NOT EXISTS merchant_user_token (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_user_id BIGINT NULL,
  cid VARCHAR(128) NULL,
  device_type INT NULL,
  version VARCHAR(32) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- WeChat public accounts authorised by a merchant
CREATE TABLE IF NOT EXISTS agent_wx_public_user_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  authorizer_access_token VARCHAR(512) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- sales systems a merchant's trades are sent to; trans_system: 酆泽 (FengZe)
CREATE TABLE IF NOT EXISTS order_trans_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  trans_system VARCHAR(32) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- one send of a trade; type: 0 pay, 1 refund; is_trans: 0 sent, 1 failed (retried for three days)
CREATE TABLE IF NOT EXISTS order_trans_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  trans_system VARCHAR(32) NULL,
  transaction_nunber VARCHAR(64) NULL,
  type INT NULL,
  trans_data TEXT NULL,
  is_trans INT NULL,
  end_time DATETIME NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;
