/*
 * Shared test setup: before each test it points Connectivity's two static URLs at the test
 * databases and deletes every row from the five tables it uses. Its helpers insert rows directly
 * with bound parameters and drive the dialogs the screens show, idling the main looper first so
 * posted work has run.
 */
package com.example.rationcardsurvey;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base of the tests that run the screens against the MariaDB stand-in (stubs/mariadb.sh), in its
 * tests' own databases: each test starts on empty tables, and the screens' AsyncTasks run as soon as
 * the main looper idles.
 */
public abstract class DbTest {

    @Before
    public void empty_tables() throws SQLException {
        // Runs each AsyncTask's background work inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These assignments must come before the deletes, which read the URLs; they stay in place
        // for the rest of the run.
        Connectivity.sql_url = "jdbc:mariadb://localhost:3306/ration_card_survey_test";
        Connectivity.orcl_url = "jdbc:mariadb://localhost:3306/ration_card_master_test";
        for (String table : new String[]{"login_table", "ration_card_survey_entry", "ration_card_survey_entry_non_shg"}) {
            exec(Connectivity.sql_url, "delete from " + table);
        }
        exec(Connectivity.orcl_url, "delete from m_cbo");
        exec(Connectivity.orcl_url, "delete from m_Village");
    }

    /**
     * Unlike Connectivity, it opens its own connection for each call and lets SQLException
     * propagate, so a failed setup insert fails the test instead of reading as an empty answer;
     * params bind in order to the 1-based placeholders.
     */
    static void exec(String url, String qry, Object... params) throws SQLException {
        try (Connection con = DriverManager.getConnection(url, Connectivity.db_user, Connectivity.db_pwd);
             PreparedStatement st = con.prepareStatement(qry)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.execute();
        }
    }

    static void add_village_entry(String dist_nm, String block_code, String block_nm, String vill_code, String vill_nm, int tot_hh) throws SQLException {
        exec(Connectivity.sql_url, "insert into ration_card_survey_entry_non_shg(dist_name,block_code,block_name,vill_code,vill_name,tot_hh_not_avl_ration_card) values(?,?,?,?,?,?)",
                dist_nm, block_code, block_nm, vill_code, vill_nm, tot_hh);
    }

    /**
     * Idles first so that a dialog posted by pending work is shown; if nothing new appeared, the
     * answer is an earlier dialog.
     */
    static AlertDialog latest_dialog() {
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String latest_message() {
        return shadowOf(latest_dialog()).getMessage().toString();
    }

    static void click_yes() {
        latest_dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
