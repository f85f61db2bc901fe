/*
 * Lists the approval stages of one application, one row per ApplicationStatus record, filling
 * seven text fields from that record's getters. Rows have no listeners, so the adapter is display
 * only. The list passed in is kept by reference and read on every bind and count.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.ApplicationStatus;

import java.util.ArrayList;

public class ApplicationStageAdapter extends RecyclerView.Adapter<ApplicationStageAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ApplicationStatus> applicationStatuses;
    /**
     * Public switch read at bind time, so callers set it before the list is bound.
     */
    public boolean flag = false;

    public ApplicationStageAdapter(Activity activity, ArrayList<ApplicationStatus> applicationStatuses) {
        this.activity = activity;
        this.applicationStatuses = applicationStatuses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses approval_stage_item and is attached by RecyclerView, not by the inflater.
        View view = activity.getLayoutInflater().inflate(R.layout.approval_stage_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The record is fetched once and reused for every field of the row.
        ApplicationStatus applicationStatus = applicationStatuses.get(position);
        if (flag){
            holder.txtLevel.setText(activity.getResources().getString(R.string.hierarchy));
        }
        holder.txtDate.setText(applicationStatus.getPreArvDate());
        holder.txtUpdatedBy.setText(applicationStatus.getUpdatedBy());
        holder.txtReason.setText(applicationStatus.getReason());
        holder.txtLevel.setText(applicationStatus.getLevel());
        holder.txtRemark.setText(applicationStatus.getRemark());
        holder.txtStage.setText(applicationStatus.getPreStage());
        holder.txtStatus.setText(applicationStatus.getPreStatus());
    }

    @Override
    public int getItemCount() {
        // The count is the list size at call time, so an empty list shows no rows.
        return applicationStatuses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView txtUpdatedBy;
        TextView txtLevel;
        TextView txtStage;
        TextView txtStatus;
        TextView txtReason;
        TextView txtRemark;

        /**
         * Views are looked up once per holder and reused when the row is recycled for another
         * position.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            txtUpdatedBy = itemView.findViewById(R.id.txtUpdatedBy);
            txtLevel = itemView.findViewById(R.id.txtLevel);
            txtStage = itemView.findViewById(R.id.txtStage);
            txtStatus =  itemView.findViewById(R.id.txtStatus);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtRemark = itemView.findViewById(R.id.txtRemark);
        }
    }
}
