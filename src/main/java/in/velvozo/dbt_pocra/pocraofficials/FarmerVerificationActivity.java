/*
 * Lets an official set a new verification status on the Registration held in MySingleton, pick the
 * reasons tied to that status, add a remark and post the result, while listing the registration's
 * earlier verification log. On creation the log is requested once. Choosing a status in the
 * spinner fetches the reasons for that status, which refill reasons and rebuild checkSelected. The
 * reason popup writes the ticked keys into reasonsId through DropDownListAdapter. Pressing update
 * rebuilds the validators and, only if they pass, posts status, joined reason IDs and remark,
 * copies the new status into the shared Registration and closes. Every request is tagged with this
 * class so onDestroy can cancel whatever is still pending.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.VerificationLogAdapter;
import in.velvozo.dbt_pocra.data.ApplicationStatus;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Registration;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FarmerVerificationActivity extends AppCompatActivity {

  private SharedPreferences sharedPreference;
  private Registration registration;
  private RequestQueue queue;
  /**
   * Parallel lists: spinner position i gives both the label and its status ID. Index 0 holds the
   * select placeholder in both, so the two lists must keep the same order and length.
   */
  protected ArrayList<String> applicationStatus;
  protected ArrayList<String> applicationStatusID;
  private EditText etRemark;
  private Spinner spApplicationStatus;
  private LinearLayout llReason;
  /**
   * The current spinner choice, or empty strings while the placeholder is selected. status (the
   * label text) is posted as RegistrationStatus, and applicationStatusId is sent to fetch reasons.
   */
  private String status;
  private String applicationStatusId;
  /**
   * reasons holds the options returned for the chosen status, and reasonsId holds the keys the
   * user ticked. checkSelected keeps one tick flag per entry in reasons and stays null until the
   * first reasons response arrives.
   */
  private ArrayList<Data> reasons;
  private ArrayList<String> reasonsId;
  private Boolean[] checkSelected;
  private TextView txtReason;
  private DropDownListAdapter adapter;
  private PopupWindow pw;
  private CustomProgressDialogOne customProgressDialogOne;
  private AwesomeValidation mAwesomeValidation;
  private ArrayList<ApplicationStatus> logs;
  private VerificationLogAdapter verificationLogAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.verification_layout);
    // Same preferences file that supplies UserId for UpdateByRegID and receives the resume
    // timestamp.
    sharedPreference = getSharedPreferences("user_details", Context.MODE_PRIVATE);
    // The registration must already be set in the singleton, because getStatus and
    // getRegistrationId are called on it without a null check.
    registration = MySingleton.getInstance().registration;
    // The activity owns this queue. All three requests go through it, and onDestroy cancels them
    // by tag.
    queue = Volley.newRequestQueue(this);
    applicationStatus = new ArrayList<>();
    applicationStatusID = new ArrayList<>();
    reasons = new ArrayList<>();
    reasonsId = new ArrayList<>();
    logs = new ArrayList<>();
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getResources().getString(R.string.farmer_verification));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    Button btnUpdate = findViewById(R.id.btnUpdate);
    etRemark = findViewById(R.id.etRemark);
    TextView txtStatus = findViewById(R.id.txtStatus);
    TextView txtDate = findViewById(R.id.txtDate);
    txtReason = findViewById(R.id.txtReason);
    spApplicationStatus = findViewById(R.id.spApplicationStatus);
    llReason = findViewById(R.id.llReason);
    RecyclerView rcApprovalLog = findViewById(R.id.rcApprovalLog);
    rcApprovalLog.setLayoutManager(new LinearLayoutManager(this));
    rcApprovalLog.setNestedScrollingEnabled(false);
    // The adapter wraps the logs list itself, so GetVerificationLog only appends rows and then
    // notifies.
    verificationLogAdapter = new VerificationLogAdapter(this, logs);
    rcApprovalLog.setAdapter(verificationLogAdapter);
    txtStatus.setText(registration.getStatus());
    // The device's current date is shown for display only; the update request sends UpdateOnDate
    // as an empty string.
    txtDate.setText(DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()));
    // Labels and IDs line up by index. For example, "Verified" at position 4 maps to ID "7" and
    // "Rejection" at position 5 maps to ID "2".
    applicationStatus.add(getResources().getString(R.string.select_string));
    applicationStatus.add("Pending");
    applicationStatus.add("Back To Beneficiary");
    applicationStatus.add("Hold");
    applicationStatus.add("Verified");
    applicationStatus.add("Rejection");
    applicationStatusID.add(getResources().getString(R.string.select_string));
    applicationStatusID.add("1");
    applicationStatusID.add("4");
    applicationStatusID.add("6");
    applicationStatusID.add("7");
    applicationStatusID.add("2");
    spApplicationStatus.setAdapter(
        new ArrayAdapter<>(
            FarmerVerificationActivity.this,
            R.layout.spinner_item,
            R.id.customSpinnerItem,
            applicationStatus));
    spApplicationStatus.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The placeholder is detected by comparing text with select_string. A real status
            // starts a new reasons request, whose response replaces any earlier reasons and picks.
            if (!spApplicationStatus
                .getSelectedItem()
                .toString()
                .equalsIgnoreCase(getResources().getString(R.string.select_string))) {
              status = applicationStatus.get(i);
              applicationStatusId = applicationStatusID.get(i);
              getReasons();
            } else {
              // The spinner also reports its first position when it is laid out, so this branch
              // runs at start-up and whenever the user goes back to the placeholder. It clears the
              // choice and the reason lists but leaves checkSelected as it was.
              status = "";
              applicationStatusId = "";
              reasons.clear();
              reasonsId.clear();
              txtReason.setText(getResources().getString(R.string.select_string));
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    btnUpdate.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The validators are rebuilt on every click so their checks read the current lists and
            // spinner.
            updateValidation();
            if (mAwesomeValidation.validate()) {
              updateRegistrationStatus();
            }
          }
        });
    llReason.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The lists and the flag array are passed by reference, so the popup's ticks land
            // directly in reasonsId and checkSelected.
            initiatePopUp(reasons, txtReason, llReason, checkSelected, reasonsId);
          }
        });
    // The log is loaded once per creation; its rows are appended to logs and never cleared.
    GetVerificationLog();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    SharedPreferences sharedPreference =
        getSharedPreferences("user_details", Context.MODE_PRIVATE);
    // Stores the time of every resume under "time" in the shared user preferences.
    sharedPreference.edit().putLong("time", System.currentTimeMillis()).apply();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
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
        // The Up arrow behaves like the back button.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops every pending request tagged with this class so that no listener runs after the
    // activity is gone. Only this class adds requests to the queue, and it tags each one, so
    // getTag is never null here.
    queue.cancelAll(
        new RequestQueue.RequestFilter() {
          @Override
          public boolean apply(Request<?> request) {
            return request.getTag().equals(FarmerVerificationActivity.class);
          }
        });
    queue.stop();
  }

  private void updateValidation() {
    // BASIC style shows errors on the views themselves. Both rules use custom checks because
    // neither target is an EditText.
    mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
    mAwesomeValidation.addValidation(
        this,
        R.id.txtReason,
        new CustomValidation() {
          @Override
          public boolean compare(ValidationHolder validationHolder) {
            // Passes when the server returned no reasons, since there is nothing to choose, or
            // when at least one reason is ticked. For example, 3 reasons with 0 ticked fails and
            // shows err_reason on txtReason.
            return reasons.size() < 1 || reasonsId.size() >= 1;
          }
        },
        new CustomValidationCallback() {
          @Override
          public void execute(ValidationHolder validationHolder) {
            TextView textViewError =
                (TextView)
                    validationHolder.getView(); // get the TextView of which error state you want to
            // change
            textViewError.setError(
                validationHolder.getErrMsg()); // get the error message you want to show
            // Marks txtReason red and moves focus to it so the error is visible.
            textViewError.setTextColor(Color.RED);
            textViewError.setFocusable(true);
            textViewError.setFocusableInTouchMode(true);
            textViewError.requestFocus();
          }
        },
        new CustomErrorReset() {
          @Override
          public void reset(ValidationHolder validationHolder) {
            TextView textViewError =
                (TextView)
                    validationHolder.getView(); // get the TextView of which error state you want to
            // change
            textViewError.setError(null);
            // Clearing the error restores the normal black text.
            textViewError.setTextColor(Color.BLACK);
          }
        },
        R.string.err_reason);
    mAwesomeValidation.addValidation(
        this,
        R.id.spApplicationStatus,
        new CustomValidation() {
          @Override
          public boolean compare(ValidationHolder validationHolder) {
            // Passes only when the spinner is not on the placeholder item.
            return !((Spinner) validationHolder.getView())
              .getSelectedItem()
              .toString()
              .equalsIgnoreCase(getResources().getString(R.string.select_string));
          }
        },
        new CustomValidationCallback() {
          @Override
          public void execute(ValidationHolder validationHolder) {
            TextView textViewError =
              (TextView)
                (((Spinner) validationHolder.getView())
                  .getSelectedView()); // get the TextView of which error state you want to
            // change
            textViewError.setError(
              validationHolder.getErrMsg()); // get the error message you want to show
            // The error is set on the view that currently shows the spinner's selection, and focus
            // moves to the spinner.
            textViewError.setTextColor(Color.RED);
            ((Spinner) validationHolder.getView()).setFocusable(true);
            ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
            ((Spinner) validationHolder.getView()).requestFocus();
          }
        },
        new CustomErrorReset() {
          @Override
          public void reset(ValidationHolder validationHolder) {
            TextView textViewError =
              (TextView)
                (((Spinner) validationHolder.getView())
                  .getSelectedView()); // get the TextView of which error state you want to
            // change
            textViewError.setError(null);
            // Reset clears the error on the selected item view and makes its text black again.
            textViewError.setTextColor(Color.BLACK);
          }
        },
        R.string.err_sp_taluka);
  }

  /* Updating status of Registration */
  private void updateRegistrationStatus() {
    // The progress dialog stays up until either the response listener or the error listener hides
    // it.
    customProgressDialogOne = new CustomProgressDialogOne(this);
    customProgressDialogOne.showCustomDialog();
    StringUTF8Request strReq =
        new StringUTF8Request(
            Request.Method.POST,
            "https://api.example/uat/APPData/ApplicationDetailSD.asmx/UpdateRegistrationVerification",
            new Response.Listener<String>() {

              @Override
              public void onResponse(String response) {
                customProgressDialogOne.hideCustomDialog();
                JSONArray jsonArray;
                try {
                  // The reply is a JSON array whose first object carries Message. After the toast,
                  // the spinner's label is copied into the shared Registration so the calling
                  // screen sees the new status, and the activity closes. If parsing fails, the
                  // dialog is already hidden and the activity stays open.
                  jsonArray = new JSONArray(response);
                  JSONObject jsonObject = jsonArray.getJSONObject(0);
                  Toast.makeText(
                          FarmerVerificationActivity.this,
                          jsonObject.getString("Message"),
                          Toast.LENGTH_SHORT)
                      .show();
                  registration.setStatus(spApplicationStatus.getSelectedItem().toString());
                  finish();
                } catch (JSONException e) {
                  e.printStackTrace();
                  Config.alertDialog(
                      FarmerVerificationActivity.this,
                      getResources().getString(R.string.err_internet1));
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                // On a network or server error an alert is shown and the screen stays open, so the
                // user can press update again.
                Config.alertDialog(
                    FarmerVerificationActivity.this,
                    getResources().getString(R.string.err_internet1));
              }
            }) {

          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            // Adds no headers of its own; everything goes in the form parameters below.
            return super.getHeaders();
          }

          @Override
          protected Map<String, String> getParams() {
            Map<String, String> params = new Hashtable<>();
            // Ticked keys are joined with slashes. For example, reasonsId ["3","5"] gives "3/5",
            // and an empty list gives "".
            String reasonId = TextUtils.join("/", reasonsId);
            params.put("SecurityKey", getResources().getString(R.string.security_key));
            params.put("RegistrationID", registration.getRegistrationId());
            // The label text, for example "Verified", is sent here, not the numeric ID used for
            // reasons.
            params.put("RegistrationStatus", status);
            params.put("Remark", etRemark.getText().toString());
            params.put("ReasonID", reasonId);
            params.put("UpdateOnDate", "");
            // The logged-in user's ID from preferences, or an empty string if none is stored.
            params.put("UpdateByRegID", sharedPreference.getString("UserId", ""));
            params.put("Lang", getResources().getString(R.string.lang));
            return params;
          }
        };
    // Each attempt may take up to 120000 ms (two minutes) before it fails.
    RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1.0f);
    strReq.setRetryPolicy(policy);
    // The tag lets onDestroy cancel this request.
    strReq.setTag(FarmerVerificationActivity.class);
    queue.add(strReq);
  }

  /* Initiate pop up window to select reason */
  private void initiatePopUp(
      final ArrayList<Data> items,
      TextView tv,
      LinearLayout ll,
      final Boolean[] checkSelected,
      final ArrayList<String> selectedId) {
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    LinearLayout layout =
        (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
    // Passing true as the last argument makes the popup focusable so its checkboxes and button get
    // input; touches outside it are not handled by it.
    pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    pw.setBackgroundDrawable(new BitmapDrawable());
    pw.setTouchable(true);
    pw.setOutsideTouchable(false);
    pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    Button btnOk = layout.findViewById(R.id.btnOk);
    final CheckBox chkSelectAll = layout.findViewById(R.id.chkSelectAll);
    ListView list = layout.findViewById(R.id.dropDownList);
    // The adapter shares items, checkSelected and selectedId with this method. Index i in
    // checkSelected matches index i in items because getReasons builds both from the same
    // response.
    adapter = new DropDownListAdapter(this, items, tv, checkSelected, selectedId, chkSelectAll);
    list.setAdapter(adapter);
    chkSelectAll.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Select all rebuilds selectedId from every key in item order and sets every
                    // flag. For example, 3 reasons give 3 keys and 3 true flags. Unticking clears
                    // every key and flag.
                    if (chkSelectAll.isChecked()) {
                        selectedId.clear();
                        for (int i = 0; i < items.size(); i++) {
                            selectedId.add(items.get(i).getKey());
                            checkSelected[i] = true;
                        }
                    } else {
                        selectedId.clear();
                        for (int i = 0; i < items.size(); i++) {
                            checkSelected[i] = false;
                        }
                    }
                    // Redraws the list rows so their checkboxes match the changed flags.
                    adapter.notifyDataSetChanged();
                }
            });
    btnOk.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            pw.dismiss();
          }
        });
    pw.setContentView(layout);
    // Pre-ticks select all when every reason is already chosen. With zero reasons and zero picks,
    // 0 equals 0, so it is ticked too.
    if (selectedId.size() == items.size()) chkSelectAll.setChecked(true);
    // The popup opens anchored just below the reason row.
    pw.showAsDropDown(ll);
  }

  /* Retrieving reason from server */
  private void getReasons() {
    StringUTF8Request strReq =
        new StringUTF8Request(
            Request.Method.POST,
            "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetRegistrationStatusWiseReason",
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                JSONArray jsonArray;
                // Earlier reasons and picks are cleared before parsing, so a status change never
                // keeps picks that belonged to a different status.
                reasons.clear();
                reasonsId.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                try {
                  jsonArray = new JSONArray(response);
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Data data =
                        new Data(
                            jsonObject.getString("KeyID"), jsonObject.getString("Value"));
                    reasons.add(data);
                  }
                  // The array is rebuilt with one flag per reason. Its slots start as null Boolean
                  // objects, so the loop sets each one to false.
                  checkSelected = new Boolean[reasons.size()];
                  for (int i = 0; i < checkSelected.length; i++) checkSelected[i] = false;
                } catch (JSONException e) {
                  e.printStackTrace();
                  spApplicationStatus.setSelection(0);
                  Toast.makeText(
                          FarmerVerificationActivity.this,
                          "Check Your Internet Connection",
                          Toast.LENGTH_SHORT)
                      .show();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // On failure the previous status's reasons are cleared and a toast appears.
                reasons.clear();
                reasonsId.clear();
                txtReason.setText(getResources().getString(R.string.select_string));
                Toast.makeText(
                        FarmerVerificationActivity.this,
                        "Check Your Internet Connection",
                        Toast.LENGTH_SHORT)
                        .show();
              }
            }) {

          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            return super.getHeaders();
          }

          @Override
          protected Map<String, String> getParams() {
            Map<String, String> params = new Hashtable<>();
            params.put("SecurityKey", getResources().getString(R.string.security_key));
            // applicationStatusId is set by the spinner listener just before this request is
            // queued.
            params.put("ApplicationStatusID", applicationStatusId);
            params.put("Lang", getResources().getString(R.string.lang));
            return params;
          }
        };
    RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1.0f);
    strReq.setRetryPolicy(policy);
    strReq.setTag(FarmerVerificationActivity.class);
    queue.add(strReq);
  }

  private void GetVerificationLog() {
    StringUTF8Request strReq =
        new StringUTF8Request(
            Request.Method.POST,
            "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetFarmarVerificationLog",
            new Response.Listener<String>() {

              @Override
              public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                  jsonArray = new JSONArray(response);
                  // An empty log hides the log heading, and any returned row makes it visible.
                  if (jsonArray.length() == 0)
                    ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
                  for (int i = 0; i < jsonArray.length(); i++) {

                    ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.VISIBLE);
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // This local shadows the status-label list field of the same name; it holds a
                    // single log row.
                    ApplicationStatus applicationStatus = new ApplicationStatus();
                    applicationStatus.setPreArvDate(jsonObject.getString("Date"));
                    applicationStatus.setUpdatedBy(jsonObject.getString("FullName"));
                    applicationStatus.setLevel(jsonObject.getString("Hierarchy"));
                    applicationStatus.setPreStatus(jsonObject.getString("Status"));
                    applicationStatus.setRemark(jsonObject.getString("Remark"));
                    applicationStatus.setReason(jsonObject.getString("Reason"));
                    // Rows are appended to the adapter's list in the order the server returns
                    // them.
                    logs.add(applicationStatus);
                  }
                  verificationLogAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                ((TextView) findViewById(R.id.txtApprovalLog)).setVisibility(View.GONE);
              }
            }) {

          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            return super.getHeaders();
          }

          @Override
          protected Map<String, String> getParams() {
            Map<String, String> params = new Hashtable<>();
            params.put("SecurityKey", getResources().getString(R.string.security_key));
            params.put("RegistrationID", registration.getRegistrationId());
            params.put("Lang", getResources().getString(R.string.lang));
            return params;
          }
        };
    // The same two-minute timeout and class tag are used as for the other requests.
    RetryPolicy policy = new DefaultRetryPolicy(120000, -1, 1.0f);
    strReq.setRetryPolicy(policy);
    strReq.setTag(FarmerVerificationActivity.class);
    queue.add(strReq);
  }
}
