#!/usr/bin/env bash
# Stand-in for the app's production databases: Debian's MariaDB on this machine plays both the SQL
# Server (survey data) and the Oracle server (master data). Starts it, loads src/main/sql into the
# app's databases and into the tests' own copies (_test), adds SQL Server's getdate() and the user
# the app logs in as (see Connectivity). Safe to run again.
set -e
cd "$(dirname "$0")/.."
service mariadb start
for suffix in "" _test; do
    mariadb -e "CREATE DATABASE IF NOT EXISTS ration_card_survey$suffix; CREATE DATABASE IF NOT EXISTS ration_card_master$suffix"
    mariadb "ration_card_survey$suffix" < src/main/sql/survey.sql
    mariadb "ration_card_master$suffix" < src/main/sql/master.sql
    mariadb "ration_card_survey$suffix" -e "CREATE FUNCTION IF NOT EXISTS getdate() RETURNS datetime RETURN now()"
done
mariadb <<'SQL'
CREATE USER IF NOT EXISTS 'rcs_app'@'localhost' IDENTIFIED BY 'rcs_app';
CREATE USER IF NOT EXISTS 'rcs_app'@'127.0.0.1' IDENTIFIED BY 'rcs_app';
GRANT ALL ON `ration_card_%`.* TO 'rcs_app'@'localhost', 'rcs_app'@'127.0.0.1';
SQL
