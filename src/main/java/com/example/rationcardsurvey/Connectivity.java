package com.example.rationcardsurvey;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The app's database access. Each call runs the SQL it is handed and answers in text: the fields of
 * a row joined by "__", rows joined by ":::", and "" when there is no row or the read fails.
 */
public class Connectivity {
    // survey data (login_table, ration_card_survey_entry, ration_card_survey_entry_non_shg)
    static String sql_url = "jdbc:mariadb://localhost:3306/ration_card_survey";
    // master data (m_cbo, m_Village)
    static String orcl_url = "jdbc:mariadb://localhost:3306/ration_card_master";
    static String db_user = "rcs_app", db_pwd = "rcs_app";

    /**
     * The first field of the first row. No row or a failed read gives "", since splitting ""
     * yields [""].
     */
    public static String find_one_record_sql(String qry) {
        return read(sql_url, qry, 1).split("__")[0];
    }

    public static String get_one_row_sql(String qry) {
        return read(sql_url, qry, 1);
    }

    public static String get_records_sql(String qry) {
        // Integer.MAX_VALUE takes every row the query returns.
        return read(sql_url, qry, Integer.MAX_VALUE);
    }

    public static String find_one_record_orcl(String qry) {
        return read(orcl_url, qry, 1).split("__")[0];
    }

    public static String get_records_orcl(String qry) {
        return read(orcl_url, qry, Integer.MAX_VALUE);
    }

    // "1" when the statement wrote its row
    public static String save_record_sql(String qry) {
        try (Connection con = connect(sql_url); Statement st = con.createStatement()) {
            // The update count is returned as text. A refused statement, such as a second insert
            // of a saved entry, or a lost connection both read "0".
            return "" + st.executeUpdate(qry);
        } catch (SQLException e) {
            return "0";
        }
    }

    static String read(String url, String qry, int max_rows) {
        StringBuilder res = new StringBuilder();
        try (Connection con = connect(url); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(qry)) {
            int cols = rs.getMetaData().getColumnCount();
            // The limit is checked before rs.next(), so the cursor never moves past the last row
            // wanted.
            for (int row = 0; row < max_rows && rs.next(); row++) {
                res.append(row > 0 ? ":::" : "");
                for (int i = 1; i <= cols; i++) {
                    // a NULL column reads "null", so it keeps its place in the row
                    res.append(i > 1 ? "__" : "").append(rs.getString(i));
                }
            }
        } catch (SQLException e) {
            // A failure partway through drops the rows already read, not just the rest.
            return "";
        }
        return res.toString();
    }

    static Connection connect(String url) throws SQLException {
        // the screens call the database on the main thread too
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Each call opens its own connection; the try-with-resources blocks above close it.
        return DriverManager.getConnection(url, db_user, db_pwd);
    }
}
