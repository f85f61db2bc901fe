/*
 * Shows a list of Applications as numbered rows and gives each row a popup menu that opens related
 * screens with the preSanctionDesk2 flags set. onCreateViewHolder inflates a row whose view holder
 * attaches the menu listener once. onBindViewHolder only fills the texts and runs a one-time
 * slide-in animation. Tapping the row's image first copies the tapped row, the whole list and its
 * registration id to the MySingleton instance, and then builds the menu. Each menu item sets
 * static flags on the target screen class before starting it, so those flags are already in place
 * when that screen is created.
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
import in.velvozo.dbt_pocra.pocraofficials.PreSanction2;
import in.velvozo.dbt_pocra.util.WebActivity;

import java.util.ArrayList;

public class PreSanctionDesk2Adapter extends RecyclerView.Adapter<PreSanctionDesk2Adapter.MyViewHolder> {
    /**
     * Held by reference, not copied: getItemCount and every position lookup read this list
     * directly, so any change to it must be followed by the adapter's notify calls.
     */
    private ArrayList<Applications> applications;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind, and it is never lowered.
     */
    private int lastPosition = -1;

    /**
     * Used to inflate rows, load the animation, anchor popups and start every screen opened from
     * the menu.
     */
    private Activity activity;

    public PreSanctionDesk2Adapter(Activity activity, ArrayList<Applications> applications) {
        this.activity = activity;
        this.applications = applications;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved against it.
        View itemView = activity.getLayoutInflater().inflate(R.layout.application_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Applications application = applications.get(position);
        // The shown number is one-based: position 0 displays "1" and position 9 displays "10".
        holder.txtNo.setText(String.valueOf(position + 1));
        holder.txtName.setText(application.getRegisterName());
        // Joins the activity and its code with a spaced dash, so "A" and "7" display as "A - 7".
        holder.txtActivityName.setText(application.getActivity() + " - " + application.getActivityCode());
        holder.txtDate.setText(application.getDate());
        holder.txtAppStatus.setText(application.getAPPStatus());
        holder.txtComponentName.setText(application.getComponent());
        holder.txtAssignTo.setText(application.getAssignTo());
        holder.txtLand.setText(application.getLandHect());

        // Runs after the texts are set, so the row slides in already filled.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Example: once rows 0 to 5 are bound, lastPosition is 5. Rebinding row 3 after scrolling back
     * skips the animation, while binding row 6 animates it and raises lastPosition to 6.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Declared as an inner, non-static class so that its click listener can reach the adapter's
     * applications list and activity.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtActivityName;
        TextView txtNo;
        TextView txtLand;
        TextView txtComponentName;
        TextView txtDate;
        TextView txtAppStatus;
        TextView txtAssignTo;
        ImageView imgSelect;
        public MyViewHolder(final View itemView) {
            super(itemView);
            txtNo = (TextView) itemView.findViewById(R.id.txtNo);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtAppStatus = (TextView) itemView.findViewById(R.id.txtAppStatus);
            txtComponentName = (TextView) itemView.findViewById(R.id.txtComponentName);
            txtLand = (TextView) itemView.findViewById(R.id.txtLand);
            txtAssignTo = (TextView) itemView.findViewById(R.id.txtAssignTo);
            imgSelect=(ImageView)itemView.findViewById(R.id.imgSelect);
            // The listener is attached once per holder, not on every bind. It therefore looks the
            // row up through getAdapterPosition at click time, which stays correct after the
            // holder is reused for another row.
            imgSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The singleton fields are assigned before the menu is built, so they are
                    // already set when any menu item starts another screen.
                    MySingleton.getInstance().application = applications.get(getAdapterPosition());
                    MySingleton.getInstance().applications = applications;
                    MySingleton.getInstance().registration_id = applications.get(getAdapterPosition()).getRegistrationID();
                    PopupMenu popup = new PopupMenu(activity, imgSelect);
                    // Anchors the menu to the top right of the image that was tapped.
                    popup.setGravity(Gravity.TOP|Gravity.RIGHT);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    // Renames the history item from whatever title popup_menu gives it.
                    popup.getMenu().findItem(R.id.appLog).setTitle("Application Till Date");
                    // A button status of "False", in any letter case, drops the update item. Any
                    // other value, such as "True", keeps it.
                    if(applications.get(getAdapterPosition()).getBtnStatus().equalsIgnoreCase("False")){
                        popup.getMenu().removeItem(R.id.update);
                    }
                    //registering popup with OnMenuItemClickListener

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            // Each case starts one screen. The return true below marks every click
                            // as handled, including items that match no case.
                            switch (item.getItemId()) {
                                case R.id.regDetails:
                                    // The beneficiary type picks the details screen: "1" opens
                                    // FarmerDetails, "2" opens CommunityDetails, and any other
                                    // value falls through to FPODetails.
                                    if(applications.get(getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("1")){
                                        // These flags are static, so they keep their values until
                                        // some caller overwrites them. That is why every desk flag
                                        // is assigned here explicitly, not only the one being
                                        // turned on.
                                        FarmerDetails.isVerification = false;
                                        FarmerDetails.preSanctionDesk2 = true;
                                        FarmerDetails.preSanctionDesk1 = false;
                                        FarmerDetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, FarmerDetails.class));
                                    }else  if(applications.get(getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("2")){
                                        CommunityDetails.isVerification = false;
                                        // In the community and FPO branches, the desk flags are
                                        // set on FarmerDetails as well as on the class being
                                        // opened.
                                        CommunityDetails.preSanctionDesk2 = true;
                                        CommunityDetails.preSanctionDesk1 = false;
                                        FarmerDetails.preSanctionDesk2 = true;
                                        FarmerDetails.preSanctionDesk1 = false;
                                        FarmerDetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, CommunityDetails.class));
                                    }else{
                                        // The else branch catches every type other than "1" and
                                        // "2".
                                        FPODetails.isVerification = false;
                                        FPODetails.preSanctionDesk2 = true;
                                        FPODetails.preSanctionDesk1 = false;
                                        FarmerDetails.preSanctionDesk2 = true;
                                        FarmerDetails.preSanctionDesk1 = false;
                                        FarmerDetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, FPODetails.class));
                                    }

                                    break;
                                case R.id.appDetails:
                                    // The same static flag pattern: the pre-sanction desk 2 flag
                                    // is turned on and the other desk flags are turned off before
                                    // AppDetails starts.
                                    AppDetails.preSanctionDesk2 = true;
                                    AppDetails.preSanctionDesk1 = false;
                                    AppDetails.sanctionDesk4 = false;
                                    activity.startActivity(new Intent(activity, AppDetails.class));
                                    break;
                                case R.id.appLog:
                                    Intent intent = new Intent(activity, WebActivity.class);
                                    // Opens the application history report in WebActivity. The
                                    // report address is passed as the "url" extra, with the row's
                                    // registration id inserted into its query string.
                                    intent.putExtra("url","https://dbt-api.mahapocra.gov.in/app/admintrans/Popup/rptApplicationHistory.aspx?RID="+ applications.get(getAdapterPosition()).getRegistrationID()+"%20&AID=0&BID=1&");
                                    activity.startActivity(intent);
                                    break;
                                case R.id.update:
                                    // The intent carries no extras. The row chosen for update is
                                    // the one stored on the singleton when the menu was opened.
                                    activity.startActivity(new Intent(activity, PreSanction2.class));
                                    break;
                            }

                            return true;
                        }

                    });

                    // Nothing is shown until this call, so the menu edits and the listener above
                    // are in place before the menu appears.
                    popup.show();//showing popup menu

                }

            });
        }
    }




}
