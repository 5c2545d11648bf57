#!/usr/bin/env bash
# Stand-in for the app's production databases: Debian's MariaDB on this machine plays both the SQL
# Server (survey data) and the Oracle server (master data). Starts it, loads src/main/sql/schema.sql,
# adds SQL Server's getdate() and the user the app logs in as (see Connectivity). Safe to run again.
set -e
cd "$(dirname "$0")/.."
service mariadb start
mariadb < src/main/sql/schema.sql
mariadb <<'SQL'
CREATE FUNCTION IF NOT EXISTS ration_card_survey.getdate() RETURNS datetime RETURN now();
CREATE USER IF NOT EXISTS 'rcs_app'@'localhost' IDENTIFIED BY 'rcs_app';
CREATE USER IF NOT EXISTS 'rcs_app'@'127.0.0.1' IDENTIFIED BY 'rcs_app';
GRANT ALL ON ration_card_survey.* TO 'rcs_app'@'localhost', 'rcs_app'@'127.0.0.1';
GRANT ALL ON ration_card_master.* TO 'rcs_app'@'localhost', 'rcs_app'@'127.0.0.1';
SQL
