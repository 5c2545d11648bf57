/*
 * Checks the text Connectivity answers with against the test databases: how rows, fields and NULLs
 * are joined, that an empty result reads as "", that a refused insert does not answer "1", and
 * that an unreachable server reads like no row.
 */
package com.example.rationcardsurvey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends DbTest {

    @Test
    public void rows_and_fields_are_joined_and_nulls_keep_their_place() throws Exception {
        add_village_entry("Patna", "B1", "Sadar", "V1", "Rampur", 5);
        add_village_entry("Patna", "B1", "Sadar", "V2", "Alipur", 7);
        assertEquals("V1__Rampur__5:::V2__Alipur__7", Connectivity.get_records_sql("select vill_code,vill_name,tot_hh_not_avl_ration_card from ration_card_survey_entry_non_shg order by vill_code"));
        assertEquals("V1__Rampur__5", Connectivity.get_one_row_sql("select vill_code,vill_name,tot_hh_not_avl_ration_card from ration_card_survey_entry_non_shg order by vill_code"));
        assertEquals("V1", Connectivity.find_one_record_sql("select vill_code,vill_name from ration_card_survey_entry_non_shg order by vill_code"));
        // Aggregates over the empty table still give one row: both counts are 0 and sum is NULL,
        // which getString returns as null and StringBuilder appends as "null".
        assertEquals("0__0__null", Connectivity.get_one_row_sql("select count(*),count(block_code),sum(total_vo) from ration_card_survey_entry"));
        assertEquals("", Connectivity.get_records_sql("select * from login_table"));
        // find_one_record_orcl on an empty table splits "" on "__", which yields one empty
        // element, so it answers "" rather than failing.
        assertEquals("", Connectivity.find_one_record_orcl("select Village_name from m_Village"));
    }

    @Test
    public void a_second_save_of_the_same_entry_is_refused() {
        String qry = "insert into ration_card_survey_entry_non_shg(vill_code,tot_hh_not_avl_ration_card,entry_date) values('V1','3',getdate())";
        assertEquals("1", Connectivity.save_record_sql(qry));
        assertNotEquals("1", Connectivity.save_record_sql(qry));
    }

    @Test
    public void an_unreachable_server_reads_as_no_row() {
        String url = Connectivity.sql_url;
        // Port 1 makes the connection fail, so read returns "" and save_record_sql returns "0";
        // the URL is a static field, so the finally block puts it back for the tests after this
        // one.
        Connectivity.sql_url = "jdbc:mariadb://localhost:1/ration_card_survey";
        try {
            assertEquals("", Connectivity.get_one_row_sql("select 1,2"));
            assertNotEquals("1", Connectivity.save_record_sql("insert into login_table(user_id,password) values('u','p')"));
        } finally {
            Connectivity.sql_url = url;
        }
    }
}
