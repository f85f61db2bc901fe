/*
 * Drives the signed-in officials' screen: a navigation drawer whose entries swap fragments into
 * one frame, a modules list that decides which entries show, and a location-settings prompt.
 * onCreate wires every view, then fills the drawer either from the module list cached in the
 * "user_details" preferences or, when that is absent, from a POST whose reply feeds the same
 * navigationdSwitchCaseForShowingData method. Each drawer entry's listener sets the toolbar title,
 * replaces the fragment in R.id.frameLayout and closes the drawer. Requests go through one Volley
 * queue tagged with this class, so onDestroy can cancel them; logout clears the shared preferences
 * the rest of the screen reads.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import in.velvozo.dbt_pocra.MainActivity;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.fragment.CommunityVerification;
import in.velvozo.dbt_pocra.fragment.FPOVerification;
import in.velvozo.dbt_pocra.fragment.FarmerVerification;
import in.velvozo.dbt_pocra.fragment.PoCRADashboard;
import in.velvozo.dbt_pocra.fragment.PostPaymentVerification;
import in.velvozo.dbt_pocra.fragment.PostSiteInspectionFragment;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk1;
import in.velvozo.dbt_pocra.fragment.PreSanctionDesk2;
import in.velvozo.dbt_pocra.fragment.PreSiteInspectionFragment;
import in.velvozo.dbt_pocra.fragment.SanctionDesk4;
import in.velvozo.dbt_pocra.fragment.SanctionDesk5;
import in.velvozo.dbt_pocra.fragment.SanctionDesk6;
import in.velvozo.dbt_pocra.fragment.SanctionDesk7;
import in.velvozo.dbt_pocra.fragment.VCRMCExportFragment;
import in.velvozo.dbt_pocra.fragment.VCRMCImportFragment;
import in.velvozo.dbt_pocra.fragment.WillingnessToWork;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GoogleApiClient callbacks are implemented only so checkGps can register this activity on the
 * client; all three bodies are empty.
 */
