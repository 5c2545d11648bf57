/*
 * Records the number of households without a ration card for one village in the signed-in user's
 * block. onCreate fills the village spinner from m_Village. Choosing a village looks up
 * ration_card_survey_entry_non_shg for an earlier entry, shows it and hides Save if one exists.
 * The vill_code and vill_nm fields hold the current choice, and the insert built on Save reads
 * them. Save follows the same steps as the block-level entry screen: validate, confirm, then
 * myclass_save_data runs the insert off the UI thread.
 */
package com.example.rationcardsurvey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ration_card_survey_entry_non_shg extends AppCompatActivity {

    TextView lbl_dist, lbl_block;
    EditText txt_not_avl_ration_card;
    Spinner cmb_vill;
    Button btn_save;
    String vill_code, vill_nm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ration_card_survey_entry_non_shg);

        lbl_dist = (TextView) findViewById(R.id.lbl_ration_card_entry_non_shg_dist_nm);
        lbl_block = (TextView) findViewById(R.id.lbl_ration_card_entry_non_shg_block_nm);
        cmb_vill = (Spinner) findViewById(R.id.cmb_ration_card_survey_non_shg_vill);
        txt_not_avl_ration_card = (EditText) findViewById(R.id.txt_ration_card_entry_non_shg_not_avl_ration_card);
        btn_save = (Button) findViewById(R.id.btn_ration_card_survey_entry_non_shg_submit);

        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);

        //Fill Vill
        String qry = "select Village_ID,Village_name from m_Village where Block_id='" + user_info.block_code + "' order by Village_name";
        // Records are separated by ":::" and fields by "__", each record as code__name; e.g.
        // "101__Alpha:::102__Beta" gives two villages.
        String[] arr_vill = Connectivity.get_records_orcl(qry).split(":::");
        final ArrayList al_vill_code = new ArrayList();
        final ArrayList<String> al_vill_nm = new ArrayList<>();
        // The placeholder at index 0 keeps both lists aligned, so spinner position i maps to
        // al_vill_code.get(i), and position 0 means no village is chosen.
        al_vill_code.add(0, "0");
        al_vill_nm.add(0, "---SELECT VILLAGE---");
        for (String vill : arr_vill) {
            al_vill_code.add(vill.split("__")[0]);
            al_vill_nm.add(vill.split("__")[1]);
        }
        ArrayAdapter<String> da;
        // The adapter shows names only; the village code is looked up by position in al_vill_code.
        da = new ArrayAdapter(ration_card_survey_entry_non_shg.this, android.R.layout.simple_spinner_item, al_vill_nm);
        da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        cmb_vill.setAdapter(da);

        cmb_vill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = cmb_vill.getSelectedItemPosition();
                // The placeholder at position 0 clears the selection fields instead of looking
                // anything up.
                if (pos > 0) {
                    vill_code = "" + al_vill_code.get(pos);
                    vill_nm = cmb_vill.getSelectedItem().toString();
                    // An empty result means the village has no entry yet.
                    String res =Connectivity.find_one_record_sql("select tot_hh_not_avl_ration_card from ration_card_survey_entry_non_shg where vill_code='"+sql_text(vill_code)+"'");
                    if(res.length()>0){
                        // An existing entry is shown and Save hidden, so the same village is not
                        // entered twice from this screen.
                        txt_not_avl_ration_card.setText(res);
                        btn_save.setVisibility(View.GONE);
                    }else{
                        // Save becomes visible again when a village without an entry is picked
                        // after one that had an entry.
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    vill_code = "";
                    vill_nm = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    AlertDialog.Builder bldr = Utility.msgdlg(ration_card_survey_entry_non_shg.this, "Jeevika", "Are you sure? Want to Submit Data ");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The location text is read when Yes is tapped.
                            String loc = Utility.getCurrentLocation(ration_card_survey_entry_non_shg.this);
                            // vill_code and vill_nm come from the last spinner selection;
                            // entry_date is set by the database's getdate().
                            String qry = "insert into ration_card_survey_entry_non_shg(dist_code,dist_name,block_code,block_name,vill_code,vill_name,tot_hh_not_avl_ration_card" +
                                    ",location,entry_date,entry_by) values('" + sql_text(user_info.dist_code) + "','" + sql_text(user_info.dist_nm) + "','" + sql_text(user_info.block_code) + "','" + sql_text(user_info.block_nm) + "','" +
                                    sql_text(vill_code) + "','" + sql_text(vill_nm) + "','" + sql_text(txt_not_avl_ration_card.getText()) + "','" + sql_text(loc) + "',getdate(),'"+sql_text(user_info.user_id)+"')";

                            myclass_save_data task = new myclass_save_data();
                            task.execute(qry);
                        }
                    });
                    bldr.show();
                }
            }
        });

    }

    // single quotes are doubled so the value stays inside its SQL string literal
    private static String sql_text(Object val) {
        // E.g. a'b becomes a''b; a null value becomes the text "null" through String.valueOf.
        return String.valueOf(val).replace("'", "''");
    }

    /**
     * Position 0 is the placeholder entry, so a village must be picked before the count is
     * checked; only the first failure is reported.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (cmb_vill.getSelectedItemPosition() == 0) {
            msg = "Please Select Village ";
            flag = false;
        } else if (txt_not_avl_ration_card.getText().length() == 0) {
            msg = "Not Ration Card Family Field id Empty.";
            flag = false;
        }

        if (!flag) {
            Utility.msgdlg(ration_card_survey_entry_non_shg.this, "Jeevika", msg).show();
        }

        return flag;
    }

    /**
     * Sends the insert on a background thread between showing and dismissing a progress dialog.
     */
    class myclass_save_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... parameter) {
            String res = Connectivity.save_record_sql(parameter[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(ration_card_survey_entry_non_shg.this, "ProgressDialog", "Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only an exact "1" counts as success; any other result shows one combined message and
            // keeps the screen open.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(ration_card_survey_entry_non_shg.this, "Jeevika", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Hiding the button before finish keeps it from being tapped again while
                        // the screen closes.
                        btn_save.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(ration_card_survey_entry_non_shg.this, "Jeevika", "Data Not Saved Either already saved or Internet Problem.").show();
            }
        }
    }
}
