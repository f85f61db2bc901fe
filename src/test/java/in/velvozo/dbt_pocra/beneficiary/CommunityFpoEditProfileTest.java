/*
 * Walks the community and FPO profile editors page by page under Robolectric, with network replies
 * awaited on the main looper. A test opens a host activity, chooses the page fragment whose view
 * the helpers act on, fills fields, taps Continue and waits until the pager moves on. Each test
 * then reads the saved record and reopens the screen to see the values reloaded. The fields
 * controller, activity and page carry the current screen between helpers, so open and then page
 * must run before v, type or text. Further tests cover saving on back and on a tab change, the
 * read-only declaration, and documents opened after a real login.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.answer;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.attach;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.document;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.record;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.select;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.settle;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.shows;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.signIn;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.MainActivity;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.fragment.EditCorrespondenceAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditDeclarationFPO;
import in.velvozo.dbt_pocra.fragment.EditRegisteredAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsCommunity;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFPO;
import in.velvozo.dbt_pocra.fragment.EditVCRMCBankDetails;
import in.velvozo.dbt_pocra.fragment.RegisteredAddressCommunity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Community (CommunityEditProfile) and FPO (FPOEditProfile) profiles, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFpoEditProfileTest {
    /**
     * Controller of the screen now shown; it is kept so close can run it down before the next open
     * and after each test.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Root view of the page chosen by page(). It stays on the last page found until page() finds
     * another.
     */
    private View page;

    /** Closes the screen on show, if any (its pages cancel their requests), and opens the host afresh. */
    private void open(Class<? extends AppCompatActivity> host) {
        close();
        // position is a static on each host, so both are set to 0 before building. Each screen
        // then starts from the value these tests expect rather than one left by an earlier screen.
        CommunityEditProfile.position = 0;
        FPOEditProfile.position = 0;
        activity = (controller = Robolectric.buildActivity(host).setup()).get();
    }

    @After
    public void close() {
        if (controller != null) {
            // The lifecycle is run down in order. Clearing the controller makes a second close,
            // such as @After following an explicit one, do nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Takes the page of this class as the one v() looks in. */
    private void page(Class<? extends Fragment> pageClass) {
        // Every fragment of the host is searched, not only the one in view. With several matches
        // the last one wins, and with none page keeps its old value.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                page = f.getView();
            }
        }
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast. A wrong type
     * throws ClassCastException at the caller.
     */
    private <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Continues on the current page and waits until the pager shows the next one. */
    private void saveAndWaitForPage(int next) {
        // Waiting on the pager's current index, instead of on time, lets the save's network reply
        // arrive before the test goes on.
        v(R.id.btnContinue).performClick();
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem() == next);
    }

    private void assertDeclarationReadOnly(int firstStatement) {
        // This switches page to the declaration, so callers must call page() again before touching
        // another page.
        page(EditDeclarationFPO.class);
        LinearLayout declaration = v(R.id.llDeclaration);
        // The first checkbox must carry the given statement. Every box must be ticked and
        // disabled, and the submit button must be gone, for the page to count as read only.
        assertEquals(activity.getString(firstStatement), ((CheckBox) declaration.getChildAt(0)).getText().toString());
        for (int i = 0; i < declaration.getChildCount(); i++) {
            assertTrue(((CheckBox) declaration.getChildAt(i)).isChecked());
            assertFalse(declaration.getChildAt(i).isEnabled());
        }
        assertEquals(View.GONE, v(R.id.btnSubmit).getVisibility());
    }

    /**
     * The spinners are set in order from district to village, each after the one above it.
     */
    private void fillAddress(String office, String taluka, String post, String village, String mobile) {
        type(R.id.etOfficeNo, office);
        select(v(R.id.spDistrict), "Akola");
        select(v(R.id.spTaluka), taluka);
        select(v(R.id.spPost), post);
        select(v(R.id.spVillage), village);
        type(R.id.etMobile1, mobile);
    }

    @Test
    public void communityTabsSaveAndReload() throws Exception {
        signIn("community7", "community@123");
        open(CommunityEditProfile.class);
        page(EditRegistrationDetailsCommunity.class);
        type(R.id.etAuthPerson, "Sarita Ingle");
        ((RadioButton) v(R.id.rdAuthFemale)).setChecked(true);
        type(R.id.etAuthMobile, "9870000011");
        type(R.id.etAuthEmail, "sarpanch@example.com");
        saveAndWaitForPage(1);

        page(RegisteredAddressCommunity.class);
        fillAddress("Gram Panchayat Office", "Akola", "Kapshi", "Dahihanda", "9870000012");
        type(R.id.etLandline, "0724123456");
        // Cluster code and PIN code are never typed. The screen fills them after the address is
        // chosen, so the test waits for both before saving.
        waitFor(() -> "AKL-C01".equals(text(R.id.etClusterCode)) && "444102".equals(text(R.id.etPinCode)));
        saveAndWaitForPage(2);

        page(EditVCRMCBankDetails.class);
        select(v(R.id.spBankName), "Bank of Maharashtra");
        select(v(R.id.spBranchName), "Akola City");
        select(v(R.id.spIFSCCode), "MAHB0002101");
        type(R.id.etAccountNo, "60012345678");
        // Continue with the account holder's name empty must set the name error on that field. The
        // name is then typed and the page saved.
        v(R.id.btnContinue).performClick();
        assertEquals(activity.getString(R.string.err_name), String.valueOf(((EditText) v(R.id.etHolderName)).getError()));
        type(R.id.etHolderName, "VCRMC Dahihanda");
        saveAndWaitForPage(3);
        assertDeclarationReadOnly(R.string.ben2_declaration_community1);

        // The record fetched for this login must hold the mobile number, village id and gender the
        // pages sent.
        JSONObject saved = record("community7", "community@123");
        assertEquals("9870000012", saved.getString("MobileNumber"));
        assertEquals("1102", saved.getString("Address1VillageID"));
        assertEquals("Female", saved.getString("Gender"));

        // Reopening builds a new screen, so the values checked below are reloaded rather than read
        // from the old views.
        open(CommunityEditProfile.class);
        page(EditRegistrationDetailsCommunity.class);
        assertEquals("Sarita Ingle", text(R.id.etAuthPerson));
        assertTrue(((RadioButton) v(R.id.rdAuthFemale)).isChecked());
        page(RegisteredAddressCommunity.class);
        // Spinner choices are filled after replies arrive, so the selected village is waited for
        // instead of read at once.
        waitFor(() -> "Dahihanda".equals(String.valueOf(((Spinner) v(R.id.spVillage)).getSelectedItem())));
        assertEquals("0724123456", text(R.id.etLandline));
        page(EditVCRMCBankDetails.class);
        waitFor(() -> "MAHB0002101".equals(String.valueOf(((Spinner) v(R.id.spIFSCCode)).getSelectedItem())));
        assertEquals("60012345678", text(R.id.etAccountNo));
        // The default of true makes a missing key fail, so the flag must have been written as
        // false.
        assertFalse(prefs("Correspondence Address Details").getBoolean("change", true));
    }

    @Test
    public void communityBackWithUnsavedChangesSavesThePage() throws Exception {
        signIn("community7", "community@123");
        open(CommunityEditProfile.class);
        page(EditRegistrationDetailsCommunity.class);
        type(R.id.etAuthPerson, "Rahul Ingle");
        type(R.id.etAuthMobile, "9870000013");
        type(R.id.etAuthEmail, "rahul@example.com");
        // Back with unsaved edits raises a dialog, and its positive answer must save the page.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The save shows in the Registration Details preferences as the new name and a change flag
        // back to false, whose true default makes a missing key fail.
        waitFor(() -> "Rahul Ingle".equals(prefs("Registration Details").getString("name", "")));
        assertFalse(prefs("Registration Details").getBoolean("change", true));
    }

    @Test
    public void aScreenMadeAnewSavesItsPageOnATabChangeAndGoesToTheTabChosen() throws Exception {
        signIn("community7", "community@123");
        open(CommunityEditProfile.class);
        // recreate rebuilds the activity, so the controller's new instance is fetched before any
        // page is looked up.
        controller.recreate();
        activity = controller.get();
        page(EditRegistrationDetailsCommunity.class);
        type(R.id.etAuthPerson, "Rahul Ingale");
        type(R.id.etAuthMobile, "9870000014");
        type(R.id.etAuthEmail, "ingale@example.com");
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab 2 was selected with unsaved edits. After the positive answer the page must be saved
        // and the pager must land on the chosen tab, not on the next page.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Rahul Ingale".equals(prefs("Registration Details").getString("name", "")));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void fpoCertificateAndProofStoredAtRegistrationOpenAfterLogin() throws Exception {
        // Logs in through MainActivity instead of signIn, so the profile starts from what a real
        // login stores. The wait ends when the login screen finishes.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("fpo1");
        ((EditText) login.findViewById(R.id.etPassword)).setText("fpo@123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        open(FPOEditProfile.class);
        page(EditRegistrationDetailsFPO.class);
        v(R.id.etViewCertificate).performClick();
        // The certificate opens as a view intent with its address as data. That address is then
        // fetched to check by its leading bytes that the file is a PDF.
        String certificate = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals("https://storage.example/Certificates/1003_certificate.pdf", certificate);
        try (InputStream in = new URL(certificate).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.US_ASCII).startsWith("%PDF"));
        }
        v(R.id.etViewProofOfAuth).performClick();
        // The proof of authority goes instead to an activity through a url extra holding only a
        // path.
        assertEquals("/Certificates/1003_authority.png", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void fpoTabsSaveAndReloadAndAnEmptyRequiredFieldIsRefused() throws Exception {
        signIn("fpo7", "fpo@123");
        // The profile pages pre-fill from these preferences (written when the group registered on this device).
        prefs("Registration Details").edit().putString("name", "Balapur Farmers Producer Company")
                .putString("registration_no", "U01100MH2019PTC000123").putString("registration_date", "12/03/2019")
                .putString("register_as_id", "3").commit();
        open(FPOEditProfile.class);
        assertEquals(activity.getString(R.string.ben2_correspondence_address),
                ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).getText().toString());
        page(EditRegistrationDetailsFPO.class);
        // The register-as choice and the name come from the preferences written above, and the
        // name field must be disabled.
        assertEquals("FPO", ((Spinner) v(R.id.spRegisterAs)).getSelectedItem().toString());
        assertFalse(v(R.id.etName).isEnabled());
        select(v(R.id.spRegisteredThrough), "NABARD");
        select(v(R.id.spRegisteredUnder), "Companies Act, 2013");
        type(R.id.etPromoterName, "Sunil Bhise");
        type(R.id.etPromoterMobile, "9870000021");
        type(R.id.etCEOName, "Priya Deshpande");
        ((RadioButton) v(R.id.rdCEOFemale)).setChecked(true);
        type(R.id.etCEOMobile, "9870000022");
        type(R.id.etAuthDesignation, "Director");
        type(R.id.etAuthMobile, "9870000021");
        type(R.id.etAuthEmail, "director@balapurfpc.example");
        attach(activity, v(R.id.btnRegistrationCertificate), document("registration.pdf"));
        attach(activity, v(R.id.btnProofOfAuth), document("authority.pdf"));
        v(R.id.btnContinue).performClick();  // the authorised person's name is missing
        assertEquals(activity.getString(R.string.err_name), ((EditText) v(R.id.etAuthPerson)).getError().toString());
        // Nothing reaches Registration Details while a required field is empty.
        assertEquals("", prefs("Registration Details").getString("promoter_name", ""));

        type(R.id.etAuthPerson, "Sunil Bhise");
        saveAndWaitForPage(1);
        assertEquals("Sunil Bhise", prefs("Registration Details").getString("promoter_name", ""));
        // the certificate just sent opens (a PDF, in the browser)
        v(R.id.etViewCertificate).performClick();
        // The view link must now point at the file just attached, matched by its file name.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/registration.pdf"));

        page(EditRegisteredAddressFPO.class);
        fillAddress("Shop 4, Market Yard", "Balapur", "Balapur", "Wadegaon", "9870000023");
        type(R.id.etPan, "AAACB1234C");
        saveAndWaitForPage(2);

        // Ticking the same-as-registered box here copies the registered address: the office text
        // at once, and the post and village choices once their lists load. The village spinner is
        // then locked.
        page(EditCorrespondenceAddressFPO.class);
        ((CheckBox) v(R.id.chkSame)).setChecked(true);
        assertEquals("Shop 4, Market Yard", text(R.id.etOfficeNo));
        waitFor(() -> shows(v(R.id.spVillage), "Wadegaon") && shows(v(R.id.spPost), "Balapur"));
        assertFalse(v(R.id.spVillage).isEnabled());
        settle();
        saveAndWaitForPage(3);
        assertDeclarationReadOnly(R.string.ben2_declaration_fpo1);

        JSONObject saved = record("fpo7", "fpo@123");
        assertEquals("9870000023", saved.getString("MobileNumber"));
        assertEquals("1201", saved.getString("Address1VillageID"));

        // After reopening, the correspondence page must still show the box ticked and the copied
        // office address.
        open(FPOEditProfile.class);
        page(EditRegistrationDetailsFPO.class);
        assertEquals("Sunil Bhise", text(R.id.etPromoterName));
        assertTrue(((RadioButton) v(R.id.rdCEOFemale)).isChecked());
        waitFor(() -> "NABARD".equals(String.valueOf(((Spinner) v(R.id.spRegisteredThrough)).getSelectedItem())));
        page(EditCorrespondenceAddressFPO.class);
        assertTrue(((CheckBox) v(R.id.chkSame)).isChecked());
        assertEquals("Shop 4, Market Yard", text(R.id.etOfficeNo));
    }
}
