/*
 * Lists applications on the first pre-sanction desk, one row each, showing a serial number, name,
 * "activity - code", component, date, status, assignee and land area. Rows slide in from the left
 * at positions not reached before. The select icon stores the tapped application, the whole list
 * and its registration ID in MySingleton, then opens a popup menu. The menu's choices open
 * PreSanction1, AppDetails, a web history page, or a registration details screen chosen by
 * beneficiary type. Before opening a details screen, the adapter sets static flags on that
 * screen's class, marking pre-sanction desk 1 and clearing the other desks.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import in.velvozo.dbt_pocra.pocraofficials.PreSanction1;
import in.velvozo.dbt_pocra.util.WebActivity;

import java.util.ArrayList;

/**
 * Typed on the generic ViewHolder, so onBindViewHolder must cast; onCreateViewHolder only ever
 * builds MyViewHolder, so the cast holds.
 */
public class PreSanctionDesk1Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private Activity activity;
    private ArrayList<Applications> applications;

    public PreSanctionDesk1Adapter(Activity activity, ArrayList<Applications> applications) {
        this.activity = activity;
        this.applications = applications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.application_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final Applications application = applications.get(position);
        // A serial number counting from one: position 0 shows "1".
        viewHolder.txtNo.setText(String.valueOf(position + 1));
        viewHolder.txtName.setText(application.getRegisterName());
        // An activity "A" with code "C1" shows "A - C1".
        viewHolder.txtActivityName.setText(application.getActivity() + " - " + application.getActivityCode());
        viewHolder.txtComponentName.setText(application.getComponent());
        viewHolder.txtDate.setText(application.getDate());
        viewHolder.txtAppStatus.setText(application.getAPPStatus());
        viewHolder.txtAssignTo.setText(application.getAssignTo());
        viewHolder.txtLand.setText(application.getLandHect());
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Animates only positions beyond any already animated. Binding 0 to 4 animates each of them;
     * scrolling back to 2 does not.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtNo, txtName, txtDate, txtActivityName, txtComponentName, txtAppStatus, txtLand, txtAssignTo;
        ImageView imgSelect;

        MyViewHolder(final View itemView) {
            super(itemView);

            txtNo = (TextView) itemView.findViewById(R.id.txtNo);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtComponentName = (TextView) itemView.findViewById(R.id.txtComponentName);
            txtAppStatus = (TextView) itemView.findViewById(R.id.txtAppStatus);
            txtLand = (TextView) itemView.findViewById(R.id.txtLand);
            txtAssignTo = (TextView) itemView.findViewById(R.id.txtAssignTo);
            imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect);

            // The listener is set once per holder when it is created, not on each bind. It reads
            // getAdapterPosition when clicked, so a recycled holder acts on the row it currently
            // shows.
            imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Stored before the menu is built, so every menu choice below acts on the
                    // application tapped here.
                    MySingleton.getInstance().application = applications.get(getAdapterPosition());
                    MySingleton.getInstance().applications = applications;
                    MySingleton.getInstance().registration_id = applications.get(getAdapterPosition()).getRegistrationID();
                    PopupMenu popup = new PopupMenu(activity, imgSelect);
                    popup.setGravity(Gravity.RIGHT | Gravity.TOP);
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    // Replaces the title the menu resource gives the appLog item.
                    popup.getMenu().findItem(R.id.appLog).setTitle("Application Till Date");
                    // A BtnStatus of "False", in any letter case, removes the update entry; any
                    // other value keeps it.
                    if (applications.get(getAdapterPosition()).getBtnStatus().equalsIgnoreCase("False")) {
                        popup.getMenu().removeItem(R.id.update);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // A menu id not matched below does nothing, but the click is still
                            // reported as handled.
                            switch (menuItem.getItemId()) {
                                case R.id.update:
                                    activity.startActivity(new Intent(activity, PreSanction1.class));
                                    break;
                                case R.id.appDetails:
                                    // All three desk flags are set on every launch, so a value
                                    // left by another desk is overwritten.
                                    AppDetails.preSanctionDesk1 = true;
                                    AppDetails.preSanctionDesk2 = false;
                                    AppDetails.sanctionDesk4 = false;
                                    activity.startActivity(new Intent(activity, AppDetails.class));
                                    break;
                                case R.id.appLog:
                                    Intent intent = new Intent(activity, WebActivity.class);
                                    // Builds the history page address from the registration ID
                                    // followed by fixed query parameters, and passes it to
                                    // WebActivity as the "url" extra.
                                    intent.putExtra("url", "https://api.example/app/admintrans/Popup/rptApplicationHistory.aspx?RID=" + applications.get(getAdapterPosition()).getRegistrationID() +
                                            "%20&AID=0&BID=1&");
                                    activity.startActivity(intent);
                                    break;
                                case R.id.regDetails:
                                    // Beneficiary type "1" opens FarmerDetails and "2" opens
                                    // CommunityDetails; any other value, including an empty one,
                                    // opens FPODetails.
                                    if (applications.get(getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("1")) {
                                        // The flags are set in the same pattern for each type:
                                        // verification off, desk 1 on, desks 2 and 4 off.
                                        FarmerDetails.isVerification = false;
                                        FarmerDetails.preSanctionDesk1 = true;
                                        FarmerDetails.preSanctionDesk2 = false;
                                        FarmerDetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, FarmerDetails.class));

                                    } else if (applications.get(getAdapterPosition()).getBeneficiaryTypesID().equalsIgnoreCase("2")) {
                                        CommunityDetails.isVerification = false;
                                        CommunityDetails.preSanctionDesk1 = true;
                                        CommunityDetails.preSanctionDesk2 = false;
                                        CommunityDetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, CommunityDetails.class));
                                    } else {
                                        FPODetails.isVerification = false;
                                        FPODetails.preSanctionDesk1 = true;
                                        FPODetails.preSanctionDesk2 = false;
                                        FPODetails.sanctionDesk4 = false;
                                        activity.startActivity(new Intent(activity, FPODetails.class));
                                    }
                                    break;
                            }
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }


    }


}
