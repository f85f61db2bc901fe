package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * First page of the farmer registration pager, on the layout of EditRegistrationDetailsFarmer:
 * Aadhaar number, name, date of birth, gender, land status (a landless farmer uploads the landless
 * certificate) and the beneficiary criterion with its certificate. A save creates the registration
 * (or updates it once created) and writes the "registration" preferences the later pages read:
 * registration_id, aadhaar_no, name and land_status.
 */
public class RegistrationDetailsFarmer extends Fragment {

    private View view;
    private EditText etAadhaar, etName;
    private TextView etDate, txtDocument, txtCertificate;
    private Context context;
    private Activity activity;
    private RadioGroup rgLandStatus;
    private RequestQueue queue;
    private SharedPreferences sharedPreferences;
    private String documentFile1, documentFile2, categoryId;
    private ArrayList<String> categories, categoriesID;
    private LinearLayout llUploadDocument, llUploadCertificate, llReqDocument, llReqCertificate;
    private Spinner spCategory;
    private CustomProgressDialogOne customProgressDialogOne;
    private AwesomeValidation mAwesomeValidation;
    private Callback mCallback;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.registration_details_farmer, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        queue = Volley.newRequestQueue(context);
        documentFile1 = "";
        documentFile2 = "";
        categoryId = "NA";
        categories = new ArrayList<>();
        categoriesID = new ArrayList<>();
        customProgressDialogOne = new CustomProgressDialogOne(context);
        etDate = view.findViewById(R.id.etDate);
        txtDocument = view.findViewById(R.id.txtDocument);
        txtCertificate = view.findViewById(R.id.txtCertificate);
        etAadhaar = view.findViewById(R.id.etAadhaar);
        etName = view.findViewById(R.id.etName);
        rgLandStatus = view.findViewById(R.id.rgLandStatus);
        Button btnContinue = view.findViewById(R.id.btnContinue);
        Button btnUploadDocument = view.findViewById(R.id.btnUploadDocument);
        Button btnUploadCertificate = view.findViewById(R.id.btnUploadCertificate);
        llUploadDocument = view.findViewById(R.id.llUploadDocument);
        llUploadCertificate = view.findViewById(R.id.llUploadCertificate);
        llReqDocument = view.findViewById(R.id.llReqDocument);
        llReqCertificate = view.findViewById(R.id.llReqCertificate);
        spCategory = view.findViewById(R.id.spCategoryCertificate);

