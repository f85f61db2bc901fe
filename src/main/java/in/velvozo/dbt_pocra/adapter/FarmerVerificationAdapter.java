/*
 * Shows farmer registration records as rows of the shared verification list layout and lets an
 * official act on one. A tap on a row's select image stores that record and its registration id in
 * MySingleton, then opens a two-entry popup. The details entry sets FarmerDetails.isVerification
 * and starts FarmerDetails. The update entry starts FarmerVerificationActivity. Null list entries
 * become unfilled loading rows. Each position slides in from the left the first time it is bound.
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
import in.velvozo.dbt_pocra.pocraofficials.FarmerDetails;
import in.velvozo.dbt_pocra.pocraofficials.FarmerVerificationActivity;

import java.util.ArrayList;

public class FarmerVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Highest position animated so far; -1 lets the first row animate.
     */
    private int lastPosition = -1;
    private ArrayList<Registration> applications;
    /**
     * Replaced on each bind, so it refers only to the last bound record.
     */
    private Registration application;
    /**
     * A new popup is built on every tap.
     */
    private PopupMenu popup;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public FarmerVerificationAdapter(Activity activity, ArrayList<Registration> applications) {

        this.activity = activity;
        this.applications = applications;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries report a loading type: every row inflates the item layout, and only
        // MyViewHolder rows are filled.
        return applications.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.verification_list_item, parent, false);
        if (viewType == VIEW_TYPE_LOADING) {
            // A bare anonymous holder; because it is not a MyViewHolder, onBindViewHolder skips
            // it.
            return new RecyclerView.ViewHolder(view) {};
        }
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Only real records get text and a click listener.
        if (holder instanceof MyViewHolder) {
            application = applications.get(position);

            final MyViewHolder myViewHolder = (MyViewHolder) holder;

            // Shows a 1-based serial: position 0 displays "1".
            myViewHolder.txtNo.setText(String.valueOf(position + 1));
            myViewHolder.txtRegistrationNo.setText(application.getRegistrationNo());
            myViewHolder.txtName.setText(application.getName());
            myViewHolder.txtStatus.setText(application.getStatus());
            myViewHolder.txtDate.setText(application.getDate());
            myViewHolder.txtCategory.setText(application.getCategory());
            myViewHolder.txtGender.setText(application.getGender());
            // Joins farmer type and total land with one space, giving for example "Small 2.5" from
            // "Small" and "2.5".
            myViewHolder.txtLandType.setText(application.getFarmerType() + " " + application.getTotalLand());

            myViewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the holder's adapter position at tap time, so the saved record follows
                    // the row even if the list has shifted since binding.
                    MySingleton.getInstance().registration = applications.get(myViewHolder.getAdapterPosition());
                    MySingleton.getInstance().registration_id = applications.get(myViewHolder.getAdapterPosition()).getRegistrationId();

                    popup = new PopupMenu(activity, myViewHolder.imgSelect);
                    // Entries have no ids, so they are matched later by title text alone.
                    popup.getMenu().add(activity.getResources().getString(R.string.registration_details));
                    popup.getMenu().add(activity.getResources().getString(R.string.update));
                    popup.setGravity(Gravity.TOP | Gravity.RIGHT);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The title is compared, ignoring case, with the same string resource
                            // used to build the entry.
                            if (item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.registration_details))) {
                                // Set before the activity starts, so the flag is already in place
                                // when FarmerDetails is created.
                                FarmerDetails.isVerification = true;
                                activity.startActivity(new Intent(activity, FarmerDetails.class));
                                return true;

                            }else if(item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.update))) {
                                activity.startActivity(new Intent(activity, FarmerVerificationActivity.class));
                                return true;
                            }
                            // A title matching neither entry is still reported as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });


            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    /**
     * Animates only a position greater than every one animated before, then records it. Binding 0,
     * 1 and 2 plays three slides; binding 1 again afterwards plays none.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Unlike the FPO list, it keeps the layout's default headings and only caches the value views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtNo, txtRegistrationNo, txtName, txtGender, txtDate, txtCategory, txtStatus, txtLandType;
        ImageView imgSelect;

        MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            // Looked up once here, then reused on every rebind of this holder.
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
