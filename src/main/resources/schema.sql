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

-- agent level: 1 and 2 agents, 0 sub-agent (p_id is its agent), 10 service provider (its
-- managers recruit agents); status: see vo.Status; term: 0 one, 1 two, 2 three years;
-- manager_id: the manager (agent_manager) who recruited the agent; absent ids are 0
CREATE TABLE IF NOT EXISTS agent (
  id BIGINT NOT NULL AUTO_INCREMENT,
  p_id BIGINT NOT NULL DEFAULT 0,
  level INT NOT NULL DEFAULT 0,
  pay_prorata DECIMAL(10, 4) NULL,
  company_name VARCHAR(128) NULL,
  contact VARCHAR(64) NULL,
  contact_phone VARCHAR(32) NULL,
  manager_id BIGINT NOT NULL DEFAULT 0,
  recommend_id BIGINT NOT NULL DEFAULT 0,
  customer_service_id BIGINT NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 0,
  term INT NOT NULL DEFAULT 0,
  province VARCHAR(64) NULL,
  city VARCHAR(64) NULL,
  address VARCHAR(255) NULL,
  join_time DATETIME NULL,
  end_time DATETIME NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  prorata DECIMAL(10, 4) NULL,
  prorata_alipay DECIMAL(10, 4) NULL,
  bonus_rate DECIMAL(10, 4) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 enabled, 1 disabled; manager_id: the agent's manager who looks after the merchant;
-- bcrm_abnormal: 1 = marked abnormal for the BCRM app by 刷新.新BCRM-APP异常商户标记;
-- absent ids are 0
CREATE TABLE IF NOT EXISTS merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT NOT NULL DEFAULT 0,
  manager_id BIGINT NOT NULL DEFAULT 0,
  p_agent_id BIGINT NOT NULL DEFAULT 0,
  customer_service_id BIGINT NOT NULL DEFAULT 0,
  flag_id VARCHAR(64) NULL,
  name VARCHAR(128) NULL,
  contact VARCHAR(64) NULL,
  mobile_phone VARCHAR(32) NULL,
  email VARCHAR(128) NULL,
  status INT NOT NULL DEFAULT 0,
  province VARCHAR(64) NULL,
  city VARCHAR(64) NULL,
  address VARCHAR(255) NULL,
  openid VARCHAR(64) NULL,
  cid VARCHAR(64) NULL,
  category VARCHAR(64) NULL,
  logo_url VARCHAR(255) NULL,
  sub_mch_id VARCHAR(32) NULL,
  prorara_limit DOUBLE NULL,
  goods_description VARCHAR(255) NULL,
  app_auth_token VARCHAR(128) NULL,
  ali_prorara_limit DOUBLE NULL,
  ali_user_id VARCHAR(32) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  pay_prorata DECIMAL(10, 4) NULL,
  bcrm_abnormal TINYINT NOT NULL DEFAULT 0,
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

-- sex: 1 male, 2 female; status: 0 enabled, 1 disabled; type: 0 unknown, 1 clerk, 2 service
CREATE TABLE IF NOT EXISTS agent_manager (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT NOT NULL DEFAULT 0,
  name VARCHAR(64) NULL,
  mobile_phone VARCHAR(32) NULL,
  email VARCHAR(128) NULL,
  sex INT NOT NULL DEFAULT 1,
  status INT NOT NULL DEFAULT 0,
  type TINYINT NOT NULL DEFAULT 0,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 not paid, 1 paid, 2 closed, 3 refunded, 4 refund processing, 5 partially refunded
-- pay_entry: 0 WeChat, 1 Alipay, 2 card, 3 Bestpay, 4 LBF, 5 UnionPay (vo.Dictionary.CONVERT_PAYENTRY)
-- amount = order price; discount = all discounts; real_pay_amount = what the customer paid
-- (amount - discount); paid_in_amount = what the merchant receives (amount less the discounts the
-- merchant funds); settlement_total_fee / settlement_refund_fee = settled amount / settled refund;
-- refund_count, refund_amount, refund_time: the order's successful refunds (kept by the payment
-- system, recomputed from order_refund by 刷新.定时刷新订单); prorata / sub_prorata: the agent's and
-- the sub-agent's share of the order amount in percent, fixed at payment;
-- store_id, store_user_id, merchant_user_id: 0 = none (the order was not taken by a cashier);
-- pay_type 5 = pre-authorised (预授权) payment; pay_time: when it was paid (the bill checks set it)
CREATE TABLE IF NOT EXISTS order_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_number VARCHAR(64) NULL,
  merchant_id BIGINT NULL,
  store_id BIGINT NULL DEFAULT 0,
  store_user_id BIGINT NULL DEFAULT 0,
  qrcode_id BIGINT NULL,
  pay_channel_id INT NULL,
  pay_entry INT NULL,
  pay_terminal INT NULL,
  amount DECIMAL(12, 2) NULL,
  discount DECIMAL(12, 2) NULL,
  real_pay_amount DECIMAL(12, 2) NULL,
  paid_in_amount DECIMAL(12, 2) NULL,
  settlement_total_fee DECIMAL(12, 2) NULL,
  settlement_refund_fee DECIMAL(12, 2) NULL,
  prorata DECIMAL(10, 4) NULL,
  sub_prorata DECIMAL(10, 4) NULL,
  status INT NULL,
  refund_count INT NOT NULL DEFAULT 0,
  refund_amount DECIMAL(12, 2) NOT NULL DEFAULT 0,
  refund_time DATETIME NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  pay_type INT NULL,
  merchant_user_id BIGINT NULL DEFAULT 0,
  pay_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_create_time (create_time)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 processing, 1 success, 2 failed; refund_merchant_amount / refund_discount_amount /
-- refund_buyer_amount: the merchant's, the discounts' and the buyer's part of refund_amount (0 until
-- known; the bill checks fill them); order_transcation_id: its order_transaction row (type 1)
CREATE TABLE IF NOT EXISTS order_refund (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  merchant_id BIGINT NULL,
  refund_order_number VARCHAR(64) NULL,
  refund_time DATETIME NULL,
  refund_amount DECIMAL(12, 2) NULL,
  refund_merchant_amount DECIMAL(12, 2) NULL DEFAULT 0,
  refund_discount_amount DECIMAL(12, 2) NULL DEFAULT 0,
  refund_buyer_amount DECIMAL(12, 2) NULL DEFAULT 0,
  status INT NULL,
  order_transcation_id BIGINT NULL,
  pay_entry INT NULL,
  store_id BIGINT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;

-- one row per channel transaction of an order: type 0 payment, 1 refund; service_fee = the fee the
-- channel charged the merchant for it (from the bills), service_rate its rate in percent; a bill
-- check sets status 3 (confirmed by the channel), check_status 1 and end_time (the bill's time)
CREATE TABLE IF NOT EXISTS order_transaction (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  type INT NULL,
  amount DECIMAL(12, 2) NULL,
  service_fee DECIMAL(12, 4) NULL,
  service_rate DECIMAL(10, 4) NULL,
  status INT NULL,
  check_status INT NULL,
  end_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;

-- 统计.服务商订单流水: one row per merchant, pay entry and day (count_time); what each column
-- holds: mapper/AgentProrataPriceCommonMapper.xml
CREATE TABLE IF NOT EXISTS agent_prorata_price (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  pay_entry INT NULL,
  count_time DATE NULL,
  order_total INT NULL,
  total_amount DECIMAL(14, 2) NULL,
  total_discount DECIMAL(14, 2) NULL,
  total_real_pay DECIMAL(14, 2) NULL,
  total_paid_in_amount DECIMAL(14, 2) NULL,
  total_refound_count INT NULL,
  total_refound_amount DECIMAL(14, 2) NULL,
  facilitator_prorata_price DECIMAL(16, 6) NULL,
  refund_facilitator_prorata_price DECIMAL(16, 6) NULL,
  prorata_price DECIMAL(16, 6) NULL,
  refund_prorata_price DECIMAL(16, 6) NULL,
  sub_prorata_price DECIMAL(16, 6) NULL,
  sub_refund_prorata_price DECIMAL(16, 6) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_count_time (count_time, merchant_id)
) DEFAULT CHARSET = utf8mb4;

-- 统计.流水统计二期: one row per merchant, pay terminal and day; see
-- mapper/AgentProrataPriceTerminalCommonMapper.xml
CREATE TABLE IF NOT EXISTS agent_prorata_price_terminal (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  pay_terminal INT NULL,
  count_time DATE NULL,
  order_count INT NULL,
  amount DECIMAL(14, 2) NULL,
  discount DECIMAL(14, 2) NULL,
  paid_in_amount DECIMAL(14, 2) NULL,
  real_pay_amount DECIMAL(14, 2) NULL,
  refund_count INT NULL,
  refund_amount DECIMAL(14, 2) NULL,
  agent_prorata_amount DECIMAL(16, 6) NULL,
  sub_agent_prorata_amount DECIMAL(16, 6) NULL,
  refund_prorata_amount DECIMAL(16, 6) NULL,
  refund_sub_prorata_amount DECIMAL(16, 6) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_count_time (count_time, merchant_id)
) DEFAULT CHARSET = utf8mb4;

-- 统计.商户平台流水统计一期: one row per merchant, store, cashier, QR code, channel, pay entry,
-- terminal, order status and day (create_time); see mapper/MerchantPlatformCountOrderMapper.xml
CREATE TABLE IF NOT EXISTS merchant_order_statistics (
  id INT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT NULL,
  merchant_id BIGINT NULL,
  store_id BIGINT NULL DEFAULT 0,
  store_user_id BIGINT NULL DEFAULT 0,
  qrcode_id BIGINT NULL,
  pay_channel_id INT NULL,
  pay_entry INT NULL,
  pay_terminal INT NULL,
  status INT NULL,
  create_time DATE NULL,
  order_total INT NULL,
  order_amount DECIMAL(14, 2) NULL,
  customers_pay DECIMAL(14, 2) NULL,
  merchant_discount DECIMAL(14, 2) NULL,
  other_discount DECIMAL(14, 2) NULL,
  merchant_real_receive DECIMAL(14, 2) NULL,
  refund_total INT NULL,
  refund_amount DECIMAL(14, 2) NULL,
  merchant_real_refund DECIMAL(14, 2) NULL,
  actual_revenue DECIMAL(14, 2) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_create_time (create_time, merchant_id)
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

-- commission (返佣): year_month is yyyyMM; absent ids are 0; type / file_type: 1 Alipay, 2 Koubei,
-- 3 WeChat. Uploaded statement files, status: 1 to sync, 2 synced, 3 failed
CREATE TABLE IF NOT EXISTS prorata_settlement_upload (
  id BIGINT NOT NULL AUTO_INCREMENT,
  `year_month` INT NULL,
  file_type INT NULL,
  operation_type INT NULL,
  link VARCHAR(512) NULL,
  status INT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS prorata_statements (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL DEFAULT 0,
  manager_id BIGINT NOT NULL DEFAULT 0,
  agent_id BIGINT NOT NULL DEFAULT 0,
  transaction_number INT NULL,
  total_amount DECIMAL(14, 2) NULL,
  prorata_amount DECIMAL(14, 2) NULL,
  `year_month` INT NULL,
  type INT NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_year_month (`year_month`)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS prorata_sync_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  `year_month` INT NULL,
  merchant_id BIGINT NOT NULL DEFAULT 0,
  sub_mch_id VARCHAR(32) NULL,
  ali_user_id VARCHAR(32) NULL,
  message VARCHAR(255) NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the merchant, agent and manager under which a WeChat sub-merchant or an Alipay user authorised
CREATE TABLE IF NOT EXISTS auto_authorization_merchant_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL DEFAULT 0,
  agent_id BIGINT NOT NULL DEFAULT 0,
  manager_id BIGINT NOT NULL DEFAULT 0,
  sub_mch_id VARCHAR(32) NULL,
  ali_user_id VARCHAR(32) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the month's rates: a merchant (merchant_id, and agent_id or sub_agent_id), an agent (agent_id) or
-- a sub-agent (agent_id = its agent, sub_agent_id)
CREATE TABLE IF NOT EXISTS prorata_settlement (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL DEFAULT 0,
  agent_id BIGINT NOT NULL DEFAULT 0,
  sub_agent_id BIGINT NOT NULL DEFAULT 0,
  pay_prorata DECIMAL(10, 4) NULL,
  `year_month` INT NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_year_month (`year_month`)
) DEFAULT CHARSET = utf8mb4;

-- the month's commission of a merchant (merchant_id), a manager (manager_id) or an agent
-- (agent_id), by type; prorata_list is a JSON array of the rates applied
CREATE TABLE IF NOT EXISTS prorata_amount_statistic (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(128) NULL,
  merchant_id BIGINT NOT NULL DEFAULT 0,
  manager_id BIGINT NOT NULL DEFAULT 0,
  agent_id BIGINT NOT NULL DEFAULT 0,
  p_agent_id BIGINT NOT NULL DEFAULT 0,
  p_manager_id BIGINT NOT NULL DEFAULT 0,
  p_prorata DECIMAL(10, 4) NULL,
  p_prorata_amount DECIMAL(16, 4) NULL,
  real_prorata_amount DECIMAL(16, 4) NULL,
  prorata_list VARCHAR(255) NULL,
  prorata_amount DECIMAL(16, 4) NULL,
  transaction_number INT NULL,
  total_amount DECIMAL(16, 2) NULL,
  `year_month` INT NULL,
  type INT NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_year_month (`year_month`)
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

-- WeChat public accounts authorised by a merchant (authorizer_appid: the account's app id; its
-- access token is refreshed with the refresh token and expires at authorizer_expire_time)
CREATE TABLE IF NOT EXISTS agent_wx_public_user_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  authorizer_appid VARCHAR(64) NULL,
  authorizer_access_token VARCHAR(512) NULL,
  authorizer_refresh_token VARCHAR(512) NULL,
  authorizer_expire_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the WeChat third-party platform's credentials: the component_verify_ticket WeChat pushes (written
-- by the authorisation event receiver), the component access token and pre-auth code made from it
CREATE TABLE IF NOT EXISTS agent_wx_refresh_access_token (
  id BIGINT NOT NULL AUTO_INCREMENT,
  component_verify_ticket VARCHAR(512) NULL,
  component_access_token VARCHAR(512) NULL,
  component_expire_time DATETIME NULL,
  pre_auth_code VARCHAR(512) NULL,
  pre_auth_code_expire_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- JS-SDK ticket of an authorised public account (public_id: agent_wx_public_user_info.id)
CREATE TABLE IF NOT EXISTS agent_wx_refresh_jsapi_ticket (
  id BIGINT NOT NULL AUTO_INCREMENT,
  public_id BIGINT NULL,
  jsapi_ticket VARCHAR(512) NULL,
  expire_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- card API ticket (wx_card) of an authorised public account
CREATE TABLE IF NOT EXISTS agent_wx_refresh_api_ticket (
  id BIGINT NOT NULL AUTO_INCREMENT,
  public_id BIGINT NULL,
  api_ticket VARCHAR(512) NULL,
  expire_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- one day of a public account's datacube figures: new/cancelled followers (of the first user
-- source row), shares, article reads, users who sent messages
CREATE TABLE IF NOT EXISTS agent_wx_public_statistics (
  id BIGINT NOT NULL AUTO_INCREMENT,
  public_id BIGINT NULL,
  statistics_date DATE NULL,
  new_user INT NULL,
  cancel_user INT NULL,
  user_source INT NULL,
  share_count INT NULL,
  int_page_read_count INT NULL,
  msg_user INT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- one day of a public account's card figures (API-made cards): views, receipts, redemptions,
-- gifts and expiries, each as count and users
CREATE TABLE IF NOT EXISTS agent_wx_card_statistical (
  id BIGINT NOT NULL AUTO_INCREMENT,
  public_id BIGINT NULL,
  ref_date DATE NULL,
  view_cnt INT NULL,
  view_user INT NULL,
  receive_cnt INT NULL,
  receive_user INT NULL,
  verify_cnt INT NULL,
  verify_user INT NULL,
  given_cnt INT NULL,
  given_user INT NULL,
  expire_cnt INT NULL,
  expire_user INT NULL,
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

-- MyBank (网商银行) sign-ups through the poly-pay platform; merchant_num: the sign-up's number at
-- the poly platform; sign_status: 3 under audit (polled by 刷新.网商银行签约状态), 4 signed, 5 refused;
-- mer_status: set to 1 when signed; my_bank_merchant_id, account_no, smid, alipay_channel_list:
-- MyBank's merchant number, settlement account, Alipay sub-merchant id and Alipay channels (JSON)
CREATE TABLE IF NOT EXISTS sign_my_bank_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  merchant_num VARCHAR(64) NULL,
  sign_status TINYINT NULL,
  mer_status TINYINT NULL,
  account_no VARCHAR(64) NULL,
  my_bank_merchant_id VARCHAR(64) NULL,
  alipay_channel_list VARCHAR(2048) NULL,
  smid VARCHAR(64) NULL,
  signed_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the WeChat channel MyBank opened for a signed-up merchant; status: 1 opened, else not opened
CREATE TABLE IF NOT EXISTS sign_my_bank_wechat_channel (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  channel_id VARCHAR(64) NULL,
  status VARCHAR(8) NULL,
  wechat_merch_id VARCHAR(64) NULL,
  fail_reason VARCHAR(512) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- why a sign-up was refused; pay_channel_id 14: MyBank poly channel; creator 0: the system
CREATE TABLE IF NOT EXISTS sign_audit_msg (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  pay_channel_id INT NULL,
  creator BIGINT NULL,
  message VARCHAR(1024) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- pay channels of a merchant; pay_channel_id 14: MyBank poly channel, 19: MyBank direct Alipay;
-- is_signed: 0 once the MyBank sign-up succeeded
CREATE TABLE IF NOT EXISTS pay_merchant_channel (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  pay_channel_id INT NULL,
  is_signed TINYINT NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the pay channel a merchant takes for a pay entry (0 WeChat, 1 Alipay) and pay type (1 scan pay,
-- 2 micro pay); one per merchant, entry and type
CREATE TABLE IF NOT EXISTS pay_merchant_conf (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  pay_channel_id INT NULL,
  pay_entry TINYINT NULL,
  pay_type TINYINT NULL,
  PRIMARY KEY (id),
  UNIQUE KEY uk_merchant_entry_type (merchant_id, pay_entry, pay_type)
) DEFAULT CHARSET = utf8mb4;

-- WeChat Pay service providers (mch_id, api_key: the key that signs their requests) and the
-- sub-merchant number (sub_mch_id) of a merchant under one of them; 统计.微信对帐单 downloads the
-- bill of each contract with a sub_mch_id
CREATE TABLE IF NOT EXISTS agent_wx_isv (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(32) NULL,
  mch_id VARCHAR(32) NULL,
  api_key VARCHAR(64) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS agent_wx_merchant_pay_contract (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NULL,
  wx_isv_id BIGINT NULL,
  sub_mch_id VARCHAR(32) NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- lines of the WeChat Pay trade bills (统计.微信对帐单), one per payment (refund_state empty) or
-- refund; end_time = 交易时间; poundage and rata (e.g. 0.60%) as the bill writes them
CREATE TABLE IF NOT EXISTS wx_download_bill (
  id BIGINT NOT NULL AUTO_INCREMENT,
  end_time DATETIME NULL,
  trade_no VARCHAR(64) NULL,
  order_number VARCHAR(64) NULL,
  trade_state VARCHAR(32) NULL,
  total_fee DECIMAL(12, 2) NULL,
  coupon_fee DECIMAL(12, 2) NULL,
  refund_id VARCHAR(64) NULL,
  refund_order VARCHAR(64) NULL,
  refund_fee DECIMAL(12, 2) NULL,
  refund_coupon_fee DECIMAL(12, 2) NULL,
  refund_state VARCHAR(32) NULL,
  poundage VARCHAR(32) NULL,
  rata VARCHAR(16) NULL,
  order_fee DECIMAL(12, 2) NULL,
  PRIMARY KEY (id),
  KEY idx_end_time (end_time),
  KEY idx_order_number (order_number)
) DEFAULT CHARSET = utf8mb4;

-- lines of the Alipay trade bills (统计.支付宝对帐单); business_type 交易 or 退款 (refund lines carry
-- negative amounts and the refund number); end_time = 完成时间
CREATE TABLE IF NOT EXISTS ali_download_bill (
  id BIGINT NOT NULL AUTO_INCREMENT,
  trade_no VARCHAR(64) NULL,
  order_number VARCHAR(64) NULL,
  business_type VARCHAR(16) NULL,
  end_time DATETIME NULL,
  order_amount DECIMAL(12, 2) NULL,
  real_amount DECIMAL(12, 2) NULL,
  red_amount DECIMAL(12, 2) NULL,
  fen_amount DECIMAL(12, 2) NULL,
  ali_discount_amount DECIMAL(12, 2) NULL,
  discount_amount DECIMAL(12, 2) NULL,
  quan_amount DECIMAL(12, 2) NULL,
  red_consume_amount DECIMAL(12, 2) NULL,
  card_consume_amount DECIMAL(12, 2) NULL,
  refund_number VARCHAR(64) NULL,
  service_fee DECIMAL(12, 2) NULL,
  PRIMARY KEY (id),
  KEY idx_end_time (end_time),
  KEY idx_order_number (order_number)
) DEFAULT CHARSET = utf8mb4;

-- one row per order a bill check changed: the order before (pay_order_json) and after
-- (modify_order_json); type 0 = payment change, 1 = refund change (order_id: the order_refund id)
CREATE TABLE IF NOT EXISTS order_checking (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  type INT NULL,
  pay_order_json TEXT NULL,
  modify_order_json TEXT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the same for the Lakala check (统计.拉卡拉聚合支付对账), by order or refund number; type 0 = payment,
-- 1 = refund; trade_date = the bill's day as yyyyMMdd
CREATE TABLE IF NOT EXISTS lkl_order_checking (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_num VARCHAR(64) NULL,
  type INT NULL,
  trade_date INT NULL,
  pay_order_json TEXT NULL,
  modify_order_json TEXT NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) DEFAULT CHARSET = utf8mb4;

-- the channel's own row of an order, kept in step by the bill checks: WeChat trade_state (SUCCESS,
-- REFUND, NOTPAY, CLOSED, REVOKED, PAYERROR), Alipay trade_status (WAIT_BUYER_PAY, TRADE_SUCCESS,
-- TRADE_FINISHED), the poly channel's status
CREATE TABLE IF NOT EXISTS order_wx_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  trade_state VARCHAR(32) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS order_ali_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  trade_status VARCHAR(32) NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS order_cj_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT NULL,
  status INT NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_order_id (order_id)
) DEFAULT CHARSET = utf8mb4;
