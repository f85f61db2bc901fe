/*
 * Binds a list of search results to rows of a scrolling list, one row per result, showing the
 * applicant, date, activity, land area, survey number, proposed amount and status. Each row has
 * two tap targets. The underlined view link opens the result's image path in an outside viewer.
 * The select icon opens a popup menu that starts either the sanction screen or the registration
 * details screen, passing fields of the tapped result as extras. Before that, it stores the
 * registration id in the shared MySingleton instance, and the sanction choice also stores the
 * whole result list there.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Search_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.pocraofficials.Registeration_Details_Activity;
import in.velvozo.dbt_pocra.pocraofficials.Search_Sanction1;

import java.util.ArrayList;

public class Search_Adapter1 extends RecyclerView.Adapter<Search_Adapter1.ViewHolder> {
    private Activity activity;
    ArrayList<Search_Response> responses;
    PopupMenu popup;
    int pos;
    /**
     * Highest position that has played the entry animation so far; starting at -1 lets position 0
     * animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * The list is kept as the same reference the caller passes in, not a copy, and must be
     * non-null because getItemCount calls size() on it.
     */
    public Search_Adapter1(Activity activity, ArrayList<Search_Response> responses) {
        this.activity = activity;
        this.responses = responses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, so the RecyclerView can attach the row itself; every
        // result shares the same row layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sanction5_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Row numbers start at 1, so the result at position 0 is shown as "1".
        viewHolder.txtNo.setText(String.valueOf(position + 1));
        viewHolder.txtName.setText(responses.get(position).getRegisterName());
        viewHolder.txtDate.setText(responses.get(position).getApplicationDate());
        // On the row the activity name and code are joined with a bare hyphen, while the sanction
        // extra below joins them with " - ".
        viewHolder.txtActivityName.setText(responses.get(position).getActivityName() +
                "-" + responses.get(position).getActivityCode());
        // String concatenation turns a null hectare or acre value into the text "null" after the
        // label.
        viewHolder.textView_hectare.setText("Hectare-" + responses.get(position).getHectare());
        viewHolder.textView_are.setText("Are-" + responses.get(position).getAcre());
        viewHolder.textView_survey.setText(responses.get(position).getSurveyNo());
        viewHolder.textView_estimated_amount.setText(responses.get(position).getProposedAmount());
        viewHolder.txtAppStatus.setText(responses.get(position).getApplicationStatus());
        // The underline flag is ORed into the existing paint flags, so flags already set on the
        // text are kept.
        viewHolder.textView_View.setPaintFlags(viewHolder.textView_View.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.textView_View.setTextColor(Color.parseColor("#607D8B"));
        viewHolder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends the result's image path to a fixed base URL and hands it to whatever app
                // handles ACTION_VIEW for that URI. The row is read at the position captured when
                // this row was bound.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example" + responses.get(position).getActivityImagePath()));
                activity.startActivity(browserIntent);
            }
        });

        viewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row through getAdapterPosition() at tap time and stores its
                // registration id in the shared MySingleton instance before any menu choice is
                // made.
                MySingleton.getInstance().registration_id = responses.get(viewHolder.getAdapterPosition()).getRegistrationID();
                PopupMenu popup = new PopupMenu(activity, viewHolder.imgSelect);
                // Places the popup at the top-right of the select icon.
                popup.setGravity(Gravity.TOP | Gravity.RIGHT);
                popup.getMenuInflater().inflate(R.menu.feed_menu, popup.getMenu());
                Menu mnu = popup.getMenu();
                MenuItem registeration_details = mnu.findItem(R.id.registeration_details);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.update1:
                                Intent intent = new Intent(activity, Search_Sanction1.class);
                                // Shares the whole result list, not just the tapped row, through
                                // the MySingleton instance for the sanction screen to use.
                                MySingleton.getInstance().responses2 = responses;

                                String Register_Name = responses.get(position).getRegisterName();

                                String Activity = responses.get(position).getActivityName();
                                String Activity_Code = responses.get(position).getActivityCode();
                                String Activity_Name = Activity + " - " + Activity_Code;

                                String Component_Name = responses.get(position).getComponentName();

                                String Sub_Component_Name = responses.get(position).getSubComponentName();

                                String ApplicationId = responses.get(position).getApplicationID();

                                // The extra keys are plain strings and must match the keys the
                                // receiving screen reads; note the spellings "RegisterationId"
                                // here and "RegistrationId" for the details screen.
                                intent.putExtra("ApplicationId", ApplicationId);
                                intent.putExtra("Register_Name", Register_Name);
                                intent.putExtra("Activity_Name", Activity_Name);
                                intent.putExtra("Component_Name", Component_Name);
                                intent.putExtra("Sub_Component_Name", Sub_Component_Name);
                                intent.putExtra("SurveyNumber", responses.get(position).getSurveyNo());
                                intent.putExtra("RegisterationId", responses.get(position).getRegistrationID());
                                intent.putExtra("Amount", responses.get(position).getProposedAmount());

                                activity.startActivity(intent);
                                break;

                            // Only the registration id is passed to the details screen.
                            case R.id.registeration_details:
                                Intent intent1 = new Intent(activity, Registeration_Details_Activity.class);
                                String RegistrationId = responses.get(position).getRegistrationID();
                                intent1.putExtra("RegistrationId", RegistrationId);
                                activity.startActivity(intent1);
                                break;

                        }
                        // Returning true marks every menu click as handled, including ids that
                        // match neither case.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Runs after all fields and listeners are set, so the animation applies to the fully bound
        // row.
        setAnimation(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    /**
     * Looks up each child view once when the holder is created, so later binds of the same
     * recycled row skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, txtActivityName, txtAppStatus, txtNo, textView_survey, textView_hectare, textView_are,
                textView_estimated_amount, textView_View;
        ImageView imgSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.textname1);
            txtDate = (TextView) itemView.findViewById(R.id.textdat1);
            txtActivityName = (TextView) itemView.findViewById(R.id.textActivityName10);
            txtAppStatus = (TextView) itemView.findViewById(R.id.txtAppStatus1);
            txtNo = (TextView) itemView.findViewById(R.id.textno1);
            textView_survey = (TextView) itemView.findViewById(R.id.textView_survey);
            textView_hectare = (TextView) itemView.findViewById(R.id.textView_hectare);
            textView_are = (TextView) itemView.findViewById(R.id.textView_are);
            textView_estimated_amount = (TextView) itemView.findViewById(R.id.textView_estimated_amount);
            textView_View = (TextView) itemView.findViewById(R.id.textView_view);
            imgSelect = (ImageView) itemView.findViewById(R.id.imgSelect1);
        }
    }

    /**
     * Only a position beyond the highest one already animated slides in. For example, after
     * positions 0 to 5 are bound, lastPosition is 5. Scrolling back to 2 shows it without
     * animation, and binding 6 animates it and raises lastPosition to 6.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
