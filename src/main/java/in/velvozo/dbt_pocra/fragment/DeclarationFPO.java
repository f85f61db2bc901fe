/*
 * Shows the declaration page of a paged producer-organisation registration and submits it. Submit
 * first requires every touchable checkbox under llDeclaration to be ticked. It then posts the ids
 * saved earlier in the "registration" preferences to the OtherDeclaration service. The host
 * activity must implement Callback, which Previous uses to move the pager back to page 2.
 * onCreateView creates the Volley queue that saveDeclaration uses, and onDestroy cancels this
 * fragment's request and stops that queue. A success reply hands the flow to FPOPasswordActivity
 * and closes this activity; any other reply or a network error is shown to the user.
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
import in.velvozo.dbt_pocra.beneficiary.FPOPasswordActivity;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeclarationFPO extends Fragment {

    private Context context;
    private SharedPreferences sharedPreferences;
    private Activity activity;
    private Callback mCallback;
    private CustomProgressDialogOne customProgressDialogOne;
    private RequestQueue queue;
    private LinearLayout llDeclaration;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fpo_declaration, container, false);
        context = view.getContext();
        // Throws ClassCastException if the inflater's context is a wrapper rather than the
        // Activity. saveDeclaration needs the Activity to start FPOPasswordActivity and to finish.
        activity = (Activity) view.getContext();
        // The queue belongs to the fragment instance, not the view, so it is kept if the view is
        // rebuilt.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);
        llDeclaration = view.findViewById(R.id.llDeclaration);
        // These preferences are read only when the request body is built in getParams. Values that
        // earlier pages save after this view exists are therefore still sent.
        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);

        // Builds a grey bold heading followed by a red superscript asterisk that marks it
        // required. The two-argument fromHtml exists from API 24 (N); older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.setViewPagerCurrentPage(2);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTouchables walks the whole hierarchy under llDeclaration, so nested
                // checkboxes count. It returns only visible, enabled, clickable views, so a hidden
                // or disabled checkbox is not required.
                for (View v : llDeclaration.getTouchables()) {
                    if (v instanceof CheckBox) {
                        CheckBox cb = (CheckBox) v;
                        if (!cb.isChecked()) {
                            // The first unticked box stops the click and no request is sent.
                            Config.alertDialog(context, "Check All Declarations");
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
        // Throws ClassCastException if the host does not implement Callback. The reference is
        // cleared again in onDetach.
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

        // Removes only requests tagged with this class, which saveDeclaration sets just before
        // queuing.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(DeclarationFPO.class);
            }
        });
        queue.stop();
    }

    private void saveDeclaration() {
        // The dialog is hidden again in both the success and the error listener, so every finished
        // request closes it.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        String url = "https://api.agri-portal.example/uat/APPData/registration.asmx/OtherDeclaration";

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        customProgressDialogOne.hideCustomDialog();

                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            // Only the first element of the reply array is read; any further
                            // elements are ignored.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // A substring test on MessageType as spelled here; any other value
                            // goes to the else branch.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {

                                // With FLAG_ACTIVITY_FORWARD_RESULT, the result
                                // FPOPasswordActivity sets goes to whoever started this activity.
                                // Finishing here removes the declaration screen from the back
                                // stack.
                                activity.startActivity(new Intent(activity, FPOPasswordActivity.class).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                activity.finish();

                            } else {
                                // If the reply has no "Message" key, getString throws
                                // JSONException and the generic alert below is shown instead.
                                Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A reply that is not a JSON array, or has no element 0, logs the
                            // trace and tells the user the submission did not go through.
                            e.printStackTrace();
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
                // Returns the base headers unchanged.
                Map<String, String> headers = super.getHeaders();

                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values. Every value here is non-null because the
                // preference reads default to "".
                Map<String, String> params = new Hashtable<>();

                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                params.put("PoRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("RegisterAs", sharedPreferences.getString("registration_as", ""));
                params.put("RegistrationNo", sharedPreferences.getString("registration_no", ""));
                params.put("Name", sharedPreferences.getString("Name", ""));

                return params;
            }
        };

        // Uses a 2 * (60 * 1000) = 120000 ms timeout. With a retry count of -1, Volley makes no
        // retry after the first attempt fails.
        strReq.setRetryPolicy(new DefaultRetryPolicy(2 * (60 * 1000), -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(DeclarationFPO.class);
        queue.add(strReq);
    }
}
