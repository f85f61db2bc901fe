/*
 * Shows a list of strings in a RecyclerView, one row per entry, inflating each row from
 * string_item and putting a dash before its text.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;

import java.util.ArrayList;

public class StringAdapter  extends RecyclerView.Adapter<StringAdapter.MyViewHolder>{

    private Activity activity;
    /**
     * Kept by reference, so changes to this list need the adapter's notify calls before rows
     * update.
     */
    private ArrayList<String> activities;

    public StringAdapter(Activity activity, ArrayList<String> activities) {
        this.activity = activity;
        this.activities = activities;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtString;

        MyViewHolder(View itemView) {
            super(itemView);

            txtString = itemView.findViewById(R.id.stringItem);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = activity.getLayoutInflater().inflate(R.layout.string_item,parent,false);
            return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StringAdapter.MyViewHolder holder, int position) {

        // An entry "X" shows as "- X".
        holder.txtString.setText("- " + activities.get(position));
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }
}
