/*
 * Lists post-inspection payment requests as cards in a RecyclerView, showing a serial number,
 * district, request date, "name-codes" text and amount. Tapping a card opens Add_Image_Activity2,
 * passing that row's name, activity codes, district, amount, request ID, date, application ID and
 * registration ID as intent extras. Each position slides in from the left the first time it is
 * bound; lastPosition records how far that has reached.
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

import in.velvozo.dbt_pocra.Models.Post_Inspection_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.pocraofficials.Add_Image_Activity2;

import java.util.ArrayList;

public class PostInspectionAdapter extends RecyclerView.Adapter<PostInspectionAdapter.ViewHolder>{
    private Activity activity;
    ArrayList<Post_Inspection_Response>responses;
    /**
     * The highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public PostInspectionAdapter(Activity activity, ArrayList<Post_Inspection_Response>responses) {
        this.activity = activity;
        this.responses = responses;
    }

    @Override
    public PostInspectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_item1, parent, false);
        ViewHolder viewHolder = new ViewHolder(viewItem);
        return viewHolder;
    }

    PopupMenu popup;
    int pos;
    @Override
    public void onBindViewHolder(PostInspectionAdapter.ViewHolder holder, final int position) {

        // A serial number counting from one: position 0 shows "1".
        holder.textno10.setText(String.valueOf(position+1));
        holder.textname10.setText(responses.get(position).getDistrict());
        holder.textdat10.setText(responses.get(position).getPaymentRequestDate());
        // A name "X" with codes "A1" shows "X-A1".
        holder.textActivityName20.setText(responses.get(position).getName()+"-"+responses.get(position).getActivityCodes());
        holder.textView_estimated_amount20.setText(responses.get(position).getRequestAmount());

        setAnimation(holder.itemView, position);


        // The listener captures the position from bind time, but reads the response from the list
        // only when the card is tapped.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Add_Image_Activity2.class);
                intent.putExtra("FpoName", responses.get(position).getName());
                intent.putExtra("FpoActivityCodes", responses.get(position).getActivityCodes());
                intent.putExtra("FpoDistrict", responses.get(position).getDistrict());
                intent.putExtra("FpoAmount", responses.get(position).getRequestAmount());
                intent.putExtra("PaymentRequestID",responses.get(position).getPaymentRequestID());
                intent.putExtra("FpoApplicationDate",responses.get(position).getPaymentRequestDate());
                intent.putExtra("FpoApplicationId",responses.get(position).getFpoApplicationID());
                intent.putExtra("FpoRegistrationId",responses.get(position).getFPORegistrationID());//RegistrationId

                // Started from the tapped view's context rather than the stored activity.
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Animates only positions beyond any already animated. If positions 0, 1 and 2 are bound, each
     * animates; scrolling back to 1 does not, because 1 is not greater than lastPosition 2.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    /**
     * Caches the card and its text views once per row view, so binding does not search the view
     * tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textname10,textno10,textdat10;
        TextView textActivityName20,textView_estimated_amount20,txtAppStatus10;
        androidx.cardview.widget.CardView cardView;

        public ViewHolder(final View itemView) {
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
}
