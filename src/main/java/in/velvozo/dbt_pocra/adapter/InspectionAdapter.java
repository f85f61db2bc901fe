/*
 * Lists inspection applications as cards showing district, application date, name with activity
 * codes, estimated amount and status. Tapping a card opens Add_Image_Activity, with that
 * application's fields and its application and registration ids passed as intent extras. Each
 * position slides in from the left the first time it is bound.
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

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Inspection_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.pocraofficials.Add_Image_Activity;

import java.util.ArrayList;

public class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.ViewHolder> {
    int pos;
    PopupMenu popup;
    ArrayList<Inspection_Response> responses;
    private Activity activity;
    /**
     * Highest position animated so far; -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public InspectionAdapter(Activity activity, ArrayList<Inspection_Response> responses) {
        this.activity = activity;
        this.responses = responses;
    }

    /**
     * Caches the card and its six text views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textno10,textname10,textdat10,textActivityName20,textView_estimated_amount20,txtAppStatus10;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView2);
            textno10 = (TextView) itemView.findViewById(R.id.textno10);
            textdat10 = (TextView) itemView.findViewById(R.id.textdat10);
            textname10 = (TextView) itemView.findViewById(R.id.textname10);
            textActivityName20 = (TextView) itemView.findViewById(R.id.textActivityName20);
            textView_estimated_amount20 = (TextView) itemView.findViewById(R.id.textView_estimated_amount20);
            txtAppStatus10 = (TextView) itemView.findViewById(R.id.txtAppStatus10);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    // Displays a 1-based serial: position 0 shows "1".
    holder.textno10.setText(String.valueOf(position + 1));

        holder.textname10.setText(responses.get(position).getDistrict());
        holder.textdat10.setText(responses.get(position).getApplicationDate());
        // Joins name and activity codes with a hyphen, so "Agro" and "A12" read "Agro-A12".
        holder.textActivityName20.setText(responses.get(position).getName()+"-"+responses.get(position).getActivityCodes());
        holder.textView_estimated_amount20.setText(responses.get(position).getTotal_Estimated_Amount());
        holder.txtAppStatus10.setText(responses.get(position).getApplicationStatus());

        // Called on every bind, but it only animates positions not seen before.
        setAnimation(holder.itemView, position);

        // The listener captures the position from bind time and reads that application when the
        // card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Add_Image_Activity.class);

                // The receiving activity must read these "Fpo..." keys exactly as written here.
                intent.putExtra("FpoName", responses.get(position).getName());
                intent.putExtra("FpoActivityCodes", responses.get(position).getActivityCodes());
                intent.putExtra("FpoDistrict", responses.get(position).getDistrict());
                intent.putExtra("FpoAmount", responses.get(position).getTotal_Estimated_Amount());
                intent.putExtra("FpoApplicationStatus", responses.get(position).getApplicationStatus());
                intent.putExtra("FpoApplicationDate", responses.get(position).getApplicationDate());
                intent.putExtra("FpoApplicationId", responses.get(position).getFpoApplicationID());
                intent.putExtra("FpoRegistrationId", responses.get(position).getFPORegistrationID());
                v.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    /**
     * Plays the slide-in only when position exceeds lastPosition, then records it. After 0, 1 and
     * 2 have animated, rebinding 1 does nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
