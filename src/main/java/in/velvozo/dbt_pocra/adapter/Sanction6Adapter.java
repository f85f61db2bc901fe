/*
 * Shows one card per Commencement_Of_Work_Response in a RecyclerView, filling each card's text
 * fields from that record. Each card has two tap targets. The underlined view link opens the
 * record's uploaded document in an outside viewer. The select image first stores the tapped
 * record, the whole list and its registration ID in MySingleton, then opens a popup menu that
 * starts either the registration details screen or the Sanction6 screen with the record's fields
 * as extras. Rows slide in only the first time a position beyond any earlier animated one is
 * bound.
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
import in.velvozo.dbt_pocra.pocraofficials.Sanction6;

import java.util.ArrayList;

public class Sanction6Adapter  extends RecyclerView.Adapter<Sanction6Adapter.MyViewHolder> {

    /**
     * Highest row position animated so far; starting at -1 lets row 0 count as new on the very
     * first bind.
     */
    private int lastPosition = -1;
    private Activity activity;
    ArrayList<Commencement_Of_Work_Response> responses;
    PopupMenu popup;

    int pos;

    /**
     * Keeps the caller's list object itself, not a copy, so getItemCount and every bind read it
     * live; changes to it reach the screen only after the adapter is notified.
     */
    public Sanction6Adapter(Activity activity, ArrayList<Commencement_Of_Work_Response> applications) {
        this.activity = activity;
        this.responses = applications;


    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same card layout. Passing parent with attachToRoot false applies
        // the parent's layout params but leaves adding the view to RecyclerView, which requires
        // exactly that.
        View view = activity.getLayoutInflater().inflate(R.layout.sanction5_item, parent, false);
        return new MyViewHolder(view);


    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Serial shown on the card is 1-based: position 0 shows "1", position 4 shows "5".
        holder.txtNo.setText(String.valueOf(position+1));
        holder.txtName.setText(responses.get(position).getRegisterName());
        holder.txtDate.setText(responses.get(position).getApplicationDate());
        // Name and code are joined with a bare hyphen, e.g. activity "Farm Pond" and code "12"
        // give "Farm Pond-12"; the update menu item builds the same pair with " - " instead.
        holder.txtActivityName.setText(responses.get(position).getActivity()+"-"+responses.get(position).getActivityCode());
        holder.textView_hectare.setText("Hectare-"+responses.get(position).getHectare());
        holder.textView_are.setText("Are-"+responses.get(position).getAcre());
        // The survey view here shows the estimate number, not a survey number.
        holder.textView_survey.setText(responses.get(position).getEstimateNo());
        holder.textView_estimated_amount.setText(responses.get(position).getProposedAmount());
        holder.txtAppStatus.setText(responses.get(position).getApplicationStatus());
        // OR-ing the underline bit keeps whatever paint flags the view already has, so a recycled
        // card just keeps one underline.
        holder.textView_View.setPaintFlags(holder.textView_View.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.textView_View.setTextColor(Color.parseColor("#607D8B"));
        holder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is the fixed base joined directly to getUploadDoc() with no separator
                // added, so any slash must come from the stored path. ACTION_VIEW leaves the
                // choice of app to the system. The row is read through the position captured when
                // the card was bound.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs-storage.example"+responses.get(position).getUploadDoc()));
                activity.startActivity(browserIntent);


            }
        });
        // Called on every bind, but setAnimation only animates positions beyond the highest one
        // seen.
        setAnimation(holder.itemView, position);

        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // These singleton fields are written from the holder's current adapter position at
                // tap time and before the menu appears, so they are already set whichever item is
                // picked, or if none is.
                MySingleton.getInstance().responseList=responses.get(holder.getAdapterPosition());
                MySingleton.getInstance().responses = responses;
                MySingleton.getInstance().registration_id=responses.get(holder.getAdapterPosition()).getRegistrationID();
                // A new popup is built on each tap, anchored to the tapped image.
                PopupMenu popup = new PopupMenu(activity,holder.imgSelect);

                // RIGHT|TOP aligns the popup against the right edge of the anchor.
                popup.setGravity(Gravity.RIGHT|Gravity.TOP);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.feed_menu, popup.getMenu());

                MenuItem item = popup.getMenu().findItem(R.id.registeration_details);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Only the two items below do anything; any other item id falls through,
                        // and the handler still returns true, marking the click as consumed.
                        switch (menuItem.getItemId()) {

                            // Opens the details screen with only the registration ID as its extra.
                            case R.id.registeration_details:
                                Intent intent = new Intent(activity, Registeration_Details_Activity.class);
                                String RegistrationId = responses.get(position).getRegistrationID();
                                intent.putExtra("RegistrationId", RegistrationId);
                                v.getContext().startActivity(intent);
                                break;
                            // Opens Sanction6 for this record, handing over the display fields and
                            // IDs as string extras and the whole list through the singleton.
                            case R.id.update1:
                                Intent intent1 = new Intent(activity, Sanction6.class);
                                MySingleton.getInstance().responses = responses;
                                String Register_Name = responses.get(position).getRegisterName();
                                String Activity = responses.get(position).getActivity();
                                String Activity_Code = responses.get(position).getActivityCode();
                                // Same pair as on the card but spaced, e.g. "Farm Pond - 12".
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
                                // Started from the tapped view's context, which belongs to the
                                // activity that hosts the list.
                                v.getContext().startActivity(intent1);
                                break;

                        }
                        return true;
                    }
                });


                popup.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // Count comes straight from the shared list; an empty list shows no cards and triggers no
        // binds.
        return responses.size();
    }

    /**
     * Looks up each child view once when the card is inflated, so binds on recycled cards reuse
     * the stored references instead of searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        TextView txtDate;
        TextView txtActivityName;
        TextView txtAppStatus;
        TextView txtNo,textView_survey,textView_hectare,textView_are,textView_estimated_amount,textView_View;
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
            imgSelect=itemView.findViewById(R.id.imgSelect1);

        }

    }

    /**
     * Slides a card in from the left only when its position is beyond every earlier animated one.
     * Trace: binding 0 to 5 animates each and leaves lastPosition at 5; scrolling back and
     * rebinding 3 does nothing; binding 6 animates and sets it to 6.
     */
    private void setAnimation(View viewToAnimate, int position) {


        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
