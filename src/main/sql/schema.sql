-- The app's two databases: the survey data (a SQL Server in production) and the master data (an
-- Oracle server in production). stubs/mariadb.sh loads this into MariaDB.

CREATE DATABASE IF NOT EXISTS ration_card_survey;

CREATE TABLE IF NOT EXISTS ration_card_survey.login_table (
    user_id varchar(50) PRIMARY KEY,
    password varchar(50) NOT NULL,
    utype varchar(20),
    dist_code varchar(20),
    active int NOT NULL DEFAULT 1,
    dist_name varchar(100),
    block_code varchar(20),
    block_name varchar(100)
);

-- one entry per block
CREATE TABLE IF NOT EXISTS ration_card_survey.ration_card_survey_entry (
    dist_code varchar(20),
    dist_name varchar(100),
    block_code varchar(20) PRIMARY KEY,
    block_name varchar(100),
    total_vo int,
    tot_vo_survey_completed int,
    tot_not_avl_ration_card_family int,
    entry_by varchar(50),
    entry_date datetime,
    lat_val varchar(30),
    long_val varchar(30),
    location varchar(500)
);

-- one entry per village
CREATE TABLE IF NOT EXISTS ration_card_survey.ration_card_survey_entry_non_shg (
    dist_code varchar(20),
    dist_name varchar(100),
    block_code varchar(20),
    block_name varchar(100),
    vill_code varchar(20) PRIMARY KEY,
    vill_name varchar(100),
    tot_hh_not_avl_ration_card int,
    location varchar(500),
    entry_date datetime,
    entry_by varchar(50)
);

CREATE DATABASE IF NOT EXISTS ration_card_master;

CREATE TABLE IF NOT EXISTS ration_card_master.m_cbo (
    CBO_TYPE_ID int,
    BLOCK_ID varchar(20),
    RECORD_STATUS int
);

CREATE TABLE IF NOT EXISTS ration_card_master.m_Village (
    Village_ID varchar(20) PRIMARY KEY,
    Village_name varchar(100),
    Block_id varchar(20)
);
