package in.velvozo.dbt_pocra.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Data;

import java.util.ArrayList;

/**
 * Dashboard tiles of the officials' home: one card per key of the pending-applications reply,
 * with the key as its title and the value as its count.
 */
public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {

    private FragmentActivity activity;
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
