/*
 * Robolectric tests, with native graphics, of the FPO pre-site and post-site inspection screens.
 * The @Before method sets up the phone: it clears FileProvider's root cache, grants permissions,
 * registers an app that resolves image capture, and gives GPS a fixed last location, while the
 * geocoder shadow always returns the same address. show hosts a fragment in a bare activity, and
 * searchAndOpen fills the search form, searches and opens the single result. addPhotoAndOpenIt
 * plays the camera's part: it writes a PNG into the file the screen prepared and delivers
 * RESULT_OK. The sign-in designation decides which list and stage each test sees.
 */
package in.velvozo.dbt_pocra.fpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.PostSiteInspectionFragment;
import in.velvozo.dbt_pocra.fragment.PreSiteInspectionFragment;
import in.velvozo.dbt_pocra.pocraofficials.Add_Image_Activity;
import in.velvozo.dbt_pocra.pocraofficials.Add_Image_Activity2;
import in.velvozo.dbt_pocra.pocraofficials.Image_Activity_3;
import in.velvozo.dbt_pocra.util.Image_Activity_1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** FPO pre-site and post-site inspection lists and their geotagged photos, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SiteInspectionTest.ShadowKapshiGeocoder.class)
public class SiteInspectionTest {

    /** The device's geocoder: every fix lies in Kapshi. */
    @Implements(Geocoder.class)
    public static class ShadowKapshiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, "Kapshi, Akola");
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs before each test, so every screen starts with permissions granted, a camera app
     * available and a location fix.
     */
    @Before
    public void phone() throws Exception {
        // FileProvider keeps the roots it read in a static cache: drop the previous test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it has to be made accessible and is read with a
        // null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A camera app, the permissions granted, GPS on with a fix.
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front means the screens never hit a runtime permission request while
        // they locate or take a photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Without a matching ResolveInfo, an image-capture intent would resolve to no activity on
        // the shadowed package manager.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix's coordinates are the numbers the location text is expected to show, and it is
        // stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(20.7061);
        fix.setLongitude(77.0034);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static View show(Fragment fragment) {
        // A bare AppCompatActivity is used as the host, and commitNow makes the fragment's view
        // exist by the time this method returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static void layout(View view) {
        // The view is measured and laid out at exactly 480x800 so the RecyclerView creates its
        // child views; without this, getChildAt(0) returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a 1-based month while DatePickerDialog expects a 0-based one. For example,
        // 2024, 5, 1 is set as month 4, and the field must then read "1/5/2024" with no zero
        // padding.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day + "/" + month + "/" + year, ((TextView) field).getText().toString());
    }

    /** Fills the search fields (from/to date, name, 50 records), searches, and opens the only row found. */
    private static Intent searchAndOpen(View screen, RecyclerView list, int[] ids, String name, int[] from, int[] to) {
        pickDate(screen.findViewById(ids[0]), from[0], from[1], from[2]);
        pickDate(screen.findViewById(ids[1]), to[0], to[1], to[2]);
        ((EditText) screen.findViewById(ids[2])).setText(name);
        ((Spinner) screen.findViewById(ids[3])).setSelection(1);
        // Work started by the spinner selection finishes before the current adapter is remembered.
        TestUtil.idleUntilQuiet();
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.findViewById(ids[4]).performClick();
        // The search reply installs a new adapter, so a change in the adapter reference shows that
        // the results have arrived.
        TestUtil.idleUntil(() -> list.getAdapter() != before);
        TestUtil.idleUntilQuiet();
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        list.getChildAt(0).performClick();
        // The screen's context is the host activity, and that is where the row click recorded its
        // intent.
        return shadowOf((Activity) screen.getContext()).getNextStartedActivity();
    }

    /** Chooses the third document type, gets the location, takes a photo, adds it; opens the new row's photo. */
    private static Intent addPhotoAndOpenIt(Activity screen) throws Exception {
        Spinner types = screen.findViewById(R.id.spinner_Application_Status20);
        // The document types load asynchronously, so the test waits for the adapter before it
        // selects position 3.
        TestUtil.idleUntil(() -> types.getAdapter() != null);
        types.setSelection(3);
        // located on opening, before the first photo
        TextView location = screen.findViewById(R.id.textView_Location10);
        TestUtil.idleUntil(() -> location.getText().toString().equals("Kapshi, Akola\n20.7061, 77.0034"));
        screen.findViewById(R.id.button_Upload_Documents10).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1888, camera.requestCode);
        // Tapping upload prepares a PNG file in the app's pictures folder and starts the camera.
        // The last such file is taken as the target.
        File[] shots = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".png"));
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(60, 140, 60));
        // A 64x48 green bitmap is written into that file, just as a camera app would save its
        // capture there.
        try (FileOutputStream out = new FileOutputStream(shots[shots.length - 1])) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen has to read the photo from the file it
        // prepared.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The location text is checked again to show it survives the return from the camera.
        TestUtil.idleUntil(() -> location.getText().toString().equals("Kapshi, Akola\n20.7061, 77.0034"));
        ((EditText) screen.findViewById(R.id.editText_Remark20)).setText("Shed built");
        screen.findViewById(R.id.button_Add10).performClick();
        RecyclerView photos = screen.findViewById(R.id.recyclerView41);
        // Adding is asynchronous, so the test polls for the one new row before it checks the
        // toast.
        TestUtil.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        assertEquals("Image Is Added Successfully......", ShadowToast.getTextOfLatestToast());
        layout(photos);
        assertEquals("Building / shed photograph",
                ((TextView) photos.getChildAt(0).findViewById(R.id.textView_document30)).getText().toString());
        // Tapping this view in the row opens the photo viewer, whose intent is returned to the
        // caller.
        photos.getChildAt(0).findViewById(R.id.textView_50).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void preSiteListSearchedByDateNameAndSizeThenPhotoAddedAndOpened() throws Exception {
        // Designation 10 sees the pre-site list. The search below narrows it to application 1802.
        TestUtil.signIn(Map.of("UserId", "2", "Name", "Kavita More", "Desig_ID", 10));
        View screen = show(new PreSiteInspectionFragment());
        RecyclerView list = screen.findViewById(R.id.recyclerView40);
        TestUtil.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Searching for "jalna" across May 2024 must leave exactly one row, which opens
        // Add_Image_Activity.
        Intent open = searchAndOpen(screen, list, new int[]{R.id.text_application_date16, R.id.text_application_date15,
                R.id.editText_beneficairyName, R.id.spinner_number_of_records, R.id.txtSearch20}, "jalna",
                new int[]{2024, 5, 1}, new int[]{2024, 5, 31});
        assertEquals(Add_Image_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1802", open.getStringExtra("FpoApplicationId"));

        Intent photo = addPhotoAndOpenIt(Robolectric.buildActivity(Add_Image_Activity.class, open).setup().get());
        assertEquals(Image_Activity_3.class.getName(), photo.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(Image_Activity_3.class, photo).setup().get();
        // The viewer shows the fix's coordinates as labelled text and loads the photo
        // asynchronously, so the image is polled for.
        assertEquals("Latitude : 20.7061", ((TextView) viewer.findViewById(R.id.txtRemark5)).getText().toString());
        assertEquals("Longitude : 77.0034", ((TextView) viewer.findViewById(R.id.txtRemark6)).getText().toString());
        TestUtil.idleUntil(() -> ((ImageView) viewer.findViewById(R.id.imgForm1)).getDrawable() != null);
    }

    @Test
    public void postSiteListSearchedThenPaymentRequestPhotoAddedAndOpened() throws Exception {
        // Designation 1 sees the post-site list. An "akola" search across August 2024 leaves one
        // payment request, which opens Add_Image_Activity2.
        TestUtil.signIn(Map.of("UserId", "1", "Name", "Anil Deshmukh", "Desig_ID", 1));
        View screen = show(new PostSiteInspectionFragment());
        RecyclerView list = screen.findViewById(R.id.recyclerView42);
        TestUtil.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        Intent open = searchAndOpen(screen, list, new int[]{R.id.text_application_date18, R.id.text_application_date17,
                R.id.editText_beneficairyName10, R.id.spinner_number_of_records1, R.id.txtSearch21}, "akola",
                new int[]{2024, 8, 1}, new int[]{2024, 8, 31});
        assertEquals(Add_Image_Activity2.class.getName(), open.getComponent().getClassName());
        assertEquals("9001", open.getStringExtra("PaymentRequestID"));

        Intent photo = addPhotoAndOpenIt(Robolectric.buildActivity(Add_Image_Activity2.class, open).setup().get());
        assertEquals(Image_Activity_1.class.getName(), photo.getComponent().getClassName());
        // This viewer receives the coordinates as string extras rather than showing them as
        // labelled text.
        assertEquals("20.7061", photo.getStringExtra("Latitude"));
        assertEquals("77.0034", photo.getStringExtra("Longitude"));
    }

    @Test
    public void designationDecidesThePreSiteStageAndOthersSeeNoList() {
        // Designation 1 opening the pre-site list gets rows whose first activity name reads as
        // shown below.
        TestUtil.signIn(Map.of("UserId", "1", "Desig_ID", 1));
        RecyclerView pmu = show(new PreSiteInspectionFragment()).findViewById(R.id.recyclerView40);
        TestUtil.idleUntil(() -> pmu.getAdapter() != null);
        layout(pmu);
        assertEquals("Pune Krushi Producer Company-A3.1",
                ((TextView) pmu.getChildAt(0).findViewById(R.id.textActivityName20)).getText().toString());

        // Signing in again as designation 5 changes the outcome: after a wait the list has no
        // adapter, the no-record text is visible and the search area is gone.
        TestUtil.signIn(Map.of("UserId", "5", "Desig_ID", 5));
        View other = show(new PreSiteInspectionFragment());
        TestUtil.idleFor(500);
        assertNull(((RecyclerView) other.findViewById(R.id.recyclerView40)).getAdapter());
        assertEquals(View.VISIBLE, other.findViewById(R.id.txtNoRecord32).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.relative_visible).getVisibility());
    }

    @Test
    public void addWithoutAPhotoIsRefused() {
        TestUtil.signIn(Map.of("UserId", "2", "Desig_ID", 10));
        // The intent is built by hand with an FPO name and application id, which skips the list
        // screen.
        Intent intent = new Intent().putExtra("FpoName", "Akola Farmers Producer Company").putExtra("FpoApplicationId", "1801");
        Activity screen = Robolectric.buildActivity(Add_Image_Activity.class, intent).setup().get();
        TestUtil.idleUntil(() -> ((Spinner) screen.findViewById(R.id.spinner_Application_Status20)).getAdapter() != null);
        // Add is tapped before any photo has been taken, so it is refused with a toast.
        screen.findViewById(R.id.button_Add10).performClick();
        assertEquals("Firstly Add The Picture", ShadowToast.getTextOfLatestToast());
        TestUtil.idleFor(500);
        // After a wait, the photo list is still hidden because no row was ever added.
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView41).getVisibility());
    }
}
