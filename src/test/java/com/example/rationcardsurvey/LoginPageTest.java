/*
 * Drives the sign-in screen against the test databases: the survey summary labels it fills on
 * creation, a successful sign-in that starts the landing screen and fills user_info, and the
 * messages for inactive users, wrong passwords and blank input.
 */
package com.example.rationcardsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest extends DbTest {

    /**
     * Fills both fields and clicks submit; the result only appears after the main looper idles,
     * which latest_dialog and latest_message do.
     */
    static void sign_in(login_page page, String user_id, String pwd) {
        ((EditText) page.findViewById(R.id.txt_login_page_user_id)).setText(user_id);
        ((EditText) page.findViewById(R.id.txt_login_page_pwd)).setText(pwd);
        page.findViewById(R.id.btn_login_page_submit).performClick();
    }

    /**
     * Every user gets the password "secret"; active is 1 or 0, which decides between signing in
     * and the not-active message.
     */
    static void add_user(String user_id, int active) throws Exception {
        exec(Connectivity.sql_url, "insert into login_table(user_id,password,utype,dist_code,active,dist_name,block_code,block_name) values(?,?,?,?,?,?,?,?)",
                user_id, "secret", "3", "D10", active, "Patna", "B101", "Sadar");
    }

    @Test
    public void shows_surveyed_blocks_and_villages() throws Exception {
        add_village_entry("Patna", "B1", "Sadar", "V1", "Rampur", 5);
        add_village_entry("Patna", "B1", "Sadar", "V2", "Alipur", 7);
        add_village_entry("Patna", "B2", "Bihta", "V3", "Kanpa", 4);
        login_page page = Robolectric.buildActivity(login_page.class).setup().get();
        // The block label is expected to show 2 for the distinct codes B1 and B2, and the village
        // label 3 for the three rows.
        assertEquals("2", ((TextView) page.findViewById(R.id.lbl_login_page_survey_block_report)).getText().toString());
        assertEquals("3/45143", ((TextView) page.findViewById(R.id.lbl_login_page_survey_vill_report)).getText().toString());
    }

    @Test
    public void an_active_user_signs_in() throws Exception {
        add_user("u1", 1);
        login_page page = Robolectric.buildActivity(login_page.class).setup().get();
        sign_in(page, "u1", "secret");
        // Called only for its idle, which lets the sign-in work finish and start the next screen.
        latest_dialog();
        assertEquals(after_login_page.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // user_info is expected to hold the values of the login_table row that add_user inserted.
        assertEquals("u1 3 D10 Patna B101 Sadar", String.join(" ", user_info.user_id, user_info.ulevel, user_info.dist_code, user_info.dist_nm, user_info.block_code, user_info.block_nm));
    }

    @Test
    public void refused_sign_ins_get_their_messages() throws Exception {
        add_user("u1", 1);
        add_user("u2", 0);
        login_page page = Robolectric.buildActivity(login_page.class).setup().get();
        sign_in(page, "u2", "secret");
        assertEquals("User is not active, Please contact super admin.", latest_message());
        sign_in(page, "u1", "wrong");
        assertEquals("Invalid User ID or Password.", latest_message());
        // A single space is refused with a toast rather than a dialog, and none of the three
        // refused attempts started a screen.
        sign_in(page, "u1", " ");
        assertEquals("Invalid user id or password.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
