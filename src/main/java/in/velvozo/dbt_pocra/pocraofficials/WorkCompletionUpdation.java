package in.velvozo.dbt_pocra.pocraofficials;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DocumentAdapter;
import in.velvozo.dbt_pocra.adapter.MaxSubsidyAllwAdapter;
import in.velvozo.dbt_pocra.adapter.SpinnerAdapter;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Documentpdf;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.database.DatabaseHandler2;
import in.velvozo.dbt_pocra.database.DatabaseHandler3;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.ConnectivityReceiver;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkCompletionUpdation extends AppCompatActivity  implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{
    private Context context;
    private MaxSubsidyAllwAdapter maxSubsidyAllwAdapter;

    private static final int PICK_FILE_REQUEST = 2;

    private RequestQueue queue;
    private Applications application;
    private ArrayList<Document> documents = new ArrayList<>();
    private ArrayList<String> levels = new ArrayList<>();
    private ArrayList<String> levelsID = new ArrayList<>();
    private ArrayList<String> documentTypeID = new ArrayList<>();
    private ArrayList<String> documentType = new ArrayList<>();
    private ArrayList<Documentpdf> documentspdf = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private DocumentAdapter documentAdapter;
    private Calendar newCalendar;
    private Spinner spLevels, spDocumentType;
    private TextView txtDate, txtReqDate, txtReqNo, txtActivityName, txtActivityCode, txtDocument, txtDocumentFile, txtDocumentFile2, txtLocation, txtAmount, txtSuccessMessage, txtActivitynote;
    private TextView txtCertificate, tx_ethbak_link;
    private EditText etRemark, etExpenditureAmount, etThibakCalAmount, etIndicativeCost,et_benef_value;
    private LinearLayout llchoose_file, lleThibak, lltake_picture, llLocation, llDate, llReqDetails, llSuccessMessage, lldocumentName;
    private ImageView imgActivity, imgGetLocation, imgSuccessMessage;
    private Button btnUploadDocument, btnUploadDocumentFile, btnSubmit, btnAdd, btnUploadDocumentFile2;
    private RecyclerView recyclerView, recyclt_mx_subsidy_value;
    private AnimationDrawable animationDrawable;
    private CustomProgressDialogOne customProgressDialogOne;
    private String levelsId, documentTypeId, address, latitude, longitude, imageurl, imageUrl, pdfUrl;
    private byte[] byteArray;
    private Uri imageUri;
    private AwesomeValidation mAwesomeValidation;
    Bitmap photo;
    private Dialog dialog;

    private FusedLocationProviderClient mFusedLocationClient;
    GoogleApiClient googleApiClient;
    boolean check;

    private JSONArray paymentTerm ;
    public static boolean permission;
    String filename,setId;
    int count = 0;
    String PopupLink = "";

    private String documentFile, documentFile2, documentFile3;

    private Boolean pdf2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_update_layout);
        customProgressDialogOne = new CustomProgressDialogOne(WorkCompletionUpdation.this);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        application = MySingleton.getInstance().application;
        queue = Volley.newRequestQueue(this);
        permission = true;
        Intent intent   = getIntent();
        PopupLink       = intent.getExtras().getString("PopupLink",""); /*PopupWindow Status Link*/

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.work_complete));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnSubmit = findViewById(R.id.btnSubmit);
        btnUploadDocument = findViewById(R.id.btnUploadDocument);
        btnUploadDocumentFile = findViewById(R.id.btnUploadDocumentFile);
        btnAdd = findViewById(R.id.btnAdd);
        btnUploadDocumentFile2 = findViewById(R.id.btnUploadDocumentFile2);

        llReqDetails = findViewById(R.id.llReqDetails);
        lleThibak = findViewById(R.id.lleThibak);
        llDate = findViewById(R.id.llDate);
        llLocation = findViewById(R.id.llLocation);
        lltake_picture = findViewById(R.id.lltakepicture);
        llchoose_file = findViewById(R.id.llchoosefile);
        lldocumentName = findViewById(R.id.llDocumentName);
        llSuccessMessage = findViewById(R.id.llSuccessMessage);

        txtDate = findViewById(R.id.etDate);
        txtReqDate = findViewById(R.id.txtReqDate);
        txtReqNo = findViewById(R.id.txtReqNo);
        txtDocument = findViewById(R.id.txtDocument);
        txtDocumentFile = findViewById(R.id.txtDocumentFile);
        txtDocumentFile2 = findViewById(R.id.txtDocumentFile2);
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityCode = findViewById(R.id.txtActivityCode);
        txtLocation = findViewById(R.id.txtLocation);
        txtAmount = findViewById(R.id.txtAmount);
        txtSuccessMessage = findViewById(R.id.txtSuccessMessage);
        txtActivitynote   = findViewById(R.id.txtActivitynote);
        tx_ethbak_link    = findViewById(R.id.tx_ethbak_link);



        imgGetLocation = findViewById(R.id.imgGetLocation);
        imgActivity = findViewById(R.id.imgActivity);
        imgSuccessMessage = findViewById(R.id.imgSuccessMessage);
        etExpenditureAmount = findViewById(R.id.etExpenditureAmount);
        etThibakCalAmount   = findViewById(R.id.etThibakCalAmount);
        etIndicativeCost    = findViewById(R.id.etIndicativeCost);
        etRemark = findViewById(R.id.etRemark);
        spDocumentType = findViewById(R.id.spDocumentType);
        spLevels = findViewById(R.id.spLevels);
        recyclerView = findViewById(R.id.recyclerView);
        recyclt_mx_subsidy_value = findViewById(R.id.recyclt_mx_subsidy_value);

        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();

        /*Subsidy Amount */
        et_benef_value  = findViewById(R.id.et_benef_value);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        documents = MySingleton.getInstance().reports;
        documentAdapter = new DocumentAdapter(this, documents);

        Log.d("MAYU111","documents==="+documents.size());

        documentAdapter.report = true;
        documentAdapter.llSuccessMessage = llSuccessMessage;
        recyclerView.setAdapter(documentAdapter);

        recyclt_mx_subsidy_value.setNestedScrollingEnabled(false);
        recyclt_mx_subsidy_value.setLayoutManager(new LinearLayoutManager(this));

        paymentTerm = application.getPaymentTerm();
        maxSubsidyAllwAdapter = new MaxSubsidyAllwAdapter(WorkCompletionUpdation.this, paymentTerm);
        recyclt_mx_subsidy_value.setAdapter(maxSubsidyAllwAdapter);


        documentType.add(getResources().getString(R.string.select_string));
        documentTypeID.add(getResources().getString(R.string.select_string));
        spDocumentType.setAdapter(new SpinnerAdapter(this, documentType));

        levels.add(getResources().getString(R.string.select_string));
        levelsID.add(getResources().getString(R.string.select_string));
        spLevels.setAdapter(new SpinnerAdapter(this, levels));

        txtActivityName.setText(application.getActivity());
        txtActivityCode.setText(application.getActivityCode());
        txtReqDate.setText(application.getRequestDate());
        txtReqNo.setText(application.getRequestNumber());

        /*Amount Match*/

        Double StrAmount = Double.valueOf(application.getRequestAmount());
        Log.d("MAYUU", "StrAmount=" + StrAmount);

        int itr = Math.toIntExact(Math.round(StrAmount));
        Log.d("MAYUU", "itr=" + itr);

        String strNewAmount = Integer.toString(itr);

        et_benef_value.setText(strNewAmount);


        btnSubmit.setVisibility(View.VISIBLE);
        llReqDetails.setVisibility(View.VISIBLE);
        txtActivitynote.setText(application.getNote());
        txtAmount.setText(R.string.inspection_amount);

        Log.d("CanCulateOnPercent=",application.getCanCulateOnPercent());

        if(application.getIsShoweThibak().equalsIgnoreCase("TRUE")){
            lleThibak.setVisibility(View.VISIBLE);
            etExpenditureAmount.setEnabled(false);
        } else {
            lleThibak.setVisibility(View.GONE);
            etExpenditureAmount.setEnabled(true);
        }

        tx_ethbak_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WebView webView = new WebView(WorkCompletionUpdation.this);
                setContentView(webView);
                webView.loadUrl((String) tx_ethbak_link.getText());
            }
        });



        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
                if (mAwesomeValidation.validate()) {
                    if (count == 1) {
                        uploadDocument();
                    } else {
                        alertDialogBox(WorkCompletionUpdation.this, getResources().getString(R.string.err_fileextension));
                    }
                }
            }
        });


        if (!Config.isNetworkEnabled(this)) {
            btnSubmit.setVisibility(View.GONE);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isStringPresent;
                validationSubmit();
               if (mAwesomeValidation.validate()) {
                   try {
                       isStringPresent = isStringPresentInRecyclerView(documents, "Site Photograph");
                       Log.d("MAYU111", "StringStatus===" + isStringPresent);

                       if (isStringPresent) {
                           saveInspectionAmount();
                          Toast.makeText(WorkCompletionUpdation.this, "Present", Toast.LENGTH_SHORT).show();
                       } else {
                           showAlertDialog();
                       }

                   } catch (Exception e) {
                       System.out.println("" + e.getMessage());
                   }
                }

            }
        });

        txtLocation.setText(getResources().getString(R.string.location_error));
        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });

        imgSuccessMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSuccessMessage.setVisibility(View.GONE);
            }
        });

        imgActivity.setVisibility(View.GONE);

        btnUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            if (checkGps(1000)) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                    } catch (IOException ignored) {

                                    }
                                    if (photoFile != null) {
                                        imageUri = FileProvider.getUriForFile(WorkCompletionUpdation.this, getPackageName() + ".provider", photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent, 1888);
                                    }
                                }
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        if (checkGps(1000)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                } catch (IOException ignored) {

                                }
                                if (photoFile != null) {
                                    imageUri = FileProvider.getUriForFile(WorkCompletionUpdation.this, getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, 1888);
                                }
                            }
                        }
                    }
                } else {
                    Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_camera));
                }
            }
        });

        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(WorkCompletionUpdation.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        txtDate.setText(DateFormat.format("dd/MM/yyyy", newDate.getTime()));
                        txtDate.setError(null);
                        txtDate.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                startTime.getDatePicker().setMaxDate(System.currentTimeMillis());
                startTime.show();
            }
        });

        spDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View v, int position, long id) {
                if (!spDocumentType.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    documentTypeId = documentTypeID.get(position);
                    if (documentTypeId.equals("1")) {
                        lltake_picture.setVisibility(View.VISIBLE);
                        llchoose_file.setVisibility(View.GONE);
                        lldocumentName.setVisibility(View.GONE);
                        spLevels.setSelection(1);

                        dialog = new Dialog(WorkCompletionUpdation.this);
                        dialog.setContentView(R.layout.confirmation_alert);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        Button btnAgree = dialog.findViewById(R.id.btnAgree);
                        Button btnDisagree = dialog.findViewById(R.id.btnDisagree);
                        TextView confMessage = dialog.findViewById(R.id.confMessage);
                        confMessage.setText(R.string.confrm_Message);
                        btnAgree.setVisibility(View.GONE);
                        btnDisagree.setText("Cancel");
                        btnAgree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        btnDisagree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    else if (documentTypeId.equals("2")) {
                        lltake_picture.setVisibility(View.GONE);
                        llchoose_file.setVisibility(View.VISIBLE);
                        lldocumentName.setVisibility(View.VISIBLE);
                        spLevels.setSelection(0);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        spLevels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View v, int position,
                                       long id) {
                if (!spLevels.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))) {
                    levelsId = levelsID.get(position);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        btnUploadDocumentFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdf2 = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialogTwo(WorkCompletionUpdation.this, PICK_FILE_REQUEST, 102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    Config.documentDialogTwo(WorkCompletionUpdation.this, PICK_FILE_REQUEST, 102);
                }
            }
        });


        btnUploadDocumentFile2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pdf2 = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent();
                        intent.setType("application/pdf");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 3);

                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 3);
                }
            }
        });

            et_benef_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This method is called to notify you that, within s, the count characters beginning at start are about to be replaced with new text with length after.
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before.
                }

                @Override
                public void afterTextChanged(Editable s) {
                    subsidyAmountCal();
                }
            });

        etThibakCalAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This method is called to notify you that, within s, the count characters beginning at start are about to be replaced with new text with length after.
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before.
                }

                @Override
                public void afterTextChanged(Editable s) {
                    subsidyAmountCal();
                }
            });

        etIndicativeCost.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This method is called to notify you that, within s, the count characters beginning at start are about to be replaced with new text with length after.
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This method is called to notify you that, within s, the count characters beginning at start have just replaced old text that had length before.
                }

                @Override
                public void afterTextChanged(Editable s) {
                    subsidyAmountCal();
                }
            });


        init();
        getLevels();
        getDocumentTypes();
    }


    /*Expenditure = percent of the smallest of beneficiary value, calculated amount and indicative cost*/
    private void subsidyAmountCal(){

        if(application.getIsShoweThibak().equalsIgnoreCase("TRUE") && !et_benef_value.getText().toString().equalsIgnoreCase("") && !etThibakCalAmount.getText().toString().equalsIgnoreCase("") && !etIndicativeCost.getText().toString().equalsIgnoreCase("")){

            int a = Integer.parseInt(et_benef_value.getText().toString());
            int b = Integer.parseInt(etThibakCalAmount.getText().toString());
            int c = Integer.parseInt(etIndicativeCost.getText().toString());
            Log.d("a=", String.valueOf(a));
            Log.d("b=",String.valueOf(b));
            Log.d("c=",String.valueOf(c));

            int smallest = a;
            if (smallest > b) {
                smallest = b;
            }
            if (smallest > c) {
                smallest = c;
            }

            int expenditurePecr = ((Integer.parseInt(application.getCanCulateOnPercent()) * smallest) / 100);

            Log.d("expenditurePecr", String .valueOf(expenditurePecr));

            etExpenditureAmount.setText(expenditurePecr +"");


        }

    }


    private void validationSubmit(){
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(this, R.id.etExpenditureAmount, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_amount);

        if(application.getIsShoweThibak().equalsIgnoreCase("TRUE")){
               mAwesomeValidation.addValidation(this, R.id.etThibakCalAmount, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_cal_amount);
               mAwesomeValidation.addValidation(this, R.id.etIndicativeCost, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_indicativeCast_amount);

               mAwesomeValidation.addValidation(this, R.id.txtDocumentFile2, new CustomValidation() {
                   @Override
                   public boolean compare(ValidationHolder validationHolder) {
                       if (((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_file_chosen)))
                           return false;
                       else
                           return true;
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
               }, R.string.err_upload_document);
        }


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        sharedPreferences.edit().putLong("time", System.currentTimeMillis()).apply();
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
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void alertDialogBox(final Context context, final String error) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setMessage(error)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (permission) {
                            txtDocumentFile.setText(getResources().getString(R.string.no_file_chosen));
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(WorkCompletionUpdation.this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                if (checkGps(1000)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            String imageFileName = "PoCRA_";
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                        } catch (IOException ignored) {
                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(WorkCompletionUpdation.this, getPackageName() + ".provider", photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, 1888);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3])) {
                        Config.permission = true;
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(WorkCompletionUpdation.this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                        Config.permission = true;
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(WorkCompletionUpdation.class);
            }
        });
        queue.stop();
        documentAdapter.onStop();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                imageurl = Config.compressImage(this, Config.imageUrl);
                photo = BitmapFactory.decodeFile(imageurl);
                Log.e("Photo", "" + photo.toString());

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();

                documentFile2 = "";
                setId="camera";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                Log.d("documentFile2", "=" + documentFile2);

                File f = new File(imageurl);
                txtDocumentFile.setText(f.getName());
                txtDocumentFile.setError(null);
                txtDocumentFile.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        }


        if (requestCode == PICK_FILE_REQUEST) {


            if (resultCode == RESULT_OK) {

                if (data != null) {

                    try {

                        Uri uri = data.getData();
                        String uriString = String.valueOf(uri);
                        File myFile = new File(uriString);
                        filename ="";

                        filename = myFile.getName();
                        pdfUrl =myFile.getAbsolutePath();

                        System.out.println("filename2="+filename);
                        Log.d("sfbsf", "sfvbf" + filename);


                        if (uriString.startsWith("content://")) {
                            Cursor cursor = null;


                            try {


                                cursor = getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {

                                    filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                    Log.d("PICK_FILE_REQUEST=", filename.toString());
                                    txtDocumentFile.setText(filename);
                                    txtDocumentFile.setError(null);
                                    txtDocumentFile.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));

                                    File file = new File(getFilesDir(), new File(filename).getName());
                                    InputStream iStream = getContentResolver().openInputStream(uri);
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                    int bytesRead, bufferSize;
                                    int maxBufferSize = 1 * 1024 * 1024;
                                    bufferSize = iStream.available();
                                    bufferSize = Math.min(bufferSize, maxBufferSize);
                                    if (bufferSize <= 0) bufferSize = maxBufferSize;
                                    byte[] buffers = new byte[bufferSize];
                                    while ((bytesRead = iStream.read(buffers)) != -1) {
                                        outputStream.write(buffers, 0, bytesRead);
                                    }
                                    byte[] byteArray = outputStream.toByteArray();
                                    iStream.close();
                                    outputStream.close();
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    fileOutputStream.write(byteArray);
                                    fileOutputStream.close();
                                    pdfUrl = file.getAbsolutePath();
                                    documentFile2 = "";
                                    documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                    Log.d("documentFile2", "=" + documentFile2);
                                         setId ="file";
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (uriString.startsWith("file://")) {
                            filename = myFile.getName();
                        }

                        count = 1;
                    }catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
                    }
                }

            }
        }

        if (requestCode == 3) {
            Log.d("data32323", String .valueOf(data));
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {

                if (data != null) {

                    try {

                        Uri uri = data.getData();
                        String uriString = String.valueOf(uri);
                        File myFile = new File(uriString);
                        filename ="";

                        filename = myFile.getName();

                        System.out.println("filename3="+filename);
                        Log.d("sfbsf", "sfvbf" + filename);


                        if (uriString.startsWith("content://")) {
                            Cursor cursor = null;


                            try {


                                cursor = getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {

                                    filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                    Log.d("PICK_FILE_REQUEST=", filename.toString());
                                    txtDocumentFile2.setText(filename);
                                    txtDocumentFile2.setError(null);
                                    txtDocumentFile2.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));

                                    File file = new File(getFilesDir(), filename);
                                    InputStream iStream = getContentResolver().openInputStream(uri);
                                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                    int bytesRead, bufferSize;
                                    int maxBufferSize = 1 * 1024 * 1024;
                                    bufferSize = iStream.available();
                                    bufferSize = Math.min(bufferSize, maxBufferSize);
                                    if (bufferSize <= 0) bufferSize = maxBufferSize;
                                    byte[] buffers = new byte[bufferSize];
                                    while ((bytesRead = iStream.read(buffers)) != -1) {
                                        outputStream.write(buffers, 0, bytesRead);
                                    }
                                    byte[] byteArray = outputStream.toByteArray();
                                    iStream.close();
                                    outputStream.close();
                                    documentFile3 = "";
                                    documentFile3 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                    Log.d("documentFile3", "=" + documentFile3);

                                    setId ="file";
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (uriString.startsWith("file://")) {
                            filename = myFile.getName();
                        }

                        count = 1;
                    }catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
                    }
                }

            }
        }


        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {

            try {
                photo = null;
                imageurl = Config.compressImage(this, data.getStringExtra("PickFile"));
                photo = BitmapFactory.decodeFile(imageurl);


                File f = new File(imageurl);

                filename ="";
                filename = f.getName();

                // count the dots in the file name
                if(filename!=null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }

                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024 * 11];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] bytes = bos.toByteArray();

                documentFile2 = "";
                setId="gallery";
                documentFile2 = Base64.encodeToString(bytes, Base64.DEFAULT);
                Log.d("documentFile2", "=" + documentFile2);

                txtDocumentFile.setText(f.getName());
                txtDocumentFile.setError(null);
                txtDocumentFile.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        }

        if (requestCode == 1888 && resultCode == RESULT_OK) {
            getLocationDetails();
            try {

                imageUrl = Config.compressImage(this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                txtDocument.setText(new File(imageUrl).getName());
                txtDocument.setError(null);
                setId="camera";
                txtDocument.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
                count = 1;

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(WorkCompletionUpdation.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                String imageFileName = "PoCRA_";

                try {
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);

                } catch (IOException ignored) {
                }
                if (photoFile != null) {
                    imageUri = FileProvider.getUriForFile(WorkCompletionUpdation.this, getPackageName() + ".provider", photoFile);
                    setId="camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            getLocationDetails();
        } else if (requestCode == 1000 || requestCode == 1001 && resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }
    }

    private void getLevels() {
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetInspectionLevels", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    levels.clear();
                    levelsID.clear();
                    levels.add(getResources().getString(R.string.select_string));
                    levelsID.add(getResources().getString(R.string.select_string));

                    customProgressDialogOne.hideCustomDialog();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        levels.add(jsonObject.getString("Value"));
                        levelsID.add(jsonObject.getString("KeyID"));
                    }
                    spLevels.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, levels));
                } catch (JSONException e) {
                    Toast.makeText(WorkCompletionUpdation.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Toast.makeText(WorkCompletionUpdation.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                DatabaseHandler3 db = new DatabaseHandler3(WorkCompletionUpdation.this);
                ArrayList<Item> items = db.getAllLevels();
                levels.clear();
                levels.add(getResources().getString(R.string.select_string));
                levelsID.clear();
                levelsID.add(getResources().getString(R.string.select_string));
                for (int i = 0; i < items.size(); i++) {
                    levels.add(items.get(i).getTitle());
                    levelsID.add(items.get(i).getTitleId());
                }
                spLevels.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, levels));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WorkCompletionUpdation.class);
        Log.d("param", "getLevels=" + strReq);
        queue.add(strReq);
    }

    private void uploadDocument() {
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/SaveEditInspectionDetails", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    Log.d("MAYU", "w latitude= " + latitude);
                    Log.d("MAYU", "w longitude= " + longitude);

                    customProgressDialogOne.hideCustomDialog();

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {

                        Document document = new Document(jsonObject.getString("WorkCompletionID"), spDocumentType.getSelectedItem().toString(), spLevels.getSelectedItem().toString(), etRemark.getText().toString(), DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()).toString(), jsonObject.getString("DocumentUploaded"), latitude, longitude);
                        documents.add(document);
                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                        spDocumentType.setSelection(0);
                        spLevels.setSelection(0);
                        etRemark.setText("");
                        txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                        btnSubmit.setVisibility(View.VISIBLE);
                        documentAdapter.notifyDataSetChanged();
                        documentFile ="";
                        documentFile2 ="";
                        txtDocumentFile.setText(getResources().getString(R.string.no_file_chosen));

                    }
                    else
                        {
                              Toast.makeText(WorkCompletionUpdation.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }

                } catch (JSONException e) {
                    Toast.makeText(WorkCompletionUpdation.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                DatabaseHandler3 db = new DatabaseHandler3(WorkCompletionUpdation.this);
                int i = db.getLocalInspectionDocumentCount();

                if(setId.equals("file")){
                    Documentpdf document = new Documentpdf(application.getWorkReportID(), application.getApplicationID(), documentTypeId, levelsId, etRemark.getText().toString(), DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()).toString(), pdfUrl, latitude, longitude);
                    document.setRequestNumber(application.getRequestNumber());
                    document.setRegId(sharedPreferences.getString("UserId", ""));
                    document.setWorkCompletionID("");
                    db.addLocalInspectionReportwithPDF(document);
                    db.addInspectionReportpdf(document);
                    if (db.getLocalInspectionPdfDocumentCount() > i) {
                        documentspdf.add(document);
                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                        spDocumentType.setSelection(0);
                        spLevels.setSelection(0);
                        etRemark.setText("");
                        txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                        documentAdapter.notifyDataSetChanged();
                        if(!Config.isMyServiceRunning(ConnectivityReceiver.class,getApplicationContext())){
                            startService(new Intent(getBaseContext(), ConnectivityReceiver.class));
                        }
                    }

       }
                 else if(setId.equals("gallery")) {

                    photo = Config.timestampItAndSave(WorkCompletionUpdation.this, photo, latitude, longitude);
                    Document document = new Document(application.getWorkReportID(), application.getApplicationID(), documentTypeId, levelsId, etRemark.getText().toString(), DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()).toString(), photo, latitude, longitude);
                    document.setRequestNumber(application.getRequestNumber());
                    document.setRegId(sharedPreferences.getString("UserId", ""));
                    document.setWorkCompletionID("");
                    db.addLocalInspectionReport(document);
                    db.addInspectionReport(document);
                    if (db.getLocalInspectionDocumentCount() > i) {
                        documents.add(document);
                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                        spDocumentType.setSelection(0);
                        spLevels.setSelection(0);
                        etRemark.setText("");
                        txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                        documentAdapter.notifyDataSetChanged();
                        if(!Config.isMyServiceRunning(ConnectivityReceiver.class,getApplicationContext())){
                            startService(new Intent(getBaseContext(), ConnectivityReceiver.class));
                        }
                    }

                }
                 else if(setId.equals("camera")) {

                    if (!documentTypeId.equals("1")) {
                        photo = Config.timestampItAndSave(WorkCompletionUpdation.this, photo, latitude, longitude);
                    }
                    Document document = new Document(application.getWorkReportID(), application.getApplicationID(), documentTypeId, levelsId, etRemark.getText().toString(), DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime()).toString(), photo, latitude, longitude);
                    document.setRequestNumber(application.getRequestNumber());
                    document.setRegId(sharedPreferences.getString("UserId", ""));
                    document.setWorkCompletionID("");
                    db.addLocalInspectionReport(document);
                    db.addInspectionReport(document);
                    if (db.getLocalInspectionDocumentCount() > i) {
                        documents.add(document);
                        txtSuccessMessage.setText(getResources().getString(R.string.success_message));
                        llSuccessMessage.setVisibility(View.VISIBLE);
                        llSuccessMessage.setFocusable(true);
                        llSuccessMessage.setFocusableInTouchMode(true);
                        llSuccessMessage.requestFocus();
                        spDocumentType.setSelection(0);
                        spLevels.setSelection(0);
                        etRemark.setText("");
                        txtDocument.setText(getResources().getString(R.string.no_file_chosen));
                        documentAdapter.notifyDataSetChanged();
                        if(!Config.isMyServiceRunning(ConnectivityReceiver.class,getApplicationContext())){
                            startService(new Intent(getBaseContext(), ConnectivityReceiver.class));
                        }
                    }

                }


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                if (documentTypeId.equals("1")) {
                    photo = Config.timestampItAndSave(WorkCompletionUpdation.this, photo, latitude, longitude);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byteArray = byteArrayOutputStream.toByteArray();
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                }
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                Log.e("SecurityKey", "SecurityKey");
                params.put("UWorkReportID", application.getWorkReportID());
                Log.e("UWorkReportID", "" + application.getWorkReportID());
                params.put("BenWorkReportID", application.getWorkReportID());
                Log.e("BenWorkReportID", "" + application.getWorkReportID());
                params.put("RequestNo", application.getRequestNumber());
                Log.e("RequestNo", "" + application.getRequestNumber());
                params.put("ApplicationID", application.getApplicationID());
                Log.e("ApplicationID", "" + application.getApplicationID());
                params.put("UpdateByRegID", sharedPreferences.getString("UserId", ""));
                Log.e("UpdateByRegID", "" + sharedPreferences.getString("UserId", ""));
                params.put("LatitudeMap",  latitude);
                Log.e("LatitudeMap", "" +  latitude);
                params.put("LongitudeMap", longitude);
                Log.e("LatitudeMap", "" + longitude);

                params.put("DocTypes", spDocumentType.getSelectedItem().toString());
                Log.e("LatitudeMap", "" + spDocumentType.getSelectedItem().toString());
                params.put("DocumentDetails", etRemark.getText().toString());
                Log.e("DocumentDetails", "" + etRemark.getText().toString());

                if(documentTypeId.equals("2")){

                    params.put("InspectionImage", documentFile2);
                    params.put("DocLevels", levelsId);
                }
                else
                    {
                       params.put("InspectionImage", documentFile);
                       params.put("DocLevels", "Photograph of the site after completion of work");
                       Log.e("InspectionImage", "" + documentFile);
                    }

                params.put("Lang", getResources().getString(R.string.lang));
                Log.e("Lang", "" + getResources().getString(R.string.lang));

                Log.d("MAYUUU", "uploadDocument params===" + params);

                return params;
            }
        };

        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WorkCompletionUpdation.class);
        Log.d("MAYUUU", "uploadDocument strReq===" + strReq);
        queue.add(strReq);
    }

    /*Saving Inspection Amount*/
    private void saveInspectionAmount() {
        Log.d("Mayu","saveInspectionAmount Called");
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/registration.asmx/SaveInspectionAmount", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    customProgressDialogOne.hideCustomDialog();
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {

                        Toast.makeText(WorkCompletionUpdation.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        application.setInspectorAmount(etExpenditureAmount.getText().toString());
                        finish();

                    }
                    else
                        {
                          Toast.makeText(WorkCompletionUpdation.this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        }

                } catch (JSONException e) {
                    Toast.makeText(WorkCompletionUpdation.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("WorkReportID", application.getWorkReportID());
                params.put("ApplicationID", application.getApplicationID());
                params.put("ExpenditureAmount", etExpenditureAmount.getText().toString());

                if(application.getIsShoweThibak().equalsIgnoreCase("TRUE")) {
                    params.put("eThibakAmount", etThibakCalAmount.getText().toString());
                    params.put("IndecativeCost", etIndicativeCost.getText().toString());
                    params.put("eThibakMbBookPath", documentFile3);
                }   else {
                    params.put("eThibakAmount", "");
                    params.put("IndecativeCost", "");
                    params.put("eThibakMbBookPath", "");
                }

                params.put("Lang", getResources().getString(R.string.lang));
                Log.d("Mayu","saveInspectionAmount params == "+ params);
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WorkCompletionUpdation.class);
        Log.d("Mayu","saveInspectionAmount == "+ strReq);
        queue.add(strReq);
    }


    private void init() {

        llDate.setVisibility(View.GONE);
        llLocation.setVisibility(View.VISIBLE);

        findViewById(R.id.txtDate).setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) findViewById(R.id.txtDocumentType)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.txtDocumentLevel)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.txtRemark)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            ((TextView) findViewById(R.id.txtReqDocument)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) findViewById(R.id.txtDocumentType)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) findViewById(R.id.txtDocumentLevel)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) findViewById(R.id.txtRemark)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) findViewById(R.id.txtReqDocument)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }


    }

    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        mAwesomeValidation.addValidation(this, R.id.txtLocation, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                if (((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.location_error)))
                    return false;
                else
                    return true;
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
        }, R.string.err_get_location);
        if (documentTypeId != null) {
            if (documentTypeId.equals("1")) {
                mAwesomeValidation.addValidation(this, R.id.txtDocument, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        if (((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_file_chosen)))
                            return false;
                        else
                            return true;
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
                }, R.string.err_upload_document);
            } else {
                mAwesomeValidation.addValidation(this, R.id.txtDocumentFile, new CustomValidation() {
                    @Override
                    public boolean compare(ValidationHolder validationHolder) {
                        if (((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_file_chosen)))
                            return false;
                        else
                            return true;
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
                }, R.string.err_upload_document);
            }
        }
        mAwesomeValidation.addValidation(this, R.id.etRemark, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_remark);
        mAwesomeValidation.addValidation(this, R.id.spLevels, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                if (((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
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
                if (((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)))
                    return false;
                else
                    return true;
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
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

    private boolean checkGps(final int rc) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        googleApiClient.connect();
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        //get gps
        LocationManager statusCheck = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        check = statusCheck.isProviderEnabled(LocationManager.GPS_PROVIDER);
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(WorkCompletionUpdation.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            check = false;
                            break;
                    }
                }
            }
        });
        return check;
    }

    private void getLocationDetails() {

        if (checkGps(1001)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    animationDrawable.start();

                    txtLocation.setText(getResources().getString(R.string.location_error));
                    address = "";


                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        NumberFormat nf = NumberFormat.getInstance(new Locale("hin", "IND"));
                                        try {

                                            latitude = nf.parse(latitude).toString();
                                            longitude = nf.parse(longitude).toString();

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // location fetched successfully
                                        address = latitude + ", " + longitude;
                                        txtLocation.setText(address);
                                        txtLocation.setError(null);
                                        txtLocation.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
                                        List<Address> addresses = new ArrayList<>();
                                        final Locale locale = Locale.getDefault();
                                        Geocoder gcd = new Geocoder(WorkCompletionUpdation.this, locale);
                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(),
                                                    location.getLongitude(), 1);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(WorkCompletionUpdation.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }
                                        if (addresses.size() > 0) {
                                            address = "";
                                            for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                address = address.concat(addresses.get(0).getAddressLine(i));
                                                if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                    address = address.concat(", ");
                                                }

                                            }
                                            txtLocation.setText(address + "\n" + latitude + ", " + longitude);
                                        } else {
                                            txtLocation.setText(address);
                                        }


                                    }
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);

                                }
                            });

                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                }
            } else {
                animationDrawable.start();
                txtLocation.setText(getResources().getString(R.string.location_error));
                address = "";
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                    longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                    address = latitude + ", " + longitude;
                                    txtLocation.setText(address);
                                    txtLocation.setError(null);
                                    txtLocation.setTextColor(ContextCompat.getColor(WorkCompletionUpdation.this, R.color.login_grey));
                                    List<Address> addresses = new ArrayList<>();
                                    final Locale locale = Locale.getDefault();
                                    Geocoder gcd = new Geocoder(WorkCompletionUpdation.this, locale);
                                    try {
                                        addresses = gcd.getFromLocation(location.getLatitude(),
                                                location.getLongitude(), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(WorkCompletionUpdation.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                    }
                                    if (addresses.size() > 0) {
                                        address = "";
                                        for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                            address = address.concat(addresses.get(0).getAddressLine(i));
                                            if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                address = address.concat(", ");
                                                Log.d("Sbffb", "sbsbsfb" + address);
                                            }

                                        }
                                        txtLocation.setText(address);
                                    } else {
                                        txtLocation.setText(address);
                                    }
                                }
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                        });
            }
        }

    }

    public boolean isStringPresentInRecyclerView(ArrayList<Document> dataList, String searchString) {
        for (Document data : dataList) {
            String textToCheck    = data.getDocTypes();
            Log.d("MAYU111","textToCheck"+textToCheck);
            if (textToCheck.contains(searchString)) {
                return true;// String found in RecyclerView
            }
        }
        return false; // String not found in RecyclerView
    }

    private void getDocumentTypes() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/CommanAPI.asmx/GetImageTitle", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                documentType.clear();
                documentTypeID.clear();
                documentType.add(getResources().getString(R.string.select_string));
                documentTypeID.add(getResources().getString(R.string.select_string));
                customProgressDialogOne.hideCustomDialog();
                try {
                    JSONArray jsonArray_Application = new JSONArray(response);
                    for (int i = 0; i < jsonArray_Application.length(); i++) {
                        JSONObject object = jsonArray_Application.getJSONObject(i);
                        documentType.add(object.getString("Value"));
                        documentTypeID.add(object.getString("KeyID"));
                    }
                    spDocumentType.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, documentType));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DatabaseHandler2 db = new DatabaseHandler2(WorkCompletionUpdation.this);
                ArrayList<Item> items = db.getAllItems();
                documentType.clear();
                documentTypeID.clear();
                documentType.add(getResources().getString(R.string.select_string));
                documentTypeID.add(getResources().getString(R.string.select_string));
                for (int i = 0; i < items.size(); i++) {
                    documentType.add(items.get(i).getTitle());
                    documentTypeID.add(items.get(i).getTitleId());
                }
                spDocumentType.setAdapter(new SpinnerAdapter(WorkCompletionUpdation.this, documentType));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(120000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(WorkCompletionUpdation.class);
        queue.add(strReq);
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Set the message and title for the alert dialog
        alertDialogBuilder.setTitle("Alert Message");
        alertDialogBuilder.setMessage("Please Upload Site Photograph");

        // Set an action for the OK button
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss the dialog when OK button is clicked
                dialog.dismiss();
            }
        });

        // Create and show the alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
