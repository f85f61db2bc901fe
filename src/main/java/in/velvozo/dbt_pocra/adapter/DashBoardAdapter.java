/*
 * Binds each Data entry to a tile that shows its key and value, and turns a tap into a
 * DetailsFragment placed in the activity's frameLayout. The static DETAILS table decides which
 * tiles respond. A tap looks up the tile's key there, and the method name it finds becomes the
 * fragment's "url" argument, alongside the title, a localised total label and today's date. Tiles
 * whose key is not in the table still show their count but ignore taps.
 */
package in.velvozo.dbt_pocra.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.fragment.DetailsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dashboard tiles of the officials' home: one card per key of the pending-applications reply,
 * with the key as its title and the value as its count. A tile opens its counts per district.
 */
public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    /** The ApplicationDetailSD.asmx method that gives a tile's counts per district, by the tile's key. */
    private static final Map<String, String> DETAILS = new HashMap<>();

    static {
        // Keys must match the reply's keys exactly, case and spaces included, because containsKey
        // compares whole strings; a key spelt differently makes its tile inert.
        DETAILS.put("Registrations Pending Verification", "GetDistrictWisePendingRegistration");
        DETAILS.put("Pending VCRMC Meeting", "GetDistrictWisePendingVCRMCMeeting");
        DETAILS.put("Pre-Sanction Desk 1", "GetDistrictWisePreSanctionDesk1");
        DETAILS.put("Pre-Sanction Desk 2", "GetDistrictWisePreSanctionDesk2");
        DETAILS.put("Sanction Desk 4", "GetDistrictWiseSanctionDesk4");
        DETAILS.put("Work in progress", "GetDistrictWiseWorkInProgress");
        DETAILS.put("Work Completion", "GetDistrictWiseWorkCompletion");
    }

    private FragmentActivity activity;
    /**
     * Each bind reads this list by position without copying it, so changes to the list reach the
     * screen only after a notify call on this adapter.
     */
    private ArrayList<Data> dataList;

    public DashBoardAdapter(FragmentActivity activity, ArrayList<Data> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.dashboard_tile_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtTileTitle.setText(dataList.get(position).getKey());
        holder.txtTileCount.setText(dataList.get(position).getValue());
        // The key is captured at bind time, so a tap opens the entry the tile showed when it was
        // bound.
        final String key = dataList.get(position).getKey();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetails(key);
            }
        });
    }

    /** Shows the tile's counts per district for today in the officials' home; Back returns to the tiles. */
    private void openDetails(String key) {
        // Returns before any fragment work, so an unknown key leaves the screen unchanged.
        if (!DETAILS.containsKey(key)) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putString("title", key);
        arguments.putString("countTitle", activity.getString(R.string.total));
        // The device's current date, day first with two-digit day and month and a four-digit year,
        // separated by slashes; Locale.US keeps the digits ASCII whatever the device language.
        arguments.putString("date", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
        arguments.putString("url", DETAILS.get(key));
        DetailsFragment fragment = new DetailsFragment();
        fragment.setArguments(arguments);
        // Replacing, rather than adding, removes the tiles' fragment from the container;
        // addToBackStack lets Back undo the replace and bring the tiles back.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).addToBackStack(null).commit();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTileTitle, txtTileCount;

        MyViewHolder(View itemView) {
            super(itemView);
            txtTileTitle = (TextView) itemView.findViewById(R.id.txtTileTitle);
            txtTileCount = (TextView) itemView.findViewById(R.id.txtTileCount);
        }
    }
}
