/*
 * Sets up the device state that the desk-screen tests rely on for an official working on site.
 * officialOnSite clears FileProvider's cached roots and stores official 1 as the signed-in user.
 * It grants camera, location and storage permissions, enables GPS with a fixed fix, and registers
 * an activity that answers the image-capture intent. select picks an exact spinner entry.
 * takePhoto plays the camera app: it writes a small picture into the newest PoCRA_ file the screen
 * created, then returns RESULT_OK.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import in.velvozo.dbt_pocra.TestUtil;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/** An official 1 on site for the desk screens: signed in, permissions given, a GPS fix, a camera app; and taps. */
final class OnSite {
    private OnSite() {
    }

    /**
     * Must run before any screen is built, because screens read the stored user, permissions and
     * location when they start.
     */
    static void officialOnSite(Application app) {
        // Clearing the cache first makes FileProvider re-read its roots for this test's own
        // folders.
        forgetFileProviderRoots();
        // Only UserId is stored, so screens that need a name or designation are not covered by
        // this setup.
        TestUtil.signIn(Collections.singletonMap("UserId", "1"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated, so listeners on GPS receive it. The
        // coordinates are what screens show as "20.7002, 77.0082".
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(20.7002);
        location.setLongitude(77.0082);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // Declaring a camera and a resolvable ACTION_IMAGE_CAPTURE activity lets screens that
        // check for a camera app go on to start it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** FileProvider keeps the folders of the first test that used it, while each test has its own. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Matches the text exactly and selects at once, then idles 50 ms for selection listeners.
     * Unlike the waiting select in OfficialsUi, it fails at once if the entry is not offered yet.
     */
    static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                TestUtil.idleFor(50);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Taps the button; the camera app writes its picture into the file the screen named, and returns. */
    static void takePhoto(Activity activity, int button) throws IOException {
        activity.findViewById(button).performClick();
        // The screen must start the camera for a result; an ordinary start would leave no pending
        // result to answer.
        Intent cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
        File newest = null;
        // Relies on the screen having created a PoCRA_ file in its pictures folder before starting
        // the camera. The >= comparison lets a later file with an equal time win.
        for (File f : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (f.getName().startsWith("PoCRA_") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        // A 40x30 solid blue image, written as a PNG so the file holds a real, decodable picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the screen has to read the photo from the file it named.
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, null);
    }
}
