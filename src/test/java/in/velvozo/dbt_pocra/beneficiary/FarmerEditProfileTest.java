/*
 * Tests the farmer profile editor, a tabbed activity whose pages are separate fragments for
 * registration details, basic details, land holdings and a read-only declaration. Each test signs
 * in one account, builds the activity, selects a tab and binds page to that tab's fragment view so
 * that v() finds widgets there. Every save is checked twice: in the user_details shared
 * preferences and in the account record returned again by record() for the same credentials.
 * FarmerEditProfile keeps its tab position and a land-status change flag in static fields. The
 * statics are reset before each test, and the activity is torn down after it.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.answer;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.attach;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.document;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.record;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.select;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.shows;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.signIn;
import static in.velvozo.dbt_pocra.beneficiary.ProfileTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.fragment.EditBasicDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.EditFarmerDeclaration;
import in.velvozo.dbt_pocra.fragment.EditLandDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFarmer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Farmer profile (FarmerEditProfile) for a logged-in farmer, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FarmerEditProfileTest {
    /**
     * Held so close() can drive the lifecycle down; null whenever no profile screen is open.
     */
    private ActivityController<FarmerEditProfile> controller;
    private FarmerEditProfile activity;
    /**
     * Root view of the selected tab's fragment, set by tab() and read by v(); it stays null until
     * the first tab() call.
     */
    private View page;

    @Before
    public void reset() {
        // Static fields keep their values across activity instances, so each test resets them to
        // start on the first tab with no land-status change pending.
        FarmerEditProfile.position = 0;
        FarmerEditProfile.changeLandStatus = false;
    }

    private void open(String user) throws Exception {
        // Every account in these tests shares one password; only the user name differs.
        signIn(user, "farmer@123");
        relaunch();
    }

    /** Closes the screen on show, if any (its pages cancel their requests), and opens the profile afresh. */
    private void relaunch() {
        close();
        // The screen just closed may have moved the static position, so it is reset again before
        // the new instance is built.
        FarmerEditProfile.position = 0;
        // setup() runs create, start and resume, so the tab layout and its pages exist when the
        // caller continues.
        activity = (controller = Robolectric.buildActivity(FarmerEditProfile.class).setup()).get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Selects the tab and takes its page (a fragment of the given class) as the one v() looks in. */
    private void tab(int index, Class<? extends Fragment> pageClass) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Settling lets the pager attach the newly selected page before its fragment is searched
        // for.
        ProfileTestUtil.settle();
        // Every fragment is scanned; if several match, the last wins, and if none does, page keeps
        // the previous tab's view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                page = f.getView();
            }
        }
    }

    /**
     * The generic return lets callers assign straight to Spinner or EditText; a wrong type fails
     * with ClassCastException at that assignment.
     */
    private <T extends View> T v(int id) {
        return page.findViewById(id);
    }

    private SharedPreferences details() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    @Test
    public void registrationDetailsShowTheFarmerAndSaveLandStatusAndCriterion() throws Exception {
        open("farmer6");
        tab(0, EditRegistrationDetailsFarmer.class);
        Spinner criteria = v(R.id.spCategoryCertificate);
        // The criterion list loads asynchronously, and more than one entry means it has arrived.
        waitFor(() -> criteria.getCount() > 1);
        assertEquals("Vijay Shinde", ((EditText) v(R.id.etName)).getText().toString());
        assertEquals("456745674567", ((EditText) v(R.id.etAadhaar)).getText().toString());
        assertEquals("10/10/1975", ((TextView) v(R.id.etDate)).getText().toString());
        assertTrue(((RadioButton) v(R.id.rdMale)).isChecked());
        // rdWithout starts checked, so this account begins landless, and saving then demands a
        // landless document.
        assertTrue(((RadioButton) v(R.id.rdWithout)).isChecked());
        waitFor(() -> v(R.id.rdWith).isEnabled());  // the land-status choice opens after the page's 9 s wait

        v(R.id.btnSave).performClick();  // landless without a certificate: refused
        assertEquals(activity.getString(R.string.err_upload_document), ((TextView) v(R.id.txtDocument)).getError().toString());

        attach(activity, v(R.id.btnUploadDocument), document("landless.pdf"));
        // Choosing a criterion reveals the certificate upload row, checked next, which must be
        // filled before the save can pass.
        select(criteria, "Woman farmer");
        assertEquals(View.VISIBLE, v(R.id.llUploadCertificate).getVisibility());
        attach(activity, v(R.id.btnUploadCertificate), document("criterion.pdf"));
        v(R.id.btnSave).performClick();
        // The saved criterion id 3 reaches the preferences only once the save completes, so the
        // test waits on it before reading the record back.
        waitFor(() -> "3".equals(details().getString("RelatedToBeneficiaryCriteria", "")));
        // Fetching the record afresh shows the land status and both uploaded file names were
        // stored with the account, not only locally.
        JSONObject saved = record("farmer6", "farmer@123");
        assertEquals("NO", saved.getString("LandStatus"));
        assertTrue(saved.getString("LandLessCertificate").endsWith(".pdf"));
        assertTrue(saved.getString("BeneficiaryCriteriaCertificate").endsWith(".pdf"));

        ((RadioButton) v(R.id.rdWith)).setChecked(true);  // holding land: the Land tab joins
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Holding land adds a fourth tab with the land page at index 2; without land, the
        // declaration sits at index 2, as the last test relies on.
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.land_details), tabs.getTabAt(2).getText().toString());
        v(R.id.btnSave).performClick();
        waitFor(() -> "YES".equals(details().getString("LandStatus", "")));
        assertEquals("YES", record("farmer6", "farmer@123").getString("LandStatus"));
    }

    @Test
    public void basicDetailsAreValidatedSavedAndComeBack() throws Exception {
        open("farmer6b");
        tab(1, EditBasicDetailsFarmer.class);
        Spinner village = v(R.id.spVillage);
        // Edits start only after the stored village and pin code have loaded into the page.
        waitFor(() -> shows(village, "Nandapur"));
        waitFor(() -> "431203".equals(((EditText) v(R.id.etPinCode)).getText().toString()));

        ((RadioButton) v(R.id.rdYes)).setChecked(true);
        ((EditText) v(R.id.etDisabilityPercent)).setText("150");
        ((EditText) v(R.id.etMobile1)).setText("");
        v(R.id.btnContinue).performClick();
        // One Continue reports both faults together: 150 is out of range for a percentage, and the
        // first mobile number is empty.
        assertEquals(activity.getString(R.string.err_disability_per), ((EditText) v(R.id.etDisabilityPercent)).getError().toString());
        assertEquals(activity.getString(R.string.err_mobile_no1), ((EditText) v(R.id.etMobile1)).getError().toString());
        // Nothing reaches the preferences while validation fails.
        assertEquals("", details().getString("DISABILITYPer", ""));

        ((EditText) v(R.id.etDisabilityPercent)).setText("45");
        attach(activity, v(R.id.btnDisabilityCertificate), document("disability.pdf"));
        ((EditText) v(R.id.etMobile1)).setText("9860000022");
        ((EditText) v(R.id.etPan)).setText("ABCDE1234F");
        ((EditText) v(R.id.etEmail)).setText("farmer6b@example.com");
        // The address is chosen from district down to village, and the village choice fills in the
        // cluster code and pin code awaited next.
        select(v(R.id.spDistrict), "Akola");
        select(v(R.id.spTaluka), "Balapur");
        select(v(R.id.spPost), "Balapur");
        select(village, "Hatrun");
        waitFor(() -> "AKL-C02".equals(((EditText) v(R.id.etClusterCode)).getText().toString()));
        assertEquals("444302", ((EditText) v(R.id.etPinCode)).getText().toString());
        select(v(R.id.spCategory), "SC");
        attach(activity, v(R.id.btnCategoryCertificate), document("caste.pdf"));
        v(R.id.btnContinue).performClick();
        // Village id 1202 for Hatrun is written to the preferences only when the save completes,
        // so its arrival marks the end of the save.
        waitFor(() -> "1202".equals(details().getString("Address1VillageID", "")));
        JSONObject saved = record("farmer6b", "farmer@123");
        assertEquals("YES", saved.getString("HANDICAP"));
        assertEquals("45", saved.getString("DISABILITYPer"));
        assertEquals("121", saved.getString("Address1Post_ID"));
        assertEquals("farmer6b@example.com", saved.getString("EmailId"));
        assertTrue(saved.getString("FileCATEGORYCERITIFICATE").endsWith(".pdf"));

        // A fresh activity reads everything back, showing the values survive beyond the page that
        // entered them.
        relaunch();
        tab(1, EditBasicDetailsFarmer.class);
        waitFor(() -> shows(v(R.id.spVillage), "Hatrun"));
        assertEquals("9860000022", ((EditText) v(R.id.etMobile1)).getText().toString());
        assertTrue(((RadioButton) v(R.id.rdYes)).isChecked());
        assertEquals("45", ((EditText) v(R.id.etDisabilityPercent)).getText().toString());
        assertEquals("SC", ((Spinner) v(R.id.spCategory)).getSelectedItem().toString());
    }

    @Test
    public void landHoldingsAreAddedListedAndDeleted() throws Exception {
        open("farmer6c");
        // This account holds land, so the land tab is present from the start.
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        tab(2, EditLandDetailsFarmer.class);
        ExpandableListView list = v(R.id.lvExp);
        // The account begins with one seeded 8A holding.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        select(v(R.id.spLandDistrict), "Akola");
        select(v(R.id.spLandTaluka), "Murtizapur");
        // A new 8A holding of 0 hectare 80 are under khata 245 is entered with its form and added
        // first.
        select(v(R.id.spLandVillage), "Mana");
        ((EditText) v(R.id.etKhataKramank)).setText("245");
        ((EditText) v(R.id.etHectare)).setText("0");
        ((EditText) v(R.id.etAre)).setText("80");
        attach(activity, v(R.id.btnForm8A), document("form8a.pdf"));
        v(R.id.btnAdd8A).performClick();
        // The 7/12 entry is tied to an 8A by choosing its khata number, which the 8A just added
        // supplies.
        select(v(R.id.spKhataKramank), "245");
        ((EditText) v(R.id.etSurveyNumber)).setText("245/1");
        ((EditText) v(R.id.et712Hectare)).setText("0");
        ((EditText) v(R.id.et712Are)).setText("80");
        attach(activity, v(R.id.btnForm712), document("form712.pdf"));
        v(R.id.btnAdd712).performClick();
        ExpandableListAdapter land = list.getExpandableListAdapter();
        // The new 8A appears as a second group, with its single 7/12 row as a child.
        waitFor(() -> land.getGroupCount() == 2);
        assertEquals(1, land.getChildrenCount(1));
        assertTrue(((TextView) land.getGroupView(1, false, null, list).findViewById(R.id.txtVillage)).getText().toString().contains("Mana"));
        assertEquals("245/1", ((TextView) land.getChildView(1, 0, true, null, list).findViewById(R.id.lblListItem1)).getText().toString());

        land.getGroupView(0, false, null, list).findViewById(R.id.imgEdit).performClick();  // the seeded 8A
        // The edit icon here leads to a delete confirmation, answered with the positive button.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> land.getGroupCount() == 1);
        assertEquals(View.VISIBLE, v(R.id.llDeleteSuccess).getVisibility());
        // With one holding still left, the account stays marked as holding land.
        assertEquals("YES", record("farmer6c", "farmer@123").getString("LandStatus"));

        land.getGroupView(0, false, null, list).findViewById(R.id.imgEdit).performClick();  // the last 8A: landless now
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "NO".equals(details().getString("LandStatus", "")));
        // Removing the last holding returns the pager to the first tab and shows the
        // land-certificate message.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(activity.getString(R.string.err_land_certificate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void declarationIsReadOnlyAndLeavingAChangedTabAsksToSave() throws Exception {
        open("farmer6d");
        // This account has no land tab, so the declaration is the third tab.
        tab(2, EditFarmerDeclaration.class);
        LinearLayout declaration = v(R.id.llDeclaration);
        for (int i = 0; i < declaration.getChildCount(); i++) {
            CheckBox box = (CheckBox) declaration.getChildAt(i);
            assertTrue(box.isChecked());
            assertFalse(box.isEnabled());
        }
        // Every declaration box is ticked and disabled, and no submit button is offered.
        assertEquals(View.GONE, v(R.id.btnSubmit).getVisibility());

        tab(1, EditBasicDetailsFarmer.class);
        EditText house = v(R.id.etHouseNo);
        waitFor(() -> shows(v(R.id.spVillage), "Shelgaon") && "431202".equals(((EditText) v(R.id.etPinCode)).getText().toString()));
        // Pending work is settled so that the house-number edit below is the only change the page
        // sees.
        ProfileTestUtil.settle();
        house.setText("9A");
        // The change flag in the preferences marks unsaved edits on the current tab.
        assertTrue(details().getBoolean("change", false));
        tab(0, EditRegistrationDetailsFarmer.class);
        // Leaving a tab with unsaved edits asks whether to save before switching.
        assertEquals(activity.getString(R.string.save_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);  // discard
        // Discarding puts back the stored house number and clears the change flag.
        assertEquals("9", house.getText().toString());
        assertFalse(details().getBoolean("change", false));

        tab(1, EditBasicDetailsFarmer.class);
        house.setText("9B");
        // Going back with unsaved edits raises the same question, and the positive answer saves,
        // checked in both the preferences and the record.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);  // save
        waitFor(() -> "9B".equals(details().getString("Address1HouseNo", "")));
        assertEquals("9B", record("farmer6d", "farmer@123").getString("Address1HouseNo"));
    }
}
