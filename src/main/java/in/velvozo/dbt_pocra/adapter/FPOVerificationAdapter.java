/*
 * Shows FPO registration records as rows of the verification list layout and lets an official act
 * on one. Tapping a row's select image stores that record and its registration id in MySingleton,
 * then opens a two-entry popup. The details entry sets FPODetails.isVerification and starts
 * FPODetails. The update entry starts FPOVerificationActivity. Either way, the chosen record is
 * already in the singleton before the new activity starts. Rows slide in from the left the first
 * time a position is bound.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.pocraofficials.FPODetails;
import in.velvozo.dbt_pocra.pocraofficials.FPOVerificationActivity;

import java.util.ArrayList;

public class FPOVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private ArrayList<Registration> applications;
    /**
     * Overwritten on every bind, so it holds only the most recently bound record.
     */
    private Registration application;
    /**
     * Replaced with a fresh menu on each tap of a select image.
     */
    private PopupMenu popup;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public FPOVerificationAdapter(Activity activity, ArrayList<Registration> applications) {
        this.activity = activity;
        this.applications = applications;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row: every view type inflates the item layout, and
        // onBindViewHolder only fills MyViewHolder rows.
        return applications.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.verification_list_item, parent, false);
        if (viewType == VIEW_TYPE_LOADING) {
            // A plain anonymous holder rather than MyViewHolder, so onBindViewHolder leaves
            // loading rows untouched.
            return new RecyclerView.ViewHolder(view) {};
        }
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only real records are filled; loading rows keep the bare inflated layout.
        if (holder instanceof MyViewHolder) {
            application = applications.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Serial numbers are 1-based: position 0 shows "1" and position 4 shows "5".
            myViewHolder.txtNo.setText(String.valueOf(position + 1));
            myViewHolder.txtRegistrationNo.setText(application.getRegistrationNo());
            myViewHolder.txtName.setText(application.getName());
            myViewHolder.txtStatus.setText(application.getStatus());
            myViewHolder.txtDate.setText(application.getDate());
            myViewHolder.txtCategory.setText(application.getRegisterUnder());
            // The gender, category and land-type views carry beneficiary types, register-under and
            // registered-through values here, matching the headings MyViewHolder relabels.
            myViewHolder.txtGender.setText(application.getBeneficiaryTypes());
            myViewHolder.txtLandType.setText(application.getRegisteredThrough());

            myViewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's current adapter position at click time instead of the
                    // captured bind position, so the stored record matches the row as it stands
                    // now.
                    MySingleton.getInstance().registration = applications.get(myViewHolder.getAdapterPosition());
                    MySingleton.getInstance().registration_id = applications.get(myViewHolder.getAdapterPosition()).getRegistrationId();

                    popup = new PopupMenu(activity, myViewHolder.imgSelect);
                    // Menu entries carry no ids; the listener tells them apart only by comparing
                    // titles with these same string resources.
                    popup.getMenu().add(activity.getResources().getString(R.string.registration_details));
                    popup.getMenu().add(activity.getResources().getString(R.string.update));
                    popup.setGravity(Gravity.TOP | Gravity.RIGHT);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Titles are compared case-insensitively against the freshly loaded
                            // resource text.
                            if (item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.registration_details))) {
                                // The static flag is set before the activity starts, so it is
                                // already in place when FPODetails is created.
                                FPODetails.isVerification = true;
                                activity.startActivity(new Intent(activity, FPODetails.class));
                                return true;

                            }else if(item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.update))) {
                                activity.startActivity(new Intent(activity, FPOVerificationActivity.class));
                                return true;
                            }
                            // Any other title is still reported as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });


            // Called after every bind, but it only animates positions beyond lastPosition.
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Plays the slide-in only when position is greater than any position animated before, then
     * raises lastPosition. For example, binding 0, 1 and 2 animates each; scrolling back and
     * rebinding 1 does not, because 1 is not greater than 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Non-static so it can reach the activity's resources. It relabels three column headings for
     * FPO records before caching the value views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtNo, txtRegistrationNo, txtName, txtGender, txtDate, txtCategory, txtStatus, txtLandType;
        ImageView imgSelect;


        MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            ((TextView) itemView.findViewById(R.id.txtType)).setText(activity.getResources().getString(R.string.beneficiary_type));
            ((TextView) itemView.findViewById(R.id.txtRegisteredUnder)).setText(activity.getResources().getString(R.string.registered_under));
            ((TextView) itemView.findViewById(R.id.txtRegisteredThrough)).setText(activity.getResources().getString(R.string.registered_through));

            // Views are looked up once per holder and reused on every rebind.
            txtNo = itemView.findViewById(R.id.txtNo);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtName = itemView.findViewById(R.id.txtName);
            txtGender = itemView.findViewById(R.id.txtGender);
            txtRegistrationNo = itemView.findViewById(R.id.txtRegistrationNo);
            txtCategory = itemView.findViewById(R.id.txtCategory);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtLandType = itemView.findViewById(R.id.txtLandType);

            imgSelect = itemView.findViewById(R.id.imgSelect);

        }
    }
}
