/*
 * Shows a text field that opens, when tapped, a dialog listing its entries under a search box.
 * Typing filters the list through the adapter's Filter. A tap on a filtered row is mapped back to
 * its index in the full list, and setSelection then sets the text and notifies the listener. The
 * first entry comes from a string resource and is kept, because setData replaces only what follows
 * it. Each dialog lists a copy taken when it opens, so data set while it is open does not show in
 * it.
 */
package in.velvozo.dbt_pocra.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import in.velvozo.dbt_pocra.R;

import java.util.ArrayList;

/**
 * A spinner-like field whose list opens in a dialog with a search box. It adds its own "Select"
 * first entry; picking an entry, or setSelection, reports (view id, position, text) to the
 * OnSelectionListener.
 */
public class SearchableSpinner extends AppCompatTextView {

    /**
     * Receives the view id of the spinner, the index in the full list (0 being the fixed first
     * entry) and that entry's text.
     */
    public interface OnSelectionListener {
        void onSelect(int spinnerId, int position, String value);
    }

    /**
     * Index 0 always holds the entry added in the constructor, and the entries given to setData
     * follow from index 1.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private OnSelectionListener selectionListener;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The first entry is added before anything else, so setData can clear from index 1 onward
        // and items.get(0) never meets an empty list.
        items.add(context.getString(R.string.select_string));
        setText(items.get(0));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Replaces every entry after the first with the given ones, in their order and with duplicates
     * kept. It resets the shown text to the first entry without calling the listener.
     */
    public void setData(ArrayList<String> data) {
        items.subList(1, items.size()).clear();
        items.addAll(data);
        setText(items.get(0));
    }

    /**
     * ArrayList.get throws for an index outside 0..size-1 before the text changes or the listener
     * runs.
     */
    public void setSelection(int position) {
        setText(items.get(position));
        if (selectionListener != null) {
            selectionListener.onSelect(getId(), position, items.get(position));
        }
    }

    public void setSelectionListener(OnSelectionListener listener) {
        selectionListener = listener;
    }

    private void showDialog() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText etSearch = new EditText(getContext());
        etSearch.setHint(android.R.string.search_go);
        ListView listView = new ListView(getContext());
        layout.addView(etSearch);
        layout.addView(listView);
        // The adapter holds a copy taken now, so filtering never touches items. Its row positions
        // can therefore differ from indexes in items.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>(items));
        listView.setAdapter(adapter);
        // A null listener on the negative button only closes the dialog, and no selection is made.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).create();
        etSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter works asynchronously, and once results are published the rows, and
                // their positions, are those of the filtered list.
                adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position counts rows of the possibly filtered list, so it is turned into the
                // matching index in items before use.
                setSelection(indexOfAdapterItem(adapter, position));
            }
        });
        dialog.show();
    }

    /**
     * Duplicates are told apart by order. The method counts equal texts above this row in the
     * adapter, then returns the index of the equal entry in items with that same count before it,
     * or -1 if none matches. Example: items [Select, A, B, A] filtered to rows [A, A]; tapping row
     * 1 gives occurrence 1, so the first A in items (index 1) is skipped and 3 is returned.
     */
    private int indexOfAdapterItem(ArrayAdapter<String> adapter, int position) {
        String value = adapter.getItem(position);
        int occurrence = 0;
        for (int i = 0; i < position; i++) {
            if (TextUtils.equals(value, adapter.getItem(i))) {
                occurrence++;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            // The && lets only equal entries reach occurrence--, and the post-decrement tests the
            // old value, so exactly that many earlier equal entries are skipped.
            if (TextUtils.equals(value, items.get(i)) && occurrence-- == 0) {
                return i;
            }
        }
        return -1;
    }
}
