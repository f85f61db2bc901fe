/*
 * Runs a four-tab profile editor whose pages are fragments from EditCommunityRegistrationAdapter
 * inside a ViewPager kept in step with a TabLayout. The static position holds the page on screen,
 * and three preference files each keep a boolean "change" flag for pages 0 to 2. Leaving a flagged
 * page by tab, swipe or back shows a modal save prompt. Yes sets that fragment's static
 * newPageNumber and clicks its btnContinue. No calls its reset and clears the flag.
 * setViewPagerCurrentPage lets the pager be moved through the Callback interface.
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
import in.velvozo.dbt_pocra.adapter.EditCommunityRegistrationAdapter;
import in.velvozo.dbt_pocra.fragment.EditCorrespondenceAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditRegisteredAddressFPO;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsCommunity;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFPO;
import in.velvozo.dbt_pocra.fragment.EditVCRMCBankDetails;
import in.velvozo.dbt_pocra.fragment.RegisteredAddressCommunity;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;

/**
 * The activity itself is handed to the adapter when it is built, and as a Callback it exposes
 * setViewPagerCurrentPage for moving between pages.
 */
public class CommunityEditProfile extends AppCompatActivity implements Callback {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Each store holds a "change" boolean for one page: 1 for page 0, 2 for page 1, 3 for page 2.
     * A missing key reads as false, so a page counts as unsaved only once something writes true
     * there.
     */
    private SharedPreferences sharedPreferences1, sharedPreferences2, sharedPreferences3;
    /**
     * Index of the page on screen, written by onTabSelected and read by the unsaved-change checks.
     * Being static it outlives the activity, which is why each finish resets it to 0 so a later
     * instance does not start with a stale page.
     */
    public static int position = 0;
    private EditCommunityRegistrationAdapter communityRegistrationAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Keeps the soft keyboard closed when the screen opens, even if a page's first field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sharedPreferences1 = getSharedPreferences("Registration Details", MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences("Registered Address Details", MODE_PRIVATE);
        sharedPreferences3 = getSharedPreferences("Correspondence Address Details", MODE_PRIVATE);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.view_edit_profile));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only the first tab starts tagged Enabled; setViewPagerCurrentPage retags a tab Enabled
        // when it is shown.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registration_details)).setTag("Enabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registered_address)).setTag("Disabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.bank_details)).setTag("Disabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.declarations)).setTag("Disabled"));
        // getFragment on this adapter is how the dialogs below reach each page's btnContinue and
        // reset.
        communityRegistrationAdapter = new EditCommunityRegistrationAdapter(getSupportFragmentManager(), CommunityEditProfile.this);
        viewPager.setAdapter(communityRegistrationAdapter);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        // Unselected tab text is white with 0x90 alpha, selected tab text is orange.
        tabLayout.setTabTextColors(Color.parseColor("#90ffffff"), Color.parseColor("#f59003"));
        // Forwards pager swipes to the tab strip, which selects the matching tab and so runs the
        // listener below. A swipe away from a changed page therefore prompts just as a tap does.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 4 with only four pages keeps every page's fragment alive, so the dialogs can
        // still reach pages 0 to 2 while another page is showing.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout reports the tab being left before the tab being chosen, so position
                // only changes here after onTabUnselected has already read the old value.
                position = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            // When leaving a page with unsaved changes, ask whether to save or discard them
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

                // position still names the page being left. The tab argument is that same page,
                // since onTabUnselected receives the tab that loses selection.
                if (position == 0) {
                    if (sharedPreferences1.getBoolean("change", false)) {
                        // show does not block, so onTabSelected runs right after it and the pager
                        // is already on the new page while the prompt is up. setCancelable(false)
                        // forces a Yes or No answer.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                        builder.setCancelable(false);
                        builder.setTitle("DBT-PoCRA")
                                .setMessage(getResources().getString(R.string.save_message))
                                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        // Index 0 is fixed rather than read from position because
                                        // position already holds the new tab by the time a button
                                        // is pressed.
                                        Fragment fragment = communityRegistrationAdapter.getFragment(0);
                                        EditRegistrationDetailsCommunity registrationDetailsCommunity = (EditRegistrationDetailsCommunity) fragment;
                                        // position holds the tab chosen, so newPageNumber gets
                                        // that page's index, e.g. 2 when going from page 0 to
                                        // page 2. The save's reply reads it and sets it back to
                                        // 1.
                                        EditRegistrationDetailsCommunity.newPageNumber = position;
                                        registrationDetailsCommunity.btnContinue.callOnClick();
                                    }
                                })
                                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Fragment fragment = communityRegistrationAdapter.getFragment(0);
                                        EditRegistrationDetailsCommunity registrationDetailsCommunity = (EditRegistrationDetailsCommunity) fragment;
                                        // Discarding both calls the fragment's reset and clears
                                        // the flag, so coming back to this page brings no new
                                        // prompt until the flag is written true again.
                                        registrationDetailsCommunity.reset();
                                        sharedPreferences1.edit().putBoolean("change", false).apply();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                } else if (position == 1) {

                    // Same save or discard flow for page 1, with RegisteredAddressCommunity and
                    // the second preference file.
                    if (sharedPreferences2.getBoolean("change", false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                        builder.setCancelable(false);
                        builder.setTitle("DBT-PoCRA")
                                .setMessage(getResources().getString(R.string.save_message))
                                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        Fragment fragment = communityRegistrationAdapter.getFragment(1);
                                        RegisteredAddressCommunity registeredAddressCommunity = (RegisteredAddressCommunity) fragment;
                                        RegisteredAddressCommunity.newPageNumber = position;
                                        registeredAddressCommunity.btnContinue.callOnClick();
                                    }
                                })
                                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Fragment fragment = communityRegistrationAdapter.getFragment(1);
                                        RegisteredAddressCommunity registeredAddressCommunity = (RegisteredAddressCommunity) fragment;
                                        registeredAddressCommunity.reset();
                                        sharedPreferences2.edit().putBoolean("change", false).apply();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } else if (position == 2) {

                    // Page 2 uses EditVCRMCBankDetails with the third preference file. Page 3 has
                    // no flag and is never prompted on.
                    if (sharedPreferences3.getBoolean("change", false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                        builder.setCancelable(false);
                        builder.setTitle("DBT-PoCRA")
                                .setMessage(getResources().getString(R.string.save_message))
                                .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        Fragment fragment = communityRegistrationAdapter.getFragment(2);
                                        EditVCRMCBankDetails bankDetails = (EditVCRMCBankDetails) fragment;
                                        EditVCRMCBankDetails.newPageNumber = position;
                                        bankDetails.btnContinue.callOnClick();
                                    }
                                })
                                .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Fragment fragment = communityRegistrationAdapter.getFragment(2);
                                        EditVCRMCBankDetails bankDetails = (EditVCRMCBankDetails) fragment;
                                        bankDetails.reset();
                                        sharedPreferences3.edit().putBoolean("change", false).apply();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            }

            // Tapping the current tab again does nothing, so no prompt appears without actually
            // leaving the page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the main menu, whose language items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed so it gets the same unsaved-change prompt as
            // the system back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(CommunityEditProfile.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(CommunityEditProfile.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void disableTab(int i) {

    }

    @Override
    public void setViewPagerCurrentPage(int pos) {
        // getTabAt returns null for an index outside 0 to 3, so such a request is ignored rather
        // than throwing.
        if (tabLayout.getTabAt(pos) != null) {
            tabLayout.getTabAt(pos).setTag("Enabled");
            // Moving the pager selects the matching tab through the page-change listener. That
            // updates position and runs the unsaved-change check for the page being left.
            viewPager.setCurrentItem(pos);
        }
    }

    @Override
    public void onBackPressed() {

        // Back finishes only when the current page has no pending change. Otherwise it shows the
        // prompt and the activity stays open whichever answer is given.
        if (position == 0) {
            if (sharedPreferences1.getBoolean("change", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                builder.setCancelable(false);
                builder.setTitle("DBT-PoCRA")
                        .setMessage(getResources().getString(R.string.save_message))
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // In this branch position was 0 when the prompt opened, matching
                                // the fixed index 0 used by the No handler.
                                Fragment fragment = communityRegistrationAdapter.getFragment(position);
                                EditRegistrationDetailsCommunity registrationDetailsCommunity = (EditRegistrationDetailsCommunity) fragment;
                                // newPageNumber is 0 only during the synchronous callOnClick and
                                // is left at 1 afterwards. Example: back on page 0 with changes,
                                // then Yes: the click runs with 0, and the field then holds 1.
                                EditRegistrationDetailsCommunity.newPageNumber = 0;
                                registrationDetailsCommunity.btnContinue.callOnClick();
                                EditRegistrationDetailsCommunity.newPageNumber = 1;
                            }
                        })
                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Fragment fragment = communityRegistrationAdapter.getFragment(0);
                                EditRegistrationDetailsCommunity registrationDetailsCommunity = (EditRegistrationDetailsCommunity) fragment;
                                registrationDetailsCommunity.reset();
                                // After No the flag is false, so a second back press on this page
                                // takes the else branch and finishes.
                                sharedPreferences1.edit().putBoolean("change", false).apply();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // position is reset after finish because finish only schedules the close, and the
                // static field would otherwise carry this page into the next instance.
                finish();
                position = 0;
            }
        }

        else if (position == 1) {

            // Page 1 repeats the flow with RegisteredAddressCommunity and the second file. Yes runs
            // the click with newPageNumber 1 and leaves it at 2.
            if (sharedPreferences2.getBoolean("change", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                builder.setCancelable(false);
                builder.setTitle("DBT-PoCRA")
                        .setMessage(getResources().getString(R.string.save_message))
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Fragment fragment = communityRegistrationAdapter.getFragment(1);
                                RegisteredAddressCommunity registeredAddressCommunity = (RegisteredAddressCommunity) fragment;
                                RegisteredAddressCommunity.newPageNumber = 1;
                                registeredAddressCommunity.btnContinue.callOnClick();
                                RegisteredAddressCommunity.newPageNumber = 2;
                            }
                        })
                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Fragment fragment = communityRegistrationAdapter.getFragment(1);
                                RegisteredAddressCommunity registeredAddressCommunity = (RegisteredAddressCommunity) fragment;
                                registeredAddressCommunity.reset();
                                sharedPreferences2.edit().putBoolean("change", false).apply();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                finish();
                position = 0;
            }
        }

        else if (position == 2) {

            // Page 2 repeats it with EditVCRMCBankDetails and the third file. Yes runs the
            // click with newPageNumber 2 and leaves it at 3.
            if (sharedPreferences3.getBoolean("change", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityEditProfile.this);
                builder.setCancelable(false);
                builder.setTitle("DBT-PoCRA")
                        .setMessage(getResources().getString(R.string.save_message))
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Fragment fragment = communityRegistrationAdapter.getFragment(2);
                                EditVCRMCBankDetails bankDetails = (EditVCRMCBankDetails) fragment;
                                EditVCRMCBankDetails.newPageNumber = 2;
                                bankDetails.btnContinue.callOnClick();
                                EditVCRMCBankDetails.newPageNumber = 3;
                            }
                        })
                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Fragment fragment = communityRegistrationAdapter.getFragment(2);
                                EditVCRMCBankDetails bankDetails = (EditVCRMCBankDetails) fragment;
                                bankDetails.reset();
                                sharedPreferences3.edit().putBoolean("change", false).apply();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                finish();
                position = 0;
            }
        }

        else {
            // Page 3, or any other value of position, has no change flag, so back closes at once.
            finish();
            position = 0;
        }
    }
}
