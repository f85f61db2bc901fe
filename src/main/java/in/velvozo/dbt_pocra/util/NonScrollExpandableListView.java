/*
 * Measures itself to the full height of all its rows, so a surrounding ScrollView does the
 * scrolling instead of the list.
 */
package in.velvozo.dbt_pocra.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/** An ExpandableListView that takes its full height, for use inside a ScrollView. */
public class NonScrollExpandableListView extends ExpandableListView {

    public NonScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits store
        // the mode. AT_MOST lets the list grow to fit its content.
        int heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Stores the measured height in the layout params so later layout passes keep the full
        // size.
        params.height = getMeasuredHeight();
    }
}
