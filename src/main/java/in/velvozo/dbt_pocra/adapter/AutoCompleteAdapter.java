/*
 * Backs a dropdown of plain strings held in one list, which the adapter keeps by reference from
 * its creator rather than copying. getView fills a platform one-line dropdown row with the string
 * at the row's position. The Filter hands back that same list and its size for any typed text,
 * then only asks the views to redraw. The adapter never adds or removes entries itself, so
 * whatever the caller puts in the list is what appears.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Suggestions for a DelayAutoCompleteTextView. The caller refills the list with the server's
 * answer for the typed text, so the filter keeps every entry rather than filtering again.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * This is the caller's own list object, so any later edits the caller makes are what getCount
     * and getItem see.
     */
    private final ArrayList<String> resultList;

    public AutoCompleteAdapter(Context context, ArrayList<String> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled one; the cast below relies on the
            // platform layout's root being a TextView.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty or null constraint gets the same result as any other, namely the whole
                // list.
                filterResults.values = resultList;
                filterResults.count = resultList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are not read here; redrawing picks up whatever the shared list holds
                // at that moment.
                notifyDataSetChanged();
            }
        };
    }
}