        sharedPreferences = context.getSharedPreferences("registration", Context.MODE_PRIVATE);
        ((RadioButton) view.findViewById(R.id.rdOther)).setChecked(true);
        ((RadioButton) view.findViewById(R.id.rdWithout)).setChecked(true);
        categories.add(context.getResources().getString(R.string.select_string));
        categoriesID.add(context.getResources().getString(R.string.select_string));
        spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));

        // A landless farmer uploads the landless certificate; a farmer with land adds the land
        // holdings on the land details page instead.
        rgLandStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int visibility = checkedId == R.id.rdWith ? View.GONE : View.VISIBLE;
                llReqDocument.setVisibility(visibility);
                llUploadDocument.setVisibility(visibility);
            }
        });

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!spCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))) {
                    categoryId = categoriesID.get(position);
                    llUploadCertificate.setVisibility(View.VISIBLE);
                    llReqCertificate.setVisibility(View.VISIBLE);
                } else {
                    // "NA" is the value sent when no criterion is chosen.
                    categoryId = "NA";
                    llUploadCertificate.setVisibility(View.GONE);
                    llReqCertificate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // Disable future date
                datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTime().getTime());
                datePickerDialog.show();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.hideKeyboard(activity);
                validation();
            }
        });

        btnUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile(1, 101);
            }
        });

        btnUploadCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile(2, 102);
            }
        });

        init();
        getCriteria();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Opens the document / gallery / camera chooser once storage and camera may be used. 1 and 101
     * belong to the landless certificate, 2 and 102 to the criterion certificate.
     */
    private void chooseFile(int fileCode, int cameraCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !(context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, fileCode);
        } else {
            Config.documentDialog(RegistrationDetailsFarmer.this, fileCode, cameraCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, R.string.permission_granted, Toast.LENGTH_LONG).show();
            Config.documentDialog(RegistrationDetailsFarmer.this, requestCode, requestCode + 100);
        } else if (permissions.length == 3 && !shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
            Config.permission = true;
            Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
        } else {
            Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
        }
    }

    /**
     * A picked document (codes 1 and 2), a gallery image (10 and 20, compressed first) or a camera
     * photo (101 and 102) is read and Base64-encoded; a file name must hold exactly one dot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        boolean landless = requestCode == 1 || requestCode == 10 || requestCode == 101;
        TextView txtFile = landless ? txtDocument : txtCertificate;
        try {
            String encoded;
            File f;
            if (requestCode == 101 || requestCode == 102) {
                String imageurl = Config.compressImage(activity, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                f = new File(imageurl);
            } else if (data != null && (requestCode == 1 || requestCode == 2 || requestCode == 10 || requestCode == 20)) {
                String path = data.getStringExtra("PickFile");
                f = new File(requestCode >= 10 ? Config.compressImage(activity, path) : path);
                if (f.getName().length() - f.getName().replace(".", "").length() != 1) {
                    Config.alertDialog(context, getResources().getString(R.string.err_fileextension));
                    txtFile.setText(getResources().getString(R.string.no_file_chosen));
                    return;
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[11 * 1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(b)) != -1) {
                    bos.write(b, 0, bytesRead);
                }
                inputStream.close();
                encoded = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            } else {
                return;
            }
            if (landless)
                documentFile1 = encoded;
            else
                documentFile2 = encoded;
            txtFile.setText(f.getName());
            txtFile.setError(null);
            txtFile.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
        } catch (Exception e) {
            AppLogger.appendLog(e.toString());
            Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(RegistrationDetailsFarmer.class);
            }
        });
        queue.stop();
    }

    /**
     * Aadhaar (12 digits), name and date of birth are required; a landless farmer needs the landless
     * certificate and a chosen criterion needs its certificate.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(activity, R.id.etAadhaar, "[0-9]{12}", R.string.reg_err_aadhaar);
        mAwesomeValidation.addValidation(activity, R.id.etName, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_name);
        mAwesomeValidation.addValidation(activity, R.id.etDate, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_date);
        if (!mAwesomeValidation.validate())
            return;
        TextView missing = null;
        if (rgLandStatus.getCheckedRadioButtonId() == R.id.rdWithout && txtDocument.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)))
            missing = txtDocument;
        else if (!categoryId.equals("NA") && txtCertificate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)))
            missing = txtCertificate;
        if (missing != null) {
            missing.setError(context.getResources().getString(R.string.err_upload_document));
            missing.setTextColor(Color.RED);
            missing.setFocusable(true);
            missing.setFocusableInTouchMode(true);
            missing.requestFocus();
        } else {
            save();
        }
    }

    /**
     * The identity is typed in here, so the profile photo, the Aadhaar authentication, the second
     * name field and the links to stored files of the profile editor are hidden.
     */
    private void init() {
        view.findViewById(R.id.imgProfile).setVisibility(View.GONE);
        view.findViewById(R.id.etName1).setVisibility(View.GONE);
        view.findViewById(R.id.txtAuthentication).setVisibility(View.GONE);
        view.findViewById(R.id.rgAuthentication).setVisibility(View.GONE);
        view.findViewById(R.id.btnOTP).setVisibility(View.GONE);
        view.findViewById(R.id.txtViewDocument).setVisibility(View.GONE);
        view.findViewById(R.id.txtViewCertificate).setVisibility(View.GONE);
        String star = "</font> <font color=#ed5564><sup>*</sup></font>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.name) + star, Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAadhaar)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.aadhar_number) + star, Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.date_birth) + star, Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtGender)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.gender) + star, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.name) + star));
            ((TextView) view.findViewById(R.id.txtAadhaar)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.aadhar_number) + star));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.date_birth) + star));
            ((TextView) view.findViewById(R.id.txtGender)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.gender) + star));
        }
    }

    private String gender() {
        if (((RadioButton) view.findViewById(R.id.rdMale)).isChecked())
            return "Male";
        if (((RadioButton) view.findViewById(R.id.rdFemale)).isChecked())
            return "Female";
        return "Other";
    }

    private void save() {
        customProgressDialogOne.showCustomDialog();
        final String landStatus = rgLandStatus.getCheckedRadioButtonId() == R.id.rdWith ? "YES" : "NO";

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/FarmerRegistrationDetails",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            customProgressDialogOne.hideCustomDialog();
                            JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                sharedPreferences.edit().putString("registration_id", jsonObject.getString("RegistrationID"))
                                        .putString("aadhaar_no", etAadhaar.getText().toString())
                                        .putString("name", etName.getText().toString())
                                        .putString("land_status", landStatus).apply();
                                mCallback.setViewPagerCurrentPage(1);
                            } else {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            AppLogger.appendLog(e.getMessage());
                            Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                AppLogger.appendLog(String.valueOf(error.getMessage()));
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                // Empty until the first save answers with the new registration's id.
                params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                params.put("AADHARNo", etAadhaar.getText().toString());
                params.put("Name", etName.getText().toString());
                params.put("DOB", etDate.getText().toString());
                params.put("Gender", gender());
                params.put("LandStatus", landStatus);
                params.put("FileLandLessCertificate", landStatus.equals("NO") ? documentFile1 : "");
                params.put("RelatedToBeneficiaryCriteria", categoryId);
                params.put("BENEFICIARYCriteriaCertificates", categoryId.equals("NA") ? "" : documentFile2);
                params.put("Lang", context.getResources().getString(R.string.lang));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegistrationDetailsFarmer.class);
        queue.add(strReq);
    }

    private void getCriteria() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetRelatedToBeneficiaryCriteria",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                categories.add(jsonObject.getString("Value"));
                                categoriesID.add(jsonObject.getString("KeyID"));
                            }
                            spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.customSpinnerItem, categories));
                        } catch (JSONException e) {
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(RegistrationDetailsFarmer.class);
        queue.add(strReq);
    }
}
