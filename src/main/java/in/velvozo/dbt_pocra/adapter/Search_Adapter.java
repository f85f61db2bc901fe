/*
 * Fills RecyclerView cards from Search_Response records, reusing the sanction card layout, one
 * card per record. The underlined view link opens the record's activity image path in an outside
 * viewer. Tapping the select image saves the tapped record and its registration ID to MySingleton
 * and shows a popup menu whose two items open the registration details screen or the
 * Search_Sanction screen; the latter also puts the list in the singleton and passes name, activity
 * and component fields as extras. Rows slide in once, only when their position passes every
 * position already animated.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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

import in.velvozo.dbt_pocra.Models.Search_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.pocraofficials.Registeration_Details_Activity;
import in.velvozo.dbt_pocra.pocraofficials.Search_Sanction;

import java.util.ArrayList;

public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.ViewHolder>  {

    /**
     * Highest row position already animated; -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    private Activity activity;
    ArrayList<Search_Response> responses;
    PopupMenu popup;

    int pos;

    /**
     * Holds the caller's list itself, not a copy; counts and binds follow its current contents
     * once the adapter is notified of changes.
     */
    public Search_Adapter(Activity activity, ArrayList<Search_Response> responses) {
        this.activity = activity;
        this.responses = responses;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflates from the parent's context. Passing the parent with attachToRoot false gives the
        // card correct layout params while RecyclerView does the attaching; i, the view type, is
        // not used.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sanction5_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Row number is 1-based: position 0 shows "1".
        viewHolder.txtNo.setText(String.valueOf(position+1));
        viewHolder.txtName.setText(responses.get(position).getRegisterName());
        viewHolder.txtDate.setText(responses.get(position).getApplicationDate());
        // Uses getActivityName() joined to the code by a bare hyphen, e.g. "Farm Pond-12", while
        // the update item builds "Farm Pond - 12".
        viewHolder.txtActivityName.setText(responses.get(position).getActivityName()+"-"+responses.get(position).getActivityCode());
        viewHolder.textView_hectare.setText("Hectare-"+responses.get(position).getHectare());
        viewHolder.textView_are.setText("Are-"+responses.get(position).getAcre());
        // Unlike the commencement lists, this card's survey view shows the survey number itself.
        viewHolder.textView_survey.setText(responses.get(position).getSurveyNo());
        viewHolder.textView_estimated_amount.setText(responses.get(position).getProposedAmount());
        viewHolder.txtAppStatus.setText(responses.get(position).getApplicationStatus());
        // OR adds the underline to the current flags without clearing others, so repeat binds
        // leave the text as it is.
        viewHolder.textView_View.setPaintFlags(viewHolder.textView_View.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.textView_View.setTextColor(Color.parseColor("#607D8B"));
        viewHolder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is the fixed base followed directly by getActivityImagePath(), with no
                // separator inserted. The record comes from the position captured at bind time.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs-storage.example"+responses.get(position).getActivityImagePath()));
                activity.startActivity(browserIntent);


            }
        });

        viewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                // Record and registration ID are saved from the holder's current adapter position
                // when tapped, before the popup is shown, so both menu items find them already
                // set.
                MySingleton.getInstance().response1=responses.get(viewHolder.getAdapterPosition());
                MySingleton.getInstance().registration_id=responses.get(viewHolder.getAdapterPosition()).getRegistrationID();
                // Built anew on every tap and anchored to this card's select image.
                PopupMenu popup = new PopupMenu(activity,viewHolder.imgSelect);


                // RIGHT|TOP lines the popup up with the anchor's right edge.
                popup.setGravity(Gravity.RIGHT|Gravity.TOP);


                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.feed_menu, popup.getMenu());

                MenuItem item = popup.getMenu().findItem(R.id.registeration_details);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Handles two item ids; other ids skip the switch but true is still
                        // returned, so the click is consumed.
                        switch (menuItem.getItemId()) {

                            // Details screen gets only the registration ID; it is started from the
                            // adapter's activity.
                            case R.id.registeration_details:
                                Intent intent = new Intent(activity, Registeration_Details_Activity.class);
                                String RegistrationId = responses.get(position).getRegistrationID();
                                intent.putExtra("RegistrationId", RegistrationId);
                                activity.startActivity(intent);
                                break;
                            // Opens Search_Sanction; the list goes into the singleton as
                            // responses2, and only the application ID, name, activity and
                            // component fields go as extras.
                            case R.id.update1:
                                Intent intent1 = new Intent(activity, Search_Sanction.class);
                                MySingleton.getInstance().responses2 = responses;
                                String Register_Name = responses.get(position).getRegisterName();
                                String Activity = responses.get(position).getActivityName();
                                String Activity_Code = responses.get(position).getActivityCode();
                                // Spaced pair, e.g. "Farm Pond - 12".
                                String Activity_Name = Activity + " - " + Activity_Code;
                                String Component_Name = responses.get(position).getComponentName();
                                String Sub_Component_Name = responses.get(position).getSubComponentName();
                                String ApplicationId = responses.get(position).getApplicationID();
                                intent1.putExtra("ApplicationId", ApplicationId);
                                intent1.putExtra("Register_Name", Register_Name);
                                intent1.putExtra("Activity_Name", Activity_Name);
                                intent1.putExtra("Component_Name", Component_Name);
                                intent1.putExtra("Sub_Component_Name", Sub_Component_Name);
                                activity.startActivity(intent1);
                                break;

                        }
                        return true;
                    }
                });


                popup.show();

            }
        });


        // Runs once per bind; only positions beyond lastPosition actually animate.
        setAnimation(viewHolder.itemView, position);

    }

    @Override
    public int getItemCount() {
        // Count tracks the list's current size; an empty list shows nothing.
        return responses.size();
    }

    /**
     * Resolves each child view once per inflated card, so later binds of a recycled card use the
     * stored references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView txtName;
        TextView txtDate;
        TextView txtActivityName;
        TextView txtAppStatus;
        TextView txtNo,textView_survey,textView_hectare,textView_are,textView_estimated_amount,textView_View;
        ImageView imgSelect;

        public ViewHolder(@NonNull View itemView) {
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
     * Slides a card in from the left only for a position higher than any animated before. Trace:
     * binding 0 to 3 animates all and leaves lastPosition at 3; scrolling back to 1 animates
     * nothing; binding 4 animates and moves it to 4.
     */
    private void setAnimation(View viewToAnimate, int position) {


        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
