/*
 * Screen where a beneficiary records completed work for a payment request, either reopening an
 * existing request held in MySingleton's payment or starting a new one from intent extras. It
 * loads document-type and level choices from web services into paired label and ID lists. A picked
 * file or camera photo is Base64-encoded into documentFile, and each document is posted with its
 * date, type, level and remark; on success it is appended to the list shown by DocumentAdapter and
 * the form is reset. The static newRequest flag must be set before the screen starts, because it
 * decides which onCreate branch runs and which request identifiers are sent. After the first
 * successful upload on a new request, the returned request number becomes a Payment in the shared
 * payments list, which enables saving the expenditure amount. Every network request is tagged with
 * this class so onDestroy can cancel the ones still pending.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DocumentAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Payment;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds form state in fields that the Volley callbacks read later, so values such as payment,
 * documentFile and the selected IDs must be set before the request that uses them is queued.
 */
public class WorkCompletionUpdation extends AppCompatActivity {

    /**
     * Rebuilt on each button press: validation() adds the five document rules for Add, while the
     * Submit listener replaces it with a validator that has only the amount rule. validate()
     * therefore checks whichever set was built last.
     */
    private AwesomeValidation mAwesomeValidation;
    private EditText etExpenditureAmount, etRemark;
    private Spinner spDocumentType, spLevels;
    private LinearLayout llReqDetails, llSuccessMessage;
    /**
     * Read in onCreate, in uploadDocument's getParams and in its success callback. True means
     * there is no existing payment yet, so request details come from intent extras and the server
     * assigns the request number.
     */
    public static boolean newRequest;
    private Calendar newCalendar;
    private TextView txtDate, txtReqDate, txtReqNo, txtDocument, txtActivityName, txtActivityCode, txtSuccessMessage;
    String filename;
    /**
     * documentTypeId and levelsId hold the server KeyID of the current spinner choice. Picking the
     * placeholder never overwrites them, so they keep the previous value. documentFile is the
     * Base64 content of the last accepted document and is sent as PaymentRequestDoc.
     */
    private String documentTypeId, documentFile, levelsId;
    /**
     * Number of dots in the last picked file name, recounted in onActivityResult and used to
     * accept or reject the file.
     */
    int count = 0;
    private RequestQueue queue;
    private CustomProgressDialogOne customProgressDialogOne;
    private SharedPreferences sharedPreferences;
    /**
     * Filled only for new requests, from the application_id and application_date extras. For an
     * existing request they stay empty and the request is identified through the payment instead.
     */
    private String applicationID, applicationDate;
    private DocumentAdapter documentAdapter;
    private ArrayList<Document> documents;
    private ArrayList<Payment> payments;
    /**
     * For an existing request this is taken from MySingleton before any request is built. For a
     * new request it stays null until the first successful upload creates it, and btnSubmit stays
     * hidden until then, because saveSubsidyAmount reads it.
     */
    private Payment payment;
    /**
     * levels/levelsID and documentType/documentTypeID are parallel lists: the same index gives a
     * label and its server ID, and index 0 is the placeholder in both.
     */
    private ArrayList<String> levels;
    private ArrayList<String> levelsID;
    private ArrayList<String> documentTypeID;
    private ArrayList<String> documentType;
    public static boolean permission = true;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_update_layout);
        // A per-screen queue. Every request added to it carries the class tag, so onDestroy can
        // cancel them all at once.
        queue = Volley.newRequestQueue(this);
        customProgressDialogOne = new CustomProgressDialogOne(this);
        sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // Start empty rather than null because applicationID is put into a Hashtable in
        // uploadDocument, and a Hashtable rejects null values.
        applicationID = "";
        applicationDate = "";
        documents = new ArrayList<>();
        levels = new ArrayList<>();
        levelsID = new ArrayList<>();
        documentTypeID = new ArrayList<>();
        documentType = new ArrayList<>();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.work_complete));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnSubmit = findViewById(R.id.btnSubmit);
        Button btnUploadDocument = findViewById(R.id.btnUploadDocument);
        Button btnAdd = findViewById(R.id.btnAdd);

        llReqDetails = findViewById(R.id.llReqDetails);
        LinearLayout llDate = findViewById(R.id.llDate);
        llSuccessMessage = findViewById(R.id.llSuccessMessage);

        txtDate = findViewById(R.id.etDate);
        txtReqDate = findViewById(R.id.txtReqDate);
        txtReqNo = findViewById(R.id.txtReqNo);
        txtDocument = findViewById(R.id.txtDocument);
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityCode = findViewById(R.id.txtActivityCode);
        txtSuccessMessage = findViewById(R.id.txtSuccessMessage);

        etExpenditureAmount = findViewById(R.id.etExpenditureAmount);
        etRemark = findViewById(R.id.etRemark);

        spDocumentType = findViewById(R.id.spDocumentType);
        spLevels = findViewById(R.id.spLevels);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ImageView imgActivity = findViewById(R.id.imgActivity);
        ImageView imgSuccessMessage = findViewById(R.id.imgSuccessMessage);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same documents list that the network callbacks append to, so
        // notifyDataSetChanged after an append is enough to show new rows.
        documentAdapter = new DocumentAdapter(this, documents);
        documentAdapter.llSuccessMessage = llSuccessMessage;
        recyclerView.setAdapter(documentAdapter);

        // The placeholder goes in at index 0 of both lists so the spinner shows a prompt before
        // the server lists arrive, and so spinner positions keep matching the ID list once the
        // list is loaded.
        documentType.add(getResources().getString(R.string.select_string));
        documentTypeID.add(getResources().getString(R.string.select_string));
        spDocumentType.setAdapter(new SpinnerAdapter(this, documentType));

        levels.add(getResources().getString(R.string.select_string));
        levelsID.add(getResources().getString(R.string.select_string));
        spLevels.setAdapter(new SpinnerAdapter(this, levels));

        // A reference to the shared list, not a copy in this code. Payments added in
        // uploadDocument are visible to anything else that reads MySingleton.
        payments = MySingleton.getInstance().payments;

        // Existing request: the payment must already be stored in MySingleton, otherwise these
        // reads fail. The request details and the submit button are shown straight away, and
        // documents already uploaded for this request are fetched.
        if (!newRequest) {
            payment = MySingleton.getInstance().payment;
            btnSubmit.setVisibility(View.VISIBLE);
            llReqDetails.setVisibility(View.VISIBLE);
            txtReqNo.setText(payment.getRequestNumber());
            etExpenditureAmount.setText(payment.getTotalAmtByBen());
            txtReqDate.setText(payment.getRequestDate());
            txtActivityName.setText(payment.getActivity());
            txtActivityCode.setText(payment.getActivityCode());
            // The image path stored on the payment is relative and is appended to the storage
            // host. If loading is slow or fails, Glide shows the placeholder drawable.
            Glide.with(this)
                    .load("https://storage.example" + payment.getActivityImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.place_holder)
                            .fitCenter())
                    .into(imgActivity);

            // Shows the progress dialog. The lists loaded later in onCreate hide that same dialog
            // when they answer.
            getWorkCompletionUpdatedData();

        } else {
            // New request: details come from the caller's extras. Request number, date and the
            // submit button stay in their layout state until the first upload returns them.
            txtActivityCode.setText(getIntent().getStringExtra("activity_code"));
            txtActivityName.setText(getIntent().getStringExtra("activity_name"));
            Glide.with(this)
                    .load("https://storage.example" + getIntent().getStringExtra("application_image"))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.place_holder)
                            .fitCenter())
                    .into(imgActivity);
            applicationDate = getIntent().getStringExtra("application_date");
            applicationID = getIntent().getStringExtra("application_id");
        }

        spDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Placeholder picks are ignored, so documentTypeId keeps its earlier value.
                // Otherwise the spinner position indexes the ID list directly; for example,
                // position 2 gives documentTypeID.get(2), the second ID from the server.
                if (!spDocumentType.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    documentTypeId = documentTypeID.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spLevels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Same placeholder rule as the document-type spinner: position 0 never changes
                // levelsId, and any other position reads the matching entry of levelsID.
                if (!spLevels.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    levelsId = levelsID.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the five field rules just before validating. The upload starts only when
                // a document, a date, a remark, a level and a document type are all present.
                validation();
                if (mAwesomeValidation.validate()) {
                    uploadDocument();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the Add-button validator with a single rule. The pattern passes as soon
                // as any line contains a non-space character, so blank or whitespace-only amounts
                // are rejected.
                mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
                mAwesomeValidation.addValidation(WorkCompletionUpdation.this, R.id.etExpenditureAmount, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_are);

                if (mAwesomeValidation.validate()) {
                    saveSubsidyAmount();
                }
            }
        });

        imgSuccessMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSuccessMessage.setVisibility(View.GONE);
            }
        });

        btnUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the storage and camera permissions must be granted at run time.
                // Request code 2 is the one onRequestPermissionsResult checks. Below API 23 they
                // are granted at install, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                        // Codes 2 and 102 are the request codes onActivityResult handles: 2 for a
                        // picked file path and 102 for a camera capture whose path is read from
                        // Config.imageUrl.
                        Config.documentDialog(WorkCompletionUpdation.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2);
                    }
                } else {
                    Config.documentDialog(WorkCompletionUpdation.this, 2, 102);

                }
            }

        });

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar is recreated on every tap, so the picker always opens on today's
                // date.
                newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(WorkCompletionUpdation.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // Month values from the picker are zero-based, which is also what
                                // Calendar.set expects. For example, year 2024, month 2, day 5
                                // formats as 05/03/2024.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                // Locale.US keeps the digits ASCII whatever app language is
                                // active, because this text is sent unchanged as CompletionDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                txtDate.setText(sdf.format(newDate.getTime()));
                            }
                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The maximum is the current moment: work is completed today or earlier.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        init();
        getLevels();
        getDocumentTypes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. The two language items pass this activity to Config, which applies the
        // chosen locale.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            case R.id.lng_English: {
                Config.setLanguageEnglish(WorkCompletionUpdation.this);
                return true;
            }
            case R.id.lng_Marathi: {
                Config.setLanguageMarathi(WorkCompletionUpdation.this);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == 2) && (resultCode == RESULT_OK) && (data != null)) {
            String pathHolder = data.getStringExtra("PickFile");
            // The extra is a file path, not a content URI, so it is opened directly with
            // FileInputStream.
            File f = new File(pathHolder);

            filename = "";
            filename = f.getName();
            // only names with exactly one dot (a single extension) are accepted
            if (filename != null && filename.length() > 0) {
                // For example, report.pdf gives a count of 1 and is accepted, report.final.pdf
                // gives 2 and notes gives 0, and both of those are rejected below.
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count++;
                    }
                }
            }
            try {
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads the whole file into memory in 11 KB chunks. The full Base64 string then
                // stays in documentFile until it is replaced.
                byte[] buffer = new byte[11 * 1024];
                int bytesRead;

                try {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] data1 = bos.toByteArray();
                String imageData = null;
                if (count == 1) {
                    // Base64.DEFAULT wraps lines, so the encoded text contains newlines. It is
                    // posted as a form value in that form.
                    imageData = Base64.encodeToString(data1, Base64.DEFAULT);
                    documentFile = imageData;
                    txtDocument.setText(f.getName());
                } else {
                    alertDialogBox(WorkCompletionUpdation.this, getResources().getString(R.string.err_fileextension));
                    txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                }
                // Clears any red error state left by an earlier failed validation. This runs for
                // both accepted and rejected files.
                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        }
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            String pathHolder = data.getStringExtra("PickFile");
            // Unlike code 2, this path is first passed through Config.compressImage, and the file
            // actually read and named is the one that call returns.
            String imagePath = Config.compressImage(this, pathHolder);
            File f = new File(imagePath);
            filename = "";
            filename = f.getName();
            // The dot count works exactly as for code 2, but it applies to the name of the
            // compressed file, not to the name the user picked.
            if (filename != null && filename.length() > 0) {
                count = 0;
                for (int i = 0; i < filename.length(); i++) {
                    String c = String.valueOf(filename.charAt(i));
                    System.out.println(c);
                    if (c.equals(".")) {
                        count++;
                    }
                }
            }
            try {
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[11 * 1024];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] data1 = bos.toByteArray();

                String imageData = null;
                if (count == 1) {
                    imageData = Base64.encodeToString(data1, Base64.DEFAULT);
                    documentFile = imageData;
                    txtDocument.setText(f.getName());
                } else {
                    alertDialogBox(WorkCompletionUpdation.this, getResources().getString(R.string.err_fileextension));
                    txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                }

                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
            } catch (IOException e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        }

        // The intent data is not checked here because the photo path comes from Config.imageUrl.
        // If decodeFile returns null, the compress call throws into the broad catch, and
        // documentFile and the label are left unchanged.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                String imagePath = Config.compressImage(this, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imagePath);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG ignores the quality value of 100, and re-encoding a camera photo as PNG can
                // produce more bytes than the compressed file.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imagePath);
                txtDocument.setText(f.getName());
                txtDocument.setError(null);
                txtDocument.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside; only the OK button closes it.
     */
    public void alertDialogBox(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(R.string.app_name);
        builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // grantResults follows the order of the request: write storage, read storage,
                // camera. All three must be granted before the document dialog opens.
                if (grantResults.length < 3 || permissions.length < 3) {
                    break;
                }
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    Config.documentDialog(this, 2, 102);
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // When any rationale can still be shown, the user only declined this time,
                        // so the first message is used. Otherwise the permission was refused for
                        // good, Config.permission is set and the other message is shown.
                        if (shouldShowRequestPermissionRationale(permissions[0]) || shouldShowRequestPermissionRationale(permissions[1]) || shouldShowRequestPermissionRationale(permissions[2])) {
                            Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied1));
                        } else {
                            Config.permission = true;
                            Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied));
                        }

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this class, so no response callback runs after
        // the screen's views are gone.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(WorkCompletionUpdation.class);
            }
        });
        queue.stop();
        documentAdapter.onStop();
    }

    /**
     * Used only for existing requests, since getParams reads the payment's application and work
     * report IDs. Each element of the returned array becomes one Document appended to the shared
     * list.
     */
    private void getWorkCompletionUpdatedData() {
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/GetWorkComlpetionUpdatedData", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is hidden before parsing, so a malformed response still clears
                    // the spinner, and the error is only logged.
                    customProgressDialogOne.hideCustomDialog();
                    Document document;
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        document = new Document(jsonObject.getString("WorkCompletionID"), jsonObject.getString("DocTypes"), jsonObject.getString("DocLevels"), jsonObject.getString("DocumentDetails"), jsonObject.getString("CompletionDate"), jsonObject.getString("DocumentUploaded"));
                        documents.add(document);
                    }
                    documentAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                AppLogger.appendLog(error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("SecurityKey", getResources().getString(R.string.security_key));
                parameters.put("ApplicationID", payment.getApplicationID());
                parameters.put("WorkReportID", payment.getWorkReportID());
                parameters.put("Lang", getResources().getString(R.string.lang));
                return parameters;
            }
        };

        // Each attempt may wait up to 120000 ms, that is two minutes, before it times out.
        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));

        // Adding String request to request queue
        strReq.setTag(WorkCompletionUpdation.class);
        queue.add(strReq);
    }

    private void getDocumentTypes() {
        // The response is an array of objects whose Value becomes the label and KeyID the ID. For
        // example, one element with KeyID 7 and Value Bill gives labels placeholder, Bill and IDs
        // placeholder, 7.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetDocumentType", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are cleared and the placeholder added again, so a repeated
                    // response replaces the entries rather than duplicating them and index 0 stays
                    // the prompt.
                    documentType.clear();
                    documentTypeID.clear();
                    documentType.add(getResources().getString(R.string.select_string));
                    documentTypeID.add(getResources().getString(R.string.select_string));
                    customProgressDialogOne.hideCustomDialog();
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        documentType.add(jsonObject.getString("Value"));
                        documentTypeID.add(jsonObject.getString("KeyID"));
                    }
                    // Setting a new adapter brings the spinner back to position 0. Its listener
                    // ignores the placeholder, so documentTypeId is left as it was.
                    spDocumentType.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, documentType));
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("SecurityKey", getResources().getString(R.string.security_key));
                parameters.put("Lang", getResources().getString(R.string.lang));
                return parameters;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));

        // Adding String request to request queue
        strReq.setTag(WorkCompletionUpdation.class);
        queue.add(strReq);
    }

    private void getLevels() {
        // Follows the same pattern as getDocumentTypes: Value fills levels and KeyID fills
        // levelsID, both after the placeholder at index 0, and a fresh adapter is then set.
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetLevels", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    levels.clear();
                    levelsID.clear();
                    levels.add(getResources().getString(R.string.select_string));
                    levelsID.add(getResources().getString(R.string.select_string));
                    customProgressDialogOne.hideCustomDialog();
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        levels.add(jsonObject.getString("Value"));
                        levelsID.add(jsonObject.getString("KeyID"));
                    }
                    spLevels.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, levels));
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("SecurityKey", getResources().getString(R.string.security_key));
                parameters.put("Lang", getResources().getString(R.string.lang));
                return parameters;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));

        // Adding String request to request queue
        strReq.setTag(WorkCompletionUpdation.class);
        queue.add(strReq);
    }

    /**
     * Posts one document together with its form fields. Only the first element of the response
     * array is read, and its MessageType must equal Sucess, ignoring case, for the document to be
     * recorded.
     */
    private void uploadDocument() {
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/WorkCompletionUpdation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    Document document;
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray(response);
                    jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {
                        // The local Document is built from the current spinner labels, remark and
                        // date before the form is reset below. Reversing that order would record
                        // empty values, and the server supplies only WorkCompletionID and
                        // DocumentUploaded.
                        document = new Document(jsonObject.getString("WorkCompletionID"), spDocumentType.getSelectedItem().toString(), spLevels.getSelectedItem().toString(), etRemark.getText().toString(), txtDate.getText().toString(), jsonObject.getString("DocumentUploaded"));
                        documents.add(document);

                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                        // Resetting to position 0 does not clear documentTypeId or levelsId,
                        // because the listeners skip the placeholder. The validator stops the next
                        // upload until real choices are made again.
                        spDocumentType.setSelection(0);
                        spLevels.setSelection(0);
                        etRemark.setText("");
                        txtDate.setText("");
                        txtDocument.setText(getResources().getString(R.string.no_file_chosen));

                        // if it is a new request
                        if (newRequest) {
                            // The response for a new request also carries RequestNo, RequestDate
                            // and WorkReportID. From these a Payment is built, added to the shared
                            // list and made the current payment, which makes Submit usable.
                            llReqDetails.setVisibility(View.VISIBLE);
                            txtReqNo.setText(jsonObject.getString("RequestNo"));
                            txtReqDate.setText(jsonObject.getString("RequestDate"));
                            payment = new Payment(jsonObject.getString("RequestNo"), jsonObject.getString("RequestDate"), "", "", "View & Edit Request", jsonObject.getString("WorkReportID"), txtActivityName.getText().toString(), txtActivityCode.getText().toString(), applicationID);
                            payment.setApplicationDate(applicationDate);
                            payments.add(payment);
                            btnSubmit.setVisibility(View.VISIBLE);
                            // the request now exists: further documents go to it
                            newRequest = false;
                        }
                        documentAdapter.notifyDataSetChanged();
                    } else {
                        // The server's own Message text is shown, and the form keeps its values so
                        // the user can retry.
                        Config.alertDialog(WorkCompletionUpdation.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    AppLogger.appendLog(e.getMessage());
                    Config.alertDialog(WorkCompletionUpdation.this, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                // Any Volley failure, including a timeout, shows the same connectivity message,
                // and the entered form values are kept.
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("SecurityKey", getResources().getString(R.string.security_key));
                // Empty defaults are sent for a new request. For an existing request they are
                // overwritten below, because a put on the same key replaces the value.
                parameters.put("UWorkReportID", "");
                parameters.put("ApplicationID", applicationID);
                parameters.put("RequestNo", "");
                if (!newRequest) {
                    parameters.put("UWorkReportID", payment.getWorkReportID());
                    parameters.put("RequestNo", payment.getRequestNumber());
                }

                // The user ID saved in the user_details preferences; an empty string is sent if it
                // is missing.
                parameters.put("UpdateByRegID", sharedPreferences.getString("UserId", ""));
                parameters.put("CompletionDate", txtDate.getText().toString());
                // Holds the ID of the last non-placeholder pick, or null if none was ever made;
                // validation must pass first.
                parameters.put("DocTypes", documentTypeId);
                parameters.put("DocLevels", levelsId);
                parameters.put("DocumentDetails", etRemark.getText().toString());
                parameters.put("PaymentRequestDoc", documentFile);
                parameters.put("Lang", getResources().getString(R.string.lang));
                return parameters;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));

        // Adding String request to request queue
        strReq.setTag(WorkCompletionUpdation.class);
        queue.add(strReq);
    }

    /**
     * Saves the expenditure amount for the current payment. It needs payment to be set, which is
     * true for existing requests and after the first upload on a new one.
     */
    private void saveSubsidyAmount() {
        Log.d("DevLog", "saveSubsidyAmount Called");

        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/SaveSubsidyAmount", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    JSONObject jsonObject;
                    JSONArray jsonArray = new JSONArray(response);
                    jsonObject = jsonArray.getJSONObject(0);
                    if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {
                        // Updates the shared payment object as well, so other screens reading it
                        // see the new amount without reloading.
                        payment.setTotalAmtByBen(etExpenditureAmount.getText().toString());

                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                    } else {
                        Config.alertDialog(WorkCompletionUpdation.this, jsonObject.getString("Message"));
                    }
                } catch (JSONException e) {
                    Config.alertDialog(WorkCompletionUpdation.this, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new Hashtable<>();
                parameters.put("SecurityKey", getResources().getString(R.string.security_key));
                parameters.put("WorkReportID", payment.getWorkReportID());
                parameters.put("ApplicationID", payment.getApplicationID());
                parameters.put("ExpenditureAmount", etExpenditureAmount.getText().toString());
                parameters.put("Lang", getResources().getString(R.string.lang));
                // Logs only the parameter names, so the key and amount values do not reach the
                // log.
                Log.d("DevLog", "saveSubsidyAmount == " + parameters.keySet());
                return parameters;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(120000, -1, 1.0F));

        // Adding String request to request queue
        strReq.setTag(WorkCompletionUpdation.class);
        Log.d("DevLog", "saveSubsidyAmount == " + strReq);
        queue.add(strReq);
    }

    /**
     * Builds the headings of required fields: bold grey label text followed by a red superscript
     * asterisk. API 24 and above need the flag overload of fromHtml, and older versions use the
     * single-argument one.
     */
    private void init() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            TextView txtDocumentType = findViewById(R.id.txtDocumentType);
            txtDocumentType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtDocumentLevel = findViewById(R.id.txtDocumentLevel);
            txtDocumentLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            // This local txtDate is the heading view R.id.txtDate. It hides the field txtDate,
            // which is the date value view R.id.etDate.
            TextView txtDate = findViewById(R.id.txtDate);
            txtDate.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtRemark = findViewById(R.id.txtRemark);
            txtRemark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            TextView txtReqDocument = findViewById(R.id.txtReqDocument);
            txtReqDocument.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            TextView txtDocumentType = (TextView) findViewById(R.id.txtDocumentType);
            txtDocumentType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtDocumentLevel = (TextView) findViewById(R.id.txtDocumentLevel);
            txtDocumentLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtDate = (TextView) findViewById(R.id.txtDate);
            txtDate.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtRemark = (TextView) findViewById(R.id.txtRemark);
            txtRemark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            TextView txtReqDocument = (TextView) findViewById(R.id.txtReqDocument);
            txtReqDocument.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    /**
     * Registers the five rules checked on Add. The document rule compares the label text with
     * no_file_chosen instead of checking documentFile, and the date rule only rejects empty text.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(this, R.id.txtDocument, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_file_chosen));

            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Marks the failed field red and moves focus to it, so the first failing field
                // scrolls into view.
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(null);
                // Reset colours the label black, while onActivityResult uses the login_grey colour
                // after a file is chosen.
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_upload_document);

        mAwesomeValidation.addValidation(this, R.id.etDate, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase("");

            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                textViewError.setFocusable(true);
                textViewError.setFocusableInTouchMode(true);
                textViewError.requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) validationHolder.getView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_date);

        // Same pattern as the amount rule: at least one non-space character anywhere in the remark
        // passes.
        mAwesomeValidation.addValidation(this, R.id.etRemark, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_remark);

        mAwesomeValidation.addValidation(this, R.id.spLevels, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // A spinner fails while its selected label equals the placeholder, which is always
                // at position 0.
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // The error is shown on the spinner's selected row view, which is cast to
                // TextView, so SpinnerAdapter rows must be TextViews for this cast to work.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_khata_kramank);

        mAwesomeValidation.addValidation(this, R.id.spDocumentType, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                // Same placeholder test as the level spinner, applied to the document-type
                // spinner.
                return !((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                // Same as the level spinner: the error and the red colour go on the selected row,
                // which must be a TextView.
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(validationHolder.getErrMsg());
                textViewError.setTextColor(Color.RED);
                ((Spinner) validationHolder.getView()).setFocusable(true);
                ((Spinner) validationHolder.getView()).setFocusableInTouchMode(true);
                ((Spinner) validationHolder.getView()).requestFocus();
            }
        }, new CustomErrorReset() {
            @Override
            public void reset(ValidationHolder validationHolder) {
                TextView textViewError = (TextView) ((Spinner) validationHolder.getView()).getSelectedView();
                textViewError.setError(null);
                textViewError.setTextColor(Color.BLACK);
            }
        }, R.string.err_khata_kramank);
    }
}
