/*
 * Lists applications for collecting farmer willingness, reusing the general application row layout
 * and reshaping it in the holder constructor. The constructor hides the status, component and land
 * sections, shows the select button, widens the name column and swaps in a phone icon. Each row
 * has three actions, each resolved through getAdapterPosition at tap time. The icon dials the
 * value from getDate. The button stores the application ID in the "application_data" preferences
 * and then opens FarmerWillignessActivity for a result. The underlined name opens a web page built
 * from btnStatus. Rows slide in from the left the first time each position is bound.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.pocraofficials.FarmerWillignessActivity;

import java.util.ArrayList;

public class WillingnessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private ArrayList<Applications> applications;
    private int lastPosition = -1;

    public WillingnessAdapter(Context context, Activity activity, ArrayList<Applications> applications) {
        this.activity = activity;
        this.context  = context;
        this.applications = applications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.application_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Applications application = applications.get(position);
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.txtNo.setText(String.valueOf(position+1));
        SpannableString content = new SpannableString(application.getRegisterName());
        // The underline spans the whole name, from index 0 to its length, marking it as the
        // tappable link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        myViewHolder.txtName.setText(content);
        myViewHolder.txtActivityName.setText(application.getActivity());
        myViewHolder.txtDate.setText(application.getDate());

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Rows animate only while the list moves to new, higher positions; rows rebound when
        // scrolling back up appear without animation.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView  txtNo,txtName,txtDate,txtActivityName;
        ImageView imgSelect;
        Button btnSelect;
        MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            imgSelect=(ImageView)itemView.findViewById(R.id.imgSelect);
            btnSelect=(Button)itemView.findViewById(R.id.btnSelect);

            txtNo=(TextView)itemView.findViewById(R.id.txtNo);
            txtName=(TextView)itemView.findViewById(R.id.txtName);
            txtDate=(TextView)itemView.findViewById(R.id.txtDate);
            txtActivityName=(TextView)itemView.findViewById(R.id.txtActivityName);

            imgSelect.setImageResource(R.drawable.ic_phone);

            // A width of 0 with weight 10 makes the layout weight alone set the name column's
            // width; the same parameters go on the header so the two line up.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0,                            ViewGroup.LayoutParams.WRAP_CONTENT, 10
            );
            txtName.setLayoutParams(param);

            // The date column shows the mobile number in this list
            ((TextView)itemView.findViewById(R.id.txtDateTitle)).setText(activity.getResources().getString(R.string.mobile));
            ((TextView)itemView.findViewById(R.id.txtNameTitle)).setLayoutParams(param);

            // These visibility changes run once per inflated holder rather than per bind, so they
            // stay in place when the row is recycled.
            btnSelect.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.txtStatusTitle).setVisibility(View.GONE);
            itemView.findViewById(R.id.txtAppStatus).setVisibility(View.GONE);
            itemView.findViewById(R.id.llComponent).setVisibility(View.GONE);
            itemView.findViewById(R.id.llLand).setVisibility(View.GONE);
            itemView.findViewById(R.id.llLandDetails).setVisibility(View.GONE);

            imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = applications.get(getAdapterPosition()).getDate();
                    // Uri.fromParts escapes the value into a tel: URI, and ACTION_DIAL only
                    // pre-fills the dialer without placing a call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", uri, null));
                    activity.startActivity(intent);
                }
            });

            btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ID must be written before the activity starts; apply() updates the
                    // in-memory preferences at once and saves to disk in the background.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("application_data", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("app_id",applications.get(getAdapterPosition()).getApplicationID()).apply();
                    Intent intent = new Intent(activity, FarmerWillignessActivity.class);
                    // Request code 1 marks this launch when the hosting activity receives the
                    // result.
                    activity.startActivityForResult(intent, 1);
                }
            });

            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's btnStatus value is appended after the fixed base path to form the
                    // address of the page that opens.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dbt-api.project.example/app/"+applications.get(getAdapterPosition()).getBtnStatus()));
                    activity.startActivity(browserIntent);
                }
            });
        }
    }
}
