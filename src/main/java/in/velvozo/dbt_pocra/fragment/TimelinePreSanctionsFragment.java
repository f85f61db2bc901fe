/*
 * Shows a vertical list of expandable rows through AdapterListExpand, built over
 * expandableModelArrayList. That list starts empty, and no method in this class adds to it.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.AdapterListExpand;
import in.velvozo.dbt_pocra.data.ExpandableModel;

import java.util.ArrayList;

public class TimelinePreSanctionsFragment extends Fragment {
    private View view;
    private Context context;
    private Activity activity;
    private TextView txtNoRecord;
    private ProgressBar itemProgressBar;
    private RecyclerView recyclerView;
    /**
     * Created with the fragment, so it already exists when onCreateView hands it to the adapter.
     */
    private ArrayList<ExpandableModel> expandableModelArrayList = new ArrayList<>();
    private AdapterListExpand adapterListExpand;
    private ExpandableModel expandableModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_timelinepresanctions, container, false);
        context = view.getContext();
        // The cast throws ClassCastException if the view's context is not an Activity.
        activity = (Activity) view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txtNoRecord = (TextView) view.findViewById(R.id.txtNoRecord);
        itemProgressBar = (ProgressBar) view.findViewById(R.id.item_progress_bar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // false lets the RecyclerView measure itself again when its contents change, such as when
        // rows expand or collapse.
        recyclerView.setHasFixedSize(false);
        adapterListExpand = new AdapterListExpand(context, expandableModelArrayList);
        recyclerView.setAdapter(adapterListExpand);
        // The list is empty at this point, so this notify draws no rows.
        adapterListExpand.notifyDataSetChanged();

        return view;
    }


}
