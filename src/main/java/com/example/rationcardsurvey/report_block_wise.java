/*
 * Shows per-block survey totals for one district passed in the Intent, and opens the village-level
 * report for a tapped block. onCreate sets the header labels from the extras. It then starts
 * myclass_show_all_entry, which runs a grouped query off the UI thread and hands the result to
 * disp_all. disp_all numbers the rows and binds them through LstViewAdapter. Tapping a block name
 * reads that row's fields and passes them, with the district name, to report_vill_vise.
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

public class report_block_wise extends AppCompatActivity {

    TextView lbl_dist_nm, lbl_tot_vo, lbl_tot_comp_block, lbl_tot_comp_vo, lbl_not_avl_ration_card;
    ListView lst_view;
    String dist_nm,comp_block, comp_vo, not_ration_card,tot_vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_block_wise);

        // getStringExtra returns null for an extra that was not put in the Intent.
        dist_nm = getIntent().getStringExtra("dist_nm");
        comp_block = getIntent().getStringExtra("comp_block");
        comp_vo = getIntent().getStringExtra("comp_vo");
        not_ration_card = getIntent().getStringExtra("not_ration_card");

        lbl_dist_nm = (TextView) findViewById(R.id.lbl_report_block_wise_dist_nm);
        lbl_tot_comp_block = (TextView) findViewById(R.id.lbl_report_block_wise_survey_comp_block);
        lbl_tot_vo = (TextView) findViewById(R.id.lbl_report_block_wise_tot_vo);
        lbl_tot_comp_vo = (TextView) findViewById(R.id.lbl_report_block_wise_comp_vo);
        lbl_not_avl_ration_card = (TextView) findViewById(R.id.lbl_report_block_wise_not_avl_ration_card);
        lst_view = (ListView) findViewById(R.id.lstview_block_wise_report);

        lbl_tot_comp_block.setText(comp_block);
        lbl_tot_comp_vo.setText(comp_vo);
        lbl_not_avl_ration_card.setText(not_ration_card);
        lbl_dist_nm.setText("District : "+dist_nm);

        // Groups entries by block name, giving per row the block name, the count of village
        // entries and the summed households; String.valueOf turns a null district into the text
        // "null".
        String qry = "select block_name,count(vill_code)'tot_survey_vill',sum(tot_hh_not_avl_ration_card) from ration_card_survey_entry_non_shg where dist_name='"+String.valueOf(dist_nm).replace("'", "''")+"' group by block_name  order by block_name";
        myclass_show_all_entry task = new myclass_show_all_entry();
        task.execute(qry);
    }

    public void disp_all(String res) {
        ArrayList<String> al = new ArrayList<>();
        String[] arr = res.split(":::");
        // An empty result splits to [""], whose single piece has no "__", so the list is cleared
        // instead; a real row such as "B1__4__20" passes.
        if (arr.length >= 1 && arr[0].split("__").length > 1) {
            //0block_nm,1comp_vo,2not_avl_ration_card
            for (int i = 0; i < arr.length; i++) {
                // Prefixes a 1-based serial, e.g. "B1__4__20" at index 0 becomes "1__B1__4__20",
                // matching the layout getView reads.
                arr[i] = (i + 1) + "__" + arr[i];
            }

            for (String item : arr) {
                al.add(item);
            }
            // The third argument is the TextView id ArrayAdapter needs; getView here sets all row
            // labels itself.
            LstViewAdapter adapter = new LstViewAdapter(report_block_wise.this, R.layout.template_report_block_wise, R.id.lbl_template_block_wise_report_block_nm, arr);
            lst_view.setAdapter(adapter);
        } else {
            // A null adapter clears any rows left from before.
            lst_view.setAdapter(null);
        }

    }

    /**
     * Binds each "__"-separated row to the template layout and also serves as the click listener
     * for every block name label.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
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
            // Rows are recycled, so views are inflated and looked up only once per row view and
            // kept in the ViewHolder tag.
            if (rowView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                holder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_block_wise_report_sl);
                holder.lbl_block_nm = (TextView) rowView.findViewById(R.id.lbl_template_block_wise_report_block_nm);
                holder.lbl_comp_vo = (TextView) rowView.findViewById(R.id.lbl_template_block_wise_report_survey_comp_vo);
                holder.lbl_not_avl_ration_card = (TextView) rowView.findViewById(R.id.lbl_template_block_wise_report_not_avl_ration_card);
                rowView.setTag(holder);
            }
            holder = (ViewHolder) rowView.getTag();
            //0sl,1block_nm,2comp_vo,3not_avl_ration_card
            String[] items = item_list[position].split("__");
            // Each field is guarded so a short row shows blanks instead of failing.
            holder.lbl_sl.setText(items.length >= 1 ? items[0] : "");
            holder.lbl_block_nm.setText(items.length >= 2 ? items[1] : "");
            holder.lbl_comp_vo.setText(items.length >= 3 ? items[2] : "");
            holder.lbl_not_avl_ration_card.setText(items.length >= 4 ? items[3] : "");

            // The position is stored on the label at every bind because a recycled view may now
            // show a different row; onClick reads it back.
            holder.lbl_block_nm.setOnClickListener(this);
            holder.lbl_block_nm.setTag(position);

            return rowView;
        }

        @Override
        public void onClick(View view) {
            // The tag holds a boxed Integer set in getView, so the cast unboxes it.
            int position = (int) view.getTag();
            //0sl,1block_nm,2comp_vo,3not_avl_ration_card
            String[] items = item_list[position].split("__");
            // Reads fields 1 to 3 of the numbered row; e.g. "1__B1__4__20" gives block B1, 4 and
            // 20.
            String block_nm = items[1];
            String comp_vo = items[2];
            String not_ration_card = items[3];

            Intent intent = new Intent(report_block_wise.this, report_vill_vise.class);
            intent.putExtra("dist_nm", dist_nm);
            intent.putExtra("block_nm", block_nm);
            intent.putExtra("comp_vo", comp_vo);
            intent.putExtra("not_ration_card", not_ration_card);
            startActivity(intent);
        }

        class ViewHolder {
            public TextView lbl_sl, lbl_block_nm, lbl_comp_vo, lbl_not_avl_ration_card;
        }
    }

    class myclass_show_all_entry extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... parameter) {
            String res = Connectivity.get_records_sql(parameter[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(report_block_wise.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            // disp_all runs on the UI thread before the dialog is dismissed, so the list is filled
            // while the dialog is still showing.
            disp_all(res);
            pd.dismiss();
        }
    }
}
