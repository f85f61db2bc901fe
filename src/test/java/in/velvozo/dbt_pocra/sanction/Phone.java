/*
 * Shared fixture for the desk tests: setUp signs in and prepares a phone with granted permissions,
 * a camera handler and a GPS fix, and the other helpers drive screens that Robolectric neither
 * lays out nor fills by itself. show hosts a fragment in a plain activity; rows, choose and menu
 * wait through TestUtil.idleUntil and lay the root out on each pass, so that asynchronously loaded
 * rows and spinner choices exist as views before they are read or tapped. takePhoto answers a
 * pending camera intent by writing an image to the file the screen asked for. layout always uses a
 * fixed 480 by 800 window.
 */
package in.velvozo.dbt_pocra.sanction;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.TestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

/** What the desk tests share: a signed-in official on a phone with a camera and a GPS fix, and the screen gestures. */
final class Phone {
    /**
     * The GPS fix given to every test; tests compare intent extras against String.valueOf of these
     * values.
     */
    static final double LATITUDE = 20.7061, LONGITUDE = 77.0034;

    private Phone() {
    }

    static void setUp() throws Exception {
        // Stores a session with user id 1 and designation id 1, which the desk screens read.
        TestUtil.signIn(Map.of("UserId", "1", "Name", "Anil Deshmukh", "Desig_ID", 1));
        // FileProvider keeps the roots it read in a static cache: drop the previous test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is static, so get(null) reads it without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granting the camera, location and storage permissions up front keeps any permission
        // request from interrupting the flows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The camera feature flag together with a ResolveInfo for ACTION_IMAGE_CAPTURE lets a
        // resolveActivity check on the capture intent find a handler.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // GPS is enabled and its last known location is set to the constants, stamped with the
        // current time.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Shows the fragment in an activity, as the officials' drawer does. */
    static View show(Fragment fragment) {
        // setup() takes the host through to resumed; commitNow adds the fragment synchronously, so
        // getView is non-null on return.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    static void layout(View view) {
        // Measures and lays out with exact 480 by 800 sizes; RecyclerView and ListView only create
        // child views during layout, which these tests must trigger themselves.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The rows of a list once it has some (laid out, so that they exist). */
    static RecyclerView rows(View screen, int listId) {
        RecyclerView list = screen.findViewById(listId);
        // Each pass lays out the whole root and ends once the list is visible, has an adapter and
        // has at least one bound child.
        TestUtil.idleUntil(() -> {
            layout(screen.getRootView());
            return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getChildCount() > 0;
        });
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        // row is a child index, which equals the adapter position only while the list has not
        // scrolled.
        return ((android.widget.TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Waits for the spinner's choices, then selects the one with this text. */
    static void choose(Spinner spinner, String item) {
        TestUtil.idleUntil(() -> {
            // Spinner choices may arrive asynchronously, so a missing adapter or a missing item
            // keeps the wait going.
            if (spinner.getAdapter() == null) return false;
            for (int i = 0; i < spinner.getAdapter().getCount(); i++)
                if (item.equals(spinner.getAdapter().getItem(i))) {
                    layout(spinner.getRootView());
                    // Selects without animation between two layouts, so the selection is applied
                    // to a laid-out spinner.
                    spinner.setSelection(i, false);
                    layout(spinner.getRootView());
                    return true;
                }
            return false;
        });
        // The selection listener runs after a post, so a short idle lets it update the screen
        // before the caller continues.
        TestUtil.idleFor(100);
    }

    /** Taps a row's menu button and the menu entry at this index (0 registration details, 1 update). */
    static void menu(RecyclerView list, int row, int selectId, int entry) {
        // The row's menu button opens a PopupWindow, which is read back from the application
        // shadow.
        list.getChildAt(row).findViewById(selectId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The popup's list is nested inside its content view, so it is found by a depth-first
        // search.
        ListView items = find(popup.getContentView());
        // The list has no children until it is laid out.
        layout(items);
        // Clicks the entry with a freshly built view and its adapter id, just as a real tap would
        // report them.
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, items.getAdapter().getItemId(entry));
    }

    /**
     * Returns the first ListView in depth-first order, or null when the tree has none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Answers the camera the screen started: a photo is written to the file it asked for. */
    static void takePhoto(Activity screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        // Takes the next activity the screen started for a result, which must be the camera
        // capture.
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertNotNull("the camera was not started", capture);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the output URI's last path segment is used, and the file is created under the app's
        // external Pictures folder, so the screen must have named its capture file inside that
        // folder.
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A 64 by 48 PNG of one colour is enough for the screen to read and upload.
        bitmap.eraseColor(Color.rgb(90, 140, 60));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, since the photo is already in the file named by
        // EXTRA_OUTPUT.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Idles so the screen handles the result (reading the file and filling in the location)
        // before the caller continues.
        TestUtil.idleFor(200);
    }
}
