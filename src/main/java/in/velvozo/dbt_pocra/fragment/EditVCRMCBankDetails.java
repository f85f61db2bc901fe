/*
 * Lets a user review and resubmit bank details (account number, holder name, bank, branch and IFSC
 * code) inside a host that switches pages through the Callback it implements. The bank list is
 * fetched once when the view is built. Picking a bank fetches its branches, and picking a branch
 * fetches its IFSC codes, so the three spinners fill in a fixed chain, and falling back to the
 * placeholder empties the spinner below. Values saved in the "Correspondence Address Details"
 * preferences preselect the fields and spinners, and they are the reference for a shared "change"
 * flag that edits raise and a successful save clears. Continue rebuilds the validation rules and
 * posts the form only when they pass, and every request goes through one Volley queue under a
 * class tag so onDestroy can cancel them.
 */
package in.velvozo.dbt_pocra.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationHolder;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditVCRMCBankDetails extends Fragment {
    /**
     * Public, so the host can reach the navigation buttons directly.
     */
    public Button btnContinue, btnPrevious;
    private EditText  etAccountNo, etHolderName;
    private Spinner spBranchName, spBankName, spIFSCCode;
    private View view;
    /**
     * sharedPreferences ("user_details") only supplies the registration ID sent on save;
     * sharedPreferences1 holds the saved bank values and the "change" flag that every listener
     * reads or writes.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1;
    /**
     * One queue per fragment instance, created on first onCreateView, reused if the view is
     * rebuilt, and cancelled and stopped in onDestroy.
     */
    private RequestQueue queue;
    private Activity activity;
    private AwesomeValidation mAwesomeValidation;
    private Context context;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Each pair is parallel: the display text and the server KeyID of one entry share an index,
     * and index 0 is the "select" placeholder in both. For example, a bank reply of
     * [{"Value":"Bank A","KeyID":"7"}] gives banks = [placeholder, "Bank A"] and banksID =
     * [placeholder, "7"].
     */
    private ArrayList<String> branchesID, branches, banks, banksID , IFSCCodesID, IFSCCodes;
    /**
     * IDs of the current selections; bankId and branchId are read later, when the branch, IFSC and
     * save requests build their parameters.
     */
    private String bankId, branchId, IFSCCodeId;
    private Callback mCallback;

    /**
     * Page the host is asked to show after a successful save; being public and static, it can be
     * set from outside the class before save runs.
     */
    public static int newPageNumber =3 ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vcrmc_bank_details, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        // The null check keeps an existing queue when the same fragment instance builds its view
        // again.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE);
        banks = new ArrayList<>();
        banksID = new ArrayList<>();
        branches = new ArrayList<>();
        branchesID = new ArrayList<>();
        IFSCCodes = new ArrayList<>();
        IFSCCodesID = new ArrayList<>();

        btnContinue = (Button) view.findViewById(R.id.btnContinue);
        btnPrevious = (Button) view.findViewById(R.id.btnPrevious);
        etAccountNo = (EditText) view.findViewById(R.id.etAccountNo);
        etHolderName = (EditText) view.findViewById(R.id.etHolderName);

        spBankName = (Spinner) view.findViewById(R.id.spBankName);
        spBranchName = (Spinner) view.findViewById(R.id.spBranchName);
        spIFSCCode = (Spinner) view.findViewById(R.id.spIFSCCode);


        // Each spinner starts with only the placeholder, so it shows "nothing chosen" until a
        // reply arrives; listeners and validation treat that same string as the empty choice.
        banks.add(getResources().getString(R.string.select_string));
        banksID.add(getResources().getString(R.string.select_string));

        branches.add(getResources().getString(R.string.select_string));
        branchesID.add(getResources().getString(R.string.select_string));

        IFSCCodes.add(getResources().getString(R.string.select_string));
        IFSCCodesID.add(getResources().getString(R.string.select_string));
        spBankName.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, banks));
        spBranchName.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, branches));
        spIFSCCode.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, IFSCCodes));

        // Must run after the views are looked up, because it writes into the account fields and
        // label views.
        init();

        // Bank list request, sent once per onCreateView with only the security key and language as
        // form parameters.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/CommanAPI.asmx/GetBank", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // keep the "select" placeholder as the first entry, then append the server list
                    bankId = banksID.get(0);
                    banks.clear();
                    banksID.clear();
                    banks.add(bankId);
                    banksID.add(bankId);

                    // A response that is not a JSON array throws JSONException. The list then
                    // holds just the placeholder, and the catch sets an adapter over it.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        banks.add(jb.getString("Value"));
                        banksID.add(jb.getString("KeyID"));
                    }
                    ArrayAdapter bankNames = new ArrayAdapter(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, banks);
                    spBankName.setAdapter(bankNames);
                    // The saved bank is stored as an ID, so it is looked up in banksID rather than
                    // in the display list.
                    spBankName.setSelection(Config.getIndex(sharedPreferences1.getString("nameOFbank",
                            getResources().getString(R.string.select_string)), banksID));
                } catch (JSONException e) {
                    e.printStackTrace();
                    spBankName.setAdapter(new ArrayAdapter(context, R.layout.spinner_item,
                            R.id.customSpinnerItem, banks));
                    // A reply that cannot be parsed as the expected array shows the generic
                    // connection alert.
                    Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the adapter is rebuilt over whatever banks already holds,
                // which on the first load is only the placeholder.
                ArrayAdapter bankNames;
                bankNames = new ArrayAdapter(context, R.layout.spinner_item,
                        R.id.customSpinnerItem, banks);
                spBankName.setAdapter(bankNames);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                String security_key = getResources().getString(R.string.security_key);
                String languageToLoad = getResources().getString(R.string.lang);
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", security_key);
                params.put("Lang", languageToLoad);
                return params;
            }
        };
        // Each request gets a 120000 ms (two-minute) timeout and a retry count of -1, so Volley
        // sends it once and does not retry after a timeout.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        // The tag lets onDestroy cancel this request along with every other request this fragment
        // queued.
        strReq.setTag(EditVCRMCBankDetails.class);
        queue.add(strReq);

        spBankName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "change" flag is raised only when the selected bank ID differs from the
                // saved one. Restoring the saved selection therefore leaves the flag unchanged, and so
                // does the placeholder-only list set before the reply, which fires once on layout.
                if (banksID.size() > 1 && !sharedPreferences1.getString("nameOFbank", getResources().getString(R.string.select_string))
                        .equalsIgnoreCase(banksID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                // Picking a real bank loads its branches. Picking the placeholder empties the
                // branch list, and through the branch listener the IFSC list as well.
                if (!spBankName.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // Position indexes banksID because it runs parallel to banks; choosing "Bank
                    // A" at position 1 in the example above sets bankId to "7".
                    bankId = banksID.get(position);
                    // A new branch request is queued on every real bank selection, including the
                    // one fired when the saved bank is restored.
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetBankWiseBrach", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // branchId briefly holds the placeholder string here. If the
                                // restored selection below lands on a real branch, the branch
                                // listener then sets it to that branch's ID and loads its IFSC
                                // codes.
                                branchId = branchesID.get(0);
                                branches.clear();
                                branchesID.clear();
                                branchesID.add(branchId);
                                branches.add(branchId);
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jb = jsonArray.getJSONObject(i);
                                    branches.add(jb.getString("Value"));
                                    branchesID.add(jb.getString("KeyID"));
                                }
                                ArrayAdapter branchNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, branches);
                                spBranchName.setAdapter(branchNames);
                                // The saved branch is stored as an ID and is looked up in
                                // branchesID.
                                spBranchName.setSelection(Config.getIndex(sharedPreferences1.getString("branchName", getResources().getString(R.string.select_string)), branchesID));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                spBranchName.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, branches));
                                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ArrayAdapter branchNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, branches);
                            spBranchName.setAdapter(branchNames);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            String security_key = getResources().getString(R.string.security_key);
                            String languageToLoad = getResources().getString(R.string.lang);
                            Map<String, String> params = new Hashtable<String, String>();
                            params.put("SecurityKey", security_key);
                            params.put("NameOFbank", bankId);
                            params.put("Lang", languageToLoad);
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
                    strReq.setTag(EditVCRMCBankDetails.class);
                    queue.add(strReq);
                } else {
                    // Setting this placeholder-only adapter makes the branch spinner select its
                    // placeholder, which in turn clears the IFSC spinner.
                    branches.clear();
                    branchesID.clear();
                    branchesID.add(getResources().getString(R.string.select_string));
                    branches.add(getResources().getString(R.string.select_string));
                    ArrayAdapter branchNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, branches);
                    spBranchName.setAdapter(branchNames);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spBranchName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The "change" flag is raised when the chosen branch ID differs from the saved
                // "branchName" ID, once the list holds more than the placeholder.
                if (branchesID.size() > 1 && !sharedPreferences1.getString("branchName", getResources().getString(R.string.select_string))
                        .equalsIgnoreCase(branchesID.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spBranchName.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // branchId goes out as "BranchNamek" with bankId in the IFSC request, and it
                    // is what save stores under "branchName".
                    branchId = branchesID.get(position);
                    // Each real branch selection queues an IFSC request for the current bank and
                    // branch pair.
                    StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetBankBranchWiseIFSC", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                IFSCCodeId = IFSCCodesID.get(0);
                                IFSCCodes.clear();
                                IFSCCodesID.clear();
                                IFSCCodesID.add(IFSCCodeId);
                                IFSCCodes.add(IFSCCodeId);
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jb = jsonArray.getJSONObject(i);
                                    IFSCCodes.add(jb.getString("Value"));
                                    IFSCCodesID.add(jb.getString("KeyID"));
                                }
                                ArrayAdapter IFSCCodeNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, IFSCCodes);
                                spIFSCCode.setAdapter(IFSCCodeNames);
                                // save stores the IFSC spinner's display text, so this lookup uses
                                // IFSCCodes for the restore to match it.
                                spIFSCCode.setSelection( Config.getIndex(sharedPreferences1.getString("IFSCCode",
                                        getResources().getString(R.string.select_string)), IFSCCodes));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                spIFSCCode.setAdapter(new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, IFSCCodes));
                                Config.alertDialog(context, getResources().getString(R.string.err_internet1));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ArrayAdapter IFSCCodeNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, IFSCCodes);
                            spIFSCCode.setAdapter(IFSCCodeNames);
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            String security_key = getResources().getString(R.string.security_key);
                            String languageToLoad = getResources().getString(R.string.lang);
                            Map<String, String> params = new Hashtable<String, String>();
                            params.put("SecurityKey", security_key);
                            params.put("NameOFbank", bankId);
                            params.put("BranchNamek", branchId);
                            params.put("Lang", languageToLoad);
                            return params;
                        }
                    };
                    strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
                    strReq.setTag(EditVCRMCBankDetails.class);
                    queue.add(strReq);
                } else {
                    // Leaves only the placeholder in the IFSC spinner, so its validation rule
                    // fails until a branch is chosen again.
                    IFSCCodes.clear();
                    IFSCCodes.add(getResources().getString(R.string.select_string));
                    ArrayAdapter IFSCCodeNames = new ArrayAdapter(context, R.layout.spinner_item, R.id.customSpinnerItem, IFSCCodes);
                    spIFSCCode.setAdapter(IFSCCodeNames);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spIFSCCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Because the saved IFSC value is display text, the comparison is made against
                // IFSCCodes rather than IFSCCodesID, once the list holds more than the placeholder.
                if (IFSCCodes.size() > 1 && !sharedPreferences1.getString("IFSCCode", getResources().getString(R.string.select_string))
                        .equalsIgnoreCase(IFSCCodes.get(position))) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
                if (!spIFSCCode.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    // This ID is sent as "RBIBankID" when the form is saved.
                    IFSCCodeId = IFSCCodesID.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules are rebuilt from scratch before each check, so repeated clicks do not
                // stack duplicate rules.
                validation();
                // validate() runs every rule and shows errors on the failing views; save runs only
                // when all of them pass.
                if(mAwesomeValidation.validate()){
                    save();
                }
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host to show page 1 without saving; edits stay in the fields and the
                // "change" flag stays as it is.
                mCallback.setViewPagerCurrentPage(1);
            }
        });

        etAccountNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that makes the text differ, ignoring case, from the saved account
                // number raises the flag. Typing it back to the saved value does not lower it;
                // only a successful save does.
                if (!sharedPreferences1.getString("bankAccountNo", "").equalsIgnoreCase(etAccountNo.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the account number, compared against the saved holder name.
                if (!sharedPreferences1.getString("bankAccountHolder", "").equalsIgnoreCase(etHolderName.getText().toString())) {
                    sharedPreferences1.edit().putBoolean("change", true).apply();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement Callback, or this cast throws ClassCastException.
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
        // Only requests tagged with this class are cancelled, so their listeners do not run
        // against a destroyed fragment. The queue is then stopped.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditVCRMCBankDetails.class);
            }
        });
        queue.stop();
    }

    /**
     * Posts the form to the registration service under the user's saved registration ID, and on
     * success writes the entered values back as the new saved state.
     */
    private void save() {

        // A fresh progress dialog is shown for each save and hidden in both the success and the
        // error listener.
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/CommunityVCRMCBankDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is hidden before parsing, so it closes even when the reply is not
                    // valid JSON.
                    customProgressDialogOne.hideCustomDialog();
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jb = jsonArray.getJSONObject(0);
                    // Only the first object of the reply array is read, and success is a substring
                    // match on "Sucess" in MessageType.
                    if (jb.getString("MessageType").contains("Sucess")) {
                        // Clearing "change" and storing the submitted values makes later edits
                        // compare against what the server just accepted.
                        sharedPreferences1.edit().putBoolean("change", false).apply();
                        sharedPreferences1.edit().putString("bankAccountNo", etAccountNo.getText().toString()).apply();
                        sharedPreferences1.edit().putString("bankAccountHolder", etHolderName.getText().toString()).apply();
                        // Bank and branch are stored as IDs, while the IFSC code below is stored
                        // as display text, matching how each spinner restores its selection.
                        sharedPreferences1.edit().putString("nameOFbank", bankId).apply();
                        sharedPreferences1.edit().putString("branchName", branchId).apply();
                        sharedPreferences1.edit().putString("IFSCCode", spIFSCCode.getSelectedItem().toString()).apply();

                        // newPageNumber is static, so it is shared by every instance for the life
                        // of the process. A save moves to it, and it is then set back to page 3,
                        // the next page, for later saves.
                        mCallback.setViewPagerCurrentPage(newPageNumber);
                        newPageNumber=3;


                    } else {
                        // On any other MessageType the server's own Message is shown and the user
                        // stays on this page.
                        Toast.makeText(context, jb.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                String security_key = getResources().getString(R.string.security_key);
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", security_key);
                // An empty string is sent when no registration ID was stored in "user_details".
                params.put("ComRegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("BankAccoNo", etAccountNo.getText().toString());
                params.put("AccoHolderName", etHolderName.getText().toString());
                params.put("RBIBankID", IFSCCodeId);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));
        strReq.setTag(EditVCRMCBankDetails.class);
        queue.add(strReq);
    }

    /**
     * Public restore entry point: it re-reads the saved preferences and puts the fields and
     * spinners back to them, then rebuilds the validation rules. It needs the view to exist, since
     * it uses context and the views set in onCreateView.
     */
    public void reset() {
        sharedPreferences1 = context.getSharedPreferences("Correspondence Address Details", Context.MODE_PRIVATE);
        // The text watchers fire here, but the new text equals the saved value, so the "change"
        // flag is not raised.
        etAccountNo.setText(sharedPreferences1.getString("bankAccountNo", ""));
        etHolderName.setText(sharedPreferences1.getString("bankAccountHolder", ""));
        // Moving a spinner fires its listener, which can queue a fresh branch or IFSC request for
        // the restored choice.
        spBankName.setSelection(Config.getIndex(sharedPreferences1.getString("nameOFbank",
                getResources().getString(R.string.select_string)), banksID));
        spBranchName.setSelection( Config.getIndex(sharedPreferences1.getString("branchName",
                getResources().getString(R.string.select_string)), branchesID));
        spIFSCCode.setSelection( Config.getIndex(sharedPreferences1.getString("IFSCCode",
                getResources().getString(R.string.select_string)), IFSCCodes));

        validation();
    }

    /**
     * Called before the text watchers are attached, so filling the saved values here never touches
     * the "change" flag.
     */
    private void init() {
        etAccountNo.setText(sharedPreferences1.getString("bankAccountNo", ""));
        etHolderName.setText(sharedPreferences1.getString("bankAccountHolder", ""));
        // From API 24 the flag-taking Html.fromHtml overload is used; older releases fall back to
        // the single-argument form. Both branches build the same labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtAccountNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.account_no) + "</b></font> <font color=#ed5564></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtHolderName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.holder_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtBankName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.bank_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtBranchName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.branch_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtIFSCCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.ifsc_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtAccountNo)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.account_no) + "</b></font> <font color=#ed5564></font>"));
            ((TextView) view.findViewById(R.id.txtHolderName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.holder_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtBankName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.bank_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtBranchName)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.branch_name) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtIFSCCode)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.ifsc_code) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }

    }

    /**
     * Builds a fresh rule set on each call: the account number must be non-blank and numeric, the
     * holder name non-blank, and each spinner must hold something other than the placeholder.
     */
    private void validation() {


        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Passes when some line has a non-space character after optional leading spaces, so "  12"
        // passes and an all-space field fails.
        mAwesomeValidation.addValidation(activity, R.id.etAccountNo, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.account_no);
        // Second rule on the same field: the number must be a run of digits, so "4521" passes and
        // an empty field fails.
        mAwesomeValidation.addValidation(activity, R.id.etAccountNo, "[0-9]+", R.string.account_no);
        mAwesomeValidation.addValidation(activity, R.id.spIFSCCode, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // A spinner passes when its selected text differs from the placeholder, ignoring
                // case.
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // The error is shown on the spinner's selected item view, coloured red, and focus
                // is forced onto the spinner so the user is taken to it.
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(validationHolder.getErrMsg());
                errortext.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                // On reset the error is cleared and the text set back to black.
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(null);
                errortext.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_village);
        mAwesomeValidation.addValidation(activity, R.id.spBranchName, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Same placeholder rule applied to the branch spinner.
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(validationHolder.getErrMsg());
                errortext.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(null);
                errortext.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_taluka);
        mAwesomeValidation.addValidation(activity, R.id.spBankName, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Same placeholder rule applied to the bank spinner.
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(validationHolder.getErrMsg());
                errortext.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView errortext = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                errortext.setError(null);
                errortext.setTextColor(Color.BLACK);
            }
        }, R.string.err_sp_district);
        // Uses the same non-blank pattern as the account number, with no digit rule.
        mAwesomeValidation.addValidation(activity, R.id.etHolderName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
    }

}
