/*
 * Hosts the self-registration of an FPO / FPC / FIG / SHG / other group before login: a tab strip
 * over FPORegistrationAdapter's four pages (registration details, registered address,
 * correspondence address, declarations). A tab opens once its page is reached through
 * setViewPagerCurrentPage. DeclarationFPO then hands over to FPOPasswordActivity, which answers
 * the caller of this activity (result code 2, extra "success").
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.FPORegistrationAdapter;
import in.velvozo.dbt_pocra.util.Callback;

public class FPORegistrationActivity extends AppCompatActivity implements Callback {
    private ViewPager viewPager;
    private TabLayout tabLayout;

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
            getSupportActionBar().setTitle(getResources().getString(R.string.register));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registration_details)).setTag("Enabled"));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.registered_address)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.ben2_correspondence_address)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.declarations)));
        for (int i = 1; i < 4; i++) disableTab(i);

        viewPager.setAdapter(new FPORegistrationAdapter(getSupportFragmentManager(), FPORegistrationActivity.this));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        tabLayout.setTabTextColors(Color.parseColor("#90ffffff"), Color.parseColor("#f59003"));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setOffscreenPageLimit(4);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public void setViewPagerCurrentPage(int pageNumber) {
        tabLayout.getTabAt(pageNumber).setTag("Enabled").view.setEnabled(true);
        viewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void disableTab(int pageNumber) {
        tabLayout.getTabAt(pageNumber).setTag("Disabled").view.setEnabled(false);
    }
}
