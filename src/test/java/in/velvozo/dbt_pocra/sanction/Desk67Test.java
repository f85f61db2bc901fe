/*
 * Drives desk 6 (inspection) and desk 7 (completion) under Robolectric: the desk lists, their
 * update screens Sanction6 and Sanction7, and the search-result screens Search_Sanction1 and
 * Search_Sanction2. searchAndOpen covers the shared search flow: set a filter, reset, wait for the
 * list's next-page request to settle, then search by name and open the first result's update
 * entry. chooseDocument answers the upload chooser dialog; camera captures are then answered by
 * Phone.takePhoto, and gallery picks are answered with receiveResult carrying a file path. As in
 * the desk 5 tests, a decision is checked by showing the fragments again and looking for the row
 * on the old desk and the new one.
 */
package in.velvozo.dbt_pocra.sanction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.SanctionDesk6;
import in.velvozo.dbt_pocra.fragment.SanctionDesk7;
import in.velvozo.dbt_pocra.pocraofficials.Sanction6;
import in.velvozo.dbt_pocra.pocraofficials.Sanction7;
import in.velvozo.dbt_pocra.pocraofficials.Search_Sanction1;
import in.velvozo.dbt_pocra.pocraofficials.Search_Sanction2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Desk 6 (inspection of work) and desk 7 (completion of work), through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Desk67Test {

    /**
     * Runs before each test so sign-in, permissions, the camera handler and the GPS fix are set up
     * again, and FileProvider's cached roots are emptied.
     */
    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    /** The row of the list whose date column reads date (the seeded applications have dates of their own). */
    private static int row(RecyclerView list, String date) {
        // Looks only at attached children and returns a child index, or -1 when no date matches;
        // the tests rely on -1 to show an application has left a desk.
        for (int i = 0; i < list.getChildCount(); i++) if (Phone.text(list, i, R.id.textdat1).equals(date)) return i;
        return -1;
    }

    /** Picks a filter and resets, then searches the desk list by name and opens the update screen of the first result. */
    private static Intent searchAndOpen(View screen, int listId, int progressId, int filterId, String filter, int resetId, int nameId,
                                        int searchId, int resultsId, String name) {
        // Waits for the desk list first, so the filter spinner has its choices and the reset has a
        // loaded list to go back to.
        Phone.rows(screen, listId);
        Phone.choose(screen.findViewById(filterId), filter);   // one the applicant does not match
        screen.findViewById(resetId).performClick();   // the search by name below sends no filter
        // A short desk list asks at once for its next page: let its answer come first.
        TestUtil.idleUntil(() -> {
            Phone.layout(screen.getRootView());
            return screen.findViewById(progressId).getVisibility() == View.GONE;
        });
        ((EditText) screen.findViewById(nameId)).setText(name);
        // Results appear in resultsId; the first must carry exactly the searched name, which also
        // checks that the search matched it.
        screen.findViewById(searchId).performClick();
        RecyclerView found = Phone.rows(screen, resultsId);
        assertEquals(name, Phone.text(found, 0, R.id.textname1));
        // Entry 1 is the update action, and its intent is read from the application shadow because
        // the fragment starts it.
        Phone.menu(found, 0, R.id.imgSelect1, 1);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks one of the document chooser's options (0 file, 1 gallery, 2 camera). */
    private static void chooseDocument(Activity screen, int option) {
        // The upload button opens an AlertDialog whose list holds the three options.
        screen.findViewById(R.id.btn_Upload_DocumentFile3).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the option with no view, using the index as both position and id.
        options.performItemClick(null, option, option);
        // Idling the main looper lets the chosen option start its camera or picker intent before
        // the caller reads it from the shadow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inspectionShowsEarlierPhotosTakesAPhotoAndMovesTheApplicationToDesk7() throws Exception {
        View screen = Phone.show(new SanctionDesk6());
        RecyclerView list = Phone.rows(screen, R.id.recyclerView4);
        // Menu entry 1 on desk 6 opens Sanction6 for the row found by its date.
        Phone.menu(list, row(list, "02/07/2024"), R.id.imgSelect1, 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The survey number travels as a string extra.
        assertEquals("45/3", opened.getStringExtra("SurveyNumber"));
        Sanction6 work = Robolectric.buildActivity(Sanction6.class, opened).setup().get();
        View page = work.getWindow().getDecorView();
        assertEquals("180000", ((TextView) work.findViewById(R.id.textView_Amount_As_Per_Estimate1)).getText().toString());
        RecyclerView earlier = Phone.rows(page, R.id.recyclerView_Inspection_Image);
        // The inspection list shows the photo taken at desk 5.
        assertEquals("SitePhotographDesk5", Phone.text(earlier, 0, R.id.textView_Document_Details));
        // Before any upload, desk 6's own photo list is empty and shows its no-record label.
        TestUtil.idleUntil(() -> work.findViewById(R.id.textView_No_Record4).getVisibility() == View.VISIBLE);

        work.findViewById(R.id.button_Upload_Documents1).performClick();
        // Answers the capture started by the upload click; the location field then shows Phone's
        // fixed latitude.
        Phone.takePhoto(work);
        TestUtil.idleUntil(() -> ((TextView) work.findViewById(R.id.textView_Location1)).getText().toString().contains("20.7061"));
        work.findViewById(R.id.button_Add2).performClick();
        RecyclerView mine = Phone.rows(page, R.id.recyclerView_Ben_Document2);
        // The new photo is labelled as a desk 6 photo.
        assertEquals("SitePhotographDesk6", Phone.text(mine, 0, R.id.textView_Document_Details));

        Phone.choose(work.findViewById(R.id.spinner_Application_Status1), "Approved");
        ((EditText) work.findViewById(R.id.editText_Remark3)).setText("Work inspected, as per estimate");
        work.findViewById(R.id.button_Update1).performClick();
        // Update finishes the screen once the server answers.
        TestUtil.idleUntil(work::isFinishing);
        // Fresh fragments reload both desks: the approved application has left desk 6 and is
        // listed on desk 7.
        RecyclerView desk6 = Phone.rows(Phone.show(new SanctionDesk6()), R.id.recyclerView4);
        assertEquals(-1, row(desk6, "02/07/2024"));
        RecyclerView desk7 = Phone.rows(Phone.show(new SanctionDesk7()), R.id.recyclerView6);
        assertTrue(row(desk7, "02/07/2024") >= 0);
    }

    @Test
    public void searchResultOpensInSearchSanction1WhichRefusesADecisionWithoutStatus() {
        // Picks Hold on the status spinner, which the applicant does not match, then resets before
        // searching by name.
        Intent opened = searchAndOpen(Phone.show(new SanctionDesk6()), R.id.recyclerView4, R.id.item_progress_bar2,
                R.id.spApplicationStatus2, "Hold", R.id.txtReset2, R.id.textView_community2, R.id.txtSearch2, R.id.recyclerView5,
                "Gram Panchayat Mhaisang");
        // Search results open Search_Sanction1, not Sanction6.
        assertEquals(Search_Sanction1.class.getName(), opened.getComponent().getClassName());
        Search_Sanction1 work = Robolectric.buildActivity(Search_Sanction1.class, opened).setup().get();
        assertEquals("260000", ((TextView) work.findViewById(R.id.textView_Amount_As_Per_Estimate1)).getText().toString());
        Phone.choose(work.findViewById(R.id.spinner_Application_Status1), "Select");
        ((EditText) work.findViewById(R.id.editText_Remark3)).setText("Check the bund height");
        work.findViewById(R.id.button_Update1).performClick();
        // The placeholder status is refused on the click with a toast.
        assertEquals("Select Status First.....", ShadowToast.getTextOfLatestToast());
        work.findViewById(R.id.button_Add2).performClick();
        // Add refuses when no picture has been taken yet.
        assertEquals("First Add The Picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void completionUploadsDocumentsSavesFiguresAndCompletes() throws Exception {
        View screen = Phone.show(new SanctionDesk7());
        RecyclerView list = Phone.rows(screen, R.id.recyclerView6);
        // Menu entry 1 on desk 7 opens Sanction7 for the row with this date.
        Phone.menu(list, row(list, "15/06/2024"), R.id.imgSelect1, 1);
        Sanction7 work = Robolectric.buildActivity(Sanction7.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View page = work.getWindow().getDecorView();
        work.findViewById(R.id.button_Add3).performClick();
        // With no picture, Add refuses straight away.
        assertEquals("Firstly Add The Picture.....", ShadowToast.getTextOfLatestToast());
        // The photos of commencement (desk 5) and of inspection (desk 6).
        assertEquals("SitePhotographDesk5", Phone.text(Phone.rows(page, R.id.recyclerView_Inspection_Image3), 0, R.id.textView_Document_Details));
        assertEquals("SitePhotographDesk6", Phone.text(Phone.rows(page, R.id.recyclerView_Inspection_Image2), 0, R.id.textView_Document_Details));

        // A completion certificate from the gallery, uploaded and listed.
        Phone.choose(work.findViewById(R.id.spDocumentName1), "Completion Certificate");
        // Option 1 is the gallery, which the screen starts for a result.
        chooseDocument(work, 1);
        ShadowActivity.IntentForResult picker = shadowOf(work).getNextStartedActivityForResult();
        // The gallery pick uses request code 20.
        assertEquals(20, picker.requestCode);
        // Writes a real 40 by 60 white PNG into the cache folder so the path returned below points
        // to a readable image.
        File certificate = new File(work.getCacheDir(), "certificate.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(certificate)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer carries the file path in the "PickFile" extra.
        shadowOf(work).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PickFile", certificate.getPath()));
        // Clears earlier toasts so the assertion below can only see the toast from the next Add
        // click.
        ShadowToast.reset();
        work.findViewById(R.id.button_Add3).performClick();
        assertEquals("a document is no site photo", "Firstly Add The Picture.....", ShadowToast.getTextOfLatestToast());
        // Update uploads the picked document, and it is then listed under its chosen name.
        work.findViewById(R.id.button_Update3).performClick();
        RecyclerView documents = Phone.rows(page, R.id.recyclerView_Upload_Document);
        assertEquals("Completion Certificate", Phone.text(documents, 0, R.id.textView_Document_Details));
        documents.getChildAt(0).findViewById(R.id.textView_20).performClick();
        // The viewer receives a server path starting with "/Completion/".
        assertTrue(shadowOf(work).getNextStartedActivity().getStringExtra("Image").startsWith("/Completion/"));

        // Completion date and figures, then the decision: the application is completed.
        work.findViewById(R.id.text_application_date2).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 10 is shown as 11 in the dd/MM/yyyy text.
        date.updateDate(2024, 10, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's callback runs on the main looper, so it is idled before the date
        // field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20/11/2024", ((TextView) work.findViewById(R.id.text_application_date2)).getText().toString());
        ((EditText) work.findViewById(R.id.editText_Amount_As_Per_MB)).setText("395000");
        ((EditText) work.findViewById(R.id.editText_number_male)).setText("120");
        ((EditText) work.findViewById(R.id.editText_number_female)).setText("110");
        ((EditText) work.findViewById(R.id.editText_other)).setText("15");
        // Approved is chosen after the figures, and btnUpload1 then submits the completion.
        Phone.choose(work.findViewById(R.id.spinner_Application_Status3), "Approved");
        ((EditText) work.findViewById(R.id.editText_Remark4)).setText("Pond completed");
        work.findViewById(R.id.btnUpload1).performClick();
        // The screen finishes first and the success toast follows, so both are waited for in that
        // order.
        TestUtil.idleUntil(work::isFinishing);
        TestUtil.idleUntil(() -> "Data Is Updated........".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView desk7 = Phone.rows(Phone.show(new SanctionDesk7()), R.id.recyclerView6);
        // The completed application is no longer on desk 7.
        assertEquals(-1, row(desk7, "15/06/2024"));
    }

    @Test
    public void searchResultOpensInSearchSanction2WhereADocumentIsPhotographed() throws Exception {
        // Picks Recharge Shaft on the activity spinner, which the applicant does not match, then
        // resets before searching by name.
        Intent opened = searchAndOpen(Phone.show(new SanctionDesk7()), R.id.recyclerView6, R.id.item_progress_bar4,
                R.id.spGpCode6, "Recharge Shaft", R.id.txtReset3, R.id.textView_community3, R.id.txtSearch3, R.id.recyclerView7,
                "Gram Panchayat Mhaisang");
        assertEquals(Search_Sanction2.class.getName(), opened.getComponent().getClassName());
        Search_Sanction2 work = Robolectric.buildActivity(Search_Sanction2.class, opened).setup().get();
        // Waits until the empty document list shows its no-record label, so the upload below
        // starts from an empty list.
        TestUtil.idleUntil(() -> work.findViewById(R.id.textView_No_Record8).getVisibility() == View.VISIBLE);
        Phone.choose(work.findViewById(R.id.spDocumentName1), "Measurement Book");
        // Option 2 is the camera; takePhoto answers the capture it starts.
        chooseDocument(work, 2);
        Phone.takePhoto(work);
        work.findViewById(R.id.button_Update3).performClick();
        RecyclerView documents = Phone.rows(work.getWindow().getDecorView(), R.id.recyclerView_Upload_Document);
        // The photographed document is listed under the chosen name.
        assertEquals("Measurement Book", Phone.text(documents, 0, R.id.textView_Document_Details));
    }
}
