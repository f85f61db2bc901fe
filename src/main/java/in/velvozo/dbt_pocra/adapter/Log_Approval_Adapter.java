/*
 * Shows approval log entries in a RecyclerView, one row per Approval_Log_Response, filling seven
 * text fields of the approval_stage_item layout. The ViewHolder looks up those views once, when a
 * row is created. onBindViewHolder then copies the entry at the given position into them, so a
 * recycled row is fully overwritten.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Approval_Log_Response;
import in.velvozo.dbt_pocra.R;

import java.util.List;

public class Log_Approval_Adapter extends RecyclerView.Adapter<Log_Approval_Adapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. The row count and the bound text follow this list, so a
     * change to it shows only after the adapter is notified.
     */
    private List<Approval_Log_Response> responses;
    public Log_Approval_Adapter(Context context, List<Approval_Log_Response> responses) {
        this.context = context;
        this.responses = responses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's size parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.approval_stage_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every text field is set on each bind, so no text from a row shown earlier in this holder
        // survives recycling.
        viewHolder.txtUpdatedBy.setText(responses.get(position).getFullName());
        viewHolder.txtDate.setText(responses.get(position).getDate());
        viewHolder.txtLevel.setText(responses.get(position).getDesig_Name());
        viewHolder.txtStage.setText(responses.get(position).getApprovalStages());
        viewHolder.txtStatus.setText(responses.get(position).getApplicationStatus());
        viewHolder.txtReason.setText(responses.get(position).getReason());
        viewHolder.txtRemark.setText(responses.get(position).getRemark());
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return responses.size();
    }

    /**
     * Caches the seven TextViews so that binding does not search the view tree on every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtUpdatedBy;
        public TextView txtDate;
        public TextView txtLevel;
        public TextView txtStage;
        public TextView txtStatus;
        public TextView txtReason;
        public TextView txtRemark;

        public ViewHolder(View itemView) {
            super(itemView);

            txtUpdatedBy = (TextView) itemView.findViewById(R.id.txtUpdatedBy);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtLevel = (TextView) itemView.findViewById(R.id.txtLevel);
            txtStage = (TextView) itemView.findViewById(R.id.txtStage);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRemark = (TextView) itemView.findViewById(R.id.txtRemark);
        }
    }
}
