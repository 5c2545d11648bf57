/*
 * Records one block-level summary for the signed-in user's block: total VO, surveys completed and
 * families without a ration card. onCreate first looks for an existing row for
 * user_info.block_code. If one is found, it shows the stored values and hides Save, so a block is
 * entered once from this screen. Otherwise it reads the VO count from m_cbo and shows Save. Save
 * runs validate and asks for confirmation. It then builds an insert with the location values and
 * passes it to myclass_save_data, which reports the outcome.
 */
package com.example.rationcardsurvey;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ration_card_survey_entry extends AppCompatActivity {

    TextView lbl_dist, lbl_block, lbl_tot_vo;
    EditText txt_tot_survey_comp, txt_not_avl_ration_card;
    Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ration_card_survey_entry);

        lbl_dist = (TextView) findViewById(R.id.lbl_ration_card_entry_dist_nm);
        lbl_block = (TextView) findViewById(R.id.lbl_ration_card_entry_block_nm);
        lbl_tot_vo = (TextView) findViewById(R.id.lbl_ration_card_entry_tot_vo);
        txt_tot_survey_comp = (EditText) findViewById(R.id.txt_ration_card_entry_tot_vo_survey_completed);
        txt_not_avl_ration_card = (EditText) findViewById(R.id.txt_ration_card_entry_not_avl_ration_card);
        btn_save = (Button) findViewById(R.id.btn_ration_card_survey_entry_submit);

        // District and block come from user_info, which the login screen fills, so this screen
        // relies on a completed sign-in.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);

        String qry = "select total_vo,tot_vo_survey_completed,tot_not_avl_ration_card_family from ration_card_survey_entry where block_code='" + user_info.block_code + "'";
        String arr[] = Connectivity.get_one_row_sql(qry).split("__");
        // More than one piece means a row came back; its three columns map to the three fields in
        // select order.
        if (arr.length > 1) {
            lbl_tot_vo.setText(arr[0]);
            txt_tot_survey_comp.setText(arr[1]);
            txt_not_avl_ration_card.setText(arr[2]);
            // GONE hides the button and also frees its space in the layout.
            btn_save.setVisibility(View.GONE);
        } else {
            qry = "select count(*) from m_cbo where CBO_TYPE_ID=2 and BLOCK_ID='" + user_info.block_code + "' and RECORD_STATUS=1";
            // The VO count is read through find_one_record_orcl from m_cbo; if nothing is
            // returned, the label stays empty and validate blocks the save.
            String tot_vo = Connectivity.find_one_record_orcl(qry);
            lbl_tot_vo.setText(tot_vo);
            btn_save.setVisibility(View.VISIBLE);
        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // msgdlg returns a builder, so the No and Yes buttons are added before show.
                    AlertDialog.Builder bldr = Utility.msgdlg(ration_card_survey_entry.this, "Jeevika", "Are you sure? Want to Submit Data ");
                    bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Coordinates and location text are read when Yes is tapped, not when
                            // the screen opened; prefixing "" turns the values into strings.
                            String lat_val = "" + Utility.getLat(ration_card_survey_entry.this);
                            String long_val = "" + Utility.getLong(ration_card_survey_entry.this);
                            String loc = Utility.getCurrentLocation(ration_card_survey_entry.this);
                            // Every value passes through sql_text, and entry_date is set by the
                            // database's getdate() rather than the device clock.
                            String qry = "insert into ration_card_survey_entry(dist_code,dist_name,block_code,block_name,total_vo,tot_vo_survey_completed" +
                                    ",tot_not_avl_ration_card_family,entry_by,entry_date,lat_val, long_val,location) values('" + sql_text(user_info.dist_code) + "','"+sql_text(user_info.dist_nm)+"','"+sql_text(user_info.block_code) + "','"+ sql_text(user_info.block_nm)+"','" +
                                    sql_text(lbl_tot_vo.getText()) + "','" + sql_text(txt_tot_survey_comp.getText()) + "','" +
                                    sql_text(txt_not_avl_ration_card.getText()) + "','" + sql_text(user_info.user_id) + "',getdate(),'" + sql_text(lat_val) + "','" + sql_text(long_val) + "','" + sql_text(loc) + "')";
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
     * Checks run in order and only the first failure is reported in a dialog; the result is true
     * only when all three fields have text.
     */
    boolean validate() {
        boolean flag = true;
        String msg = "";
        if (lbl_tot_vo.getText().length() == 0) {
            msg = "Total VO not found in Block. ";
            flag=false;
        } else if (txt_tot_survey_comp.getText().length() == 0) {
            msg = "Total Survey Field in Empty.";
            flag=false;
        } else if (txt_not_avl_ration_card.getText().length() == 0) {
            msg = "Not Ration Card Family Field id Empty.";
            flag=false;
        }

        if(!flag) {
            Utility.msgdlg(ration_card_survey_entry.this, "Jeevika", msg).show();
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
            pd = ProgressDialog.show(ration_card_survey_entry.this, "ProgressDialog", "Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only an exact "1" counts as success; any other result shows a single combined
            // message and leaves the screen open for another try.
            if (res.equals("1")) {
                AlertDialog.Builder bldr=Utility.msgdlg(ration_card_survey_entry.this, "Jeevika", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The button is hidden before finish closes the screen, so it cannot be
                        // tapped again while the screen closes.
                        btn_save.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(ration_card_survey_entry.this, "Jeevika", "Data Not Saved Either already saved or Internet Problem.").show();
            }
        }
    }
}
