/*
 * Starts the image picker, the two photo viewers, the web viewer and
 * EndlessRecyclerOnScrollListener under Robolectric with real graphics. A content provider fakes
 * the media store with two paths, and a shadow geocoder returns whatever address list a test puts
 * in its static field. Views are measured and laid out by hand at 480 by 500 pixels, because
 * nothing draws them in a unit test. Slow work is awaited with TestUtil.idleUntil, which rechecks
 * a condition rather than sleeping for a fixed time.
 */
package in.velvozo.dbt_pocra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The picker and the viewers: ImagePickerActivity, Image_Activity_1, ImageActivity, WebActivity, and the pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest {

    /** The device's media store, holding two pictures. */
    public static class TwoPictures extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores every argument and always returns the same two DATA rows, so any query against
         * the media authority sees exactly these two pictures in this order.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/field.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/well.jpg"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A geocoder answering with the addresses the test sets (none by default). */
    @Implements(Geocoder.class)
    public static class ShadowFixedGeocoder {
        /**
         * Static, so it outlives one test; a test that sets it must set it back, as the geotag
         * test does.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return addresses;
        }
    }

    private static void layout(View view) {
        // 480 by 500 pixels, exactly, so RecyclerView has a real size and creates its child views.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 500);
    }

    @Test
    public void pickAPictureReturnsTheTappedPath() {
        // Registers the two-picture provider under the media authority that MediaStore URIs use.
        Robolectric.setupContentProvider(TwoPictures.class, "media");
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        TestUtil.idleUntil(() -> {
            // Each round lets 200 ms of main-thread work run, then lays the grid out again, until
            // both pictures are shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            layout(grid);
            return grid.getChildCount() == 2;
        });
        // Position 1 is the second row the provider returned, so the picker must return well.jpg.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/well.jpg", shadowOf(picker).getResultIntent().getStringExtra("PickFile"));
        assertTrue(picker.isFinishing());
    }

    @Test
    @Config(shadows = ShadowFixedGeocoder.class)
    public void geotaggedPhotoShowsPhotoDateAndAddressOrCoordinates() {
        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Kapshi, Akola, Maharashtra");
        // With one address set, the location row must show that address line.
        ShadowFixedGeocoder.addresses = Collections.singletonList(address);
        Intent intent = new Intent().putExtra("Image", "/Uploads/util_photo.png").putExtra("Latitude", "20.7")
                .putExtra("Longitude", "77.05").putExtra("CreateDate", "05/01/2024");
        Activity found = Robolectric.buildActivity(Image_Activity_1.class, intent).setup().get();
        TextView location = found.findViewById(R.id.txtLocation1);
        TestUtil.idleUntil(() -> location.getText().toString().contains("Kapshi, Akola, Maharashtra"));
        // The date passed in the intent is shown after a "Create Date : " label.
        assertEquals("Create Date : 05/01/2024", ((TextView) found.findViewById(R.id.txtRemark7)).getText().toString());
        TouchImageView photo = found.findViewById(R.id.imgForm1);
        TestUtil.idleUntil(() -> photo.getDrawable() != null);

        // With no address, the same intent must fall back to the raw latitude and longitude.
        ShadowFixedGeocoder.addresses = Collections.emptyList();
        Activity notFound = Robolectric.buildActivity(Image_Activity_1.class, intent).setup().get();
        TextView coordinates = notFound.findViewById(R.id.txtLocation1);
        TestUtil.idleUntil(() -> coordinates.getText().toString().contains("20.7, 77.05"));
    }

    @Test
    public void photoWithoutCoordinatesOpensWithoutALocationRow() {
        Intent intent = new Intent().putExtra("Image", "/Uploads/util_photo.png");
        Activity viewer = Robolectric.buildActivity(Image_Activity_1.class, intent).setup().get();
        // No Latitude or Longitude extras, so the location row is hidden rather than left empty.
        assertEquals(View.GONE, viewer.findViewById(R.id.txtLocation1).getVisibility());
    }

    @Test
    public void documentByUrlShowsTheServedImage() {
        Intent intent = new Intent().putExtra("url", "/Uploads/util_photo.png");
        Activity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        TouchImageView image = viewer.findViewById(R.id.imgForm1);
        TestUtil.idleUntil(() -> image.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel must keep the colour of the image served for that path, so the test
        // expects the decoded image itself, not a placeholder.
        assertEquals(Color.rgb(200, 60, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void webReportLoadsItsUrl() {
        String url = "https://dbt-api.mahapocra.gov.in/app/admintrans/Popup/rptApplicationHistory.aspx?RID=12345%20&AID=0&BID=1&";
        Activity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The URL must reach the WebView unchanged, including its %20 and trailing ampersand.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void endlessListenerAsksOncePerPageEndAndAgainAfterReset() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> rows = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // Rows are 50 pixels high, so a 500 pixel list shows 10 of the 20 rows in a page.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }
            public int getItemCount() { return rows.size(); }
        });
        final int[] asked = {0};
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(manager) {
            public void onLoadMore() { asked[0]++; }
        };
        list.addOnScrollListener(listener);
        activity.setContentView(list);

        addPage(rows, list);
        // After the first page no load is asked for, because nothing has scrolled yet.
        assertEquals(0, asked[0]);
        toEnd(list);
        // A second scroll at the end of the same page must not ask again: one request per page
        // end.
        toEnd(list);
        assertEquals(1, asked[0]);
        addPage(rows, list);
        toEnd(list);
        // A new page followed by a scroll to its end asks once more, giving 2.
        assertEquals(2, asked[0]);

        // After a reset, with the rows cleared and the list back at the top, a fresh first page
        // must ask again when scrolled to its end, giving 3.
        listener.resetState();
        rows.clear();
        list.scrollToPosition(0);
        addPage(rows, list);
        toEnd(list);
        assertEquals(3, asked[0]);
    }

    private static void addPage(List<String> rows, RecyclerView list) {
        for (int i = 0; i < 20; i++) {
            // Labels continue from the current size, so the second page holds rows 20 to 39.
            rows.add("row " + rows.size());
        }
        list.getAdapter().notifyDataSetChanged();
        layout(list);
    }

    private static void toEnd(RecyclerView list) {
        // 100000 pixels is far more than 40 rows of 50 pixels, so one call always reaches the last
        // row.
        list.scrollBy(0, 100000);
        layout(list);
    }
}
