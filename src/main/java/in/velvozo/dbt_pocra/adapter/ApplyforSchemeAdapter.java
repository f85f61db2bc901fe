/*
 * Binds a list of Activities records to scheme_list_item rows. Each row shows the record's
 * activity, component and sub-component names, and an image that Glide loads from a fixed host
 * joined to the record's image path. Tapping a row stores that record in the MySingleton
 * instance's activities field and then starts ActivityDetails. The record therefore travels
 * through shared state, not through the Intent.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.ActivityDetails;
import in.velvozo.dbt_pocra.data.Activities;
import in.velvozo.dbt_pocra.data.MySingleton;

import java.util.ArrayList;

public class ApplyforSchemeAdapter extends RecyclerView.Adapter<ApplyforSchemeAdapter.MyViewHolder>{

    private Activity activity;
    private ArrayList<Activities> activities;
    Context context;

    public ApplyforSchemeAdapter(Context context, ArrayList<Activities> activities){
        this.activity = this.activity;
        this.activities = activities;
        this.context =context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.scheme_list_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.txtActivityName.setText(activities.get(position).getActivityName());
        holder.txtComponentName.setText(activities.get(position).getComponentName());
        holder.txtSubComponentName.setText(activities.get(position).getSubComponentName());

        Glide
                .with(context)
                .load("https://blobstore.example"+activities.get(position).getActivityImagePath())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.place_holder)
                        .fitCenter())
                .into(holder.imgActivity);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ActivityDetails.class);
                // The position is read with getAdapterPosition at click time, not taken from bind
                // time, so the stored record still matches the tapped row after items shift. The
                // singleton is written before startActivity is called.
                MySingleton.getInstance().activities = activities.get(holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Holds a row's views. They are looked up once per inflated row, so rebinding a recycled row
     * needs no further findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtActivityName, txtComponentName, txtSubComponentName;
        ImageView imgActivity;
        View view;

        MyViewHolder(View view) {
            super(view);
            this.view = view;

            txtActivityName = (TextView) view.findViewById(R.id.txtActivityName);
            txtComponentName = (TextView) view.findViewById(R.id.txtComponentName);
            txtSubComponentName = (TextView) view.findViewById(R.id.txtSubComponentName);
            imgActivity = (ImageView) view.findViewById(R.id.imgActivity);
        }
    }
}
