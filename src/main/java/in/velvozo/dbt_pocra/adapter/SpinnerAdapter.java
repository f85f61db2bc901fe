package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import in.velvozo.dbt_pocra.R;

import java.util.List;

/** The spinner_item adapter that the screens otherwise build inline. */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, List<String> list) {
        super(context, R.layout.spinner_item, R.id.customSpinnerItem, list);
    }
}
