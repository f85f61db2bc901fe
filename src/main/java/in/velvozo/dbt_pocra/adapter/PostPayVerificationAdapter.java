/*
 * Fills post_pay_list_item rows from a list of paid applications. Rows are numbered from 1 and
 * show the application ID, farmer, mobile, activity, village, taluka and payment date. Each row
 * slides in from the left the first time it appears while scrolling down, tracked by lastPosition.
 * The click listener is set once per holder; when tapped it looks up the row's current adapter
 * position and starts PostPayDetails with that application's ID under "keyAppId".
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.PostPaymentApplication;
import in.velvozo.dbt_pocra.pocraofficials.PostPayDetails;

import java.util.ArrayList;

/**
 * Lists the paid applications of the official's villages for post-payment asset verification;
 * tapping a row opens PostPayDetails for that application.
 */
public class PostPayVerificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private ArrayList<PostPaymentApplication> applications;

    public PostPayVerificationAdapter(Activity activity, ArrayList<PostPaymentApplication> applications) {
        this.activity = activity;
        this.applications = applications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.post_pay_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PostPaymentApplication application = applications.get(position);
        // The cast holds because onCreateViewHolder creates only MyViewHolder instances.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The serial shown counts from 1, so position 0 reads 1.
        myViewHolder.txtNo.setText(String.valueOf(position + 1));
        myViewHolder.txtApplicationId.setText(application.getApplicationID());
        myViewHolder.txtName.setText(application.getNameOfFarmer());
        myViewHolder.txtMobile.setText(application.getMobileNo());
        myViewHolder.txtActivityName.setText(application.getActivityName());
        myViewHolder.txtVillage.setText(application.getVillage());
        myViewHolder.txtTaluka.setText(application.getTaluka());
        myViewHolder.txtDate.setText(application.getDateOfPayment());

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Rows that come back into view after scrolling up stay still. For example, with rows 0 to
        // 5 shown, lastPosition is 5: a rebind of row 2 is skipped, while row 6 animates and moves
        // the mark to 6.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNo, txtApplicationId, txtName, txtMobile, txtActivityName, txtVillage, txtTaluka, txtDate;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNo = (TextView) itemView.findViewById(R.id.txtNo);
            txtApplicationId = (TextView) itemView.findViewById(R.id.txtApplicationId);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtVillage = (TextView) itemView.findViewById(R.id.txtVillage);
            txtTaluka = (TextView) itemView.findViewById(R.id.txtTaluka);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

            // The listener is set once in the holder rather than on every bind; getAdapterPosition
            // at tap time gives the row this recycled holder shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostPayDetails.class);
                    intent.putExtra("keyAppId", applications.get(getAdapterPosition()).getApplicationID());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
