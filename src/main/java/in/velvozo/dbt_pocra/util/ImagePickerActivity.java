/*
 * Shows the device's external images in a three-column grid, most recently modified first, fifteen
 * more at a time. A background AsyncTask queries MediaStore for each image's DATA path into
 * imagePaths while a progress dialog shows. When the task finishes, the dialog is hidden and the
 * first page is loaded. Later pages come from the scroll listener: loadImages copies the next
 * slice into shownImagePaths, the list the adapter displays. The back key and the up arrow both
 * finish with RESULT_CANCELED, and destroying the activity cancels the query and hides the dialog.
 */
package in.velvozo.dbt_pocra.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.RecyclerGridAdapter;
import in.velvozo.dbt_pocra.data.RecyclerModel;

import java.util.ArrayList;

public class ImagePickerActivity extends AppCompatActivity {

    private ArrayList<RecyclerModel> recyclerLists = new ArrayList<>();
    RecyclerView recyclerView;
    private CustomProgressDialogOne customProgressDialogOne;
    private LongOperation longOperation;
    /**
     * Holds every path the media query returned, newest first. Only the background task writes it,
     * and it does so before the first page is loaded.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The page of paths shown so far; loadImages appends to it, up to the length of imagePaths.
     */
    private ArrayList<String> shownImagePaths = new ArrayList<>();
    private RecyclerGridAdapter recyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filepicker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Select Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = findViewById(R.id.recycler_view);
        // Three columns, matching the span count given to the item decoration below.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is bound to the paged shownImagePaths, not to imagePaths, the full query result.
        recyclerAdapter = new RecyclerGridAdapter(this, shownImagePaths);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(100);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.addItemDecoration(new ItemDecorationAlbumColumns(getResources()
                .getDimensionPixelSize(R.dimen._2sdp), 3));

        // Each onLoadMore from the scroll listener appends one more page through loadImages.
        EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
                loadImages();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        customProgressDialogOne = new CustomProgressDialogOne(ImagePickerActivity.this);

        longOperation = new LongOperation(this, recyclerView);
        // A newly built task is still PENDING, never FINISHED, so here the dialog is always shown
        // before the query starts.
        if (!(longOperation.getStatus() == (AsyncTask.Status.FINISHED))) {
            customProgressDialogOne.showCustomDialog();
            longOperation.execute();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelling keeps a query still in progress from reaching onPostExecute, which would touch
     * the dialog and adapter of the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (longOperation != null) {
            longOperation.cancel(true);
        }
        if (customProgressDialogOne != null) {
            customProgressDialogOne.hideCustomDialog();
        }
    }

    /**
     * Runs the media query off the main thread. onPostExecute then runs back on the main thread,
     * where it hides the dialog and shows the first page.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {
        private RecyclerView recyclerView;
        private Context context;

        LongOperation(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {


            ContentResolver cr = context.getContentResolver();
            Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Sorting DATE_MODIFIED descending puts the most recently modified images first in
            // imagePaths, and so first in the grid.
            String SortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            // Stream through the query results.
            Cursor imageCursor = cr.query(imagesUri, null, null, null, SortOrder);
            // A null cursor or an empty result leaves imagePaths empty; the cursor is closed in every
            // case.
            try {
                if (imageCursor != null && imageCursor.moveToFirst()) {
                    do {
                        // With a null projection every column is returned. getColumnIndexOrThrow
                        // throws IllegalArgumentException if DATA is missing, and the finally
                        // block still closes the cursor.
                        String fullName = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        imagePaths.add(fullName);

                    } while (imageCursor.moveToNext());
                }
            } finally {
                if (imageCursor != null) {
                    imageCursor.close();
                }
            }
            return null;
        }


        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            customProgressDialogOne.hideCustomDialog();
            loadImages();
        }
    }

    /**
     * Posts the paging step after 1.5 seconds to a Handler on the calling thread's looper; both
     * callers run on the main thread. Each step appends up to 15 further paths after those already
     * shown, then refreshes the whole grid. For example, with 40 paths, successive calls show 15,
     * then 30, then 40; later calls add nothing but still notify the adapter.
     */
    private void loadImages() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                int start = shownImagePaths.size();
                int end = start + 15;

                // Indexes past the end of imagePaths are skipped, so the last page can be shorter
                // than 15, and an empty query shows an empty grid.
                for (int i = start; i < end; i++) {
                    if (i < imagePaths.size()) {
                        shownImagePaths.add(imagePaths.get(i));
                    }
                }
                recyclerAdapter.notifyDataSetChanged();


            }
        }, 1500);
    }


}
