/*
 * Walks the three report screens over four saved village entries: the district report opened from
 * the sign-in screen, then the block report and the village report reached by tapping a name in
 * the list, checking the totals labels and list rows at each level. Each screen is built from the
 * intent the previous one started, and the main looper is idled after setup so its data has loaded
 * before the checks.
 */
package com.example.rationcardsurvey;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends DbTest {

    /**
     * Joins each label's text with a trailing "|", so three labels read like "3|4|19|".
     */
    static String labels(Activity report, int... ids) {
        StringBuilder res = new StringBuilder();
        for (int id : ids) {
            res.append(((TextView) report.findViewById(id)).getText()).append("|");
        }
        return res.toString();
    }

    /**
     * Each adapter item is one row in Connectivity's "__" format, so a list reads like
     * "1__Gaya__1__1__3|".
     */
    static String rows(ListView list) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            res.append(list.getAdapter().getItem(i)).append("|");
        }
        return res.toString();
    }

    // taps the name in a row of the list, and answers the intent the report started
    static Intent tap(Activity report, ListView list, int row, int name_id) {
        // getView with a null convertView inflates a fresh row, and clicking its name label fires
        // that row's listener.
        list.getAdapter().getView(row, null, list).findViewById(name_id).performClick();
        return shadowOf(report).getNextStartedActivity();
    }

    @Test
    public void reports_go_from_districts_to_blocks_to_villages() throws Exception {
        add_village_entry("Patna", "B1", "Sadar", "V1", "Rampur", 5);
        add_village_entry("Patna", "B1", "Sadar", "V2", "Alipur", 7);
        add_village_entry("Patna", "B2", "Bihta", "V3", "Kanpa", 4);
        add_village_entry("Gaya", "B3", "Bodh", "V4", "Dobhi", 3);

        login_page login = Robolectric.buildActivity(login_page.class).setup().get();
        login.findViewById(R.id.lin_login_page_report).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        report_dist_wise dist = Robolectric.buildActivity(report_dist_wise.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // 3 distinct blocks (B1, B2 and B3), 4 villages, and 19 households from 5+7+4+3.
        assertEquals("3|4|19|", labels(dist, R.id.lbl_report_dist_wise_tot_comp_block, R.id.lbl_report_dist_wise_tot_survey_completed_vo, R.id.lbl_report_dist_wise_not_avl_ration_card));
        ListView list = dist.findViewById(R.id.lstview_dist_wise_report);
        // Districts come in name order, Gaya before Patna; Patna's row has 2 blocks, 3 villages
        // and 5+7+4=16.
        assertEquals("1__Gaya__1__1__3|2__Patna__2__3__16|", rows(list));

        intent = tap(dist, list, 1, R.id.lbl_template_dist_wise_report_district);
        report_block_wise block = Robolectric.buildActivity(report_block_wise.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("District : Patna|2|3|16|", labels(block, R.id.lbl_report_block_wise_dist_nm, R.id.lbl_report_block_wise_survey_comp_block, R.id.lbl_report_block_wise_comp_vo, R.id.lbl_report_block_wise_not_avl_ration_card));
        list = block.findViewById(R.id.lstview_block_wise_report);
        // Sadar holds V1 and V2, so 2 villages and 5+7=12; Bihta has V3 alone with 4.
        assertEquals("1__Bihta__1__4|2__Sadar__2__12|", rows(list));

        intent = tap(block, list, 1, R.id.lbl_template_block_wise_report_block_nm);
        report_vill_vise vill = Robolectric.buildActivity(report_vill_vise.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("District : Patna|Block : Sadar|2|12|", labels(vill, R.id.lbl_report_vill_wise_dist_nm, R.id.lbl_report_vill_wise_block_nm, R.id.lbl_report_vill_wise_comp_vo, R.id.lbl_report_vill_wise_not_avl_ration_card));
        assertEquals("1__Alipur__7|2__Rampur__5|", rows(vill.findViewById(R.id.lstview_vill_wise_report)));
    }
}
