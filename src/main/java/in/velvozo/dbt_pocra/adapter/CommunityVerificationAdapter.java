/*
 * Lists Registration records for verification in verification_list_item rows. A null entry in the
 * list stands for a loading row, which is inflated but never bound. Each item row shows a serial
 * number, name, status, date, gender and registration number, and it slides in the first time its
 * position is reached. The row's select icon opens a popup menu with two choices. Before the menu
 * appears, the tapped record and its registration id are put into the MySingleton instance, so
 * whichever screen the menu starts works on that record.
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
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.pocraofficials.CommunityDetails;
import in.velvozo.dbt_pocra.pocraofficials.FarmerVerificationActivity;

import java.util.ArrayList;

public class CommunityVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Registration> applications;
    private PopupMenu popup;
    /**
     * View type codes returned by getItemViewType: 0 for a Registration entry and 1 for a null
     * placeholder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate on its first
     * bind.
     */
    private int lastPosition = -1;

    public CommunityVerificationAdapter(Activity activity, ArrayList<Registration> applications) {

        this.activity = activity;
        this.applications = applications;

    }

    @Override
    public int getItemViewType(int position) {
        return applications.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.verification_list_item, parent, false);

        if (viewType == VIEW_TYPE_LOADING) {
            // The loading row reuses the item layout through a bare anonymous holder. Its headings
            // keep the layout's own text, and its fields stay empty, because onBindViewHolder
            // skips any holder that is not a MyViewHolder.
            return new RecyclerView.ViewHolder(view) {};
        }

        return new MyViewHolder( view);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof CommunityVerificationAdapter.MyViewHolder) {

            final Registration application = applications.get(position);
            final CommunityVerificationAdapter.MyViewHolder myViewHolder = (CommunityVerificationAdapter.MyViewHolder) holder;
            // Positions are zero-based, so adding one makes the first row show 1.
            myViewHolder.txtNo.setText(String.valueOf(position+1));

            myViewHolder.txtName.setText(application.getName());
            myViewHolder.txtStatus.setText(application.getStatus());
            myViewHolder.txtDate.setText(application.getDate());
            myViewHolder.txtGender.setText(application.getGender());
            // The registration number goes into the view held as txtLandType.
            myViewHolder.txtLandType.setText(application.getRegistrationNo());

            myViewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reading getAdapterPosition at click time picks the record that is at this
                    // row now. That can differ from the position captured at bind time if items
                    // have moved since.
                    MySingleton.getInstance().registration = applications.get(myViewHolder.getAdapterPosition());
                    MySingleton.getInstance().registration_id = applications.get(myViewHolder.getAdapterPosition()).getRegistrationId();

                    popup = new PopupMenu(activity, myViewHolder.imgSelect);
                    popup.getMenu().add(activity.getResources().getString(R.string.registration_details));
                    popup.getMenu().add(activity.getResources().getString(R.string.update));

                    popup.setGravity(Gravity.TOP | Gravity.END);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            // The choice is found by comparing the item title with the two string
                            // resources, ignoring case, so those strings must stay distinct. A
                            // title that matches neither still returns true and so counts as
                            // handled.
                            if (item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.registration_details))){

                                // This static flag is set before the details screen starts, and it
                                // stays set until something clears it.
                                CommunityDetails.isVerification = true;
                                activity.startActivity(new Intent(activity, CommunityDetails.class));
                                return true;

                            }else if (item.getTitle().toString().equalsIgnoreCase(activity.getResources().getString(R.string.update))){

                                activity.startActivity(new Intent(activity, FarmerVerificationActivity.class));
                                return true;

                            }
                            return true;
                        }
                    });

                    popup.show();//showing popup menu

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
     * Slides in rows that appear for the first time.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // Example: after rows 0 to 7 have shown, lastPosition is 7. Rebinding row 3 while
        // scrolling back does nothing, and row 8 animates. lastPosition is never lowered, so a
        // cleared and refilled list animates only rows past the old maximum.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtNo, txtDate, txtName, txtStatus, txtGender, txtRegistrationNo,
                txtCategory, txtLandType;
        ImageView imgSelect;

        /**
         * Runs once per created item row. It relabels two headings of the shared layout for this
         * list, hides the ll section, and then caches the views that onBindViewHolder fills.
         */
        MyViewHolder(final View view) {
            super(view);


            ((TextView) view.findViewById(R.id.txtRegisteredThrough)).setText(activity.getResources().getString(R.string.gram_panchayat_code));
            ((TextView) view.findViewById(R.id.txtRegistrationStatus)).setText(activity.getResources().getString(R.string.registration_status));
            view.findViewById(R.id.ll).setVisibility(View.GONE);

            txtNo = (TextView) view.findViewById(R.id.txtNo);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtGender = (TextView) view.findViewById(R.id.txtGender);
            txtRegistrationNo = (TextView) view.findViewById(R.id.txtRegistrationNo);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            txtLandType = (TextView) view.findViewById(R.id.txtLandType);
            imgSelect = (ImageView) view.findViewById(R.id.imgSelect);


        }
    }
}
