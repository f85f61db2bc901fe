/*
 * Lists applications with a checkbox per row and keeps two selection records in step: the
 * adapter's per-position Boolean list and the caller's list of selected application IDs.
 * onBindViewHolder grows the Boolean list as rows are bound and restores each checkbox from it. A
 * tap on a checkbox goes to toggleSelection, which flips the flag and adds or removes the
 * application's ID. A row slides in from the left the first time a position further down the list
 * than any before it is shown.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.util.Config;

import java.util.ArrayList;

public class VCRMCExportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<Applications> applications;
    /**
     * Scratch space for the row being bound; after each bind it holds the last bound application.
     */
    private Applications application;
    private SharedPreferences sharedPreferences;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * The highest position animated so far. It starts at -1 so that position 0 animates on its
     * first bind.
     */
    private int lastPosition = -1;

    /**
     * Checked state per position; it is grown during binding so it always covers every position
     * bound so far.
     */
    ArrayList<Boolean> mCheckSelected = new ArrayList<>();

    /**
     * The caller's list, changed in place, so the caller can read the selected IDs directly.
     */
    private ArrayList<String> mSelectedId;

    public VCRMCExportAdapter(Activity activity, final ArrayList<Applications> applications, ArrayList<String>selectedId) {

        this.activity = activity;
        this.applications = applications;
        mSelectedId = selectedId;
        sharedPreferences = activity.getSharedPreferences("application_details", Context.MODE_PRIVATE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            // Every row uses the same layout whatever viewType is, so the MyViewHolder check in
            // onBindViewHolder always passes.
            RecyclerView.ViewHolder holder = null;
            View view = LayoutInflater.from(activity).inflate(R.layout.application_list_gp_code, parent, false);
            holder = new MyViewHolder(view);
            return holder;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {
            // A null entry skips all filling, so the recycled row keeps its old text and checkbox
            // state, though it still runs the animation.
            application = applications.get(position);

            if (application != null) {

                // Falses are appended until the list reaches this position, so index and position
                // stay in step whatever order rows are bound in.
                while (mCheckSelected.size() <= position) {
                    mCheckSelected.add(false);
                }

                ((MyViewHolder) holder).txtNo.setText(String.valueOf(position + 1));
                ((MyViewHolder) holder).txtName.setText(application.getRegisterName());
                ((MyViewHolder) holder).txtDate.setText(application.getDate());
                ((MyViewHolder) holder).txtActivityName.setText(application.getActivity() + " - " + application.getActivityCode());

                ((MyViewHolder) holder).txtAppStatus.setText(application.getAPPStatus());
                ((MyViewHolder) holder).txtGPCode.setText(application.getGpCode());

                ((MyViewHolder) holder).chkbox.setChecked(mCheckSelected.get(position));

            }

            // The animation call sits outside the null check, so it runs for every bound row.
            setAnimation(holder.itemView, position);

        }
    }


    @Override
    public int getItemCount() {
        return applications.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Rows scrolled back into view never animate again. For example, once rows 0 to 9 have
        // shown, rebinding row 5 stays still while row 10 slides in.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    class MyViewHolder extends  RecyclerView.ViewHolder {

        TextView txtNo,txtName,txtDate,txtActivityName,txtAppStatus,txtGPCode;
        CheckBox chkbox;

        MyViewHolder(final View itemView) {
            super(itemView);

            txtNo = itemView.findViewById(R.id.txtNo);
            txtName = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtActivityName = itemView.findViewById(R.id.txtActivityName);
            txtAppStatus = itemView.findViewById(R.id.txtAppStatus);
            txtGPCode = itemView.findViewById(R.id.txtGPCode);

            chkbox = itemView.findViewById(R.id.chkSelect);

            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // follows the holder as it is rebound to other rows.
            chkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(getAdapterPosition());
                }
            });

        }

    }

    /**
     * The checkbox has already changed its own state when this runs, and mCheckSelected is updated
     * to match. A row must be bound before its checkbox can be tapped, so mCheckSelected already
     * has an entry for the position. Selecting appends the ID to mSelectedId; deselecting removes
     * the element at the index Config.getIndex1 reports for that ID.
     */
    private void toggleSelection(int position) {
        if (!mCheckSelected.get(position)) {
            mCheckSelected.set(position, true);
            mSelectedId.add(applications.get(position).getApplicationID());
        } else {
            mCheckSelected.set(position, false);
            mSelectedId.remove(Config.getIndex1(applications.get(position).getApplicationID(),mSelectedId));
        }
    }
}
