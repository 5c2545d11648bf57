/*
 * Shows a district-wise survey summary: overall totals at the top, then one list row per district
 * with its count of distinct blocks, its count of village entries and its summed households
 * without ration cards. The totals query runs directly in onCreate. The grouped query runs in
 * myclass_show_all_entry, whose result goes to disp_all, which numbers the rows and hands them to
 * LstViewAdapter. Tapping a district name opens report_block_wise with that row's name and counts
 * as extras.
 */
package com.example.rationcardsurvey;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class report_dist_wise extends AppCompatActivity {
    ListView lst_view;
    TextView lbl_tot_comp_block,lbl_tot_vo,lbl_tot_comp_vo,lbl_not_ration_card;
    String report_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_dist_wise);
        lst_view=(ListView) findViewById(R.id.lstview_dist_wise_report);
        lbl_tot_comp_block=(TextView) findViewById(R.id.lbl_report_dist_wise_tot_comp_block);
        lbl_tot_vo=(TextView) findViewById(R.id.lbl_report_dist_wise_tot_vo);
        lbl_tot_comp_vo=(TextView) findViewById(R.id.lbl_report_dist_wise_tot_survey_completed_vo);
        lbl_not_ration_card=(TextView) findViewById(R.id.lbl_report_dist_wise_not_avl_ration_card);
        // With no GROUP BY this yields a single row of three values; count(vill_code) counts
        // entries with a non-null village code, not distinct villages.
        String sql="select count(distinct block_code), count(vill_code),sum(tot_hh_not_avl_ration_card) from "+
                "ration_card_survey_entry_non_shg";
        // The single row comes back as fields joined by "__"; this call runs on the UI thread
        // before the list query is started.
        String[] arr=Connectivity.get_one_row_sql(sql).split("__");
        // Fewer than three fields means no usable row came back, and the labels keep their layout
        // text.
        if(arr.length>2)
        {
            lbl_tot_comp_block.setText(arr[0]);
            lbl_tot_comp_vo.setText(arr[1]);
            lbl_not_ration_card.setText(arr[2]);
        }
        // Columns come back in the order name, blocks, villages, households; after disp_all
        // prepends a serial they sit at indices 1 to 4 of each row.
        String qry="select dist_name,count(distinct block_code)'comp_block',count(vill_code)'comp_vill',sum(tot_hh_not_avl_ration_card)'not_avl_ration_card' from " +
                        "ration_card_survey_entry_non_shg group by dist_name order by dist_name";
        // An AsyncTask instance can execute only once, so a fresh one is created here.
        myclass_show_all_entry task = new myclass_show_all_entry();
        task.execute(qry);
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fetches the rows off it, and
     * onPostExecute renders the list and then dismisses the dialog.
     */
    class myclass_show_all_entry extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // The result holds rows separated by ":::" and fields separated by "__", which is the
            // format disp_all parses.
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(report_dist_wise.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            // Dismissing after disp_all keeps the dialog up until the adapter is set.
            pd.dismiss();

        }
    }

    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<>();
        final String[] arr = res.split(":::");
        // An empty result splits to [""], whose first row has one field, so the list is cleared;
        // any first row without a "__" is treated the same way.
        if (arr.length < 1 || !(arr[0].split("__").length > 1))
        {
            lst_view.setAdapter(null);
        }
        else {
            // prefix each row with its serial number
            for(int i=0;i<arr.length;i++)
            {
                // For example, "A__3__12__40" at index 0 becomes "1__A__3__12__40".
                arr[i]=(i+1)+"__"+arr[i];
            }
            for (String str : arr)
            {
                al.add(str);
                str.split("__");
            }
            // The layout id is kept as groupid and inflated in getView; the text view id only
            // reaches the ArrayAdapter constructor, because getView is overridden.
            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_report_dist_wise, R.id.lbl_template_dist_wise_report_district, arr);
            lst_view.setAdapter(adapter);
        }
    }

    /**
     * The adapter itself is the click listener for every row's district label, and the row is
     * found through the label's tag.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener
    {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;
            // Label lookups happen only when a row is first inflated; a recycled row reuses the
            // holder stored in its tag.
            if (rowView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                holder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_dist_wise_report_sl);
                holder.lbl_dist_nm = (TextView) rowView.findViewById(R.id.lbl_template_dist_wise_report_district);
                holder.lbl_tot_comp_block = (TextView) rowView.findViewById(R.id.lbl_template_dist_wise_report_survey_completed_block);
                holder.lbl_tot_comp_vo = (TextView) rowView.findViewById(R.id.lbl_template_dist_wise_report_survey_completed_vo);
                holder.lbl_not_ration_card = (TextView) rowView.findViewById(R.id.lbl_template_dist_wise_report_not_avl_ration_card);
                rowView.setTag(holder);
            }
            holder = (ViewHolder) rowView.getTag();
            // Missing trailing fields show as empty text rather than throwing; "1__A__3" fills
            // serial, name and blocks and blanks the other two.
            String[] items = item_list[position].split("__");
            holder.lbl_sl.setText(items.length >= 1 ? items[0] : "");
            holder.lbl_dist_nm.setText(items.length >= 2 ? items[1] : "");
            holder.lbl_tot_comp_block.setText(items.length >= 3 ? items[2] : "");
            holder.lbl_tot_comp_vo.setText(items.length >= 4 ? items[3] : "");
            holder.lbl_not_ration_card.setText(items.length >= 5 ? items[4] : "");

            holder.lbl_dist_nm.setOnClickListener(this);
            // The position is rewritten on every bind because a recycled view can move to another
            // position.
            holder.lbl_dist_nm.setTag(position);
            return rowView;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            String dist_nm,tot_comp_block,comp_vo,not_ration_card;
            // Here all five fields are required; index 0 is the serial and is not passed on.
            String[] items = item_list[position].split("__");
            dist_nm = items[1];
            tot_comp_block = items[2];
            comp_vo = items[3];
            not_ration_card = items[4];
            // The extras carry the district name and its three counts under the keys below.
            Intent intent=new Intent(report_dist_wise.this,report_block_wise.class);
            intent.putExtra("dist_nm",dist_nm);
            intent.putExtra("comp_block",tot_comp_block);
            intent.putExtra("comp_vo",comp_vo);
            intent.putExtra("not_ration_card",not_ration_card);
            startActivity(intent);
        }
        class ViewHolder {
            public TextView lbl_dist_nm, lbl_tot_comp_block, lbl_tot_comp_vo, lbl_sl, lbl_not_ration_card;
        }
    }

}
