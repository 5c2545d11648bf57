/*
 * Shows, for one district and block passed in by the launching Intent, the households without
 * ration cards summed per village. The header labels show the passed names and counts. A grouped
 * query filtered on that district and block runs in myclass_show_all_entry, and disp_all numbers
 * the rows for LstViewAdapter, which fills three labels per row. Rows have no click handling.
 */
package com.example.rationcardsurvey;

import android.app.ProgressDialog;
import android.content.Context;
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

public class report_vill_vise extends AppCompatActivity {
    String dist_nm,block_nm,comp_vo,not_ration_card;
    TextView lbl_dist_nm,lbl_block_nm,lbl_tot_comp_vo,lbl_not_avl_ration_card;
    ListView lst_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_vill_vise);
        // getStringExtra returns null for a missing key, and string concatenation then shows it as
        // "District : null".
        dist_nm=getIntent().getStringExtra("dist_nm");
        block_nm=getIntent().getStringExtra("block_nm");
        comp_vo=getIntent().getStringExtra("comp_vo");
        not_ration_card=getIntent().getStringExtra("not_ration_card");
        lbl_dist_nm=(TextView)findViewById(R.id.lbl_report_vill_wise_dist_nm);
        lbl_block_nm=(TextView)findViewById(R.id.lbl_report_vill_wise_block_nm);
        lbl_tot_comp_vo=(TextView)findViewById(R.id.lbl_report_vill_wise_comp_vo);
        lbl_not_avl_ration_card=(TextView)findViewById(R.id.lbl_report_vill_wise_not_avl_ration_card);
        lst_view=(ListView)findViewById(R.id.lstview_vill_wise_report);
        lbl_tot_comp_vo.setText(comp_vo);
        lbl_not_avl_ration_card.setText(not_ration_card);
        lbl_dist_nm.setText("District : "+dist_nm);
        lbl_block_nm.setText("Block : "+block_nm);
        // escape single quotes so names cannot break out of the SQL literals
        String qry="select vill_name,sum(tot_hh_not_avl_ration_card)'tot_hh' from ration_card_survey_entry_non_shg where dist_name='"+String.valueOf(dist_nm).replace("'","''")+"' and block_name='"+String.valueOf(block_nm).replace("'","''")+
                "' group by vill_name  order by vill_name";
        // A fresh task is needed because an AsyncTask instance can execute only once.
        myclass_show_all_entry task=new myclass_show_all_entry();
        task.execute(qry);
    }

    /**
     * The dialog is shown before the query, and removed only after disp_all has set the adapter.
     */
    class myclass_show_all_entry extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // Rows come back separated by ":::" with "__" between village name and household
            // total.
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(report_vill_vise.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            disp_all(s);
            pd.dismiss();

        }
    }

    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<>();
        final String[] arr = res.split(":::");
        // An empty result gives [""], whose single field fails the check and clears the list.
        if (arr.length < 1 || !(arr[0].split("__").length > 1))
        {
            lst_view.setAdapter(null);
        }
        else {
            // prefix each row with its serial number
            for(int i=0;i<arr.length;i++)
            {
                // For example, "V1__25" at index 0 becomes "1__V1__25", matching the adapter's
                // indices 0 to 2.
                arr[i]=(i+1)+"__"+arr[i];
            }
            for (String str : arr)
            {
                al.add(str);
            }
            // Only the row layout id is inflated in getView; the text view id goes to the
            // ArrayAdapter constructor.
            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_report_vill_wise, R.id.lbl_template_vill_wise_report_vill_nm, arr);
            lst_view.setAdapter(adapter);
        }
    }

    /**
     * Fills serial, village name and household total for each row and attaches no listeners.
     */
    class LstViewAdapter extends ArrayAdapter<String>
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
            // Labels are looked up once per inflated row; recycled rows reuse the holder from the
            // tag.
            if (rowView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                holder.lbl_sl = (TextView) rowView.findViewById(R.id.lbl_template_vill_wise_report_sl);
                holder.lbl_vill_nm = (TextView) rowView.findViewById(R.id.lbl_template_vill_wise_report_vill_nm);
                holder.lbl_not_avl_ration_card = (TextView) rowView.findViewById(R.id.lbl_template_vill_wise_report_not_avl_ration_card);
                rowView.setTag(holder);
            }
            holder = (ViewHolder) rowView.getTag();
            // Short rows leave the missing labels empty instead of throwing.
            String[] items = item_list[position].split("__");
            holder.lbl_sl.setText(items.length >= 1 ? items[0] : "");
            holder.lbl_vill_nm.setText(items.length >= 2 ? items[1] : "");
            holder.lbl_not_avl_ration_card.setText(items.length >= 3 ? items[2] : "");
            return rowView;
        }

        class ViewHolder {
            public TextView lbl_vill_nm,lbl_not_avl_ration_card, lbl_sl;
        }
    }
}
