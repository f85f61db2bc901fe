/*
 * Shows a list of Activities records as rows in a RecyclerView, each with its name, code and an
 * image, and opens ApplyforSchemeActivity for the tapped row. The adapter keeps the list passed in
 * by reference, so binding and getItemCount read the caller's current contents. Changes to that
 * list appear only after the caller notifies the adapter.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.ApplyforSchemeActivity;
import in.velvozo.dbt_pocra.data.Activities;

import java.util.ArrayList;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Activities> activities;

    public ActivityAdapter(Activity activity, ArrayList<Activities> activities) {
        this.activity = activity;
        this.activities = activities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = activity.getLayoutInflater().inflate(R.layout.group_listitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtActivityName.setText(activities.get(position).getActivityName());
        holder.txtActivityGroupCode.setText(activities.get(position).getActivityCode());
        // The image URL is a fixed base address with the record's image path appended. The
        // placeholder drawable shows until Glide finishes loading, and fitCenter scales the image
        // inside the view.
        Glide.with(activity).load("https://dbt-data.example"+activities.get(position).getActivityImagePath()).
                apply(new RequestOptions().placeholder(R.drawable.place_holder).fitCenter()).into(holder.imgActivity);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ApplyforSchemeActivity.class);
                // The extra key is activityGroupId, but the value put in it is the record's
                // activity ID.
                intent.putExtra("activityGroupId", activities.get(position).getActivityID());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtActivityName;
        TextView txtSubComponentName;
        TextView txtActivityGroupCode;
        ImageView imgActivity;
        View view;

        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtActivityName = (TextView) itemView.findViewById(R.id.txtActivityName);
            txtActivityGroupCode = itemView.findViewById(R.id.txtActivityGroupCode);
            imgActivity = itemView.findViewById(R.id.imgActivity);

        }
    }
}
