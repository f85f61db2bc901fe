package in.velvozo.dbt_pocra.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gutters for a grid of columnCount columns: the outer edges and the space between cells
 * are all gutterPx wide.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int gutterPx;
    private final int columnCount;

    public ItemDecorationAlbumColumns(int gutterPx, int columnCount) {
        this.gutterPx = gutterPx;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columnCount;
        outRect.left = gutterPx - column * gutterPx / columnCount;
        outRect.right = (column + 1) * gutterPx / columnCount;
        if (position < columnCount) {
            outRect.top = gutterPx;
        }
        outRect.bottom = gutterPx;
    }
}
