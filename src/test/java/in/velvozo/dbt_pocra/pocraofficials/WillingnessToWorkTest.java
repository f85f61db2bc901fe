/*
 * Tests the willingness-to-work flow. The flow lists pending farmers, filters them by GP and by an
 * application from-date, dials one and opens the application page. It then records an answer in
 * FarmerWillignessActivity, after which the farmer leaves the pending list. signInWithLocation
 * signs in user 1, grants the needed permissions and simulates a GPS fix, so the form can show a
 * location. The static helpers rows, pick, find and takePhoto let the tests read laid-out rows,
 * tap searchable-spinner entries and supply a camera photo. A second test checks the form's
 * refusal messages.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static in.velvozo.dbt_pocra.TestUtil.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.WillingnessToWork;
import in.velvozo.dbt_pocra.util.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** An official lists the farmers of a GP, calls one and records the willingness with a geotagged photo. */
@RunWith(RobolectricTestRunner.class)
public class WillingnessToWorkTest {
    /**
     * Set before each test by signInWithLocation.
     */
    private Application app;

    @Before
    public void setUp() {
        app = signInWithLocation();
    }

    /** official1 signed in, camera, storage and location allowed, and a GPS fix at 20.7002, 77.0082. */
    static Application signInWithLocation() {
        Application app = RuntimeEnvironment.getApplication();
        TestUtil.signIn(Map.of("UserId", "1", "Name", "Anil Deshmukh", "Desig_ID", 1));
        // Grants location, camera and storage permissions so that the form's permission checks
        // pass in the test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(20.7002);
        fix.setLongitude(77.0082);
        fix.setTime(System.currentTimeMillis());
        // Robolectric's LocationManager shadow reports this fix to the app. The form is later
        // expected to show its latitude and longitude.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return app;
    }

    /** The ids shown in the list, after laying it out. */
    static List<String> rows(RecyclerView rv, int textId) {
        // An exact 1080 by 5000 measure makes the RecyclerView lay out its rows. Only laid-out
        // children are read, so rows beyond that height would not be in the result.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        return out;
    }

