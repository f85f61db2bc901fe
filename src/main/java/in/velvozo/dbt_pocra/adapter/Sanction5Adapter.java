/*
 * Shows Commencement_Of_Work_Response rows with land area, estimate number, proposed amount and
 * status, plus an underlined link that opens the row's uploaded document. onBindViewHolder fills
 * the texts, attaches the document link listener and the menu listener for that bind, and starts a
 * one-time slide-in animation. Opening the menu first copies the tapped row, the list and its
 * registration id to the MySingleton instance. The menu, built from feed_menu, then offers a
 * registration details screen, which receives the registration id, and an update screen, which
 * receives the application id, name, activity and component names as extras.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import in.velvozo.dbt_pocra.pocraofficials.Sanction5;

import java.util.ArrayList;

public class Sanction5Adapter extends RecyclerView.Adapter<Sanction5Adapter.MyViewHolder> {
    /**
     * Kept by reference, so the adapter and the singleton both hold this same list. Changes to it
     * need the adapter's notify calls.
     */
    ArrayList<Commencement_Of_Work_Response> responses;
    /**
     * Highest position animated so far. It starts at -1 so that row 0 animates, and it only ever
     * grows.
     */
    private int lastPosition = -1;
    int pos;
    PopupMenu popup;

    private Activity activity;

    public Sanction5Adapter(Activity activity, ArrayList<Commencement_Of_Work_Response> responses) {
        this.activity = activity;
        this.responses = responses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates through the parent's context rather than the activity. attachToRoot stays false
        // because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sanction5_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // One-based numbering: position 0 shows "1".
        holder.txtNo.setText(String.valueOf(position + 1));
        holder.txtName.setText(responses.get(position).getRegisterName());
        holder.txtDate.setText(responses.get(position).getApplicationDate());
        // Adding the char '-' to a String concatenates it, giving an unspaced "A-7". The update
        // intent below builds the spaced form "A - 7" instead.
        holder.txtActivityName.setText(responses.get(position).getActivity() + '-' + responses.get(position).getActivityCode());
        // Each area value is shown after a fixed label: a hectare value of "2" displays as
        // "Hectare-2", and the acre value is shown under the label "Are-".
        holder.textView_hectare.setText("Hectare-" + responses.get(position).getHectare());
        holder.textView_are.setText("Are-" + responses.get(position).getAcre());
        holder.textView_survey.setText(responses.get(position).getEstimateNo());
        holder.textView_estimated_amount.setText(responses.get(position).getProposedAmount());
        holder.txtAppStatus.setText(responses.get(position).getApplicationStatus());
        // ORs the underline bit into the existing flags, so other paint flags are kept. Repeating
        // this on each bind leaves the flags unchanged.
        holder.textView_View.setPaintFlags(holder.textView_View.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.textView_View.setTextColor(Color.parseColor("#607D8B"));
        holder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the fixed storage base address with the row's upload path into one URI.
                // ACTION_VIEW lets the system choose the app that opens it. The row is read at the
                // position captured when it was bound.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dbtpocradata.blob.core.windows.net" + responses.get(position).getUploadDoc()));
                activity.startActivity(browserIntent);
            }
        });
        // The animation starts before the menu listener is attached; the order does not matter
        // because neither step depends on the other.
        setAnimation(holder.itemView, position);
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Assigned on tap, before the menu is built, so these fields point at the tapped
                // row by the time either menu item starts a screen.
                MySingleton.getInstance().responseList = responses.get(holder.getAdapterPosition());
                MySingleton.getInstance().responses = responses;
                MySingleton.getInstance().registration_id = responses.get(holder.getAdapterPosition()).getRegistrationID();
                PopupMenu popup = new PopupMenu(activity, holder.imgSelect);
                // Anchors the menu to the top right of the tapped image. Its items come from
                // feed_menu, not popup_menu.
                popup.setGravity(Gravity.TOP | Gravity.RIGHT);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.feed_menu, popup.getMenu());
                popup.getMenu().findItem(R.id.registeration_details);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.registeration_details:
                                Intent in = new Intent(activity, Registeration_Details_Activity.class);
                                // The registration details screen receives the registration id
                                // only as this extra. The row is read at the position captured
                                // when it was bound.
                                String RegistrationId = responses.get(position).getRegistrationID();
                                in.putExtra("RegistrationId", RegistrationId);
                                // v is the tapped image, so its context is the one the row was
                                // inflated with.
                                v.getContext().startActivity(in);
                                break;
                            case R.id.update1:
                                Intent intent = new Intent(activity, Sanction5.class);
                                // Sets the singleton list again just before the update screen
                                // starts. It is the same list already assigned when the menu
                                // opened.
                                MySingleton.getInstance().responses = responses;
                                String Register_Name = responses.get(position).getRegisterName();
                                String Activity = responses.get(position).getActivity();
                                String Activity_Code = responses.get(position).getActivityCode();
                                // The spaced "activity - code" form sent to the update screen,
                                // unlike the unspaced text shown in the row.
                                String Activity_Name = Activity + " - " + Activity_Code;
                                String Component_Name = responses.get(position).getComponentName();
                                String Sub_Component_Name = responses.get(position).getSubComponentName();
                                // The update screen receives the row's fields as plain extras:
                                // application id, register name, combined activity name, component
                                // and sub-component names.
                                intent.putExtra("ApplicationId", responses.get(position).getApplicationID());
                                intent.putExtra("Register_Name", Register_Name);
                                intent.putExtra("Activity_Name", Activity_Name);
                                intent.putExtra("Component_Name", Component_Name);
                                intent.putExtra("Sub_Component_Name", Sub_Component_Name);
                                v.getContext().startActivity(intent);
                                break;
                        }
                        // Marks every click as handled, including items that match no case.
                        return true;
                    }

                });

                popup.show();//showing popup menu

            }

        });

    }

    @Override
    public int getItemCount() {
        return responses.size();
    }

    /**
     * Example: with rows 0 to 3 bound, lastPosition is 3. Rebinding row 1 skips the animation,
     * while binding row 4 slides it in and sets lastPosition to 4.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtActivityName;
        TextView txtNo;
        TextView textView_survey;
        TextView textView_hectare;
        TextView textView_are;
        TextView textView_estimated_amount;
        TextView textView_View;
        TextView txtDate;
        TextView txtAppStatus;
        ImageView imgSelect;

        /**
         * The view ids here differ from the other adapters' rows because this holder is built from
         * sanction5_item.
         */
        public MyViewHolder(final View itemView) {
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
}
