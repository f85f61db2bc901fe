/*
 * The FPO / FPC / FIG / SHG / other-group profile editor, twin of CommunityEditProfile: four tabs
 * (registration details, registered address, correspondence address, declarations) over the
 * pages of EditFPORegistrationAdapter. Pages 0 to 2 keep a "change" flag in their preference
 * files; leaving a changed page by tab or back asks whether to save it (its continue button) or
 * to discard the edits (its reset).
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.EditFPORegistrationAdapter;
import in.velvozo.dbt_pocra.fragment.EditCorrespondenceAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditRegisteredAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFPO;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;

/**
 * Tracks the page on screen in the static position field. It uses three preference files, one per
 * editable page, and each file's "change" flag decides whether leaving that page first shows the
 * save dialog.
 */
public class FPOEditProfile extends AppCompatActivity implements Callback {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SharedPreferences sharedPreferences1, sharedPreferences2, sharedPreferences3;
    /**
     * Static, so it outlives this activity; onBackPressed sets it back to 0 when the screen
     * closes, so the next opening starts counting from the first page.
     */
    public static int position = 0;
    private EditFPORegistrationAdapter fpoRegistrationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // These are the files for pages 0, 1 and 2, in that order; changeFlags picks among them by
        // page.
        sharedPreferences1 = getSharedPreferences("Registration Details", MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences("Registered Address Details", MODE_PRIVATE);
        sharedPreferences3 = getSharedPreferences("Correspondence Address Details", MODE_PRIVATE);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.view_edit_profile));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The tags are only written, here and in setViewPagerCurrentPage; this activity never
        // reads them, and because disableTab is empty every tab stays clickable.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registration_details)).setTag("Enabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registered_address)).setTag("Disabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.ben2_correspondence_address)).setTag("Disabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.declarations)).setTag("Disabled"));
        fpoRegistrationAdapter = new EditFPORegistrationAdapter(getSupportFragmentManager(), FPOEditProfile.this);
        viewPager.setAdapter(fpoRegistrationAdapter);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTabTextColors(Color.parseColor("#90ffffff"), Color.parseColor("#f59003"));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With four pages and a limit of four, the pager keeps all pages attached once created, so
        // askToSave can reach a page's views after the user has moved to another tab.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This runs for taps and also, through the page-change listener, for swipes and
                // setCurrentItem.
                position = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Leaving a page with unsaved changes asks whether to save or discard them.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout calls this before onTabSelected, so position still holds the page
                // being left; the dialog's Yes runs later, when position already holds the chosen
                // tab. Page 3 has no flag file and is skipped.
                if (position < 3 && changeFlags(position).getBoolean("change", false)) {
                    askToSave(position, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private SharedPreferences changeFlags(int page) {
        // Any page other than 0 or 1 gets the third file, which is why both callers exclude page
        // 3.
        return page == 0 ? sharedPreferences1 : page == 1 ? sharedPreferences2 : sharedPreferences3;
    }

    /**
     * Yes saves the page through its continue button with newPageNumber set to the tab chosen (on back, to the page
     * itself, and then to the next page again); No resets the page and clears its flag.
     */
    private void askToSave(final int page, final boolean back) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FPOEditProfile.this);
        // Not cancellable, so the user must choose Yes or No.
        builder.setCancelable(false);
        builder.setTitle("DBT-PoCRA")
                .setMessage(getResources().getString(R.string.save_message))
                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The casts assume the adapter returns the matching edit fragment for
                        // pages 0, 1 and 2.
                        Fragment fragment = fpoRegistrationAdapter.getFragment(page);
                        // Only pages 0 to 2 reach this point, since both callers check position <
                        // 3; page 2 falls to the else branch.
                        if (page == 0) {
                            EditRegistrationDetailsFPO.newPageNumber = back ? page : position;
                            ((EditRegistrationDetailsFPO) fragment).btnContinue.callOnClick();
                            // callOnClick runs the continue listener at once, so only work it
                            // defers sees page + 1. For example, backing out of page 1 with
                            // changes sets 1, saves, then sets 2.
                            if (back) EditRegistrationDetailsFPO.newPageNumber = page + 1;
                        } else if (page == 1) {
                            EditRegisteredAddressFPO.newPageNumber = back ? page : position;
                            ((EditRegisteredAddressFPO) fragment).btnContinue.callOnClick();
                            if (back) EditRegisteredAddressFPO.newPageNumber = page + 1;
                        } else {
                            EditCorrespondenceAddressFPO.newPageNumber = back ? page : position;
                            ((EditCorrespondenceAddressFPO) fragment).btnContinue.callOnClick();
                            if (back) EditCorrespondenceAddressFPO.newPageNumber = page + 1;
                        }
                    }
                })
                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Fragment fragment = fpoRegistrationAdapter.getFragment(page);
                        if (page == 0) {
                            ((EditRegistrationDetailsFPO) fragment).reset();
                        } else if (page == 1) {
                            ((EditRegisteredAddressFPO) fragment).reset();
                        } else {
                            ((EditCorrespondenceAddressFPO) fragment).reset();
                        }
                        // Once the flag is cleared, leaving this page again or pressing Back no
                        // longer asks.
                        changeFlags(page).edit().putBoolean("change", false).apply();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // main_menu supplies the two language items handled below.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(FPOEditProfile.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(FPOEditProfile.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty, so the pages' requests to disable a tab have no effect here.
     */
    @Override
    public void disableTab(int i) {

    }

    @Override
    public void setViewPagerCurrentPage(int pos) {
        // getTabAt returns null for an index outside 0 to 3, and such a request is ignored.
        if (tabLayout.getTabAt(pos) != null) {
            tabLayout.getTabAt(pos).setTag("Enabled");
            // Moving the pager selects the matching tab, which runs the unselect check for the
            // page being left.
            viewPager.setCurrentItem(pos);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes at once unless the page on screen has unsaved changes.
        if (position < 3 && changeFlags(position).getBoolean("change", false)) {
            // The activity stays open: after Yes the page's continue runs with newPageNumber equal
            // to that page, and after No a second Back closes the screen.
            askToSave(position, true);
        } else {
            finish();
            // Reset after finish because position is static and would otherwise carry over into
            // the next opening.
            position = 0;
        }
    }
}
