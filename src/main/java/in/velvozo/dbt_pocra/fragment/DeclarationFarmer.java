/*
 * Shows the farmer's declaration page in a paged registration. Once every touchable checkbox under
 * llDeclaration is ticked, it posts the saved registration id, Aadhaar number and name to the
 * SaveDeclretion service. The host must implement Callback; Previous uses it to go back one page,
 * which is 2 or 1 depending on the saved land_status. A success reply ends the hosting activity
 * with RESULT_FIRST_USER and a "success" extra; failures are shown in an alert. onDestroy cancels
 * this fragment's request, stops the queue and drops it, so a later onCreateView builds a fresh
 * one.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeclarationFarmer extends Fragment {

    private Context context;
    private SharedPreferences sharedPreferences;
    private Activity activity;
    private Callback mCallback;
    private CustomProgressDialogOne customProgressDialogOne;
    private RequestQueue queue;
    private LinearLayout llDeclaration;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.farmer_declaration, container, false);
        context = view.getContext();
        // Throws ClassCastException if the inflater's context is not the Activity itself.
        // saveDeclaration uses the Activity to set its result and finish it.
        activity = (Activity) view.getContext();
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);
        llDeclaration = view.findViewById(R.id.llDeclaration);
        // Holds the values earlier pages stored; they are read only when the request body is
        // built.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);

        // The heading is grey and bold, with a red superscript asterisk marking it required. The
        // two-argument fromHtml is only available from API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The land page is only part of the pager when the farmer has land
                if (sharedPreferences.getString("land_status", "NO").equalsIgnoreCase("YES")) {
                    // A missing land_status counts as "NO" and goes to page 1. "YES" is matched
                    // ignoring case.
                    mCallback.setViewPagerCurrentPage(2);
                } else {
                    mCallback.setViewPagerCurrentPage(1);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks every visible, enabled, clickable view under llDeclaration, nested ones
                // included, and checks only the checkboxes among them.
                for (View v : llDeclaration.getTouchables()) {
                    if (v instanceof CheckBox) {
                        CheckBox cb = (CheckBox) v;
                        if (!cb.isChecked()) {
                            // Stops at the first unticked box, so nothing is submitted.
                            Toast.makeText(context, "Check all Declarations", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                saveDeclaration();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels only requests tagged with this class; the tag is set in saveDeclaration.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(DeclarationFarmer.class);
            }
        });
        queue.stop();
        // the pager adds this same fragment again after a page is added or removed: it then makes a new queue
        queue = null;
    }

    private void saveDeclaration() {
        // Shown before queuing and hidden in both listeners, whatever the outcome.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        String url = "https://api.agri-portal.example/uat/APPData/registration.asmx/SaveDeclretion";

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();

                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first element is checked. An empty array makes
                            // getJSONObject(0) throw, and the catch below handles it.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // Passes when MessageType contains this exact substring; anything else
                            // shows the server's Message.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {

                                Toast.makeText(context, "Registration Successful", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent();
                                intent.putExtra("success", true);
                                // RESULT_FIRST_USER, together with the "success" extra, is what
                                // the starting activity receives in onActivityResult.
                                activity.setResult(Activity.RESULT_FIRST_USER, intent);
                                activity.finish();

                            } else {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                            }

                        } catch (JSONException e) {
                            // Logs only the exception message, then shows the same alert as a
                            // network error.
                            AppLogger.appendLog(e.getMessage());

                            Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();

                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws on null values. None occur here because every preference read
                // has a "" default.
                Map<String, String> params = new Hashtable<>();

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("AADHARNo", sharedPreferences.getString("aadhaar_no", ""));
                params.put("Name", sharedPreferences.getString("name", ""));
                params.put("Lang", getResources().getString(R.string.lang));

                return params;
            }
        };

        // 120000 ms timeout. A retry count of -1 means Volley gives up after the first failed
        // attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * (60 * 1000), -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DeclarationFarmer.class);
        queue.add(strReq);
    }
}
