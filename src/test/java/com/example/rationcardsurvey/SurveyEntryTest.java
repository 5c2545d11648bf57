/*
 * Runs both survey entry screens as a signed-in user in Sadar block of Patna with a set GPS
 * position. It checks what each screen shows from the master tables, the prompts on empty or
 * confirmed submits, the rows that get saved, and that a saved entry is shown again with its save
 * button hidden. The geocoder is replaced so the saved location text can be predicted, and the
 * landing screen is checked to open both entry screens.
 */
package com.example.rationcardsurvey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers the geocoder shadow for every test in this class, so Utility.getCurrentLocation gets
 * an address without a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SurveyEntryTest.GeocoderNamingThePlace.class)
public class SurveyEntryTest extends DbTest {

    /** The device's geocoder: it names the place at the coordinates it is asked for. */
    @Implements(Geocoder.class)
    public static class GeocoderNamingThePlace {
        /**
         * Builds the address line from the coordinates it was asked for, so the saved text proves
         * which position was used: 25.61 and 85.14 give "Gandhi Maidan 25.61,85.14".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Gandhi Maidan " + lat + "," + lng);
            return Collections.singletonList(address);
        }
    }

    /**
     * Takes the place of signing in by setting user_info directly, then grants location access so
     * Utility.last_location avoids its SecurityException branch, and sets a GPS position, which
     * last_location checks first.
     */
    @Before
    public void sign_in_and_place_the_device() {
        user_info.user_id = "u1";
        user_info.dist_code = "D10";
        user_info.dist_nm = "Patna";
        user_info.block_code = "B101";
        user_info.block_nm = "Sadar";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(25.61);
        loc.setLongitude(85.14);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void after_login_page_opens_both_entry_screens() {
        after_login_page page = Robolectric.buildActivity(after_login_page.class).setup().get();
        page.findViewById(R.id.btn_after_login_page_survey_entry).performClick();
        assertEquals(ration_card_survey_entry.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.btn_after_login_page_survey_entry_non_shg).performClick();
        assertEquals(ration_card_survey_entry_non_shg.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void a_block_entry_is_saved_once_and_then_shown() throws Exception {
        // Of these four B101 rows, only the two with type 2 and status 1 are counted; the B102 row
        // belongs to another block, so the total VO label reads 2.
        for (int[] cbo : new int[][]{{2, 1}, {2, 1}, {2, 0}, {3, 1}}) {
            exec(Connectivity.orcl_url, "insert into m_cbo(CBO_TYPE_ID,BLOCK_ID,RECORD_STATUS) values(?,?,?)", cbo[0], "B101", cbo[1]);
        }
        exec(Connectivity.orcl_url, "insert into m_cbo(CBO_TYPE_ID,BLOCK_ID,RECORD_STATUS) values(2,'B102',1)");
        // Both screens are opened before anything is saved, so the second still shows its submit
        // button after the first one saves.
        ration_card_survey_entry first = Robolectric.buildActivity(ration_card_survey_entry.class).setup().get();
        ration_card_survey_entry second = Robolectric.buildActivity(ration_card_survey_entry.class).setup().get();
        View screen = first.getWindow().getDecorView();
        assertEquals("Patna Sadar 2", text(screen, R.id.lbl_ration_card_entry_dist_nm) + " " + text(screen, R.id.lbl_ration_card_entry_block_nm) + " " + text(screen, R.id.lbl_ration_card_entry_tot_vo));
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_ration_card_survey_entry_submit).getVisibility());

        // A submit with empty fields stops at a message and never reaches the confirmation.
        first.findViewById(R.id.btn_ration_card_survey_entry_submit).performClick();
        assertEquals("Total Survey Field in Empty.", latest_message());
        ((EditText) first.findViewById(R.id.txt_ration_card_entry_tot_vo_survey_completed)).setText("2");
        ((EditText) first.findViewById(R.id.txt_ration_card_entry_not_avl_ration_card)).setText("15");
        first.findViewById(R.id.btn_ration_card_survey_entry_submit).performClick();
        assertEquals("Are you sure? Want to Submit Data ", latest_message());
        // Answers yes to the confirmation, which saves the row; the second click_yes below closes
        // the success dialog that follows, which finishes the screen.
        click_yes();
        assertEquals("Successfully Saved Data.", latest_message());
        // The row holds the user_info values, total VO 2, the typed 2 and 15, the user id, and the
        // coordinates and geocoded address from the position set in the setup.
        assertEquals("D10__Patna__B101__Sadar__2__2__15__u1__25.61__85.14__Gandhi Maidan 25.61,85.14",
                Connectivity.get_one_row_sql("select dist_code,dist_name,block_code,block_name,total_vo,tot_vo_survey_completed,tot_not_avl_ration_card_family,entry_by,lat_val,long_val,location from ration_card_survey_entry"));
        click_yes();
        assertTrue(first.isFinishing());

        ((EditText) second.findViewById(R.id.txt_ration_card_entry_tot_vo_survey_completed)).setText("1");
        ((EditText) second.findViewById(R.id.txt_ration_card_entry_not_avl_ration_card)).setText("9");
        // The second screen's save for the same block is refused, which shows as the not-saved
        // message instead of success.
        second.findViewById(R.id.btn_ration_card_survey_entry_submit).performClick();
        click_yes();
        assertEquals("Data Not Saved Either already saved or Internet Problem.", latest_message());

        // A fresh screen finds the saved row and shows its values with submit hidden.
        ration_card_survey_entry reopened = Robolectric.buildActivity(ration_card_survey_entry.class).setup().get();
        screen = reopened.getWindow().getDecorView();
        assertEquals("2 2 15", text(screen, R.id.lbl_ration_card_entry_tot_vo) + " " + text(screen, R.id.txt_ration_card_entry_tot_vo_survey_completed) + " " + text(screen, R.id.txt_ration_card_entry_not_avl_ration_card));
        assertEquals(View.GONE, reopened.findViewById(R.id.btn_ration_card_survey_entry_submit).getVisibility());
    }

    @Test
    public void a_village_entry_is_saved_and_a_saved_one_is_shown() throws Exception {
        // Two villages belong to B101 and V3 to B102, so the list is expected to hold only the
        // first two.
        String[][] villages = {{"V1", "Rampur", "B101"}, {"V2", "Alipur", "B101"}, {"V3", "Kanpa", "B102"}};
        for (String[] vill : villages) {
            exec(Connectivity.orcl_url, "insert into m_Village(Village_ID,Village_name,Block_id) values(?,?,?)", (Object[]) vill);
        }
        add_village_entry("Patna", "B101", "Sadar", "V2", "Alipur", 7);
        ration_card_survey_entry_non_shg page = Robolectric.buildActivity(ration_card_survey_entry_non_shg.class).setup().get();
        Spinner cmb_vill = page.findViewById(R.id.cmb_ration_card_survey_non_shg_vill);
        View btn_save = page.findViewById(R.id.btn_ration_card_survey_entry_non_shg_submit);
        assertEquals(3, cmb_vill.getCount());
        // The placeholder comes first, then the block's villages by name, Alipur before Rampur.
        assertEquals("---SELECT VILLAGE--- Alipur Rampur", cmb_vill.getItemAtPosition(0) + " " + cmb_vill.getItemAtPosition(1) + " " + cmb_vill.getItemAtPosition(2));

        // With the placeholder selected, the save is refused with a message.
        btn_save.performClick();
        assertEquals("Please Select Village ", latest_message());

        cmb_vill.setSelection(1);
        // Idling lets the work started by the selection finish before the checks.
        shadowOf(getMainLooper()).idle();
        // Alipur already has a saved entry of 7, so that value is shown and the save button is
        // hidden.
        assertEquals("7", text(page.getWindow().getDecorView(), R.id.txt_ration_card_entry_non_shg_not_avl_ration_card));
        assertEquals(View.GONE, btn_save.getVisibility());

        cmb_vill.setSelection(2);
        shadowOf(getMainLooper()).idle();
        // Rampur has no entry yet, so the save button becomes visible again.
        assertEquals(View.VISIBLE, btn_save.getVisibility());
        ((EditText) page.findViewById(R.id.txt_ration_card_entry_non_shg_not_avl_ration_card)).setText("4");
        btn_save.performClick();
        click_yes();
        assertEquals("Successfully Saved Data.", latest_message());
        // The saved row carries the chosen village's code and name, the typed 4, the geocoded
        // address and the user id.
        assertEquals("D10__Patna__B101__Sadar__V1__Rampur__4__Gandhi Maidan 25.61,85.14__u1",
                Connectivity.get_one_row_sql("select dist_code,dist_name,block_code,block_name,vill_code,vill_name,tot_hh_not_avl_ration_card,location,entry_by from ration_card_survey_entry_non_shg where vill_code='V1'"));
    }
}