    @Test
    public void listsFarmersOfAVillageCallsOneAndRecordsYes() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WillingnessToWork()).commitNow();
        RecyclerView rv = host.findViewById(R.id.recyclerView);
        // Waits until the initial, unfiltered list contains an expected farmer, which shows the
        // list has loaded.
        idleUntil(() -> rows(rv, R.id.txtName).contains("Prakash Gawande"));

        // village Kapshi, applications from 15/04/2024: only Ganesh Wankhade (Ramesh Patil applied on 10/04)
        SearchableSpinner spGpCode = host.findViewById(R.id.spGpCode);
        // The GP entries load asynchronously, and pick returns false until the entry exists, so
        // the pick is retried until it succeeds.
        idleUntil(() -> pick(spGpCode, "Kapshi"));
        host.findViewById(R.id.llFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 3 is the fourth month, shown as 04 in the date
        // field.
        picker.updateDate(2024, 3, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idleFor(50);
        assertEquals("15/04/2024", ((TextView) host.findViewById(R.id.etFromDate)).getText().toString());
        host.findViewById(R.id.txtSearch).performClick();
        idleUntil(() -> rows(rv, R.id.txtName).equals(List.of("Ganesh Wankhade")));
        // The row's date field shows the farmer's phone number, which the dial intent below uses.
        assertEquals("9800000011", rows(rv, R.id.txtDate).get(0));

        // call the farmer: the dialer gets the number
        rv.getChildAt(0).findViewById(R.id.imgSelect).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000011", dial.getData().toString());

        // the name links to the application page
        rv.getChildAt(0).findViewById(R.id.txtName).performClick();
        // Tapping the name opens the application print page for this application id.
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().endsWith("/app/ApplicationPrint.aspx?ApplicationID=190002"));

        // select: the willingness form, for this application
        rv.getChildAt(0).findViewById(R.id.btnSelect).performClick();
        // The form is started for a result, so the test takes it from the for-result queue.
        Intent form = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FarmerWillignessActivity.class.getName(), form.getComponent().getClassName());

        // Declares a camera and registers an activity for the image-capture intent, so that intent
        // resolves under Robolectric.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        FarmerWillignessActivity a = Robolectric.buildActivity(FarmerWillignessActivity.class, form).setup().get();
        TextView txtLocation = a.findViewById(R.id.txtLocation);
        // The form shows the simulated fix as latitude and longitude separated by a comma.
        idleUntil(() -> txtLocation.getText().toString().equals("20.7002, 77.0082"));
        a.findViewById(R.id.rdYes).performClick();
        Spinner spWork = a.findViewById(R.id.spWork);
        // Position 2 of the work spinner is chosen for the Yes answer.
        spWork.setSelection(2);
        takePhoto(a);
        a.findViewById(R.id.btnSubmit).performClick();
        idleUntil(a::isFinishing);
        assertEquals("Saved Sucessfully", ShadowToast.getTextOfLatestToast());

        // answered: it leaves the pending list
        host.findViewById(R.id.txtSearch).performClick();
        idleUntil(() -> host.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertTrue(rows(rv, R.id.txtName).isEmpty());
    }

    /** Opens the searchable spinner's list and taps the entry; false (list closed) while the entry is not there yet. */
    static boolean pick(SearchableSpinner sp, String entry) {
        // Opens the spinner's dialog and searches its ListView for an item equal to the entry. It
        // clicks the first match and returns true; otherwise it dismisses the dialog so a retry
        // starts from a closed list.
        sp.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = find(d.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getCount(); i++)
            if (entry.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
                return true;
            }
        d.dismiss();
        return false;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the first view of the type, starting with the view
        // itself. It returns null when no view in the tree matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the camera, lets the "camera" write a photo to the file it was given, and returns to the form. */
    static void takePhoto(Activity a) throws Exception {
        a.findViewById(R.id.imgCamera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        // The form passes the photo's target URI in EXTRA_OUTPUT, and the fake camera writes a 64
        // by 48 PNG there.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = a.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The result has no data because the photo was already written to the output URI.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The form turns this label's text white once it accepts the photo; the helper waits for
        // that before returning.
        idleUntil(() -> ((TextView) a.findViewById(R.id.txtTakePic)).getCurrentTextColor() == a.getColor(R.color.white));
    }

    @Test
    public void formWithoutItsAnswersIsRefusedWithItsMessages() {
        // Started without an intent, the form gets its application id from this shared preference.
        app.getSharedPreferences("application_data", Context.MODE_PRIVATE).edit().putString("app_id", "190003").commit();
        FarmerWillignessActivity a = Robolectric.buildActivity(FarmerWillignessActivity.class).setup().get();
        // Waits until the location text no longer shows the location error, so the submit checks
        // below are not held up by a missing location.
        idleUntil(() -> !((TextView) a.findViewById(R.id.txtLocation)).getText().toString().equals(a.getString(R.string.location_error)));

        // "No" with the reason left at "Select", and no photo
        a.findViewById(R.id.rdNo).performClick();
        TestUtil.idleFor(100);
        a.findViewById(R.id.btnSubmit).performClick();
        Spinner spWork = a.findViewById(R.id.spWork);
        // A No answer with the reason left on its first entry and no photo sets both the reason
        // error and the photo error.
        assertEquals(a.getString(R.string.err_select_time), ((TextView) spWork.getSelectedView()).getError().toString());
        assertEquals(a.getString(R.string.err_take_picture), ((TextView) a.findViewById(R.id.txtTakePic)).getError().toString());

        // the last reason ("other") needs its text
        spWork.setSelection(4);
        TestUtil.idleFor(100);
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals(a.getString(R.string.err_reason1), ((TextView) a.findViewById(R.id.etReason)).getError().toString());
        TestUtil.idleFor(300);
        // After all these refusals the form stays open and shows no toast.
        assertFalse(a.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }
}
