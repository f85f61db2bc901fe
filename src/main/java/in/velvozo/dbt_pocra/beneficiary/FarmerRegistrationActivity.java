/*
 * Hosts a farmer's self-registration before login: a tab strip over FarmerRegistrationAdapter with
 * the pages registration details, basic details, land details (only while the "registration"
 * preference land_status is YES, as RegistrationDetailsFarmer saved it) and declarations. A tab
 * opens once its page is reached through setViewPagerCurrentPage. DeclarationFarmer finishes this
 * activity with RESULT_FIRST_USER and extra "success" for its caller.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.FarmerRegistrationAdapter;
import in.velvozo.dbt_pocra.fragment.BasicDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.DeclarationFarmer;
import in.velvozo.dbt_pocra.fragment.LandDetailsFarmer;
import in.velvozo.dbt_pocra.fragment.RegistrationDetailsFarmer;
import in.velvozo.dbt_pocra.util.Callback;

import java.util.ArrayList;

public class FarmerRegistrationActivity extends AppCompatActivity implements Callback {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FarmerRegistrationAdapter farmerRegistrationAdapter;
    /**
     * The ordered page list shared with the adapter; addPage and removePage change it and the tabs
     * together.
     */
    private ArrayList<Fragment> mPageReferenceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A new registration starts without the id and answers of an earlier one.
        if (savedInstanceState == null)
            getSharedPreferences("registration", MODE_PRIVATE).edit().clear().apply();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getResources().getString(R.string.register_farmer));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registration_details)).setTag("Enabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.basic_details)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.declarations)));
        for (int i = 1; i < 3; i++) disableTab(i);

        mPageReferenceMap = new ArrayList<>();
        mPageReferenceMap.add(new RegistrationDetailsFarmer());
        mPageReferenceMap.add(new BasicDetailsFarmer());
        mPageReferenceMap.add(new DeclarationFarmer());
        farmerRegistrationAdapter = new FarmerRegistrationAdapter(getSupportFragmentManager(), FarmerRegistrationActivity.this, mPageReferenceMap);
        viewPager.setAdapter(farmerRegistrationAdapter);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTabTextColors(Color.parseColor("#90ffffff"), Color.parseColor("#f59003"));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(4);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void setViewPagerCurrentPage(int pageNumber) {
        // The land page is part of the pager only while the registration holds land.
        boolean withLand = getSharedPreferences("registration", MODE_PRIVATE).getString("land_status", "NO").equalsIgnoreCase("YES");
        if (withLand && mPageReferenceMap.size() == 3)
            addPage(2);
        else if (!withLand && mPageReferenceMap.size() == 4)
            removePage(2);
        tabLayout.getTabAt(pageNumber).setTag("Enabled").view.setEnabled(true);
        viewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void disableTab(int pageNumber) {
        tabLayout.getTabAt(pageNumber).setTag("Disabled").view.setEnabled(false);
    }

    public void removePage(int position) {
        mPageReferenceMap.remove(position);
        tabLayout.removeTabAt(position);
        farmerRegistrationAdapter.notifyDataSetChanged();
    }

    public void addPage(int position) {
        mPageReferenceMap.add(position, new LandDetailsFarmer());
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.land_details)), position);
        disableTab(position);
        farmerRegistrationAdapter.notifyDataSetChanged();
    }
}
