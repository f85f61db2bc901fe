/*
 * Registers a farmer with land, a landless farmer and an FPO through their pager activities under
 * Robolectric, and checks steps that are refused. Each page is a fragment: page() points the
 * shared page field at the view of the fragment of a given class, v() and type() look ids up
 * inside it, and continueTo() presses that page's continue button and waits until the pager moves.
 * Spinners are picked with ProfileTestUtil.select, which retries while cascading lists reload, and
 * documents go in through ProfileTestUtil.attach. Success is judged by the activity's finishing
 * result and extra, and also by asking the same server through post() what it stored.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.attach;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.document;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.select;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.ExpandableListAdapter;
import in.velvozo.dbt_pocra.fragment.BasicDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.CorrespondenceAddressFPO;
import in.velvozo.dbt_pocra.fragment.DeclarationFPO;
import in.velvozo.dbt_pocra.fragment.DeclarationFarmer;
import in.velvozo.dbt_pocra.fragment.LandDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.RegisteredAddressFPO;
import in.velvozo.dbt_pocra.fragment.RegistrationDetailsFPO;
import in.velvozo.dbt_pocra.fragment.RegistrationDetailsFarmer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Self-registration before login: the farmer's and the FPO's pagers against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * The activity under test; a test replaces it when one screen hands over to another.
     */
    private AppCompatActivity activity;
    /**
     * The root view that v() searches: the current pager fragment's view, or the content root for
     * a single-screen activity such as the password screen.
     */
    private View page;

    @Test
    public void farmerWithLandRegistersEveryPage() throws Exception {
        ExpandableListAdapter.flag = 1; // as the farmer's profile editor leaves it in the same process
        activity = Robolectric.buildActivity(FarmerRegistrationActivity.class).setup().get();
        fillRegistrationDetails("111122223333", "Kisan Pawar");
        ((RadioButton) v(R.id.rdWith)).setChecked(true);
        continueTo(1);
        // Continuing past the first page leaves the new registration's id in the "registration"
        // preferences; it is kept to query the stored land at the end.
        String id = prefs().getString("registration_id", "");
        fillBasicDetails();
        continueTo(2);
        page(LandDetailsFarmer.class);
        // District, taluka and village form a cascade: each selection loads the next list, which
        // is why select waits for the text to appear.
        select(v(R.id.spLandDistrict), "Akola");
        select(v(R.id.spLandTaluka), "Balapur");
        select(v(R.id.spLandVillage), "Wadegaon");
        type(R.id.etKhataKramank, "45");
        type(R.id.etHectare, "1");
        type(R.id.etAre, "20");
        attach(activity, v(R.id.btnForm8A), document("form8a.pdf"));
        v(R.id.btnAdd8A).performClick();
        // The 7/12 entry picks the khata number 45 that the 8A entry just added.
        select(v(R.id.spKhataKramank), "45");
        type(R.id.etSurveyNumber, "45/1");
        type(R.id.et712Hectare, "1");
        type(R.id.et712Are, "20");
        attach(activity, v(R.id.btnForm712), document("form712.pdf"));
        v(R.id.btnAdd712).performClick();
        // Continue is waited for until it is visible, since the page shows it only after the land
        // entries are in.
        waitFor(() -> v(R.id.btnContinue).getVisibility() == View.VISIBLE);
        continueTo(3);
        declareAndSubmit(DeclarationFarmer.class);
        assertFinishedWith(Activity.RESULT_FIRST_USER);

        // Reads the land back by registration id: the 8A survey number, the village and the first
        // 7/12 survey number must match what was typed.
        JSONObject land = post("registration.asmx/GetLandDetails", "RegistrationID=" + id).getJSONObject(0);
        assertEquals("45", land.getString("SURVEYNo8A"));
        assertEquals("Wadegaon", land.getString("LANDVILLAGE"));
        assertEquals("45/1", land.getJSONArray("cls712").getJSONObject(0).getString("SurveyNo712"));
    }

    /**
     * Uploading a document on the first page in place of checking rdWith gives a pager of three
     * tabs, with the declaration right after basic details at index 2.
     */
    @Test
    public void landlessFarmerSkipsTheLandPage() throws Exception {
        activity = Robolectric.buildActivity(FarmerRegistrationActivity.class).setup().get();
        fillRegistrationDetails("444455556666", "Radha More");
        attach(activity, v(R.id.btnUploadDocument), document("landless.pdf"));
        continueTo(1);
        fillBasicDetails();
        continueTo(2);
        page(DeclarationFarmer.class);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        declareAndSubmit(DeclarationFarmer.class);
        assertFinishedWith(Activity.RESULT_FIRST_USER);
    }

    @Test
    public void aStepWithARequiredFieldEmptyOrRefusedStays() throws Exception {
        activity = Robolectric.buildActivity(FarmerRegistrationActivity.class).setup().get();
        fillRegistrationDetails("", "Ravi Jadhav");
        // With the Aadhaar empty, Continue stops on that field's error before the document is
        // checked.
        v(R.id.btnContinue).performClick();
        assertEquals(activity.getString(R.string.reg_err_aadhaar), ((EditText) v(R.id.etAadhaar)).getError().toString());

        type(R.id.etAadhaar, "777788889999");
        // A valid Aadhaar without an attached document fails next, on the document label.
        v(R.id.btnContinue).performClick();
        assertEquals(activity.getString(R.string.err_upload_document), ((TextView) v(R.id.txtDocument)).getError().toString());

        // Aadhaar 234523452345 belongs to a seeded farmer: the stand-in refuses, the page shows why.
        type(R.id.etAadhaar, "234523452345");
        attach(activity, v(R.id.btnUploadDocument), document("landless.pdf"));
        v(R.id.btnContinue).performClick();
        // The refusal arrives as a dialog; the pager stays on page 0 and no registration id is
        // stored.
        waitFor(() -> lastMessage().contains("already registered"));
        assertEquals(0, pager().getCurrentItem());
        assertEquals("", prefs().getString("registration_id", ""));

        // The FPO's password page: a confirmation that differs is refused before anything is sent.
        activity = Robolectric.buildActivity(FPOPasswordActivity.class).setup().get();
        // The password activity has no pager, so page becomes its content root instead of a
        // fragment's view.
        page = activity.findViewById(android.R.id.content);
        type(R.id.etPassword, "Kapshi@2020");
        type(R.id.etConfirmPassword, "Kapshi@2021");
        v(R.id.btnPassword).performClick();
        assertEquals(activity.getString(R.string.err_confirm_password), ((EditText) v(R.id.etConfirmPassword)).getError().toString());
        // The mismatch is caught on the form, and the activity does not finish.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fpoRegistersSetsAPasswordAndLogsIn() throws Exception {
        // The FPO goes through registration details, registered address, correspondence address
        // and declaration, is handed to the password screen, and the stored login is then checked
        // at the server.
        activity = Robolectric.buildActivity(FPORegistrationActivity.class).setup().get();
        page(RegistrationDetailsFPO.class);
        select(v(R.id.spRegisterAs), "FPC");
        type(R.id.etName, "Kapshi Agro Producer Company");
        type(R.id.etRegistrationNo, "U01403MH2020PTC000777");
        ((TextView) v(R.id.etDate)).setText("12/03/2020");
        select(v(R.id.spRegisteredUnder), "Companies Act, 2013");
        select(v(R.id.spRegisteredThrough), "SFAC");
        attach(activity, v(R.id.btnRegistrationCertificate), document("certificate.pdf"));
        type(R.id.etPromoterName, "Prakash Gawande");
        type(R.id.etPromoterMobile, "9822200001");
        type(R.id.etCEOName, "Rahul Deshpande");
        type(R.id.etCEOMobile, "9822200002");
        type(R.id.etAuthPerson, "Rahul Deshpande");
        type(R.id.etAuthDesignation, "CEO");
        type(R.id.etAuthMobile, "9822200002");
        type(R.id.etAuthEmail, "ceo.kapshi@example.com");
        attach(activity, v(R.id.btnProofOfAuth), document("authority.pdf"));
        continueTo(1);   // the three gender groups as the page opens them
        // The action bar title is the register string, a space and the chosen type.
        assertEquals(activity.getString(R.string.register) + " FPC", activity.getSupportActionBar().getTitle().toString());

        page(RegisteredAddressFPO.class);
        type(R.id.etOfficeNo, "Office 2");
        select(v(R.id.spDistrict), "Akola");
        select(v(R.id.spTaluka), "Akola");
        select(v(R.id.spPost), "Kapshi");
        select(v(R.id.spVillage), "Kapshi");
        type(R.id.etMobile1, "9822200003");
        continueTo(2);

        page(CorrespondenceAddressFPO.class);
        v(R.id.btnContinue).performClick();   // empty: its own fields are checked, not the registered address's
        assertEquals(activity.getString(R.string.err_house_no), ((EditText) v(R.id.etOfficeNo)).getError().toString());
        assertEquals(2, pager().getCurrentItem());
        ((CheckBox) v(R.id.chkSame)).setChecked(true);
        // Checking chkSame copies the registered address into this page; the wait watches the
        // village spinner, the last of the cascade filled above.
        waitFor(() -> "Kapshi".equals(((Spinner) v(R.id.spVillage)).getSelectedItem().toString()));
        continueTo(3);

        declareAndSubmit(DeclarationFPO.class);
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The registration activity finishes and starts the password screen with
        // FLAG_ACTIVITY_FORWARD_RESULT, so the password screen's result goes to whoever started
        // the registration.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Built from that intent, the password screen shows the registration number as the user
        // name, along with the FPO's name.
        activity = Robolectric.buildActivity(FPOPasswordActivity.class, next).setup().get();
        page = activity.findViewById(android.R.id.content);
        assertEquals("U01403MH2020PTC000777", ((TextView) v(R.id.txtUserName)).getText().toString());
        assertEquals("Kapshi Agro Producer Company", ((TextView) v(R.id.txtName)).getText().toString());
        type(R.id.etPassword, "Kapshi@2020");
        type(R.id.etConfirmPassword, "Kapshi@2020");
        v(R.id.btnPassword).performClick();
        // The password screen finishes with result code 2 and a true "success" extra.
        assertFinishedWith(2);

        // Logs in with the new credentials; the @ in the password is form-encoded as %40.
        JSONObject login = post("usermaster.asmx/UserLogin", "UserName=U01403MH2020PTC000777&Password=Kapshi%402020").getJSONObject(0);
        assertEquals("Sucess", login.getString("MessageType"));
        assertEquals("4", login.getString("BeneficiaryTypesID"));
        assertEquals("Kapshi Agro Producer Company", login.getString("Name"));
        JSONObject registration = login.getJSONObject("Registration Details");
        // No gender was chosen on page 1, so each of the three keeps the value the page opened
        // with, and the server stores "Other" for all of them.
        for (String gender : new String[]{"promoter_gender", "ceo_gender", "auth_gender"})
            assertEquals(gender, "Other", registration.getString(gender));
    }

    // ---- the farmer's first two pages ----

    private void fillRegistrationDetails(String aadhaar, String name) {
        // The birth date is set as text directly, without a date picker.
        page(RegistrationDetailsFarmer.class);
        type(R.id.etAadhaar, aadhaar);
        type(R.id.etName, name);
        ((TextView) v(R.id.etDate)).setText("05/06/1982");
        ((RadioButton) v(R.id.rdMale)).setChecked(true);
    }

    private void fillBasicDetails() {
        page(BasicDetailsFarmer.class);
        type(R.id.etHouseNo, "9");
        // The address cascade is the same as the FPO's registered address, followed by mobile,
        // category and the rdNo answer.
        select(v(R.id.spDistrict), "Akola");
        select(v(R.id.spTaluka), "Akola");
        select(v(R.id.spPost), "Kapshi");
        select(v(R.id.spVillage), "Kapshi");
        type(R.id.etMobile1, "9811112222");
        select(v(R.id.spCategory), "Others");
        ((RadioButton) v(R.id.rdNo)).setChecked(true);
    }

    private void declareAndSubmit(Class<? extends Fragment> declaration) {
        page(declaration);
        // Each touchable view in llDeclaration is cast to CheckBox and ticked, so any other
        // touchable there would throw ClassCastException.
        for (View box : v(R.id.llDeclaration).getTouchables())
            ((CheckBox) box).setChecked(true);
        v(R.id.btnSubmit).performClick();
    }

    private void assertFinishedWith(int resultCode) {
        // Waits for the finish first, since the result is set only as the activity closes.
        waitFor(activity::isFinishing);
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("success", false));
    }

    // ---- helpers ----

    private ViewPager pager() {
        return activity.findViewById(R.id.viewPager);
    }

    /** Continues on the current page and waits until the pager shows the given one. */
    private void continueTo(int next) {
        v(R.id.btnContinue).performClick();
        // The pager may move only after Continue's work completes, so its current item is polled.
        waitFor(() -> pager().getCurrentItem() == next);
    }

    private void page(Class<? extends Fragment> pageClass) {
        // If several fragments match, the last one's view wins; if none match, page keeps its
        // previous view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (pageClass.isInstance(f))
                page = f.getView();
    }

    private <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("registration", Context.MODE_PRIVATE);
    }


    /** The text of the dialog shown last (Config.alertDialog), "" if none. */
    private static String lastMessage() {
        // There is no dialog before the first one shows, and a dialog without a message view also
        // yields "".
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** A POST to the stand-in, as the app sends its forms. */
    private static JSONArray post(String method, String form) throws Exception {
        // Sent the way the app sends its forms: a URL-encoded UTF-8 body, with the reply parsed as
        // a JSON array.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/uat/APPData/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return new JSONArray(body.toString("UTF-8"));
    }
}
