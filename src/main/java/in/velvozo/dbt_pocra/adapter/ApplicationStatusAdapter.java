/*
 * Lists applications and routes taps on each row to status, payment-request or work-completion
 * screens. Two maps, keyed by the integer form of each ApplicationID, hold the approval log and
 * the payment log. Binding uses them to decide whether the menu icon shows, and the click handlers
 * pass the matching list to the next screen through MySingleton before starting it. The public
 * open flag, set by the caller before binding, reveals the stage rows and the per-row buttons. key
 * holds the application ID of the last tapped row so the popup menu listener can read it.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.ApprovalStatusLog;
import in.velvozo.dbt_pocra.beneficiary.PaymentRequestLog;
import in.velvozo.dbt_pocra.beneficiary.WorkCompletionUpdation;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Payment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ApplicationStatusAdapter extends RecyclerView.Adapter<ApplicationStatusAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ApplicationStatus> applicationStatuses;
    private PopupMenu popup;
    /**
     * When true, bound rows show the two status table rows and the stages text, plus the update
     * and status buttons for records that allow them.
     */
    public boolean open;
    /**
     * Application ID of the most recently tapped update button or menu icon; it is overwritten on
     * every such tap.
     */
    private int key;
    public boolean showPaymentBtn;
    /**
     * Both maps must have an entry, possibly an empty list, for every ApplicationID in the list,
     * because binding and the click handlers call size() on the looked-up value.
     */
    private LinkedHashMap<Integer, ArrayList<ApplicationStatus>> logDetails;
    private LinkedHashMap<Integer, ArrayList<Payment>> paymentLog;

    public ApplicationStatusAdapter(Activity activity, ArrayList<ApplicationStatus> applicationStatuses, LinkedHashMap<Integer,
                        ArrayList<ApplicationStatus>> logDetails, LinkedHashMap<Integer, ArrayList<Payment>> paymentLog) {
        this.activity = activity;
        this.applicationStatuses = applicationStatuses;
        this.logDetails = logDetails;
        this.paymentLog = paymentLog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.application_status_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtActivityName.setText(applicationStatuses.get(position).getActivity());
        holder.txtDate.setText(applicationStatuses.get(position).getDate());
        holder.applicationtxtCode.setText(applicationStatuses.get(position).getApplicationCode());
        holder.txtActivityCode.setText(applicationStatuses.get(position).getActivityCode());
        // Button visibility is set in both branches, so a recycled row reflects this record's
        // getShowPaymentBtn value.
        if(open){
            if(applicationStatuses.get(position).getShowPaymentBtn()){
                holder.txtUpdate.setVisibility(View.VISIBLE);
                holder.txtStatus.setVisibility(View.VISIBLE);
            }else{
                holder.txtUpdate.setVisibility(View.GONE);
                holder.txtStatus.setVisibility(View.GONE);
            }
            holder.itemView.findViewById(R.id.trStatus).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.trStatus1).setVisibility(View.VISIBLE);
            holder.txtStages.setText(applicationStatuses.get(position).getStages());
        }
        holder.txtComponentName.setText(applicationStatuses.get(position).getComponent());

        // ApplicationID must parse as an int, or Integer.parseInt throws NumberFormatException
        // here. Example: an application with two approval log entries shows the icon through the
        // first branch; one with neither log filled reaches the last branch.
        if (logDetails.get(Integer.parseInt(applicationStatuses.get(position).getApplicationID())).size() > 0){
            holder.imgSelect.setVisibility(View.VISIBLE);
        }else if(paymentLog.get(Integer.parseInt(applicationStatuses.get(position).getApplicationID())).size() > 0){
            // The icon is hidden when both logs are empty, so a recycled row does not keep it
            // visible.
            holder.imgSelect.setVisibility(View.VISIBLE);
        }else{
            holder.imgSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return applicationStatuses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView applicationtxtCode;
        Button txtUpdate;
        TextView txtActivityName;
        TextView txtActivityCode;
        TextView txtStages;
        Button txtStatus;
        TextView txtComponentName;
        ImageView imgSelect;

        MyViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            applicationtxtCode = itemView.findViewById(R.id.applicationtxtCode);
            txtUpdate = itemView.findViewById(R.id.txtUpdate);
            txtActivityName = itemView.findViewById(R.id.txtActivityName);
            txtActivityCode = itemView.findViewById(R.id.txtActivityCode);
            txtStages = itemView.findViewById(R.id.txtStages);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtComponentName = itemView.findViewById(R.id.txtComponentName);
            imgSelect = itemView.findViewById(R.id.imgSelect);
            // Listeners are set once per holder and call getAdapterPosition at tap time, so they
            // act on whichever record the recycled row currently shows.
            txtStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The record's status string is appended to a fixed base address and opened
                    // with ACTION_VIEW, which Android hands to an app that can show the address.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dbt-api.example/app" +
                            applicationStatuses.get(getAdapterPosition()).getStatus()));
                    activity.startActivity(browserIntent);
                }
            });

           txtUpdate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // A non-empty payment log opens the payment request list; otherwise the
                   // work-completion form opens for a new request.
                   key = Integer.parseInt(applicationStatuses.get(getAdapterPosition()).getApplicationID());
                 if (paymentLog.get(key).size() > 0){
                     Intent intent = new Intent(activity, PaymentRequestLog.class);
                     // The list and flags go through the singleton, not the intent, so they must
                     // be set before startActivity for the next screen to find them.
                     MySingleton.getInstance().payments = paymentLog.get(key);
                     MySingleton.getInstance().open = open;
                     MySingleton.getInstance().showPaymentBtn = applicationStatuses.get(getAdapterPosition()).getShowPaymentBtn();
                     activity.startActivity(intent);
                 }else{
                     Intent intent = new Intent(activity, WorkCompletionUpdation.class);
                     intent.putExtra("activity_name", applicationStatuses.get(getAdapterPosition()).getActivity());
                     intent.putExtra("activity_code", applicationStatuses.get(getAdapterPosition()).getActivityCode());
                     intent.putExtra("application_id", applicationStatuses.get(getAdapterPosition()).getApplicationID());
                     intent.putExtra("application_date", applicationStatuses.get(getAdapterPosition()).getDate());
                     intent.putExtra("application_image", applicationStatuses.get(getAdapterPosition()).getActivityImage());

                     // In this branch the payment log for this key is empty, so the singleton
                     // receives that empty list, and the static newRequest flag is set to true
                     // before the form starts.
                     MySingleton.getInstance().payments = paymentLog.get(key);
                     WorkCompletionUpdation.newRequest = true;
                     activity.startActivity(intent);
                 }
               }
           });

            imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    key = Integer.parseInt(applicationStatuses.get(getAdapterPosition()).getApplicationID());
                    // A new PopupMenu is built on each tap from popup_menu. After update and
                    // appLog are removed, the first two remaining items are retitled by position,
                    // so the menu must still hold at least two items at that point.
                    popup = new PopupMenu(activity, imgSelect);
                    popup.inflate(R.menu.popup_menu);
                    popup.setGravity(Gravity.RIGHT|Gravity.TOP);
                    popup.getMenu().removeItem(R.id.update);
                    popup.getMenu().removeItem(R.id.appLog);
                    popup.getMenu().getItem(0).setTitle(R.string.application_status);
                    popup.getMenu().getItem(1).setTitle(R.string.payment_request_status);
                    // Entries whose log is empty are removed. For example, a row with payments but
                    // no approval log shows only the entry that opens PaymentRequestLog.
                    if (logDetails.get(key).size() < 1)
                        popup.getMenu().removeItem(R.id.regDetails);
                    if (paymentLog.get(key).size() < 1) {
                        imgSelect.setVisibility(View.VISIBLE);
                        popup.getMenu().removeItem(R.id.appDetails);
                    }

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // appDetails opens PaymentRequestLog with this key's payments and the
                            // adapter's open flag, and regDetails opens ApprovalStatusLog with
                            // this key's approval log. Every case returns true, marking the click
                            // as handled.
                            switch (item.getItemId()) {
                                case R.id.appDetails:
                                    Intent intent = new Intent(activity, PaymentRequestLog.class);
                                    MySingleton.getInstance().payments = paymentLog.get(key);
                                    MySingleton.getInstance().open = open;
                                    MySingleton.getInstance().showPaymentBtn = applicationStatuses.get(getAdapterPosition()).getShowPaymentBtn();
                                    activity.startActivity(intent);
                                    return true;
                                case R.id.regDetails:
                                    Intent intent1 = new Intent(activity, ApprovalStatusLog.class);
                                    MySingleton.getInstance().applicationStatuses = logDetails.get(key);
                                    activity.startActivity(intent1);
                                    return true;
                                default:
                                    return true;
                            }
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
