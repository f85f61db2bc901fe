/*
 * Backs a drop-down list of checkable Data rows for multiple choice, showing each item's value and
 * recording its key. The caller supplies the checked-state array, the list of selected keys, the
 * summary TextView and a select-all CheckBox. The adapter changes all four in place, so the caller
 * reads the choice from its own array and list. Each row drawn refreshes the summary from the size
 * of the key list. Each click toggles one row and rewrites the count, the summary and the
 * select-all box.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.util.Config;

import java.util.ArrayList;

//  adapter class
public class DropDownListAdapter extends BaseAdapter {


    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The summary text that getSelected returns. It starts empty and changes only when a row is
     * clicked, so keys that were selected before any click are not reflected here.
     */
    private String selected;

    public String getSelected() {
        return selected;
    }

    private void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Items are copied into this list at construction, so later changes to the caller's list do
     * not show up here.
     */
    private ArrayList<Data> mListItems = new ArrayList<Data>();
    private LayoutInflater mInflater;
    private TextView mSelectedItems;
    /**
     * Checked state for each row, indexed like mListItems, so it needs at least as many entries as
     * there are items.
     */
    private Boolean[] mCheckSelected;
    private Integer mSelectedCount;
    private ArrayList<String> mSelectedId;
    private Context mContext;
    private ViewHolder holder;
    CheckBox mChkSelectAll;

//  class constructor
    public DropDownListAdapter(Context context, ArrayList<Data> items, TextView tv, Boolean[] checkSelected, ArrayList<String> selectedId, CheckBox chkSelectAll) {
        selected = "";
        mListItems.addAll(items);
        mInflater = LayoutInflater.from(context);
        mSelectedItems = tv;
        mCheckSelected = checkSelected;
        mSelectedId = selectedId;
        mContext = context;
        mChkSelectAll=chkSelectAll;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // The count is reset from the key list each time a row is drawn. This also gives
        // mSelectedCount a value before any click can reach setText.
        mSelectedCount = mSelectedId.size();

        if (mSelectedCount == 0)
            mSelectedItems.setText(mContext.getResources().getString(R.string.select_string));
        else
            mSelectedItems.setText(mSelectedCount + " item selected");

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.drop_down_list_row, null);

            holder = new ViewHolder();

            holder.chkbox = (CheckBox)convertView.findViewById(R.id.checkbox);

            convertView.setTag(holder);

        }
        else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.chkbox.setText(mListItems.get(position).getValue());            //set the item in list
        final  int index=position;
        holder.chkbox.setOnClickListener(new View.OnClickListener() {           //check list item

            public void onClick(View v) {

                setText(index);


            }
        });

        // The checked state is set from the shared array on every bind, because a recycled
        // CheckBox keeps the state of the row it showed before.
        if (mCheckSelected[position]) {                                         // set checkbox if checked  / unchecked

            holder.chkbox.setChecked(true);
        }
        else {

            holder.chkbox.setChecked(false);
        }

        return convertView;
    }

//    set the text view on the basis of checked & unchecked
    private void setText(int position) {

        // Checking a row adds its key. Unchecking removes the entry at the index Config.getIndex
        // gives for that key and clears select-all, since not every row is checked any more.
        if (!(mCheckSelected[position])) {

            mCheckSelected[position] = true;
            mSelectedCount++;

            mSelectedId.add(mListItems.get(position).getKey());

        }
        else {

            mCheckSelected[position] = false;
            mSelectedCount--;
            mSelectedId.remove(Config.getIndex(mListItems.get(position).getKey(),mSelectedId));
            mChkSelectAll.setChecked(false);


        }

        if (mSelectedCount == 0){
            mChkSelectAll.setChecked(false);
            mSelectedItems.setText(R.string.select_string);
            setSelected("");

        }
        else if (mSelectedCount > 0) {
            // Example: with three items, checking the third after the other two makes the count 3.
            // That equals the list size, so select-all is ticked.
            if (mSelectedCount == mListItems.size())
                mChkSelectAll.setChecked(true);
            mSelectedItems.setError(null);
            mSelectedItems.setTextColor(ContextCompat.getColor(mContext, R.color.login_grey));
            mSelectedItems.setText(mSelectedCount + " item selected");

            // The summary text is saved so that getSelected can return it; it is cleared
            // when the count drops to zero.
            setSelected(mSelectedCount + " item selected");
        }
    }

    private class ViewHolder {

        CheckBox chkbox;

    }
}
