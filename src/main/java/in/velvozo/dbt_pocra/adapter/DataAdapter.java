/*
 * Binds each Data entry to a district row. The district name and application count appear as text,
 * and one share value is shown twice: as a two-decimal percentage and as the progress of a bar.
 * The share is used as the entry supplies it; this adapter does no arithmetic on the counts.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Data;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per district: its count and its share of the total, as text and as a bar.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Data> dataList;

    public DataAdapter(Activity activity, ArrayList<Data> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.district_data_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Data data = dataList.get(position);
        holder.txtDistrict.setText(data.getDistrict());
        holder.txtApplications.setText(data.getApplications());
        // Two decimals, a space, then a literal percent sign: 37.5 becomes "37.50 %". Locale.US
        // keeps the point as the decimal separator.
        holder.txtPer.setText(String.format(Locale.US, "%.2f %%", data.getPer()));
        // The cast drops the fraction, so 37.5 fills the bar to 37 and any value below 1 leaves it
        // empty.
        holder.pbPer.setProgress((int) data.getPer());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDistrict, txtApplications, txtPer;
        ProgressBar pbPer;

        MyViewHolder(View itemView) {
            super(itemView);
            txtDistrict = (TextView) itemView.findViewById(R.id.txtDistrict);
            txtApplications = (TextView) itemView.findViewById(R.id.txtApplications);
            txtPer = (TextView) itemView.findViewById(R.id.txtPer);
            pbPer = (ProgressBar) itemView.findViewById(R.id.pbPer);
        }
    }
}
