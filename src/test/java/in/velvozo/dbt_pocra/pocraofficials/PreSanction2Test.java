package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.database.DatabaseHandler;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.database.DatabaseHandler4;
import in.velvozo.dbt_pocra.database.DatabaseHelper;
import in.velvozo.dbt_pocra.datasync.BackOffice;
import in.velvozo.dbt_pocra.datasync.Manager;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import androidx.core.content.FileProvider;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Pre-sanction desk 2: geotagged photos grouped by image title, and the decision, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class PreSanction2Test {

    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the folders of the first test that used it, while each test has its own. */
    @After
    public void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Before
    public void officialOnSite() {
        forgetFileProviderRoots();
        TestUtil.signIn(Collections.singletonMap("UserId", "1"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(20.7002);
        location.setLongitude(77.0082);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The desk-2 row of the beneficiary, as the desk-2 list hands it over. */
    private static Applications deskRow(String name, String applicationId) throws Exception {
        JSONObject row = find(name, applicationId);
        Applications application = new Applications();
        application.setApplicationID(row.getString("ApplicationID"));
        application.setRegistrationID(row.getString("RegistrationID"));
        application.setRegisterName(row.getString("RegisterName"));
        application.setActivity(row.getString("Activity"));
        application.setComponent(row.getString("Component"));
        application.setSubComponentName(row.getString("SubComponentName"));
        application.setLinkStatus(row.getString("AadharlinkStatus"));
        application.setApprovalStages(row.getString("ApprovalStages"));
        application.setAPPStatus(row.getString("APPStatus"));
        application.setAssignTo(row.getString("AssignTo"));
        MySingleton.getInstance().application = application;
        MySingleton.getInstance().applications = new ArrayList<>(Collections.singletonList(application));
        return application;
    }

    /** The application's row in the desk-2 list of the beneficiary, or null when it has left the desk. */
    private static JSONObject find(String name, String applicationId) throws Exception {
        JSONArray rows = BackOffice.post("registration.asmx/GetAPPLICATIONforGeofencing_Paging", "UserID", "1",
                "BeneficiaryName", name, "PageSize", "", "PageNumber", "");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("ApplicationID").equals(applicationId)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                TestUtil.idleFor(50);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Takes a photo: the camera app writes the picture into the file the screen named. */
    private static void takePhoto(Activity activity) throws IOException {
        activity.findViewById(R.id.btnTakePhoto).performClick();
        Intent cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraIntent.getAction());
        File newest = null;
        for (File f : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (f.getName().startsWith("PoCRA_") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(newest)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(cameraIntent, Activity.RESULT_OK, null);
    }

    private static ActivityController<PreSanction2> open() {
        ActivityController<PreSanction2> controller = Robolectric.buildActivity(PreSanction2.class).setup();
        final PreSanction2 activity = controller.get();
        TestUtil.idleUntil(() -> ((Spinner) activity.findViewById(R.id.spApplicationStatus)).getCount() > 2
                && ((Spinner) activity.findViewById(R.id.spImageTitle)).getCount() > 2
                && !((TextView) activity.findViewById(R.id.txtLocation)).getText().toString()
                .equals(activity.getString(R.string.location_error)));
        return controller;
    }

    private static int gridRows(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rcPhotos);
        return grid.getAdapter().getItemCount();
    }

    @Test
    public void photos_and_pdfs_in_phone_storage_grouped_by_title_then_the_decision_moves_the_application_on() throws Exception {
        Applications application = deskRow("Ramesh", "1401");
        final PreSanction2 activity = open().get();
        assertEquals("Ramesh Patil", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());

        // refused: a photo without its title, a decision without a status
        activity.findViewById(R.id.btnTakePhoto).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        activity.findViewById(R.id.btnUpdate).performClick();
        TestUtil.idleFor(100);
        assertFalse(activity.isFinishing());

        select(activity.findViewById(R.id.spImageTitle), "Site Photograph");
        takePhoto(activity);
        TestUtil.idleUntil(() -> gridRows(activity) == 2);

        File pdf = new File(app.getCacheDir(), "site-plan.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4 site plan".getBytes());
        }
        select(activity.findViewById(R.id.spImageTitle), "Document");
        activity.findViewById(R.id.btnChooseFile).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        TestUtil.idleUntil(() -> gridRows(activity) == 4);
        // the PDF tile opens in the PDF viewer: the grid takes a path under the phone's storage for a local file (on a
        // phone /storage/emulated/0/...; here the test's folder, named after this test, has the word in it)
        RecyclerView grid = activity.findViewById(R.id.rcPhotos);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        shadowOf(activity).clearNextStartedActivities();
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewer_activity.class.getName(), viewer.getComponent().getClassName());
        PdfViewer_activity pdfViewer = Robolectric.buildActivity(PdfViewer_activity.class, viewer).setup().get();
        assertNotNull(pdfViewer.findViewById(R.id.pdf_viewer));

        select(activity.findViewById(R.id.spApplicationStatus), "Approved");
        activity.findViewById(R.id.btnUpdate).performClick();
        TestUtil.idleUntil(activity::isFinishing);
        assertFalse(MySingleton.getInstance().applications.contains(application));
        assertEquals(null, find("Ramesh", "1401"));
    }

    @Test
    public void offlineThePhotoAndTheDecisionAreKeptThenSentWhenTheConnectionReturns() throws Exception {
        deskRow("Gram", "1402");
        Manager manager = new Manager(app);
        manager.getApplicationStatus1();
        manager.saveImageTitles();
        manager.getFeasibility();
        final DatabaseHandler4 cache = new DatabaseHandler4(app);
        TestUtil.idleUntil(() -> cache.getAllReasons6().size() >= 2 && new DatabaseHandler2(app).getAllItems().size() == 2
                && new DatabaseHandler2(app).getAllFeasibility().size() == 3);

        final PreSanction2 activity;
        final DatabaseHandler photos = new DatabaseHandler(app);
        final DatabaseHelper decisions = new DatabaseHelper(app);
        try (AutoCloseable offline = BackOffice.offline(app)) {
            activity = open().get();
            select(activity.findViewById(R.id.spImageTitle), "Site Photograph");
            takePhoto(activity);
            TestUtil.idleUntil(() -> photos.getAllItems().size() == 1 && gridRows(activity) == 2);

            select(activity.findViewById(R.id.spApplicationStatus), "Hold");
            TestUtil.idleUntil(() -> ((TextView) activity.findViewById(R.id.txtReason)).getText().length() > 0);
            activity.findViewById(R.id.llReason).performClick();
            PopupWindow reasons = shadowOf(app).getLatestPopupWindow();
            reasons.getContentView().findViewById(R.id.chkSelectAll).performClick();
            ((TextView) activity.findViewById(R.id.etRemark)).setText("Site not levelled yet");
            activity.findViewById(R.id.btnUpdate).performClick();
            TestUtil.idleUntil(() -> decisions.getSanction2UpdatedataCount() == 1);
            assertFalse(activity.isFinishing());
            assertEquals("1402", decisions.getSanction2UpdateData().get(0).getApplicationId());
        }

        Robolectric.buildService(ConnectivityReceiver.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.idleUntil(() -> photos.getAllItems().isEmpty() && decisions.getSanction2UpdatedataCount() == 0);
        assertEquals("Hold", find("Gram", "1402").getString("APPStatus"));
    }
}
