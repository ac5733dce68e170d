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
