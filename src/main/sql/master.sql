-- The master data (an Oracle server in production). stubs/mariadb.sh loads it into MariaDB.

CREATE TABLE IF NOT EXISTS m_cbo (
    CBO_TYPE_ID int,
    BLOCK_ID varchar(20),
    RECORD_STATUS int
);

CREATE TABLE IF NOT EXISTS m_Village (
    Village_ID varchar(20) PRIMARY KEY,
    Village_name varchar(100),
    Block_id varchar(20)
);
