/*
 * Shows a verification history, one row per ApplicationStatus, by copying six of its text fields
 * into the approval_stage_item layout, with no clicks or animation.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.ApplicationStatus;

import java.util.ArrayList;

public class VerificationLogAdapter extends RecyclerView.Adapter<VerificationLogAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<ApplicationStatus> verificationLog;

    public VerificationLogAdapter(Activity activity, ArrayList<ApplicationStatus> verificationLog) {
        this.activity = activity;
        this.verificationLog = verificationLog;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself, while parent still supplies
        // the layout parameters.
        View view = activity.getLayoutInflater().inflate(R.layout.approval_stage_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // All six fields are set on every bind, so a recycled row never keeps text from the entry
        // it showed before.
        ApplicationStatus applicationStatus = verificationLog.get(position);
        holder.txtDate.setText(applicationStatus.getPreArvDate());
        holder.txtUpdatedBy.setText(applicationStatus.getUpdatedBy());
        holder.txtReason.setText(applicationStatus.getReason());
        holder.txtLevel.setText(applicationStatus.getLevel());
        holder.txtRemark.setText(applicationStatus.getRemark());
        holder.txtStatus.setText(applicationStatus.getPreStatus());
    }

    @Override
    public int getItemCount() {
        return verificationLog.size();
    }

    /**
     * Looks up the six text views once per inflated row; each bind then only sets their text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtUpdatedBy, txtLevel, txtStatus, txtReason, txtRemark;

        MyViewHolder(View itemView) {
            super(itemView);

            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtUpdatedBy = (TextView) itemView.findViewById(R.id.txtUpdatedBy);
            txtLevel = (TextView) itemView.findViewById(R.id.txtLevel);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtReason = (TextView) itemView.findViewById(R.id.txtReason);
            txtRemark = (TextView) itemView.findViewById(R.id.txtRemark);
        }
    }
}
