/*
 * Shows payment requests in a RecyclerView in one of two modes, chosen by the public open flag. In
 * both modes a row shows the date, request number, activity name and code, and the requested and
 * approved amounts. With open true, the activity rows and a link-styled label are shown; tapping
 * the label stores the request in MySingleton, sets WorkCompletionUpdation.newRequest to false,
 * opens that screen and finishes this one. With open false, the date column is relabelled as a
 * serial number, and the approval stage and an HTML stage status are shown.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.WorkCompletionUpdation;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Payment;

import java.util.ArrayList;

public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.MyViewHolder> {

    /**
     * Read on every bind, so a change affects only rows bound after it.
     */
    public boolean open;
    private Activity activity;
    private ArrayList<Payment> payments;

    public PaymentRequestAdapter(Activity activity, ArrayList<Payment> payments) {
        this.activity = activity;
        this.payments = payments;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = activity.getLayoutInflater().inflate(R.layout.payment_request_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtDate.setText(payments.get(position).getApplicationDate());
        holder.txtReqNo.setText(payments.get(position).getRequestNumber());
        holder.txtActivityName.setText(payments.get(position).getActivity());
        holder.txtActivityCode.setText(payments.get(position).getActivityCode());
        holder.txtReqAmount.setText(payments.get(position).getTotalAmtByBen());
        holder.txtApprovedAmount.setText(payments.get(position).getFinalAmtApproved());
        // These rows are only ever switched to VISIBLE here; nothing in this adapter hides them
        // again.
        if (open) {

            holder.itemView.findViewById(R.id.trActivity).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.trActivity1).setVisibility(View.VISIBLE);

            // An empty BtnFarmer value hides the label; any other text shows it.
            if (!payments.get(position).getBtnFarmer().equalsIgnoreCase("")) {
                holder.txtView.setVisibility(View.VISIBLE);
            } else {
                holder.txtView.setVisibility(View.GONE);
            }
            // Wraps the label in a colour and underline HTML tag so it looks like a link. A label
            // "Update" shows as blue, underlined "Update".
            Spannable span = new SpannableString(Html.fromHtml("<font color='#03a9f4'><u>" + payments.get(position).getBtnFarmer() + "</u></font>"));
            holder.txtView.setText(span);
            holder.txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, WorkCompletionUpdation.class);
                    // The row index is taken from getAdapterPosition at click time, not from the
                    // position captured at bind time, so the stored payment matches the row the
                    // holder shows now.
                    MySingleton.getInstance().payment = payments.get(holder.getAdapterPosition());
                    WorkCompletionUpdation.newRequest = false;
                    activity.startActivity(intent);
                    // Finishing the activity removes the list screen from the back stack, so going
                    // back from the opened screen does not return here.
                    activity.finish();
                }
            });
        } else {

            ((TextView) holder.itemView.findViewById(R.id.appDate)).setText(activity.getResources().getString(R.string.sr_no));
            // Position 0 shows "1", so the serial numbers count from one.
            holder.txtDate.setText(String.valueOf(position + 1));
            holder.itemView.findViewById(R.id.trStage).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.trStage1).setVisibility(View.VISIBLE);
            holder.txtStage.setText(payments.get(position).getApprovalStage());
            // The overload taking a mode flag exists only from API 24 (N); older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.txtStatus.setText(Html.fromHtml(payments.get(position).getApprovalStagesFarmer(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.txtStatus.setText(Html.fromHtml(payments.get(position).getApprovalStagesFarmer()));
            }
        }
    }

    @Override
    public int getItemCount() {

        return payments.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtReqNo, txtActivityName, txtActivityCode, txtReqAmount, txtApprovedAmount, txtView, txtStage, txtStatus;

        MyViewHolder(View itemView) {
            super(itemView);

            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtReqNo = (TextView) itemView.findViewById(R.id.txtReqNo);
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtActivityCode = (TextView) itemView.findViewById(R.id.txtActivityCode);
            txtReqAmount = (TextView) itemView.findViewById(R.id.txtReqAmount);
            txtApprovedAmount = (TextView) itemView.findViewById(R.id.txtApprovedAmount);
            txtView = (TextView) itemView.findViewById(R.id.txtView);
            txtStage = (TextView) itemView.findViewById(R.id.txtStage);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        }
    }
}
