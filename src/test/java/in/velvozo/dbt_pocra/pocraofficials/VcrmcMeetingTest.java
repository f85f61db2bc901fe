/*
 * Tests the two VCRMC fragments. The export fragment searches the pending applications of a GP,
 * refuses to save a meeting date until rows are ticked, and drops the ticked rows from the list
 * after saving. The import fragment uploads a minutes file and a photo through a dialog, then
 * opens them from its row menu. File selection is simulated by calling onActivityResult directly
 * with request code 1 for minutes and 2 for the photo, each passing a path in the PickFile extra.
 * The last test checks that a minutes file name with two dots is refused and leaves the dialog
 * unable to upload.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.fragment.VCRMCExportFragment;
import in.velvozo.dbt_pocra.fragment.VCRMCImportFragment;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.SearchableSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** VCRMC meetings: the meeting date for pending applications of a GP, and the minutes of a meeting. */
@RunWith(RobolectricTestRunner.class)
public class VcrmcMeetingTest {
    @Before
    public void signIn() {
        OfficialsUi.signInOfficial();
    }

    @Test
    public void meetingDateForTheChosenApplicationsTakesThemOffThePendingList() {
        VCRMCExportFragment fragment = new VCRMCExportFragment();
        View view = OfficialsUi.show(fragment);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        SearchableSpinner gp = view.findViewById(R.id.spGpCode);
        OfficialsUi.select(gp, "Dahihanda");
        view.findViewById(R.id.txtSearch).performClick();
        TestUtil.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Lays the list out and returns how many rows were laid out, so the loop below can tick
        // each of them.
        int rows = OfficialsUi.layout(list);
        assertNotNull(OfficialsUi.row(list, R.id.txtName, "Vijay Kale"));
        // nothing ticked: refused with its banner
        ((TextView) view.findViewById(R.id.etMeetingDate)).setText("20/05/2024");
        // With a date but no ticked row, saving only shows the error banner.
        view.findViewById(R.id.txtSave).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llMeetingError).getVisibility());
        for (int i = 0; i < rows; i++) {
            // Every listed row belongs to the chosen GP, and each one is ticked before saving.
            assertEquals("Dahihanda", ((TextView) list.getChildAt(i).findViewById(R.id.txtGPCode)).getText().toString());
            list.getChildAt(i).findViewById(R.id.chkSelect).performClick();
        }
        view.findViewById(R.id.txtSave).performClick();
        TestUtil.idleUntil(() -> view.findViewById(R.id.llSuccessMessage).getVisibility() == View.VISIBLE);

        // Searching again returns no rows, because the dated applications are no longer pending.
        view.findViewById(R.id.txtSearch).performClick();
        TestUtil.idleUntil(() -> view.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void minutesAndPhotographOfAMeetingAreUploadedAndOpen() throws Exception {
        VCRMCImportFragment fragment = new VCRMCImportFragment();
        View view = OfficialsUi.show(fragment);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Rows load asynchronously, so the test waits until the wanted GP's row exists before
        // using it.
        TestUtil.idleUntil(() -> OfficialsUi.row(list, R.id.txtGPCode, "Wadegaon") != null);
        OfficialsUi.row(list, R.id.txtGPCode, "Wadegaon").findViewById(R.id.imgSelect).performClick();
        // Opens the upload dialog; its button is clicked after both files are supplied.
        OfficialsUi.choose("Upload Minute of Meeting");
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File minutes = new File(dir, "minutes.pdf");
        Files.write(minutes.toPath(), "%PDF-1.4 minutes of the Wadegaon meeting".getBytes());
        File photo = new File(dir, "meeting.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        // The files are handed over the same way a picker result would arrive: request code 1 for
        // the minutes and 2 for the photograph.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("PickFile", minutes.getPath()));
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("PickFile", photo.getPath()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpload).performClick();
        TestUtil.idleUntil(() -> view.findViewById(R.id.llSuccessMessage).getVisibility() == View.VISIBLE);

        OfficialsUi.row(list, R.id.txtGPCode, "Wadegaon").findViewById(R.id.imgSelect).performClick();
        OfficialsUi.choose("View Minute of Meeting");
        Intent pdf = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // Viewing starts an ACTION_VIEW intent with a web URL, and the bytes served at that URL
        // must equal the uploaded minutes.
        assertTrue(pdf.getDataString(), pdf.getDataString().startsWith("https://datastore.example/VCRMC/"));
        assertArrayEquals(Files.readAllBytes(minutes.toPath()), OfficialsUi.get(pdf.getDataString()));
        // the photograph shows once the meetings are listed again
        VCRMCImportFragment again = new VCRMCImportFragment();
        RecyclerView list2 = OfficialsUi.show(again).findViewById(R.id.recyclerView);
        TestUtil.idleUntil(() -> OfficialsUi.row(list2, R.id.txtGPCode, "Wadegaon") != null);
        OfficialsUi.row(list2, R.id.txtGPCode, "Wadegaon").findViewById(R.id.imgSelect).performClick();
        OfficialsUi.choose("View Photographs of Meeting");
        Intent image = shadowOf(again.getActivity()).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // The image screen receives a relative url extra. The host prefix is added here before
        // fetching, and the fetched bytes must match the photo.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), OfficialsUi.get("https://datastore.example" + image.getStringExtra("url")));
    }

    @Test
    public void minutesWhoseFileNameHasTwoDotsAreRefused() throws Exception {
        VCRMCImportFragment fragment = new VCRMCImportFragment();
        View view = OfficialsUi.show(fragment);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        TestUtil.idleUntil(() -> OfficialsUi.row(list, R.id.txtGPCode, "Kapshi") != null);
        OfficialsUi.row(list, R.id.txtGPCode, "Kapshi").findViewById(R.id.imgSelect).performClick();
        OfficialsUi.choose("Upload Minute of Meeting");
        // The dialog's view is captured now because the error alert shown later becomes the latest
        // dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "photo.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        File minutes = new File(dir, "minutes.v2.pdf");
        Files.write(minutes.toPath(), "%PDF-1.4".getBytes());
        // The photo is supplied first, so the refusal below comes only from the minutes file name.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("PickFile", photo.getPath()));
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("PickFile", minutes.getPath()));
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The alert shows the file-extension error, and the minutes label still reads no file
        // chosen.
        assertEquals(OfficialsUi.string(R.string.err_fileextension), alert.getText().toString());
        TextView label = dialog.findViewById(R.id.txtMinuteOfMeeting);
        assertEquals(OfficialsUi.string(R.string.no_file_chosen), label.getText().toString());
        dialog.findViewById(R.id.btnUpload).performClick();
        // Uploading without accepted minutes sets the upload error on that label.
        assertEquals(OfficialsUi.string(R.string.err_upload_document), label.getError().toString());
    }
}
