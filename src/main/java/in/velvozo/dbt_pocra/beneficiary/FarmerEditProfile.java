/*
 * Hosts the farmer profile editor as a tab strip bound to a ViewPager of edit fragments:
 * registration details, basic details, land details only when the "user_details" preference
 * LandStatus is YES, and declarations. Tabs and fragments are added in the same order under the
 * same condition, so a tab index equals its page index. The static position tracks the selected
 * tab. Leaving tab 1 while the "change" preference is true opens a non-cancellable dialog that
 * either saves through the fragment's continue button or resets the fragment and clears the flag.
 * Fragments move pages through the Callback methods and addPage/removePage, and back navigation
 * applies the same unsaved-change check before finishing.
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
import in.velvozo.dbt_pocra.adapter.EditFarmerRegistrationAdapter;
import in.velvozo.dbt_pocra.fragment.BasicDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.EditBasicDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.EditFarmerDeclaration;
import in.velvozo.dbt_pocra.fragment.EditLandDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.EditRegistrationDetailsFarmer;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;

import java.util.ArrayList;

public class FarmerEditProfile extends AppCompatActivity implements Callback {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private EditFarmerRegistrationAdapter farmerRegistrationAdapter;
    private SharedPreferences sharedPreferences1;
    /**
     * These are static so fragments can read and set them without a reference to the activity.
     * isLoaded is reset in onCreate, but changeLandStatus is not reset here.
     */
    public static boolean isLoaded,changeLandStatus;
    /**
     * The selected tab index starts at 0 to match the first tab and is set back to 0 whenever
     * onBackPressed finishes the activity, because a static value outlives this instance.
     */
    public static int position = 0;
    /**
     * This ordered page list is shared with the adapter and must stay aligned with the tabs;
     * addPage and removePage change both together.
     */
    private ArrayList<Fragment> mPageReferenceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        sharedPreferences1 = getSharedPreferences("user_details", MODE_PRIVATE);

        isLoaded = false;
        mPageReferenceMap = new ArrayList<>();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.view_edit_profile));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The "Enabled"/"Disabled" tags are set here, but nothing in this class reads them, and
        // disableTab is empty.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registration_details)).setTag("Enabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.basic_details)).setTag("Disabled"));

        // Both LandStatus checks use the same key and default, which keeps tabs and pages aligned.
        // With "yes", declarations sit at index 3; with "NO" or a missing key, they sit at index
        // 2.
        if(sharedPreferences1.getString("LandStatus","NO").equalsIgnoreCase("YES"))
            tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.land_details)).setTag("Disabled"));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.declarations)).setTag("Disabled"));

        mPageReferenceMap.add(new EditRegistrationDetailsFarmer());
        mPageReferenceMap.add(new EditBasicDetailsFarmer());
        if(sharedPreferences1.getString("LandStatus","NO").equalsIgnoreCase("YES"))
            mPageReferenceMap.add(new EditLandDetailsFarmer());
        mPageReferenceMap.add(new EditFarmerDeclaration());
        farmerRegistrationAdapter = new EditFarmerRegistrationAdapter(getSupportFragmentManager(), FarmerEditProfile.this, mPageReferenceMap);
        viewPager.setAdapter(farmerRegistrationAdapter);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        // Unselected tab text is translucent white (ARGB alpha 0x90) and selected text is orange.
        tabLayout.setTabTextColors(Color.parseColor("#90ffffff"), Color.parseColor("#f59003"));
        // Swipes update the selected tab here, and the tab listener below updates the pager, so
        // the two stay in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The limit equals the page count so every fragment stays alive, keeping unsaved input and
        // letting getFragment(1) return a live instance.
        viewPager.setOffscreenPageLimit(mPageReferenceMap.size());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new
                // one, so during the unselect check position still holds the tab being left.
                position = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The preferences are reread because the fragments write the "change" flag.
                sharedPreferences1 = getSharedPreferences("user_details", MODE_PRIVATE);

                if (position == 1 && sharedPreferences1.getBoolean("change", false)) {
                    final TabLayout.Tab finalTab = tab;
                    AlertDialog.Builder builder = new AlertDialog.Builder(FarmerEditProfile.this);
                    builder.setCancelable(false);
                    builder.setTitle("DBT-PoCRA")
                            .setMessage(getResources().getString(R.string.save_message))
                            .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Fragment fragment = farmerRegistrationAdapter.getFragment(1);
                                    final EditBasicDetailsFarmer basicDetailsFarmer = (EditBasicDetailsFarmer) fragment;
                                    // The tab the user was heading to is stored in
                                    // EditBasicDetailsFarmer.newPageNumber, and tab 1 is
                                    // reselected so the save runs with basic details showing. For
                                    // example, leaving tab 1 for tab 3 stores 3; reselecting tab 1
                                    // then unselects tab 3 with position 3, so no second dialog
                                    // appears.
                                    EditBasicDetailsFarmer.newPageNumber = finalTab.getPosition();
                                    tabLayout.getTabAt(1).select();
                                    basicDetailsFarmer.btnContinue.callOnClick();
                                }
                            }).setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Fragment fragment = farmerRegistrationAdapter.getFragment(1);
                            EditBasicDetailsFarmer basicDetailsFarmerRegistration = (EditBasicDetailsFarmer) fragment;
                            // Choosing "No" discards the edits and clears the flag so the next tab
                            // change won't prompt; the newly chosen tab stays selected.
                            basicDetailsFarmerRegistration.reset();
                            sharedPreferences1.edit().putBoolean("change", false).apply();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public void setViewPagerCurrentPage(int pageNumber) {
        // Fragments call this to move pages; when changeLandStatus is set, the land-certificate
        // alert also shows after the move.
        viewPager.setCurrentItem(pageNumber);
        if(changeLandStatus){
            Config.alertDialog(FarmerEditProfile.this, getResources().getString(R.string.err_land_certificate));
        }
    }
    @Override
    public void disableTab(int pageNumber) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.lng_English:
                Config.setLanguageEnglish(FarmerEditProfile.this);
                break;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(FarmerEditProfile.this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The save prompt appears only on the basic-details tab with unsaved changes; every other
        // case finishes at once.
        if (position == 1) {
            if (sharedPreferences1.getBoolean("change", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FarmerEditProfile.this);
                builder.setCancelable(false);
                builder.setTitle("DBT-PoCRA")
                        .setMessage(getResources().getString(R.string.save_message))
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Fragment fragment = farmerRegistrationAdapter.getFragment(1);
                                EditBasicDetailsFarmer basicDetailsFarmer = (EditBasicDetailsFarmer) fragment;
                                // BasicDetailsFarmer.newPageNumber is 1 while the synchronous
                                // callOnClick runs and 2 afterwards. This branch does not finish
                                // the activity itself.
                                BasicDetailsFarmer.newPageNumber = 1;
                                basicDetailsFarmer.btnContinue.callOnClick();
                                BasicDetailsFarmer.newPageNumber = 2;
                            }
                        }).setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Fragment fragment = farmerRegistrationAdapter.getFragment(position);
                        EditBasicDetailsFarmer basicDetailsFarmer = (EditBasicDetailsFarmer) fragment;
                        basicDetailsFarmer.reset();
                        sharedPreferences1.edit().putBoolean("change", false).apply();
                        // finish() does not stop execution, so position is still reset to 0 on the
                        // next line for the next time the editor opens.
                        finish();
                        position = 0;
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                finish();
                position = 0;
            }
        } else {
            finish();
            position = 0;
        }

    }

    /**
     * The parameter shadows the static position. The page and the tab are removed at the same
     * index, so the caller must pass a valid index.
     */
    public void removePage(int position) {
        mPageReferenceMap.remove(position);
        tabLayout.removeTabAt(position);
        farmerRegistrationAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts a fresh land-details page and tab at the same index. For example, with three pages,
     * addPage(2) puts land before declarations. The new tab gets no tag, unlike the tabs created
     * in onCreate.
     */
    public void addPage(int position) {
        mPageReferenceMap.add(position, new EditLandDetailsFarmer());
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.land_details)),position);
        farmerRegistrationAdapter.notifyDataSetChanged();
    }

}
