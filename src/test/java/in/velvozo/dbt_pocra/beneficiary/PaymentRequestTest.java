/*
 * Drives the beneficiary's payment-request screens under Robolectric. Each test signs in, builds
 * the dashboard fragment and waits until the payment requests of one application have loaded,
 * reading the dashboard's private paymentLog map through reflection. From there it follows clicks
 * into the request log and the work-completion screen, taking each started intent in order with
 * next() and building the target activity from it. Documents are attached by answering the upload
 * chooser with a file path in the "PickFile" extra, or, for the camera, by writing a PNG to
 * Config.imageUrl before delivering the result. State crosses screens through the static
 * WorkCompletionUpdation.newRequest flag and MySingleton's payments list, which the tests both set
 * and assert.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Payment;
import in.velvozo.dbt_pocra.fragment.DashBoard;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.ImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/** The payment requests of an application and the work-completion upload behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentRequestTest {

    /**
     * Runs before each test, so every test starts signed in with storage and camera permissions
     * already held.
     */
    @Before
    public void signIn() throws Exception {
        // FileProvider keeps the roots it read in a static cache: drop the previous test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so setAccessible is needed to read it, and get(null) works because
        // the field is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BenScreens.signInFarmer1();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void paymentLogListsTheRequestsAndOpensNewAndExistingOnes() {
        // The log is reached through the popup menu of the dashboard row: item 1 starts
        // PaymentRequestLog, which is then built from the very intent the dashboard started, so
        // its extras are the app's own.
        DashBoard dashboard = dashboardWithPayments("5001");
        View application = BenScreens.row(dashboard.getView().findViewById(R.id.recyclerView), "APP/2024/5001");
        application.findViewById(R.id.imgSelect).performClick();
        BenScreens.pickPopupItem(1);
        // Each next() pops one started intent, so the checks below depend on click order: the
        // new-request click and the view click each start one activity, which is read right after
        // that click.
        PaymentRequestLog log = Robolectric.buildActivity(PaymentRequestLog.class, next(dashboard.getActivity())).setup().get();
        View request = BenScreens.row(log.findViewById(R.id.recyclerView), "PR/5001/1");
        assertEquals("45000", text(request, R.id.txtReqAmount));
        assertEquals("10/05/2024", text(request, R.id.txtDate));

        log.findViewById(R.id.txtNewPayment).performClick();
        Intent newRequest = next(log);
        assertEquals(WorkCompletionUpdation.class.getName(), newRequest.getComponent().getClassName());
        assertEquals("5001", newRequest.getStringExtra("application_id"));
        assertEquals("Farm Pond (Individual)", newRequest.getStringExtra("activity_name"));
        // The new-request path and the view path are told apart by this static flag: the
        // txtNewPayment click leaves it true, and the txtView click below leaves it false.
        assertTrue(WorkCompletionUpdation.newRequest);

        request.findViewById(R.id.txtView).performClick();
        WorkCompletionUpdation existing = Robolectric.buildActivity(WorkCompletionUpdation.class, next(log)).setup().get();
        assertFalse(WorkCompletionUpdation.newRequest);
        assertEquals("PR/5001/1", ((TextView) existing.findViewById(R.id.txtReqNo)).getText().toString());
        assertEquals("45000", ((EditText) existing.findViewById(R.id.etExpenditureAmount)).getText().toString());
        RecyclerView documents = existing.findViewById(R.id.recyclerView);
        // The document list of an existing request fills only after setup, so the wait needs at
        // least two rows before one is looked up by its remark.
        TestUtil.idleUntil(() -> documents.getAdapter().getItemCount() >= 2);
        assertEquals("Work photograph", text(BenScreens.row(documents, "The finished pond"), R.id.txtDocumentType));
    }

    @Test
    public void newRequestTakesDocumentsListsThemAndClaimsTheAmount() throws Exception {
        // Only the wait uses application 5001, as a sign that the payment logs have arrived; the
        // request itself is built for 5004 through that row's update button.
        DashBoard dashboard = dashboardWithPayments("5001");
        BenScreens.row(dashboard.getView().findViewById(R.id.recyclerView), "APP/2024/5004").findViewById(R.id.txtUpdate).performClick();
        WorkCompletionUpdation screen = Robolectric.buildActivity(WorkCompletionUpdation.class, next(dashboard.getActivity())).setup().get();
        RecyclerView documents = screen.findViewById(R.id.recyclerView);

        // Positions 1 and 3 are indexes into the spinner adapters, not ids; fillForm waits until
        // both lists are long enough for them.
        fillForm(screen, 1, 3, "Bill of the shade net");
        attachFile(screen, "shade_net_bill.pdf", 0);
        screen.findViewById(R.id.btnAdd).performClick();
        // The first added document creates the request itself: afterwards the screen shows
        // PR/5004/1, the singleton holds its Payment, and the submit button appears.
        TestUtil.idleUntil(() -> documents.getAdapter().getItemCount() == 1);
        assertEquals("PR/5004/1", ((TextView) screen.findViewById(R.id.txtReqNo)).getText().toString());
        assertEquals("21/06/2024", MySingleton.getInstance().payments.get(0).getApplicationDate());   // as its log row shows it
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnSubmit).getVisibility());

        fillForm(screen, 2, 3, "The shade net house");
        takePhoto(screen);
        screen.findViewById(R.id.btnAdd).performClick();
        TestUtil.idleUntil(() -> documents.getAdapter().getItemCount() == 2);
        // The second document joins the same request instead of opening another, so the list still
        // has exactly one Payment with the same number.
        ArrayList<Payment> payments = MySingleton.getInstance().payments;
        assertEquals(1, payments.size());
        assertEquals("PR/5004/1", payments.get(0).getRequestNumber());

        BenScreens.row(documents, "Bill of the shade net").findViewById(R.id.txtView).performClick();
        Intent pdf = next(screen);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // A PDF opens in an outside viewer through ACTION_VIEW on its uploaded address, whose file
        // name is a run of digits and then _file.pdf, as in 1234_file.pdf.
        assertTrue(pdf.getDataString().matches("https://blobstore\\.example/WorkCompletion/\\d+_file\\.pdf"));
        View photo = BenScreens.row(documents, "The shade net house");
        photo.findViewById(R.id.txtView).performClick();
        Intent image = next(screen);
        // An image opens in the app's own ImageActivity instead, which gets only the
        // WorkCompletion path in its "url" extra.
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("url").matches("/WorkCompletion/\\d+_file\\.png"));

        // Deleting asks for confirmation; pressing the positive button of the latest dialog
        // confirms it, after which only the PDF row remains.
        photo.findViewById(R.id.txtDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idleUntil(() -> documents.getAdapter().getItemCount() == 1);

        ((EditText) screen.findViewById(R.id.etExpenditureAmount)).setText("15000");
        screen.findViewById(R.id.btnSubmit).performClick();
        // payments is the list captured before submitting, so this wait ends only if submission
        // updates the entry at index 0 of that same list.
        TestUtil.idleUntil(() -> "15000".equals(payments.get(0).getTotalAmtByBen()));

        // A fresh dashboard loads the logs again; the request must now carry the submitted amount
        // and the label the dashboard gives an editable request.
        DashBoard reloaded = dashboardWithPayments("5004");
        Payment stored = payments(reloaded, "5004").get(0);
        assertEquals("15000", stored.getTotalAmtByBen());
        assertEquals("View & Edit Request", stored.getBtnFarmer());
    }

    /** The upload refuses a file whose name has more than one dot, and an upload without a document. */
    @Test
    public void uploadNeedsADocumentWithOneDotInItsName() throws Exception {
        // The screen is built here without the dashboard or the log, so the test sets the static
        // flag and empties the singleton's list itself; statics otherwise keep what an earlier
        // test in the same process left.
        WorkCompletionUpdation.newRequest = true;
        MySingleton.getInstance().payments = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCompletionUpdation.class)
                .putExtra("application_id", "5001").putExtra("activity_name", "Farm Pond (Individual)");
        WorkCompletionUpdation screen = Robolectric.buildActivity(WorkCompletionUpdation.class, intent).setup().get();
        TextView document = screen.findViewById(R.id.txtDocument);

        fillForm(screen, 1, 1, "Estimate");
        // The name has two dots, so the screen shows the err_fileextension message and keeps the
        // no-file label: nothing is attached.
        attachFile(screen, "estimate.v2.pdf", 0);
        assertEquals(screen.getString(R.string.err_fileextension),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(screen.getString(R.string.no_file_chosen), document.getText().toString());

        screen.findViewById(R.id.btnAdd).performClick();
        // With no file, Add only sets an error on the document label; the 300 ms idle gives any
        // upload the time it would need, yet no row and no Payment appear.
        assertEquals(screen.getString(R.string.err_upload_document), document.getError().toString());
        TestUtil.idleFor(300);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(MySingleton.getInstance().payments.isEmpty());

        // a permission request that was interrupted answers with no results: the screen stays
        screen.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(screen.isFinishing());
    }

    /** The dashboard, once the payment requests of this application have arrived. */
    private static DashBoard dashboardWithPayments(String applicationId) {
        // The wait ends once paymentLog holds a non-empty list for this id; null or empty means
        // those requests have not arrived yet.
        DashBoard dashboard = BenScreens.host(new DashBoard());
        TestUtil.idleUntil(() -> payments(dashboard, applicationId) != null && !payments(dashboard, applicationId).isEmpty());
        return dashboard;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<Payment> payments(DashBoard dashboard, String applicationId) {
        try {
            Field f = DashBoard.class.getDeclaredField("paymentLog");
            f.setAccessible(true);
            // The map is keyed by Integer, so the id string is parsed first; a non-numeric id
            // throws NumberFormatException.
            return ((Map<Integer, ArrayList<Payment>>) f.get(dashboard)).get(Integer.valueOf(applicationId));
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Document type and level by position, a completion date of a week ago, a remark. */
    private static void fillForm(WorkCompletionUpdation screen, int type, int level, String remark) {
        Spinner types = screen.findViewById(R.id.spDocumentType), levels = screen.findViewById(R.id.spLevels);
        // The spinner adapters load after the screen opens, so the wait holds until each has more
        // rows than the position asked of it, for example at least four rows for level 3.
        TestUtil.idleUntil(() -> types.getAdapter().getCount() > type && levels.getAdapter().getCount() > level);
        types.setSelection(type);
        levels.setSelection(level);
        // Laying out and idling lets the spinners fire their selection listeners, which run after
        // layout, before the date dialog is opened.
        BenScreens.layout(screen);
        TestUtil.idleFor(50);
        screen.findViewById(R.id.llDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DATE, -7);
        // The picker's minimum date must allow a date seven days back: on the 15th of a month, the
        // 8th must still be selectable.
        assertTrue("work done earlier can be dated", date.getDatePicker().getMinDate() <= weekAgo.getTimeInMillis());
        // Calendar months are zero-based, as updateDate expects, so they pass straight through.
        date.updateDate(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idleFor(20);
        ((EditText) screen.findViewById(R.id.etRemark)).setText(remark);
    }

    /** Upload → chooser option (0 document, 2 camera); returns the request it started. */
    private static Intent choose(Activity screen, int option) {
        screen.findViewById(R.id.btnUploadDocument).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The chooser row is clicked by giving performItemClick the row view the adapter builds
        // for it; option 0 picks a document and option 2 the camera.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        // Peek leaves the started request recorded; its intent is what receiveResult must later
        // answer.
        return shadowOf(screen).peekNextStartedActivityForResult().intent;
    }

    private static void attachFile(Activity screen, String name, int option) throws Exception {
        // The file goes into the screen's cache directory under the given name, so that name, dots
        // included, is what the screen checks.
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n1 0 obj << >> endobj\ntrailer << >>\n%%EOF\n".getBytes("US-ASCII"));
        }
        // The picker's reply carries only the absolute path in the "PickFile" extra, and it
        // answers the same intent that choose returned.
        shadowOf(screen).receiveResult(choose(screen, option), Activity.RESULT_OK, new Intent().putExtra("PickFile", file.getAbsolutePath()));
    }

    private static void takePhoto(Activity screen) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the capture intent resolve in the
        // test package manager.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent capture = choose(screen, 2);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        // The capture reply below carries no data; the photo is this 64 by 48 PNG, written
        // beforehand to Config.imageUrl.
        try (FileOutputStream out = new FileOutputStream(Config.imageUrl)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails at once when a click started nothing, instead of failing later on a null intent.
        assertNotNull(intent);
        return intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
