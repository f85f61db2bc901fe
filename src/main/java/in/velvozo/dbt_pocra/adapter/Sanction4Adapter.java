/*
 * Shows a list of Applications as numbered rows with request number, request date and an optional
 * remark, and gives each row a popup menu for screens flagged with sanctionDesk4. The menu
 * listener is created inside onBindViewHolder, so every bind replaces the listener left on the
 * reused image view by an earlier row. A tap first copies the row, the list and its registration
 * id to the MySingleton instance, and then shows the menu. The application-details and update
 * items also pass the row's popup link as an intent extra. Rows slide in only the first time their
 * position passes the highest one animated so far.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.pocraofficials.AppDetails;
import in.velvozo.dbt_pocra.pocraofficials.CommunityDetails;
import in.velvozo.dbt_pocra.pocraofficials.FPODetails;
import in.velvozo.dbt_pocra.pocraofficials.FarmerDetails;
import in.velvozo.dbt_pocra.pocraofficials.Sanction4;

import java.util.ArrayList;

public class Sanction4Adapter extends RecyclerView.Adapter<Sanction4Adapter.MyViewHolder> {
    /**
     * Kept by reference: bind, click handling and getItemCount all read this same list, so any
     * change to it must be followed by the adapter's notify calls.
     */
    private ArrayList<Applications> applications;
    /**
     * Starts at -1 so that row 0 animates, and is only ever raised by setAnimation.
     */
    private int lastPosition = -1;

    private Activity activity;

    public Sanction4Adapter(Activity activity, ArrayList<Applications> applications) {
        this.activity = activity;
        this.applications = applications;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates sanction4_item, the layout that holds the request and remark views this adapter
        // fills. attachToRoot stays false because RecyclerView attaches the row itself.
        View itemView = activity.getLayoutInflater().inflate(R.layout.sanction4_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Marked final so that the listeners below can capture it. The PopupLink extras use this
        // bind-time object, while the other branches look the row up again through
        // getAdapterPosition at click time.
        final Applications application = applications.get(position);
        holder.txtName.setText(application.getRegisterName());
        holder.txtActivityName.setText(application.getActivity() + " - " + application.getActivityCode());
        holder.txtDate.setText(application.getDate());
        holder.txtAppStatus.setText(application.getAPPStatus());
        // One-based numbering: position 0 shows "1".
        holder.txtNo.setText(String.valueOf(position + 1));
        holder.txtReqDate.setText(application.getRequestDate());
        holder.txtReqNo.setText(application.getRequestNumber());

        // The remark is shown only when it is not the literal text "null". Otherwise the view is
        // hidden, so a recycled row does not keep an earlier row's remark visible.
        if(!application.getPMURemark().equalsIgnoreCase("null")) {
            holder.PMURemarks.setVisibility(View.VISIBLE);
            holder.PMURemarks.setText(application.getPMURemark());
        } else {
            holder.PMURemarks.setVisibility(View.GONE);
        }
        // A new listener is created on each bind and replaces the previous one, so a recycled
        // image view never keeps a handler that points at another row.
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Assigned before the popup is built, so these singleton fields hold the tapped
                // row by the time any menu item starts a screen.
                MySingleton.getInstance().application = applications.get(holder.getAdapterPosition());
                MySingleton.getInstance().applications = applications;
                MySingleton.getInstance().registration_id = applications.get(holder.getAdapterPosition()).getRegistrationID();
                PopupMenu popup = new PopupMenu(activity, holder.imgSelect);
                popup.setGravity(Gravity.TOP|Gravity.RIGHT);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // The same popup_menu as the pre-sanction adapter is used, with the history item
                // renamed. The update item is kept regardless of any button status.
                popup.getMenu().findItem(R.id.appLog).setTitle("Application Till Date");
                //registering popup with OnMenuItemClickListener

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Every click returns true below, including clicks on items that have no
                        // case here, such as the history item.
                        switch (item.getItemId()) {
                            case R.id.regDetails:
                                // Type "1" opens FarmerDetails and "2" opens CommunityDetails.
                                // Every other value opens FPODetails.
                                if(applications.get(holder.getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("1")){
                                    // The static flags are set before startActivity and stay in
                                    // place until another caller overwrites them, so every desk
                                    // flag is assigned, not only sanctionDesk4.
                                    FarmerDetails.isVerification = false;
                                    FarmerDetails.sanctionDesk4 = true;
                                    FarmerDetails.preSanctionDesk2 = false;
                                    FarmerDetails.preSanctionDesk1 = false;
                                    activity.startActivity(new Intent(activity, FarmerDetails.class));
                                }else if(applications.get(holder.getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("2")){
                                    CommunityDetails.isVerification = false;
                                    // Only CommunityDetails' own flags change here. FarmerDetails'
                                    // flags keep whatever value the last caller left in them.
                                    CommunityDetails.sanctionDesk4 = true;
                                    CommunityDetails.preSanctionDesk2 = false;
                                    CommunityDetails.preSanctionDesk1 = false;
                                    activity.startActivity(new Intent(activity, CommunityDetails.class));
                                }else{
                                    FPODetails.isVerification = false;
                                    FPODetails.sanctionDesk4 = true;
                                    FPODetails.preSanctionDesk2 = false;
                                    FPODetails.preSanctionDesk1 = false;
                                    activity.startActivity(new Intent(activity, FPODetails.class));
                                }
                                break;
                            case R.id.appDetails:
                                // The same static flag pattern, applied to AppDetails, before the
                                // screen starts.
                                AppDetails.sanctionDesk4 = true;
                                AppDetails.preSanctionDesk2 = false;
                                AppDetails.preSanctionDesk1 = false;
                                Intent intents = new Intent(activity, AppDetails.class);
                                // The link comes from the row captured at bind time and is sent
                                // under the "PopupLink" key.
                                intents.putExtra("PopupLink",application.getPopupLink());
                                activity.startActivity(intents);
                                break;
                            case R.id.update:
                                // Opens the update screen with the same PopupLink extra as the
                                // details item. The row itself is what the singleton fields hold
                                // from the tap.
                                Intent Sanction4Intents = new Intent(activity, Sanction4.class);
                                Sanction4Intents.putExtra("PopupLink",application.getPopupLink());
                                activity.startActivity(Sanction4Intents);
                                break;
                        }

                        // Returning true consumes the click, so no other handler is asked to
                        // process the item.
                        return true;
                    }

                });

                popup.show();//showing popup menu

            }

        });
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Example: once rows 0 to 4 are bound, lastPosition is 4. Rebinding row 2 shows no animation,
     * while binding row 5 animates it and raises lastPosition to 5.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtActivityName;
        TextView txtNo;
        TextView PMURemarks;
        TextView txtReqNo;
        TextView txtReqDate;
        TextView txtDate;
        TextView txtAppStatus;
        ImageView imgSelect;

        /**
         * Only looks up the views. The click listener is attached in onBindViewHolder, not here.
         */
        public MyViewHolder(final View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtAppStatus = (TextView) itemView.findViewById(R.id.txtAppStatus);
            PMURemarks=(TextView)itemView.findViewById(R.id.PMURemarks);
            txtNo=(TextView)itemView.findViewById(R.id.txtNo);
            txtReqNo=(TextView)itemView.findViewById(R.id.txtReqNo);
            txtReqDate=(TextView)itemView.findViewById(R.id.txtReqDate);
            imgSelect=(ImageView)itemView.findViewById(R.id.imgSelect);
        }
    }


}
