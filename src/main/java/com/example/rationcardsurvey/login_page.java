/*
 * Signs a user in against login_table and shows survey totals on the sign-in screen. onCreate
 * reads two counts from ration_card_survey_entry_non_shg and wires the login button, which builds
 * a query and runs it in myclass_check_login off the UI thread. When a matching active row comes
 * back, onPostExecute copies its columns into the static user_info fields, opens after_login_page
 * and finishes this screen. Tapping the report area opens report_dist_wise.
 */
package com.example.rationcardsurvey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class login_page extends AppCompatActivity {

    EditText txt_uid, txt_pwd;
    Button btn_login;
    TextView lbl_block_report, lbl_vill_report;
    LinearLayout lin_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);

        txt_uid = (EditText) findViewById(R.id.txt_login_page_user_id);
        txt_pwd = (EditText) findViewById(R.id.txt_login_page_pwd);
        btn_login = (Button) findViewById(R.id.btn_login_page_submit);
        lbl_block_report = (TextView) findViewById(R.id.lbl_login_page_survey_block_report);
        lbl_vill_report = (TextView) findViewById(R.id.lbl_login_page_survey_vill_report);
        lin_report = (LinearLayout) findViewById(R.id.lin_login_page_report);

        // count(distinct block_code) counts blocks that have at least one entry, while the next
        // query counts entry rows, one per village entered.
        String tot_survey_block = Connectivity.find_one_record_sql("select count(distinct block_code)'tot_block' from ration_card_survey_entry_non_shg");
        String tot_survey_vill = Connectivity.find_one_record_sql("select count(vill_code)'tot_vill' from ration_card_survey_entry_non_shg");
        lbl_block_report.setText("" + tot_survey_block);
        // The village count is shown over a fixed denominator written into the label text.
        lbl_vill_report.setText(tot_survey_vill + "/45143");

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming, or a toast is shown and no query
                // runs. The same trimmed values are what go into the query.
                if (txt_uid.getText().toString().trim().length() > 0 && txt_pwd.getText().toString().trim().length() > 0) {
                    // single quotes are doubled so user input cannot break out of the SQL string literal
                    String qry = "select user_id,utype,dist_code,active,dist_name,block_code,block_name from login_table where user_id='" + txt_uid.getText().toString().trim().replace("'", "''")
                            + "' and password='" + txt_pwd.getText().toString().trim().replace("'", "''") + "'";
                    // An AsyncTask instance can execute only once, so each click creates a new
                    // one.
                    myclass_check_login task = new myclass_check_login();
                    task.execute(qry);
                } else {
                    Toast.makeText(login_page.this, "Invalid user id or password.", Toast.LENGTH_LONG).show();
                }
            }
        });

        lin_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(login_page.this, report_dist_wise.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the login query on a background thread. onPreExecute shows the progress dialog on the
     * UI thread before doInBackground starts, and onPostExecute dismisses it before acting on the
     * result.
     */
    class myclass_check_login extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<>();
        String[] arr;

        @Override
        protected String doInBackground(String... parameter) {
            String res = Connectivity.get_one_row_sql(parameter[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // A matched row splits into its columns; a result with no "__" gives one piece, which
            // is treated as a wrong user id or password. E.g. "u1__2__10__1__D__101__B" gives
            // arr[3] = "1".
            String[] arr = res.split("__");
            if (arr.length > 1) {
                //0user_id,1ulevel,2dist_code,3active,4dist_name,5block_code,6block_name
                if (arr[3].equalsIgnoreCase("1")) {
                    user_info.ulevel = arr[1];
                    // The user id is taken from the text field, not from arr[0].
                    user_info.user_id = txt_uid.getText().toString().trim();
                    // String.split drops trailing empty strings, so a row whose last columns are
                    // blank yields fewer than seven pieces; these guards then store "" instead of
                    // indexing past the end.
                    user_info.dist_code = arr.length >= 3 ? arr[2] : "";
                    user_info.dist_nm = arr.length >= 5 ? arr[4] : "";
                    user_info.block_code = arr.length >= 6 ? arr[5] : "";
                    user_info.block_nm = arr.length >= 7 ? arr[6] : "";
                    Intent intent = new Intent(login_page.this, after_login_page.class);
                    startActivity(intent);
                    // finish removes the login screen from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } else {
                    Utility.msgdlg(login_page.this, "Jeevika", "User is not active, Please contact super admin.").show();
                }
            } else {
                Utility.msgdlg(login_page.this, "Jeevika", "Invalid User ID or Password.").show();
            }
        }
    }
}
