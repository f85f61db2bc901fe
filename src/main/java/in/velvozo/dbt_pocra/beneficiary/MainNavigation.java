/*
 * Runs the beneficiary's main screen: a drawer activity whose frameLayout holds either the
 * dashboard fragment or the scheme application fragment. It reads the "user_details" preferences
 * to greet the user, to pick an edit-profile screen by BeneficiaryTypesID, and to hide the
 * change-password entry for type "1". Each content switch sets the toolbar title, replaces the
 * fragment and closes the drawer. Logout clears the same preferences and restarts MainActivity as
 * a fresh task. The static flag makes every resume reload the dashboard, and the options menu sets
 * the language through Config.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import in.velvozo.dbt_pocra.MainActivity;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.fragment.ActivityGroupFragment;
import in.velvozo.dbt_pocra.fragment.DashBoard;
import in.velvozo.dbt_pocra.util.Config;

public class MainNavigation extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private Fragment fragment;
    private DrawerLayout drawer;
    private FragmentTransaction ft;
    private Toolbar toolbar;
    /**
     * Public and static, so any class can set it, but nothing in this class assigns it. While it
     * is true, onPostResume puts the dashboard back on every return to the foreground.
     */
    public static boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.dashboard));
        setSupportActionBar(toolbar);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        drawer = findViewById(R.id.drawer_layout);

        TextView txtViewEditProfile = findViewById(R.id.txtViewEditProfile);
        TextView txtSchemeApplication = findViewById(R.id.txtSchemeApplication);
        TextView txtLogout = findViewById(R.id.txtLogout);
        TextView txtName = findViewById(R.id.txtName);
        TextView txtDashboard = findViewById(R.id.txtDashboard);
        TextView txtChangePassword = findViewById(R.id.txtChangePassword);

        // This is the same preferences file that logout wipes, so after logout the greeting and
        // type checks fall back to their defaults.
        sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);

        // If no Name is stored, the greeting ends in "Farmer".
        txtName.setText(getResources().getString(R.string.greetings) + " " + sharedPreferences.getString("Name", "Farmer"));

        // The "" default means a missing type never equals "1", so the change-password entry stays
        // visible in that case.
        if(sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")){
            txtChangePassword.setVisibility(View.GONE);
        }


        // The toggle ties the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The fragment is replaced rather than added, so frameLayout only ever holds one content
        // fragment at a time.
        fragment = new DashBoard();
        ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
        ft.commit();

        txtViewEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens FarmerEditProfile and "2" opens CommunityEditProfile. Any other
                // value, including a missing type read as "", opens FPOEditProfile.
                if(sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("1")){
                    startActivity(new Intent(MainNavigation.this, FarmerEditProfile.class));
                    drawer.closeDrawer(GravityCompat.START);
                }
                else if(sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("2")){
                    startActivity(new Intent(MainNavigation.this, CommunityEditProfile.class));
                    drawer.closeDrawer(GravityCompat.START);
                }else {
                    startActivity(new Intent(MainNavigation.this, FPOEditProfile.class));
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });

        txtSchemeApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle(getResources().getString(R.string.activity_groupfragment));
                fragment = new ActivityGroupFragment();
                ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        txtDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setTitle(getResources().getString(R.string.dashboard));
                fragment = new DashBoard();
                ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
                ft.commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainNavigation.this, ChangePasswordActivity.class));
            }
        });

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in user_details, not only the login keys. apply()
                // writes in the background, so the activity starts without waiting for the write.
                sharedPreferences.edit().clear().apply();
                Intent i = new Intent(MainNavigation.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the whole task before MainActivity starts, so
                // Back cannot return to any logged-in screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // onPostResume also runs after the first onCreate, so when flag is already true the
        // dashboard that onCreate committed is replaced once more.
        if (flag) {
            toolbar.setTitle(getResources().getString(R.string.dashboard));
            fragment = new DashBoard();
            ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // This looks up the same drawer the field already holds.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item goes through onBackPressed, so it also closes the drawer
            // before leaving.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                // Returning true marks the item as handled. The language change itself is done in
                // Config.
                Config.setLanguageEnglish(MainNavigation.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(MainNavigation.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
