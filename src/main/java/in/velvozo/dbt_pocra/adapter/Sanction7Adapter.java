/*
 * Binds a list of Commencement_Of_Work_Response records to RecyclerView cards, one card per
 * record, in the same card layout as the Sanction6 list. The underlined view link hands the
 * record's uploaded document to an outside viewer. Tapping the select image records the chosen
 * record, the full list and its registration ID in MySingleton and then shows a popup menu; its
 * two items start the registration details screen or the Sanction7 screen with the record's fields
 * as intent extras. Cards animate in only when their position passes the highest one animated
 * before.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.pocraofficials.Registeration_Details_Activity;
import in.velvozo.dbt_pocra.pocraofficials.Sanction7;

import java.util.ArrayList;

public class Sanction7Adapter extends RecyclerView.Adapter<Sanction7Adapter.MyViewHolder> {

    /**
     * Highest position that has been animated; -1 makes the first bound row, position 0, count as
     * new.
     */
    private int lastPosition = -1;
    private Activity activity;
    ArrayList<Commencement_Of_Work_Response> responses;
    PopupMenu popup;

    int pos;

    /**
     * Stores the caller's list by reference, so later edits to it are what getItemCount and
     * onBindViewHolder see, once the adapter is told of them.
     */
    public Sanction7Adapter(Activity activity, ArrayList<Commencement_Of_Work_Response> applications) {
        this.activity = activity;
        this.responses = applications;


    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every viewType. The parent is passed only for its layout params;
        // attachToRoot stays false because RecyclerView attaches item views itself.
        View view = activity.getLayoutInflater().inflate(R.layout.sanction5_item, parent, false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Card number is position plus one, so the first card reads "1".
        holder.txtNo.setText(String.valueOf(position+1));
        holder.txtName.setText(responses.get(position).getRegisterName());
        holder.txtDate.setText(responses.get(position).getApplicationDate());
        // Joined as "name-code" with no spaces, e.g. "Farm Pond" and "12" give "Farm Pond-12"; the
        // update item instead builds "Farm Pond - 12".
        holder.txtActivityName.setText(responses.get(position).getActivity()+"-"+responses.get(position).getActivityCode());
        holder.textView_hectare.setText("Hectare-"+responses.get(position).getHectare());
        holder.textView_are.setText("Are-"+responses.get(position).getAcre());
        // Survey view is filled with the estimate number.
        holder.textView_survey.setText(responses.get(position).getEstimateNo());
        holder.textView_estimated_amount.setText(responses.get(position).getProposedAmount());
        holder.txtAppStatus.setText(responses.get(position).getApplicationStatus());
        // Adds the underline bit to the existing paint flags rather than replacing them, so
        // rebinding a recycled card changes nothing further.
        holder.textView_View.setPaintFlags(holder.textView_View.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.textView_View.setTextColor(Color.parseColor("#607D8B"));
        holder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Document link is the fixed base with getUploadDoc() appended directly, so the
                // stored path must carry any leading slash. The record is taken from the position
                // fixed when this card was bound.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs-storage.example"+responses.get(position).getUploadDoc()));
                activity.startActivity(browserIntent);


            }
        });
        // First of two animation calls in this bind.
        setAnimation(holder.itemView, position);

        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Written from getAdapterPosition() at the moment of the tap, before the menu
                // opens, so the singleton holds this record whether or not an item is then chosen.
                MySingleton.getInstance().responseList=responses.get(holder.getAdapterPosition());
                MySingleton.getInstance().responses = responses;
                MySingleton.getInstance().registration_id=responses.get(holder.getAdapterPosition()).getRegistrationID();
                // Each tap builds its own popup anchored to the select image.
                PopupMenu popup = new PopupMenu(activity,holder.imgSelect);

                // Aligns the popup's right edge with the anchor's right edge.
                popup.setGravity(Gravity.RIGHT|Gravity.TOP);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.feed_menu, popup.getMenu());

                MenuItem item = popup.getMenu().findItem(R.id.registeration_details);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Two item ids are handled; any other falls through the switch and still
                        // returns true, so the click counts as consumed.
                        switch (menuItem.getItemId()) {

                            // Details screen receives just the registration ID.
                            case R.id.registeration_details:
                                Intent intent = new Intent(activity, Registeration_Details_Activity.class);
                                String RegistrationId = responses.get(position).getRegistrationID();
                                intent.putExtra("RegistrationId", RegistrationId);
                                v.getContext().startActivity(intent);
                                break;
                            // Starts Sanction7 for this record; the list goes through the
                            // singleton and the display fields and IDs go as extras.
                            case R.id.update1:
                                Intent intent1 = new Intent(activity, Sanction7.class);
                                MySingleton.getInstance().responses = responses;
                                String Register_Name = responses.get(position).getRegisterName();
                                String Activity = responses.get(position).getActivity();
                                String Activity_Code = responses.get(position).getActivityCode();
                                // Spaced form of the card's activity text, e.g. "Farm Pond - 12".
                                String Activity_Name = Activity + " - " + Activity_Code;
                                String Component_Name = responses.get(position).getComponentName();
                                String Sub_Component_Name = responses.get(position).getSubComponentName();
                                intent1.putExtra("ApplicationId", responses.get(position).getApplicationID());
                                intent1.putExtra("Register_Name", Register_Name);
                                intent1.putExtra("Activity_Name", Activity_Name);
                                intent1.putExtra("Component_Name", Component_Name);
                                intent1.putExtra("Sub_Component_Name", Sub_Component_Name);
                                intent1.putExtra("SurveyNumber",responses.get(position).getSurveyNo());
                                intent1.putExtra("RegisterationId",responses.get(position).getRegistrationID());
                                intent1.putExtra("Amount",responses.get(position).getProposedAmount());
                                // Launched from the tapped view's context, the activity hosting
                                // the list.
                                v.getContext().startActivity(intent1);
                                break;

                        }
                        return true;
                    }
                });


                popup.show();

            }
        });

        // By now lastPosition already equals position if the first call animated, and is at least
        // as high if it did not, so this second call never starts another animation.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        // Size read live from the list; zero entries mean no cards and no binds.
        return responses.size();
    }

    /**
     * Caches the card's child views at inflation, so each bind on a recycled card skips the
     * findViewById searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtDate;
        TextView txtActivityName;
        TextView txtAppStatus;
        TextView txtNo, textView_survey, textView_hectare, textView_are, textView_estimated_amount, textView_View;
        ImageView imgSelect;

        MyViewHolder(final View itemView) {


            super(itemView);

            txtName = itemView.findViewById(R.id.textname1);
            txtDate = itemView.findViewById(R.id.textdat1);
            txtActivityName = itemView.findViewById(R.id.textActivityName10);
            txtAppStatus = itemView.findViewById(R.id.txtAppStatus1);
            txtNo = itemView.findViewById(R.id.textno1);
            textView_survey = itemView.findViewById(R.id.textView_survey);
            textView_hectare = itemView.findViewById(R.id.textView_hectare);
            textView_are = itemView.findViewById(R.id.textView_are);
            textView_estimated_amount = itemView.findViewById(R.id.textView_estimated_amount);
            textView_View = itemView.findViewById(R.id.textView_view);
            imgSelect = itemView.findViewById(R.id.imgSelect1);

        }

    }

    /**
     * Animates a card only if its position is beyond all earlier animated ones. Trace: positions 0
     * to 7 bound in turn leave lastPosition at 7; rebinding 2 on a scroll back is skipped; binding
     * 8 animates and moves it to 8.
     */
    private void setAnimation(View viewToAnimate, int position) {


        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
