-- The survey data (a SQL Server in production). stubs/mariadb.sh loads it into MariaDB.

CREATE TABLE IF NOT EXISTS login_table (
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
CREATE TABLE IF NOT EXISTS ration_card_survey_entry (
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
CREATE TABLE IF NOT EXISTS ration_card_survey_entry_non_shg (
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