public class PoCRANavigationActivity extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private Toolbar toolbar;
	private SharedPreferences sharedPreferences;
	private DrawerLayout drawer;
	TextView txtApplication, txtLogout, txtName, txtSanction4, txtCommunityVerification, txtFPOVerification,
			txtVCRMCMeeting, txtVCRMCMeetingImport, txtPreSanction1, txtFarmerVerification, txtPostPaymentVerification,
			txtWillingness;
	TextView txtDashboard, textView_Commencement_Of_Work, textView_Inspection_Of_Work
			, textView_Completion_Of_Work, textView_presite_inspection, textView_postsite_inspection;
	/**
	 * fragment and ft always hold the most recently shown screen and its transaction; each click
	 * overwrites both and commits at once.
	 */
	private Fragment fragment;
	private FragmentTransaction ft;
	/**
	 * Written by checkGps, first from the GPS provider state and later from the settings-task
	 * result, so its value depends on when it is read.
	 */
	Boolean check;
	private GoogleApiClient googleApiClient;
	/**
	 * Array of module objects, each read for "id" and "SubModuleDisplayName"; it stays null when
	 * neither the cache nor the server yields a valid array.
	 */
	private JSONArray navigationJsonArray;
	LinearLayout farmerlinLayout1, fpolinearLayout1, linearLayout_initiation_of_work, linearLayout_initiation_of_work1;
	ImageView imgViewup1, imgViewup2, imgViewup3, imgViewDown1, imgViewDown2, imgViewDown3;
	RelativeLayout farmerReLayout, relative_initiation_of_work, fpoRelaLayout;
	/**
	 * One queue for the whole activity; every request added here carries the class tag that
	 * onDestroy filters on.
	 */
	private RequestQueue queue;
	private CustomProgressDialogOne customProgressDialogOne;

	/**
	 * Order matters: views must be found before the drawer is filled, because
	 * navigationdSwitchCaseForShowingData writes text and visibility into them, and the queue and
	 * dialog must exist before a server fetch can start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_navigation1);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.dashboard));
		setSupportActionBar(toolbar);
		// Locks the screen to portrait regardless of device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		txtApplication = (TextView) findViewById(R.id.txtApplication);
		txtLogout = (TextView) findViewById(R.id.txtLogout);
		txtName = (TextView) findViewById(R.id.txtName);
		txtDashboard = (TextView) findViewById(R.id.txtDashboard);
		txtSanction4 = (TextView) findViewById(R.id.txtSanction4);
		txtPreSanction1 = (TextView) findViewById(R.id.txtPreSanction1);
		txtVCRMCMeeting = (TextView) findViewById(R.id.txtVCRMCMeeting);
		txtVCRMCMeetingImport = (TextView) findViewById(R.id.txtVCRMCMeetingImport);
		txtFarmerVerification = (TextView) findViewById(R.id.txtFarmerVerification);
		txtPostPaymentVerification = (TextView) findViewById(R.id.txtPostPaymentVerification);
		txtCommunityVerification = (TextView) findViewById(R.id.txtCommunityVerification);
		txtFPOVerification = (TextView) findViewById(R.id.txtFPOVerification);
		txtWillingness = (TextView) findViewById(R.id.txtWillingness);
		linearLayout_initiation_of_work1 = (LinearLayout) findViewById(R.id.linearLayout_initiation_of_work1);
		farmerlinLayout1 = (LinearLayout) findViewById(R.id.farmerlinLayout1);
		fpolinearLayout1 = (LinearLayout) findViewById(R.id.fpolinearLayout1);
		linearLayout_initiation_of_work = (LinearLayout) findViewById(R.id.linearLayout_initiation_of_work);
		imgViewup1 = (ImageView) findViewById(R.id.imgViewup1);
		imgViewup2 = (ImageView) findViewById(R.id.imgViewup2);
		imgViewup3 = (ImageView) findViewById(R.id.imgViewup3);
		imgViewDown1 = (ImageView) findViewById(R.id.imgViewDown1);
		imgViewDown2 = (ImageView) findViewById(R.id.imgViewDown2);
		imgViewDown3 = (ImageView) findViewById(R.id.imgViewDown3);
		farmerReLayout = (RelativeLayout) findViewById(R.id.farmerReLayout);
		relative_initiation_of_work = (RelativeLayout) findViewById(R.id.relative_initiation_of_work);
		fpoRelaLayout = (RelativeLayout) findViewById(R.id.fpoRelaLayout);
		textView_Commencement_Of_Work = (TextView) findViewById(R.id.textView_Commencement_Of_Work);
		textView_Inspection_Of_Work = (TextView) findViewById(R.id.textView_Inspection_Of_Work);
		textView_Completion_Of_Work = (TextView) findViewById(R.id.textView_Completion_Of_Work);
		textView_presite_inspection = (TextView) findViewById(R.id.textView_presite_inspection);
		textView_postsite_inspection = (TextView) findViewById(R.id.textView_postsite_inspection);

		// progress dialog
		customProgressDialogOne = new CustomProgressDialogOne(PoCRANavigationActivity.this);
		// Built before the module lookup below because the fallback fetch adds its request to this
		// queue.
		queue = Volley.newRequestQueue(PoCRANavigationActivity.this);


		sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
		// The default "0" is not a JSON array, so with no cached menu the parse below throws, the
		// exception is swallowed and navigationJsonArray stays null, which routes control to the
		// server fetch.
		String navigationJsonArrayString = sharedPreferences.getString("navigationModuleMenu", "0");
		if (navigationJsonArrayString != null) {
			try {
				navigationJsonArray = new JSONArray(navigationJsonArrayString);
				Log.d("navigationJsonArray111",navigationJsonArray.toString());
			} catch (JSONException e) {
			}
		}
		// An empty cached array "[]" counts as missing too, so the menu is requested again rather
		// than left with no entries.
		if (navigationJsonArray != null && navigationJsonArray.length()>0){
			navigationdSwitchCaseForShowingData();
		}else {
			// "0" is sent as the user id when none was stored.
			getMobileAppGetResponsibilityWiseModulesData(sharedPreferences.getString("UserId", "0"));
		}


		// set greetings to user
		txtName.setText(getResources().getString(R.string.greetings) + " " + (sharedPreferences.getString("Name", "Admin")));

		// first load the pocra dashboard on active
		fragment = new PoCRADashboard();
		// The dashboard is placed in the frame on every creation, independent of which module
		// entries end up visible.
		ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
		ft.commit();

		// 1000 is the request code passed to startResolutionForResult if the user must be asked to
		// change location settings.
		checkGps(1000);
		Log.e("Desig_ID", sharedPreferences.getInt("Desig_ID", 1) + "");

		// Ties the drawer to the toolbar's home button; syncState sets the icon to match the
		// drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();
		txtDashboard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts this same activity with its original intent, suppressing the transition
				// on both finish and start so the reload looks instant; the new instance shows the
				// dashboard again from onCreate.
				Intent intent = getIntent();
				overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();

				overridePendingTransition(0, 0);
				startActivity(intent);
				toolbar.setTitle(getResources().getString(R.string.dashboard));
				fragment = new PoCRADashboard();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		// Every drawer entry below repeats one pattern: set the toolbar title from a string
		// resource, create a new fragment instance, replace the frame's content and close the
		// drawer, so state in the previous fragment is not kept.
		txtFarmerVerification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.farmer_verification));
				fragment = new FarmerVerification();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});

		txtPostPaymentVerification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.post_payment_verification));
				fragment = new PostPaymentVerification();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtCommunityVerification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toolbar.setTitle(getResources().getString(R.string.community_verification));
				fragment = new CommunityVerification();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();

				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtFPOVerification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.fpo_verification));
				fragment = new FPOVerification();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtVCRMCMeeting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toolbar.setTitle(getResources().getString(R.string.vcrmc_export_data));
				fragment = new VCRMCExportFragment();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();

				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtVCRMCMeetingImport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				toolbar.setTitle(getResources().getString(R.string.vcrmc_import_data));
				fragment = new VCRMCImportFragment();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();

				drawer.closeDrawer(GravityCompat.START);
			}
		});

		txtPreSanction1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.pre_sanction_desk_1));
				fragment = new PreSanctionDesk1();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		// txtApplication opens PreSanctionDesk2, with the pre_sanction_desk_2 title, despite its
		// field name.
		txtApplication.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.pre_sanction_desk_2));
				fragment = new PreSanctionDesk2();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtSanction4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.sanction_desk_4));
				fragment = new SanctionDesk4();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		txtWillingness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.willingness_to_work));
				fragment = new WillingnessToWork();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});

		// Logout wipes every key in "user_details", including the cached menu and user id, so the
		// next sign-in must rebuild them before this screen is shown again.
		txtLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreferences.edit().clear().apply();
				Intent in = new Intent(PoCRANavigationActivity.this, MainActivity.class);
				// CLEAR_TASK with NEW_TASK empties the back stack, so Back from MainActivity
				// cannot return here.
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
				finish();
			}

		});
		// The three work-stage entries map to SanctionDesk5, SanctionDesk6 and SanctionDesk7 in
		// that order.
		textView_Commencement_Of_Work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.commencement_of_work));
				fragment = new SanctionDesk5();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		textView_Inspection_Of_Work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.inspection_of_work));
				fragment = new SanctionDesk6();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		textView_Completion_Of_Work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.completion_of_work));
				fragment = new SanctionDesk7();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		textView_presite_inspection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.presite_inspection));
				fragment = new PreSiteInspectionFragment();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		textView_postsite_inspection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbar.setTitle(getResources().getString(R.string.postsite_inspection));
				fragment = new PostSiteInspectionFragment();
				ft = getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment);
				ft.commit();
				drawer.closeDrawer(GravityCompat.START);
			}
		});
		// Header tap for the first group: flips its down and up arrows, then always shows this
		// group's list and hides the other two.
		farmerReLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgViewDown1.getVisibility() == View.VISIBLE) {
					imgViewDown1.setVisibility(View.GONE);
					imgViewup1.setVisibility(View.VISIBLE);
				} else {
					imgViewDown1.setVisibility(View.VISIBLE);
					imgViewup1.setVisibility(View.GONE);
				}
				// The list is set visible unconditionally, so tapping the same header twice flips
				// only the arrow and leaves the list open; the three groups behave as an accordion
				// with one list shown.
				farmerlinLayout1.setVisibility(View.VISIBLE);
				linearLayout_initiation_of_work1.setVisibility(View.GONE);
				fpolinearLayout1.setVisibility(View.GONE);

			}
		});
		// Same accordion rule for the second group: its list is shown and the farmer and fpo lists
		// are hidden.
		relative_initiation_of_work.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgViewDown2.getVisibility() == View.VISIBLE) {
					imgViewDown2.setVisibility(View.GONE);
					imgViewup2.setVisibility(View.VISIBLE);
				} else {
					imgViewDown2.setVisibility(View.VISIBLE);
					imgViewup2.setVisibility(View.GONE);
				}
				farmerlinLayout1.setVisibility(View.GONE);
				linearLayout_initiation_of_work1.setVisibility(View.VISIBLE);
				fpolinearLayout1.setVisibility(View.GONE);
			}
		});
		// Same rule for the third group, showing fpolinearLayout1 and hiding the other two lists.
		fpoRelaLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgViewDown3.getVisibility() == View.VISIBLE) {
					imgViewDown3.setVisibility(View.GONE);
					imgViewup3.setVisibility(View.VISIBLE);
				} else {
					imgViewDown3.setVisibility(View.VISIBLE);
					imgViewup3.setVisibility(View.GONE);
				}
				farmerlinLayout1.setVisibility(View.GONE);
				linearLayout_initiation_of_work1.setVisibility(View.GONE);
				fpolinearLayout1.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Posts the user id to the modules endpoint and, on a "Success" reply, stores the "Modules"
	 * array and applies it to the drawer; this reply is not written back to preferences here, so
	 * the cache check in onCreate sees it only if other code saves it.
	 */
	private void getMobileAppGetResponsibilityWiseModulesData(final String userID) {

		customProgressDialogOne.showCustomDialog();
		StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
				"https://api.agri-project.example/SharedAPI/MobileApp/MobileAppGetResponsibilityWiseModulesData", new com.android.volley.Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				try {
					// The dialog is hidden before parsing so it closes even when the JSON is
					// malformed and the catch below runs.
					customProgressDialogOne.hideCustomDialog();
					final JSONObject jsonObject = new JSONObject(response);
					Log.d("jsonObject", jsonObject.toString());
					// Compared case-insensitively, so "success" or "SUCCESS" also pass; any other
					// status leaves the drawer with only its layout-default entries.
					if (jsonObject.getString("StatusMessage").equalsIgnoreCase("Success")) {
						navigationJsonArray = new JSONArray();
						navigationJsonArray = jsonObject.getJSONArray("Modules");
						Log.d("navigationJsonArray", navigationJsonArray.toString());
						navigationdSwitchCaseForShowingData();

					} else {
						customProgressDialogOne.hideCustomDialog();
					}

				} catch (JSONException e) {
					// A parse failure is both appended to the app log and shown to the user as a
					// dialog with the exception message.
					AppLogger.appendLog(e.getMessage());
					Config.alertDialog(PoCRANavigationActivity.this, e.getMessage());
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network error, timeout or HTTP failure ends here with the same generic
				// internet error message.
				customProgressDialogOne.hideCustomDialog();
				Config.alertDialog(PoCRANavigationActivity.this, getResources().getString(R.string.err_internet1));
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				// Sent as form parameters of the POST: the security key, the current language code
				// from resources and the user id.
				Map<String, String> params = new Hashtable<String, String>();

				params.put("SecurityKey", "YOUR_SECURITY_KEY");
				params.put("Lang", getResources().getString(R.string.lang));
				params.put("UserID", String.valueOf(userID));

				return params;
			}

			;
		};
		Log.d("MMMM", "" + strReq);

		// Allows up to 120 seconds for a response before the error listener is called.
		RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);

		// Add tag and set Tag to cancel request later
		strReq.setTag(PoCRANavigationActivity.class);
		queue.add(strReq);
	}

	/**
	 * Walks every module object and, for each id it recognizes, copies the display name onto the
	 * matching drawer entry and makes that entry and its group header visible; unrecognized ids
	 * are ignored, and nothing is ever hidden, so entries only accumulate.
	 */
	private void navigationdSwitchCaseForShowingData() {
		for (int i = 0; i < navigationJsonArray.length(); i++) {
			try {
				Log.d("MenuText", navigationJsonArray.getJSONObject(i).getString("SubModuleName"));
				Log.d("getMenuText", txtDashboard.getText().toString());
				// Reads "id" as an int and the display name; a module missing either key throws
				// JSONException, which is rethrown below and stops the loop.
				int moduleID = navigationJsonArray.getJSONObject(i).getInt("id");
				String dispalyName = navigationJsonArray.getJSONObject(i).getString("SubModuleDisplayName");
				// Ids 1, 2 and 5 to 10 show the first group's header farmerReLayout; ids 12 to 14
				// show linearLayout_initiation_of_work; 15 and 16 show fpoRelaLayout. For example,
				// a module with id 9 and display name "Desk 2" puts that text on txtApplication.
				if (moduleID == 2) {
					txtFarmerVerification.setText(dispalyName);
					txtFarmerVerification.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 5) {
					txtFPOVerification.setText(dispalyName);
					txtFPOVerification.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 6) {
					txtVCRMCMeeting.setText(dispalyName);
					txtVCRMCMeeting.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 7) {
					txtVCRMCMeetingImport.setText(dispalyName);
					txtVCRMCMeetingImport.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 8) {
					txtPreSanction1.setText(dispalyName);
					txtPreSanction1.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 9) {
					txtApplication.setText(dispalyName);
					txtApplication.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 10) {
					txtSanction4.setText(dispalyName);
					txtSanction4.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 1) {
					txtDashboard.setText(dispalyName);
					txtDashboard.setVisibility(View.VISIBLE);
					farmerReLayout.setVisibility(View.VISIBLE);
				}
				// For id 12 only the text and group are set; the entry's own visibility is left as
				// the layout defines it.
				if (moduleID == 12) {
					textView_Commencement_Of_Work.setText(dispalyName);
					linearLayout_initiation_of_work.setVisibility(View.VISIBLE);
				}
				if (moduleID == 13) {
					textView_Inspection_Of_Work.setText(dispalyName);
					textView_Inspection_Of_Work.setVisibility(View.VISIBLE);
					linearLayout_initiation_of_work.setVisibility(View.VISIBLE);
				}
				if (moduleID == 14) {
					textView_Completion_Of_Work.setText(dispalyName);
					textView_Completion_Of_Work.setVisibility(View.VISIBLE);
					linearLayout_initiation_of_work.setVisibility(View.VISIBLE);
				}
				if (moduleID == 15) {
					textView_presite_inspection.setText(dispalyName);
					textView_presite_inspection.setVisibility(View.VISIBLE);
					fpoRelaLayout.setVisibility(View.VISIBLE);
				}
				if (moduleID == 16) {
					textView_postsite_inspection.setText(dispalyName);
					textView_postsite_inspection.setVisibility(View.VISIBLE);
					fpoRelaLayout.setVisibility(View.VISIBLE);
				}
			} catch (
					JSONException e) {
				// Wrapping in RuntimeException means one malformed module crashes the activity
				// instead of being skipped.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Connects a location client, builds a high-accuracy request (30 s interval, 5 s fastest), and
	 * asks the settings client whether the device satisfies it; if not and it can be fixed, the
	 * system dialog is launched with rc as the request code.
	 */
	private boolean checkGps(final int rc) {
		googleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).build();
		googleApiClient.connect();
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(30 * 1000);
		locationRequest.setFastestInterval(5 * 1000);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		LocationManager service = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		// check is first set from whether the GPS provider is enabled right now; this is the value
		// returned at the end, because the task listener runs later.
		check = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Makes the system prompt appear even when the user has earlier declined it.
		builder.setAlwaysShow(true);
		Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
		task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
			@Override
			public void onComplete(Task<LocationSettingsResponse> task) {
				try {
					// getResult throws ApiException when the settings do not satisfy the request;
					// reaching the next line means they do.
					LocationSettingsResponse response = task.getResult(ApiException.class);
					check = true;
				} catch (ApiException exception) {
					switch (exception.getStatusCode()) {
						// The failure can be fixed by the user, so the resolution dialog is
						// started; its result is returned to this activity with request code rc.
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								ResolvableApiException resolvable = (ResolvableApiException) exception;
								resolvable.startResolutionForResult(PoCRANavigationActivity.this, rc);
							} catch (IntentSender.SendIntentException | ClassCastException e) {
								check = false;
							}
							break;
						// Settings cannot be changed from here, so check is cleared and no prompt
						// is shown; any other status code leaves check as it was.
						case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
							check = false;
							break;
					}
				}
			}
		});
		// Returns the synchronous provider reading, since the listener above has normally not run
		// yet.
		return check;
	}

	/**
	 * Connection events from googleApiClient are received but not acted on.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	/**
	 * Stores the current time in milliseconds each time the activity finishes resuming.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		sharedPreferences.edit().putLong("time", System.currentTimeMillis()).apply();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Both language items only call into Config and report the event handled; other items go to
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.lng_English:
				Config.setLanguageEnglish(PoCRANavigationActivity.this);
				return true;
			case R.id.lng_Marathi:
				Config.setLanguageMarathi(PoCRANavigationActivity.this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	//close navigation bar on clicking back button if navigation bar open
	@Override
	public void onBackPressed() {
		// Looks the drawer up again instead of using the field; if it is open, Back only closes
		// it, otherwise normal back handling finishes the activity.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Cancels every request in the queue tagged with this class, so the modules reply cannot reach
	 * views of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The filter compares each request's tag with this class via equals on the tag, so it
		// expects every request in this queue to carry a tag.
		queue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return request.getTag().equals(PoCRANavigationActivity.class);
			}
		});
		queue.stop();
		googleApiClient.disconnect();
	}
}
