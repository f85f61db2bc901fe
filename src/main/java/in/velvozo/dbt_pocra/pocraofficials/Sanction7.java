/*
 * Runs a completion-of-work screen for one application. onCreate binds the views, copies the
 * launching intent's extras into fields such as ApplicationId and RegisterationId, starts
 * independent Retrofit fetches and wires the buttons. The fetches fill spinners and lists with
 * statuses, reasons, document names, photos, documents and an approval log. The camera,
 * file-picker, location-settings and permission flows all come back through onActivityResult or
 * onRequestPermissionsResult, routed by integer request codes. They leave their output in shared
 * fields (photo, documentFile2, latitude, longitude) that the submit buttons read later.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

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

import in.velvozo.dbt_pocra.ApiClient;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Add_Data_Response;
import in.velvozo.dbt_pocra.Models.Add_Request;
import in.velvozo.dbt_pocra.Models.Approval_Log_Response;
import in.velvozo.dbt_pocra.Models.Commencement_Of_Work_Response;
import in.velvozo.dbt_pocra.Models.Display_Documents_Response;
import in.velvozo.dbt_pocra.Models.Document_Display_Request;
import in.velvozo.dbt_pocra.Models.Document_Level_Request;
import in.velvozo.dbt_pocra.Models.Document_Level_Response;
import in.velvozo.dbt_pocra.Models.Image_Response;
import in.velvozo.dbt_pocra.Models.Insert_Community_Response;
import in.velvozo.dbt_pocra.Models.Insert_Communtity_Request;
import in.velvozo.dbt_pocra.Models.Inspection_Image_Desk_5;
import in.velvozo.dbt_pocra.Models.Reason_Response;
import in.velvozo.dbt_pocra.Models.Status_Response;
import in.velvozo.dbt_pocra.Models.Update_Request;
import in.velvozo.dbt_pocra.Models.Update_Response;
import in.velvozo.dbt_pocra.Models.Upload_Document_Request;
import in.velvozo.dbt_pocra.Models.Upload_Document_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.ImageAdapter;
import in.velvozo.dbt_pocra.adapter.ImageAdapter1;
import in.velvozo.dbt_pocra.adapter.ImageAdapter2;
import in.velvozo.dbt_pocra.adapter.Log_Approval_Adapter;
import in.velvozo.dbt_pocra.data.Applications;
import in.velvozo.dbt_pocra.data.Data;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the GoogleApiClient connection callbacks only because checkGps registers this
 * activity as their listener. All three callback bodies are empty, so connection events change
 * nothing here. The spinner, recycler and text fields below are written by network callbacks and
 * read by button handlers, so their values depend on which requests have already finished.
 */
public class Sanction7 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    Log_Approval_Adapter approval_adapter;
    /**
     * SecurityKey is reloaded from the security_key string resource before each request that sends
     * it. Status_Id and Reason_ID hold the ids of the current spinner choices. DocumentDetails is
     * a fixed tag sent with every site-photo Add request.
     */
    String SecurityKey = "", Lang = "", Status_Name = "", Status_Id = "", Reason_Name = "", Reason_ID = "", DocumentDetails = "SitePhotographDesk7", DocumentName = "";
    String DocumentId = "", Payment = "", Remarks = "";
    /**
     * Set to 1 when a camera image is taken. For a gallery pick it is recounted as the number of
     * dots in the file name.
     */
    int count = 0;
    String ApplicationId = "";
    String DocumentName1 = "", DocumentId1 = "";
    /**
     * Stays empty until the date picker sets it as dd/MM/yyyy. It is sent as-is with the final
     * insert, so an unpicked date goes out as an empty string.
     */
    String pickedDate = "";
    String SurveyNumber = "";
    String RegisterationId = "";
    String Amount="";
    /**
     * Fixed beneficiary type sent with every insert request from this screen.
     */
    String Benficierry="Community";
    String Amount_As_Per_Mb = "";
    String Balance_Amount = "";
    private ArrayList<String> reasonsId = new ArrayList<>();
    ArrayList<Upload_Document_Response> arrayList = new ArrayList<>();
    private TextView text_Document;
    int pos;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;
    private LinearLayoutManager layoutManager3;
    private LinearLayoutManager layoutManager4;
    TextView textName3;
    FrameLayout frameLayout;
    private AnimationDrawable animationDrawable;
    /**
     * Read by alertDialogBox. Within this class only Config.permission is ever written, never this
     * field.
     */
    public static boolean permission;
    TextView textView_No_Record1, textView_No_Record2;
    /**
     * Written by checkGps from the GPS provider state and from its settings-check callback. It is
     * also the value checkGps returns.
     */
    private boolean check;

    TextView textActivityName2, textComponentName2, textSubComponentName2, textView_Registered_Under;
    ImageView imageView_Create, image_Inspection_Error2;
    private ImageView imgActivity, imgGetLocation, imgSuccessMessage;
    RecyclerView recyclerView_Ben_Document1, recyclerView_Approval_Log1, recyclerView_Upload_Document, recyclerView_inspection_report1, recyclerView_Inspection_Image2, recyclerView_Inspection_Image3;
    Spinner spinner_Application_Status, spinner_Reason_Status, spDocumentName1;
    TextView txt_Document_File1;
    /**
     * Each list starts with a "Select" placeholder at index 0, so server items begin at index 1.
     * al feeds the status spinner, al2 the reason spinner and al4 the document-name spinner.
     */
    ArrayList<String> al, al2, al3, al4;
    String filename;
    /**
     * Bitmap of the most recent site-photo camera image. The Add button refuses to run while this
     * is null, and it is recycled and cleared after a successful Add.
     */
    private Bitmap photo;
    private Boolean[] checkSelected1;
    /**
     * Path of a compressed image from the document-dialog or gallery flows. It is separate from
     * imageUrl, which tracks the site-photo camera file.
     */
    private String imageurl;
    private SharedPreferences sharedPreferences;
    private DropDownListAdapter adapter;
    TextView textView_Approval_Log1, textView_Amount_Sanction_As_Per_E_Tender_Work_order,
            textView_Location, textView_Reason_Under, text_application_date1,
            textView_Amount_As_Per_Estimate, textView_No_Record8, textView_Survey_number;

    Button button_Update, btnUpload1, button_Add1, btn_Upload_DocumentFile3, button_Upload_Documents;
    LinearLayout linear_layout_choosefile3, linear_layout_takepicture2, linear_layout_Location, ll_inspectionImage1, ll_inspectionImage2;
    /**
     * Set only by getLocationDetails from the last known location. They stay null until a location
     * has been read, and both the timestamp step and the Add request read them.
     */
    private String latitude, longitude;
    Activity activity;
    private GoogleApiClient googleApiClient;
    private Uri imageUri;
    private String imageUrl;
    private String pdfUrl;
    /**
     * Records where documentFile2 came from: "camera", "file" or "gallery". The Add flow
     * overwrites it with "camera" as well.
     */
    String setId;
    /**
     * Taken from MySingleton in onCreate. It is removed from the singleton's responses list once
     * the final insert succeeds.
     */
    private Commencement_Of_Work_Response commencement;
    private byte[] byteArray;
    private FusedLocationProviderClient mFusedLocationClient;
    private Applications application;
    Typeface tf;
    private String levelsId;
    private String documentTypeId;
    private PopupWindow pw;
    private String address;
    ImageAdapter imageAdapter;
    ImageAdapter1 imageAdapter1;
    ImageAdapter2 imageAdapter2;
    EditText editText_Remark2, editText_Amount_Paid, editText_Balance_Amount, editText_Amount_As_Per_MB,editText_other,editText_number_male,editText_number_female;
    /**
     * documentFile2 holds the Base64 of the chosen required document, which the Update button
     * uploads. documentFile holds the Base64 of the timestamped site photo built by the Add
     * button.
     */
    private String documentFile2;
    private String documentFile;
    ArrayList<Image_Response> responses;
    private ArrayList<Data> reasons = new ArrayList<>();
    LinearLayout linear_layout_InspectionError, linear_layout_Approval ,
            linear_layout_Reason;
     /**
      * Copied from the male, female and other-category fields only when the final insert is
      * submitted.
      */
     String Male="",Female="",SpecialCategory="";
    /**
     * Each request that shows progress creates a new dialog instance here, so only the latest one
     * can be hidden through this field.
     */
    private CustomProgressDialogOne customProgressDialogOne;

    /**
     * Binds every view, reads the intent extras and starts the background fetches, then attaches
     * the click listeners. The extras bundle must not be null, because getString is called on it
     * directly.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanction7);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout3);
        btn_Upload_DocumentFile3 = (Button) findViewById(R.id.btn_Upload_DocumentFile3);
        button_Add1 = (Button) findViewById(R.id.button_Add3);
        button_Update = (Button) findViewById(R.id.button_Update3);
        btnUpload1 = (Button) findViewById(R.id.btnUpload1);
        linear_layout_choosefile3 = (LinearLayout) findViewById(R.id.linear_layout_choosefile3);
        linear_layout_takepicture2 = (LinearLayout) findViewById(R.id.linear_layout_takepicture2);
        button_Upload_Documents = (Button) findViewById(R.id.button_Upload_Documents3);
        editText_Remark2 = (EditText) findViewById(R.id.editText_Remark4);
        editText_Amount_Paid = (EditText) findViewById(R.id.editText_Amount_Paid);
        editText_Balance_Amount = (EditText) findViewById(R.id.editText_Balance_Amount);
        editText_Amount_As_Per_MB = (EditText) findViewById(R.id.editText_Amount_As_Per_MB);
        textView_Reason_Under = (TextView) findViewById(R.id.textView_Reason_Under4);
        image_Inspection_Error2 = (ImageView) findViewById(R.id.image_Inspection_Error4);
        linear_layout_Approval = (LinearLayout) findViewById(R.id.linear_layout_Approval3);
        linear_layout_InspectionError = (LinearLayout) findViewById(R.id.linear_layout_InspectionError3);
        spinner_Reason_Status = (Spinner) findViewById(R.id.spinner_Reason_Status3);
        recyclerView_Ben_Document1 = (RecyclerView) findViewById(R.id.recyclerView_Ben_Document3);
        recyclerView_Approval_Log1 = (RecyclerView) findViewById(R.id.recyclerView_Approval_Log3);
        spinner_Application_Status = (Spinner) findViewById(R.id.spinner_Application_Status3);
        spDocumentName1 = (Spinner) findViewById(R.id.spDocumentName1);
        text_application_date1 = (TextView) findViewById(R.id.text_application_date2);
        textName3 = (TextView) findViewById(R.id.textName5);
        textActivityName2 = (TextView) findViewById(R.id.textActivityName5);
        textComponentName2 = (TextView) findViewById(R.id.textComponentName5);
        textSubComponentName2 = (TextView) findViewById(R.id.textSubComponentName5);
        textView_Registered_Under = (TextView) findViewById(R.id.textView_Registered_Under3);
        textView_No_Record1 = (TextView) findViewById(R.id.textView_No_Record5);
        textView_No_Record2 = (TextView) findViewById(R.id.textView_No_Record6);
        textView_Approval_Log1 = (TextView) findViewById(R.id.textView_Approval_Log3);
        textView_Amount_Sanction_As_Per_E_Tender_Work_order = (TextView) findViewById(R.id.textView_Amount_Sanction_As_Per_E_Tender_Work_Order);
        txt_Document_File1 = (TextView) findViewById(R.id.txt_Document_File3);
        textView_Location = (TextView) findViewById(R.id.textView_Location3);
        imgGetLocation = (ImageView) findViewById(R.id.image_Get_Location3);
        ll_inspectionImage1 = (LinearLayout) findViewById(R.id.ll_inspectionImage1);
        ll_inspectionImage2 = (LinearLayout) findViewById(R.id.ll_inspectionImage2);
        // The location icon gets an animated drawable as its background. The cast in the
        // getBackground call below relies on that resource being an AnimationDrawable.
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        text_Document = (TextView) findViewById(R.id.text_Document3);
        linear_layout_Location = (LinearLayout) findViewById(R.id.linear_layout_Location3);
        recyclerView_Upload_Document = (RecyclerView) findViewById(R.id.recyclerView_Upload_Document);
        recyclerView_Inspection_Image2 = (RecyclerView) findViewById(R.id.recyclerView_Inspection_Image2);
        recyclerView_Inspection_Image3 = (RecyclerView) findViewById(R.id.recyclerView_Inspection_Image3);
        textView_Amount_As_Per_Estimate = (TextView) findViewById(R.id.textView_Amount_As_Per_Estimate);
        textView_Survey_number = (TextView) findViewById(R.id.textView_Survey_number);
        textView_No_Record8 = (TextView) findViewById(R.id.textView_No_Record8);
        editText_number_male=(EditText)findViewById(R.id.editText_number_male) ;
        editText_number_female=(EditText)findViewById(R.id.editText_number_female) ;
        editText_other=(EditText)findViewById(R.id.editText_other) ;

        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Update Of Completion Of Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The placeholder is added before any fetch callback can append server values. This keeps
        // "Select" at position 0, where it matches no server name.
        al = new ArrayList<String>();
        al.add(0, "Select");
        al2 = new ArrayList<String>();
        al2.add(0, "Select");
        al3 = new ArrayList<String>();
        al3.add(0, "Select");
        al4 = new ArrayList<String>();
        al4.add(0, "Select");
        // Keeps a reference to the record in the shared singleton so the final insert can remove
        // it from MySingleton's responses list.
        commencement = MySingleton.getInstance().responseList;

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two recyclers. setHasFixedSize tells each recycler that adapter changes do
        // not resize the view itself.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Approval_Log1.setLayoutManager(layoutManager);
        recyclerView_Approval_Log1.setHasFixedSize(true);

        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Ben_Document1.setLayoutManager(layoutManager1);
        recyclerView_Ben_Document1.setHasFixedSize(true);

        layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Upload_Document.setLayoutManager(layoutManager2);
        recyclerView_Upload_Document.setHasFixedSize(true);

        layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image2.setLayoutManager(layoutManager3);
        recyclerView_Inspection_Image2.setHasFixedSize(true);

        layoutManager4 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image3.setLayoutManager(layoutManager4);
        recyclerView_Inspection_Image3.setHasFixedSize(true);

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        smoothScroller.setTargetPosition(pos);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing keys fall back to empty strings. For example, with no "ApplicationId" extra
        // every request below is sent with an empty application id.
        String Register_Name = bundle.getString("Register_Name", "");
        String Activity_Name = bundle.getString("Activity_Name", "");
        String Component_Name = bundle.getString("Component_Name", "");
        String Sub_Component_Name = bundle.getString("Sub_Component_Name", "");
         SurveyNumber = bundle.getString("SurveyNumber", "");
         RegisterationId = bundle.getString("RegisterationId", "");
         Amount=bundle.getString("Amount","");
        ApplicationId = bundle.getString("ApplicationId", "");
        // The "user_details" preferences supply the UserId that updateData sends.
        sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        textName3.setText(Register_Name);
        textActivityName2.setText(Activity_Name);
        textComponentName2.setText(Component_Name);
        textSubComponentName2.setText(Sub_Component_Name);
        textView_Amount_As_Per_Estimate.setText(Amount);
        textView_Survey_number.setText(SurveyNumber);

        // The location label shows the location_error text until getLocationDetails replaces it
        // with real coordinates.
        textView_Location.setText(getResources().getString(R.string.location_error));

        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });

        // These requests run asynchronously and independently, so their callbacks can arrive in
        // any order. init runs synchronously in the middle and only relabels static views. None of
        // the fetches depends on another's result.
        getStatus();

        init();

        getApprovalLog();

        getImage();

        getDocumentLevel();

        getDocument();

        getInspectionImage();

        getInspectionImage1();

        // Opens a date picker that starts on today. The chosen day is stored in pickedDate and
        // shown in the label.
        text_application_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                final int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                final int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(Sanction7.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
                        String _year = String.valueOf(year);
                        String _month;
                        // DatePicker months are zero-based, so 1 is added before padding. For
                        // example, month index 2 and day 7 become "03" and "07", giving "07/03/"
                        // followed by the four-digit year.
                        if (month + 1 < 10) {
                            _month = "0" + (month + 1);
                        } else {
                            _month = String.valueOf(month + 1);
                        }
                        String _date;
                        if (dayOfMonth < 10) {
                            _date = "0" + dayOfMonth;
                        } else {
                            _date = String.valueOf(dayOfMonth);

                        }
                        pickedDate = _date + "/" + _month + "/" + _year;
                        Log.e("PickedDate: ", "Date: " + pickedDate);
                        text_application_date1.setText(pickedDate);
                    }
                }, mYear, mMonth, mDay);
                // Stops future days from being picked, so a completion date can never be later
                // than the current time.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });
        button_Upload_Documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a site-photo capture. It needs a camera on the device, runtime camera,
                // location and storage permissions on API 23 and above, and location settings that
                // checkGps accepts. The result comes back in onActivityResult with code 1888.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // All four permissions must already be granted. Otherwise they are
                        // requested together under code 102, and onRequestPermissionsResult reads
                        // their results by index in this same order.
                        if (Sanction7.this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && Sanction7.this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && Sanction7.this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && Sanction7.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // If checkGps returns false, nothing is launched here. When location
                            // settings need to be changed, a resolution dialog is started with
                            // code 1000, and a positive result reopens the camera from
                            // onActivityResult.
                            if (checkGps(1000)) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        String imageFileName = "PoCRA_";
                                        // The temporary file goes into the app's external Pictures
                                        // directory. Its name gets the given prefix, a random
                                        // middle part and a ".png" suffix. If an IOException
                                        // occurs, photoFile stays null and the camera is quietly
                                        // not started.
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                    } catch (IOException ex) {
                                    }
                                    if (photoFile != null) {
                                        // The authority must match a FileProvider declared with
                                        // packageName + ".provider". The camera app writes the
                                        // full-size image to this content Uri, and imageUrl keeps
                                        // the file path for onActivityResult.
                                        imageUri = FileProvider.getUriForFile(Sanction7.this, getPackageName() + ".provider", photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent, 1888);
                                    }
                                }
                            }

                        } else {
                            Sanction7.this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        // Below API 23, permissions are granted at install time, so only the
                        // location-settings check happens before launching the camera.
                        if (checkGps(1000)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    String imageFileName = "PoCRA_";
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                } catch (IOException ex) {

                                }
                                if (photoFile != null) {
                                    imageUri = FileProvider.getUriForFile(Sanction7.this, getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, 1888);
                                }
                            }
                        }


                    }

                } else {
                    // Devices without a camera feature get an alert instead.
                    Config.alertDialog(Sanction7.this, getResources().getString(R.string.err_camera));
                }
            }
        });

        // Sends the current site photo for this application. The photo is stamped with the
        // coordinates, encoded as PNG and then Base64, and posted with the chosen reason id and
        // today's date as yyyy-MM-dd. On success the photo list is reloaded.
        button_Add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("documentFile","=="+documentFile);
                Log.e("documentFile","=="+photo);
                // photo is only set by the site-photo camera result, so this guard requires a
                // picture to be taken first.
                if (photo == null){
                    Toast.makeText(Sanction7.this,"Firstly Add The Picture.....",Toast.LENGTH_SHORT).show();
                }else{
                    customProgressDialogOne = new CustomProgressDialogOne(Sanction7.this);
                    customProgressDialogOne.showCustomDialog();
                    SecurityKey = getResources().getString(R.string.security_key);
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = simpleDateFormat.format(c);
                    Log.e("FormattedDate", "" + formattedDate);
                    // The bitmap returned by Config.timestampItAndSave, given the current latitude
                    // and longitude, is what gets encoded, while photo itself stays unstamped.
                    // Whatever is in those fields at this moment, including null, is what gets stamped.
                    Bitmap stamped = Config.timestampItAndSave(Sanction7.this, photo, latitude, longitude);
                    Log.e("fhghchj","gjhgjjm" +latitude);
                    Log.e("fhghchj","gjhgjjm" +longitude);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    stamped.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT inserts line breaks in the encoded text. The server receives
                    // the string in that form.
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // Reason_ID is whatever the reason spinner last matched. If no reason was ever
                    // matched, it stays an empty string.
                    Add_Request add_request = new Add_Request(SecurityKey, Reason_ID, ApplicationId, formattedDate, DocumentDetails, documentFile,latitude ,longitude);
                    Log.e("ScreenImage","" +documentFile);
                    Call<Add_Data_Response> newCall = apiInterface.addData7(add_request);
                    Log.d("param", "Sanction7 Add_Data_Response" + String.valueOf(Add_Data_Response.class));
                    Log.d("param", "Sanction7 getImage=" + newCall.request().url().toString());
                    newCall.enqueue(new Callback<Add_Data_Response>() {
                        @Override
                        public void onResponse(Call<Add_Data_Response> call, Response<Add_Data_Response> response) {
                            try {
                                // Non-2xx responses hide the progress dialog and show a message.
                                // A null body throws
                                // NullPointerException, which is caught.
                                if (response.isSuccessful()) {
                                    Add_Data_Response responses = response.body();
                                    Log.e("Add_Data_Response" ,""+responses.getMessage());
                                    Toast.makeText(Sanction7.this,"Data Is Added Successfully......",Toast.LENGTH_SHORT).show();
                                    // Resets the form so the next photo starts clean. photo is
                                    // recycled and nulled, so the Add guard blocks a repeat send
                                    // until a new picture is taken. getImage then reloads the
                                    // photo list, which now includes the new upload.
                                    spinner_Application_Status.setSelection(0);
                                    spinner_Reason_Status.setSelection(0);
                                    customProgressDialogOne.hideCustomDialog();
                                    editText_Remark2.setText("");
                                    text_Document.setText("");
                                    textView_Location.setText("");
                                    photo.recycle();
                                    photo = null;
                                    documentFile = "";
                                    getImage();
                                } else {
                                    customProgressDialogOne.hideCustomDialog();
                                    Toast.makeText(Sanction7.this, "Data Is Not Added. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        // The progress dialog is hidden on failure. A socket timeout gets its own
                        // message and any other failure a general one.
                        @Override
                        public void onFailure(Call<Add_Data_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                if (t instanceof SocketTimeoutException) {
                                    Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Sanction7.this, R.string.err_internet1, Toast.LENGTH_SHORT).show();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }

        });

        // Uploads the required document held in documentFile2 under the chosen document name, with
        // today's date as dd/MM/yyyy. This format differs from the Add request's yyyy-MM-dd.
        button_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (documentFile2 == null || documentFile2.isEmpty() || spDocumentName1.getSelectedItemPosition() <= 0) {
                    Toast.makeText(Sanction7.this, R.string.err_upload_document, Toast.LENGTH_SHORT).show();
                    return;
                }
                String RequestNumber = "1";
                SecurityKey = getResources().getString(R.string.security_key);
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = simpleDateFormat.format(c);
                Log.e("FormattedDate", "" + formattedDate);
                // Latitude and Longitude are sent as the fixed strings "00". The desk number is
                // fixed at "7".
                String Latitude = "00";
                String Longitude = "00";
                String DeskNumber = "7";
                customProgressDialogOne = new CustomProgressDialogOne(Sanction7.this);
                customProgressDialogOne.showCustomDialog();
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                // DocumentName1 is the selected spinner text and documentFile2 holds the chosen
                // document. Both were checked at the start of this handler.
                Upload_Document_Request request = new Upload_Document_Request(SecurityKey, RequestNumber ,RegisterationId, ApplicationId, formattedDate, DocumentName1, documentFile2,Latitude,Longitude,DeskNumber);
                Call<Upload_Document_Response> newCall = apiInterface.uploadDocument(request);
                Log.d("param", "button_Sanction7=" + newCall.request().url().toString());
                newCall.enqueue(new Callback<Upload_Document_Response>() {
                    @Override
                    public void onResponse(Call<Upload_Document_Response> call, Response<Upload_Document_Response> response) {
                        try {
                            // Any exception, including a null body from an error response, is
                            // caught after the dialog is hidden. In that case no success toast
                            // appears.
                            customProgressDialogOne.hideCustomDialog();
                            Upload_Document_Response response1 = response.body();
                            response1.getDocumentUploaded();
                            Toast.makeText(Sanction7.this, "Upload Document Successfully.....", Toast.LENGTH_SHORT).show();
                            txt_Document_File1.setText("");
                            // Reloads the document list so the upload just sent appears.
                            getDocument();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<Upload_Document_Response> call, Throwable t) {
                        Log.d("Response", "onFailure: " + t);
                        customProgressDialogOne.hideCustomDialog();
                        Toast.makeText(Sanction7.this, R.string.err_internet1, Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

        // Opens the document chooser once storage and camera permissions are granted. The chooser
        // is given codes 2 and 102, and onActivityResult handles a picked file under 2 and a
        // camera image under 102.
        btn_Upload_DocumentFile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialogTwo(Sanction7.this, 2, 102);

                    } else {
                        // Requested under code 2. onRequestPermissionsResult opens the chooser when
                        // all are granted, and otherwise handles it in its final else branch.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    Config.documentDialogTwo(Sanction7.this, 2, 102);
                }
            }
        });

        // Submits the completion details. A non-empty remark is the only field checked here. On
        // success it also sends the status update and closes the screen.
        btnUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Remarks = editText_Remark2.getText().toString();
                // equalsIgnoreCase("") passes only when the field is completely empty. A remark
                // made only of spaces is accepted.
                if (Remarks.equalsIgnoreCase("")) {
                    Toast.makeText(Sanction7.this, "Please Enter Your Remarks.....", Toast.LENGTH_SHORT).show();
                } else {
                    Amount_As_Per_Mb=editText_Amount_As_Per_MB.getText().toString();
                    Payment = editText_Amount_Paid.getText().toString();
                    Male= editText_number_male.getText().toString();
                    Female=editText_number_female.getText().toString();
                    SpecialCategory=editText_other.getText().toString();
                    Balance_Amount = editText_Balance_Amount.getText().toString();
                    Amount_As_Per_Mb = editText_Amount_As_Per_MB.getText().toString();
                    Payment = editText_Amount_Paid.getText().toString();
                    Balance_Amount = editText_Balance_Amount.getText().toString();
                    Male= editText_number_male.getText().toString();
                    Female=editText_number_female.getText().toString();
                    SpecialCategory=editText_other.getText().toString();
                    SecurityKey = getResources().getString(R.string.security_key);
                    String ApprovalDesksevID = "7";
                    String RequestNo="1";
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // Amount is the estimate amount passed in by the intent, not the Amount Paid
                    // field. pickedDate is empty unless the date picker was used.
                    Insert_Communtity_Request request = new Insert_Communtity_Request(SecurityKey ,RequestNo, ApplicationId, pickedDate, ApprovalDesksevID, RegisterationId, Amount,Amount_As_Per_Mb,Benficierry,SurveyNumber,Male,Female,SpecialCategory);
                    Call<Insert_Community_Response> newCall = apiInterface.insertDetails(request);
                    newCall.enqueue(new Callback<Insert_Community_Response>() {
                        @Override
                        public void onResponse(Call<Insert_Community_Response> call, Response<Insert_Community_Response> response) {
                            try {
                                Log.e("InsertResponse", response.body().getMessage());
                                // updateData sends its request after the insert has succeeded. Its
                                // callback can arrive after finish below has already run.
                                updateData();
                                // Removes the cached record from the singleton's list so the
                                // caller no longer shows it.
                                MySingleton.getInstance().responses.remove(commencement);
                                spinner_Application_Status.setSelection(0);
                                spinner_Reason_Status.setSelection(0);
                                editText_Remark2.setText("");
                                text_application_date1.setText("");
                                textView_Amount_As_Per_Estimate.setText("");
                                editText_Amount_As_Per_MB.setText("");
                                textView_Survey_number.setText("");
                                editText_number_male.setText("") ;
                                editText_number_female.setText("") ;
                                editText_other.setText("");
                                spDocumentName1.setSelection(0);
                                // Closes the screen only after a successful insert response. A
                                // null body skips this, because getMessage throws before it is
                                // reached.
                                finish();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<Insert_Community_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the documents already uploaded for this application and registration. It switches
     * between the list and the "no record" label.
     */
    private void getDocument() {
        SecurityKey = getResources().getString(R.string.security_key);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Document_Display_Request request = new Document_Display_Request(SecurityKey, ApplicationId, RegisterationId);
        Call<List<Display_Documents_Response>> newCall = apiInterface.getUploadDocument(request);
        newCall.enqueue(new Callback<List<Display_Documents_Response>>() {
            @Override
            public void onResponse(Call<List<Display_Documents_Response>> call, Response<List<Display_Documents_Response>> response) {
                try {

                    List<Display_Documents_Response> responses = response.body();

                    // An empty list shows the "no record" label. A null body throws
                    // NullPointerException, which is caught, leaving the previous visibility
                    // unchanged.
                    if (responses.size() < 1) {
                        recyclerView_Upload_Document.setVisibility(View.GONE);
                        textView_No_Record8.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView_Upload_Document.setVisibility(View.VISIBLE);
                        textView_No_Record8.setVisibility(View.GONE);
                        Log.e("hhcfgm","" +responses);
                        imageAdapter1 = new ImageAdapter1(getApplicationContext(), responses);
                        recyclerView_Upload_Document.setAdapter(imageAdapter1);
                        imageAdapter1.notifyDataSetChanged();
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Display_Documents_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the chosen status id with the remark text, the user id from preferences and the fixed
     * values given in the request. It is called only after a successful final insert.
     */
    private void updateData() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // If the "UserId" preference is missing, an empty string is sent. Status_Id is empty if no
        // status was ever matched in the spinner.
        Update_Request update_request = new Update_Request(Status_Id, ApplicationId, Remarks,"",sharedPreferences.getString("UserId", ""),"32","");
        Call<Update_Response> newCall = apiInterface.updateData7WithRemark(update_request);
        newCall.enqueue(new Callback<Update_Response>() {
            @Override
            public void onResponse(Call<Update_Response> call, Response<Update_Response> response) {
                try {
                    Update_Response response1 = response.body();
                    spinner_Application_Status.setSelection(0);
                    Toast.makeText(Sanction7.this, "Data Is Updated........", Toast.LENGTH_SHORT).show();
                    Log.e("UpdateResponse7", "" + response1);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Update_Response> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the status list into the status spinner. Choosing a status decides whether the reason
     * controls are shown and whether reasons are fetched for that status.
     */
    private void getStatus() {
        SecurityKey = getApplicationContext().getResources().getString(R.string.security_key);
        Lang = getApplicationContext().getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> newCall = apiInterface.getStatus7();
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, final Response<List<Status_Response>> response) {
                try {
                    final List<Status_Response> response1 = response.body();
                    // Server names are appended after the placeholder. For example, a response of
                    // two statuses named A and B gives the spinner "Select", "A", "B".
                    for (Status_Response arr : response1) {
                        al.add(arr.getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction7.this, R.layout.spinner_item, al);
                    spinner_Application_Status.setAdapter(adapter);
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The selected text is matched back to a status by name. The
                                // placeholder matches nothing, so Status_Id keeps its previous
                                // value. If two statuses share a name, every match runs the block
                                // and the last one's id remains.
                                Status_Name = parent.getItemAtPosition(position).toString();
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        // Typeface constants are static, so tf.NORMAL works even
                                        // though tf is never assigned. Status_Id must parse as an
                                        // integer for setId, because only NullPointerException is
                                        // caught here.
                                        Status_Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(tf.NORMAL));
                                        view.setId(Integer.parseInt(Status_Id));
                                        // The reason list is emptied before each status change.
                                        // getReasons then adds its own placeholder and the new
                                        // reasons.
                                        if (al2.size() > 0) {
                                            al2.clear();
                                        }
                                        // Status ids "5" and "2" hide the frame layout and the
                                        // reason controls. Any other id shows them and loads
                                        // reasons for that status.
                                        if (Status_Id.equals("5")) {
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        } else if (Status_Id.equals("2")) {
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        } else {
                                            frameLayout.setVisibility(View.VISIBLE);
                                            textView_Reason_Under.setVisibility(View.VISIBLE);
                                            spinner_Reason_Status.setVisibility(View.VISIBLE);
                                            getReasons();
                                        }
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(Sanction7.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Status_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lets the superclass handle back first, then calls finish explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    /**
     * Home acts as back, the two language items call Config's language setters, and refresh
     * reloads the approval log with a progress dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(Sanction7.this);
                return true;

            case R.id.lng_Marathi:
                Config.setLanguageMarathi(Sanction7.this);
                return true;
            case R.id.refresh:
                getApprovalLog1();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks Play Services whether the current location settings satisfy a high-accuracy request. If
     * a change is needed, the system resolution dialog is started with rc, so the outcome arrives
     * in onActivityResult under that code. The callers here use 1000 (camera) and 1001 (location).
     */
    private boolean checkGps(final int rc) {
        // A new client is built and connected on every call, after the previous one is
        // disconnected. Its callbacks are this activity's empty methods.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();

        // These interval values only describe the request for the settings check. No location
        // updates are requested with them.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // check is set synchronously from whether the GPS provider is enabled. The settings task
        // below completes later and writes check again from its callback.
        check = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // setAlwaysShow(true) makes the resolution dialog appear without the option to dismiss it
        // permanently.
        builder.setAlwaysShow(true);

        final Task<LocationSettingsResponse> result =
                LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {

            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                try {
                    // getResult throws ApiException when the settings are not satisfied. Reaching
                    // the next line means they are satisfied.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;

                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // Only a ResolvableApiException can start the dialog. A failed cast or a
                        // failed send sets check to false instead.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(Sanction7.this, rc);
                            } catch (IntentSender.SendIntentException e) {

                                check = false;
                            } catch (ClassCastException e) {

                                check = false;
                            }
                            break;
                        // Settings that cannot be changed from the app leave check false.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            check = false;
                            break;
                    }
                }
            }
        });
        // Returns whatever check holds at this moment.
        return check;
    }

    /**
     * Reads the last known location once the settings and permissions allow it, then writes
     * latitude, longitude and the location label. The loading animation runs until the location
     * callback finishes.
     */
    private void getLocationDetails() {
        try {
            // Uses settings request code 1001, so a resolved settings dialog calls this method
            // again from onActivityResult.
            if (checkGps(1001)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The label is reset and the animation started before the asynchronous
                        // lookup. The success listener is tied to this activity, so it is dropped
                        // once the activity stops.
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address = "";
                        // getLastLocation may deliver null, for example when no fix has been
                        // cached yet. In that case latitude and longitude keep their old values
                        // and only the animation is stopped.
                        mFusedLocationClient.getLastLocation()
                                .addOnSuccessListener(Sanction7.this, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {
                                            // Keeps at most six decimal places. For example,
                                            // 12.3456789 becomes "12.345679".
                                            latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                            // Each value is parsed back with a NumberFormat for
                                            // the hin/IND locale and rendered with
                                            // Number.toString. If parsing fails, the formatted
                                            // strings are kept.
                                            Locale locale1 = new Locale("hin", "IND");
                                            NumberFormat format = NumberFormat.getInstance(locale1);
                                            Number number;
                                            try {
                                                number = format.parse(latitude);
                                                latitude = number.toString();
                                                number = format.parse(longitude);
                                                longitude = number.toString();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // The coordinates are shown first. If geocoding below
                                            // finds an address, the label is replaced with the
                                            // address followed by the coordinates.
                                            address = latitude + ", " + longitude;
                                            textView_Location.setText(address);
                                            textView_Location.setError(null);
                                            textView_Location.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));
                                            List<Address> addresses = new ArrayList<>();
                                            Sanction7 activity = Sanction7.this;
                                            Locale locale = Locale.getDefault();
                                            // Reverse-geocodes to one result. An exception leaves
                                            // the empty list in place and shows a toast, so the
                                            // coordinate-only label remains.
                                            Geocoder gcd = new Geocoder(activity, locale);

                                            try {
                                                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();

                                                Toast.makeText(Sanction7.this,"Error Fetching Location",Toast.LENGTH_SHORT).show();
                                            }

                                            if (addresses.size() > 0) {
                                                address = "";
                                                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                    address = address + addresses.get(0).getAddressLine(i);
                                                    if (i < (addresses.get(0).getMaxAddressLineIndex())) {
                                                        address = address.concat(", ");
                                                    }
                                                }
                                                textView_Location.setText(address + "\n" + latitude + ", " + longitude);
                                            } else {
                                                // With no geocoder result, address still holds
                                                // "latitude, longitude".
                                                textView_Location.setText(address);
                                            }
                                        }
                                        // Always runs after the callback, with or without a
                                        // location. selectDrawable(0) resets the icon to its first
                                        // frame.
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                });
                    } else {
                        // Missing location permissions are requested under code 101. A grant calls
                        // this method again from onRequestPermissionsResult.
                        this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    }
                } else {
                    // Below API 23 the same lookup runs without runtime checks and without the
                    // hin/IND re-parse. The label shows only the geocoded text when an address is
                    // found.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address = "";
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(Sanction7.this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        address = latitude + ", " + longitude;
                                        textView_Location.setText(address);
                                        textView_Location.setError(null);
                                        textView_Location.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));
                                        List<Address> addresses = new ArrayList<>();
                                        Sanction7 activity = Sanction7.this;
                                        Locale locale = Locale.getDefault();
                                        Geocoder gcd = new Geocoder(activity, locale);
                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Sanction7.this,"Error Fetching Location",Toast.LENGTH_SHORT).show();
                                        }

                                        if (addresses.size() > 0) {
                                            address = "";
                                            for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                address = address + addresses.get(0).getAddressLine(i);
                                                if (i < (addresses.get(0).getMaxAddressLineIndex())) {
                                                    address = address.concat(", ");
                                                    Log.d("Sbffb","sbsbsfb"+ address);
                                                }
                                            }
                                            textView_Location.setText(address);
                                        } else {
                                            textView_Location.setText(address);
                                        }
                                    }
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                }
                            });
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Empty because nothing here waits for the GoogleApiClient connection. The settings check uses
     * the settings client instead.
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
     * Routes every returned result by request code. 102 and 20 give document images and 2 gives a
     * picked file, all filling documentFile2. 1888 is the site photo. 1000 and 1001 are
     * location-settings outcomes that restart the camera or the location lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 102 is the camera option of the document dialog. The image path is read from
        // Config.imageUrl and compressed, and the decoded result fills documentFile2; the site
        // photo is left as it is.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                imageurl = Config.compressImage(Sanction7.this, Config.imageUrl);
                Bitmap photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile2 = "";
                setId = "camera";
                // The whole PNG is Base64 encoded into documentFile2 for the Update button. The
                // label shows the compressed file's name.
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction7.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // A picked file arrives as a Uri. Its display name and bytes are read through the content
        // resolver, so any file type is stored as Base64 in documentFile2.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                String uriString = uri.toString();
                File myFile = new File(uriString);
                filename = "";
                filename = myFile.getName();
                pdfUrl = myFile.getAbsolutePath();
                System.out.println("filename=" + filename);
                Log.d("sfbsf", "sfvbf" + filename);
                // Only content Uris are read. For a file Uri only the name is taken, and
                // documentFile2 keeps its earlier content.
                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // OpenableColumns.DISPLAY_NAME gives the name the providing app shows,
                            // not the last segment of the Uri.
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("PICK_FILE_REQUEST=", filename.toString());
                            txt_Document_File1.setText(filename);
                            txt_Document_File1.setError(null);
                            txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));

                            File file = new File(getFilesDir(), filename);
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                            // The read buffer is sized from available(), capped at 1024 * 1024
                            // bytes, and uses the cap when available() reports zero. The loop then
                            // copies the whole stream into memory before encoding.
                            int bytesAvailable = inputStream.available();
                            int maxBufferSize = 1024 * 1024;
                            int bufferSize = Math.min(bytesAvailable, maxBufferSize);

                            byte[] buffers = new byte[bufferSize > 0 ? bufferSize : maxBufferSize];

                            int len = 0;
                            while ((len = inputStream.read(buffers)) != -1) {
                                byteBuffer.write(buffers, 0, len);
                            }
                            byte[] byteArray1 = byteBuffer.toByteArray();
                            inputStream.close();
                            byteBuffer.close();
                            documentFile2 = "";
                            // Replaces any earlier document, so only the latest pick is uploaded.
                            documentFile2 = Base64.encodeToString(byteArray1, Base64.DEFAULT);
                            setId = "file";
                            Log.d("documentFile2", "=" + documentFile2);
                        }
                    } catch (Throwable th) {
                        cursor.close();
                        throw th;
                    }
                    cursor.close();
                } else if (uriString.startsWith("file://")) {
                    // For a file Uri the name comes from the Uri string itself.
                    filename = myFile.getName();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction7.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Code 20 carries a file path in the "PickFile" extra. The path is compressed by
        // Config.compressImage and the result is read back as raw bytes.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                imageurl = Config.compressImage(Sanction7.this, data.getStringExtra("PickFile"));
                final File f = new File(imageurl);
                filename = "";
                filename = f.getName();
                // Counts the dots in the file name. For example, "scan.v2.jpg" gives count 2.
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
                InputStream inputStream = new FileInputStream(f);//You can get an inputStream using any IO API
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the compressed file in 11 KB chunks into memory before Base64 encoding
                // it.
                byte[] b = new byte[11 * 1024];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray1 = bos.toByteArray();
                documentFile2 = "";
                setId = "gallery";
                documentFile2 = Base64.encodeToString(byteArray1, Base64.DEFAULT);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction7.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Starts a separate if/else-if chain. The camera wrote the full-size image to imageUrl,
        // which is compressed and decoded into photo, the bitmap the Add button sends.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            // Starts a fresh location lookup so the Add request has current coordinates. The
            // lookup is asynchronous and may finish after this method returns.
            getLocationDetails();
            try {
                imageUrl = Config.compressImage(Sanction7.this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                File f = new File(imageUrl);
                text_Document.setText(f.getName());
                text_Document.setError(null);
                setId = "camera";
                text_Document.setTextColor(ContextCompat.getColor(Sanction7.this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction7.this, getResources().getString(R.string.err_upload_document));

            }


        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {

            // Location settings were resolved after a camera press, so a new temporary file is
            // made and the camera launched again. The result comes back under 1888.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    String imageFileName = "PoCRA_";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                } catch (IOException ex) {

                }
                if (photoFile != null) {
                    imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                    setId = "camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            }

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {

            // Location settings were resolved after a location press, so the lookup is retried.
            getLocationDetails();
        } else if ((requestCode == 1000 || requestCode == 1001 && resultCode == Activity.RESULT_CANCELED)) {
            // Java's && binds tighter than ||, so this matches any code-1000 result that is not
            // RESULT_OK, and code 1001 only when the result is RESULT_CANCELED.
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a modal alert with the app name as title. It cannot be cancelled by tapping outside,
     * only through the OK button.
     */
    public void alertDialogBox(final Context context, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // When the static permission flag is set, the document label is reset to
                        // the "no file chosen" text.
                        if (permission) {
                            txt_Document_File1.setText(getResources().getString(R.string.no_file_chosen));
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Replaces several labels with bold grey text followed by a red superscript asterisk, and
     * shows the location row while hiding the date label. A NullPointerException from a missing
     * view is caught and skips the rest.
     */
    private void init() {
        try {

            linear_layout_Location.setVisibility(View.VISIBLE);
            TextView txtDate = (TextView) findViewById(R.id.txtDate);
            txtDate.setVisibility(View.GONE);
            // API 24 and above take the FROM_HTML_MODE_LEGACY flag. Older releases use the
            // single-argument fromHtml. Both branches build the same markup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for 24 api and more
                TextView txtDocumentType = (TextView) findViewById(R.id.txtDocumentType);
                txtDocumentType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));
                TextView txtDocumentLevel = (TextView) findViewById(R.id.txtDocumentLevel);
                txtDocumentLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                TextView txtDate1 = (TextView) findViewById(R.id.txtDate);
                txtDate1.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                TextView txtRemark = (TextView) findViewById(R.id.txtRemark);
                txtRemark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                TextView txtReqDocument = (TextView) findViewById(R.id.txtReqDocument);
                txtReqDocument.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents)  + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            } else {
                TextView txtDocumentType = (TextView) findViewById(R.id.txtDocumentType);
                txtDocumentType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView txtDocumentLevel = (TextView) findViewById(R.id.txtDocumentLevel);
                txtDocumentLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView txtDate1 = (TextView) findViewById(R.id.txtDate);
                txtDate1.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView txtRemark = (TextView) findViewById(R.id.txtRemark);
                txtRemark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView txtReqDocument = (TextView) findViewById(R.id.txtReqDocument);
                txtReqDocument.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the results of the permission requests made here. 102 is the camera-button request
     * with four permissions, 101 is the location request with two, and 2 is the document-chooser
     * request, which opens the chooser when all three are granted. Anything else goes to the final
     * branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }


        // The indexes follow the order of the permissions in the camera-button request. A grant
        // continues straight into the settings check and the camera launch.
        if (requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                if (checkGps(1000)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            String imageFileName = "PoCRA_";
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                        } catch (IOException ex) {

                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, 1888);
                        }
                    }
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, false from every rationale check means the user chose not to
                    // be asked again. Config.permission is then set, and the permanent-denial
                    // message is shown instead of the retry message.
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3])) {
                        Config.permission = true;
                        Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        } else if (requestCode == 101) {
            // Both location permissions granted reruns getLocationDetails. A denial follows the
            // same rationale rule as the camera request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                        Config.permission = true;
                        Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        } else if (requestCode == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            Config.documentDialogTwo(Sanction7.this, 2, 102);
        } else {
            // Only the first two permissions' rationale flags are checked in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                    Config.permission = true;
                    Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(Sanction7.this, getResources().getString(R.string.permission_denied1));
                }
            }
        }
    }

    /**
     * Shows a multi-select dropdown under ll. checkSelected must have at least items.size()
     * entries, because its indexes match items. selectedId holds the keys of checked items and is
     * changed in place for the caller.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView textView, LinearLayout ll, final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The popup layout is inflated from pop_up_window and given the PopUpView view as its
        // root.
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        //sets whether popup can be dismissed by touching outside
        pw.setOutsideTouchable(false);
        // Focusable, and it cannot be dismissed by touching outside. The OK button is the only way
        // to close it.
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnOk = layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = layout.findViewById(R.id.chkSelectAll);
        final ListView list = layout.findViewById(R.id.dropDownList);
        // DropDownListAdapter receives the same checkSelected and selectedId objects, so changes
        // made in the adapter and changes made here stay shared.
        adapter = new DropDownListAdapter(Sanction7.this, items, textView, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all rebuilds selectedId from scratch, so no key is ever added twice.
                // Clearing it unchecks every row.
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
                adapter.notifyDataSetChanged();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        pw.setContentView(layout);

        // The select-all box starts checked only when every item is already selected. For example,
        // 3 keys for 3 items gives a checked box.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        // Anchors the popup just below the ll layout.
        pw.showAsDropDown(ll);
    }

    //Approval log API
    private void getApprovalLog() {
        // Loads the approval history through getApproval6 and shows the "no record" label when the
        // list is empty. Error responses and null bodies leave the view unchanged.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall = apiInterface.getApproval6(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Approval_Log_Response> responses = response.body();
                        if (responses.size() < 1) {
                            textView_No_Record2.setVisibility(View.VISIBLE);
                            recyclerView_Approval_Log1.setVisibility(View.GONE);
                        } else {
                            textView_No_Record2.setVisibility(View.GONE);
                            recyclerView_Approval_Log1.setVisibility(View.VISIBLE);
                            Log.e("Approval_Response" ,""+responses);
                            approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                            recyclerView_Approval_Log1.setAdapter(approval_adapter);
                            approval_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Approval_Log_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });

    }

    /**
     * Used by the refresh menu item. Unlike getApprovalLog it shows a progress dialog and a toast,
     * and it does not switch the empty-state label.
     */
    private void getApprovalLog1() {
        customProgressDialogOne = new CustomProgressDialogOne(Sanction7.this);
        customProgressDialogOne.showCustomDialog();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall = apiInterface.getApproval6(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try {
                    // The dialog is hidden only on a successful response. An error or failure
                    // leaves it showing.
                    if (response.isSuccessful()) {
                        List<Approval_Log_Response> responses = response.body();
                        Log.e("Approval_Response" ,""+responses);
                        approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                        Toast.makeText(Sanction7.this, "List Is Refreshed.....", Toast.LENGTH_SHORT).show();

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // hidden whatever the reply, as on a failure
                customProgressDialogOne.hideCustomDialog();
            }

            @Override
            public void onFailure(Call<List<Approval_Log_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                customProgressDialogOne.hideCustomDialog();
            }
        });

    }

    /**
     * Loads the reasons for the current Status_Id and fills the reason spinner. The caller clears
     * al2 first, so this placeholder lands at index 0 ahead of the new reasons.
     */
    private void getReasons() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        al2.add(0, "Select");
        Call<List<Reason_Response>> newCall = apiInterface.getReason7(ApplicationId, Status_Id);
        newCall.enqueue(new Callback<List<Reason_Response>>() {
            @Override
            public void onResponse(Call<List<Reason_Response>> call, final Response<List<Reason_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        final List<Reason_Response> response1 = response.body();
                        Log.e("ReasonStatus","" +response1);
                        // Appends after the placeholder. Two quick status changes can both append
                        // to al2 before either adapter is set.
                        for (Reason_Response arr : response1) {
                            al2.add(arr.getReasons());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction7.this, R.layout.spinner_item, al2);
                        spinner_Reason_Status.setAdapter(adapter);
                        spinner_Reason_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    // The placeholder matches no reason, so Reason_ID keeps its
                                    // previous value. Reason_ID must parse as an integer for
                                    // setId.
                                    Reason_Name = parent.getItemAtPosition(position).toString();
                                    Log.e("Reason_Name" ,""+Reason_Name);
                                    for (Reason_Response arr : response1) {
                                        if (Reason_Name.equals(arr.getReasons())) {
                                            Reason_ID = String.valueOf(arr.getReasonID());
                                            Log.e("Reason_ID" ,""+Reason_ID);
                                            ((TextView) view).setText(Reason_Name.trim());
                                            ((TextView) view).setTypeface(Typeface.defaultFromStyle(tf.NORMAL));
                                            view.setId(Integer.parseInt(Reason_ID));
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(Sanction7.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Reason_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });
    }

    /**
     * Loads the site photos for this application into recyclerView_Ben_Document1. It is called in
     * onCreate and again after each successful Add.
     */
    private void getImage() {
        recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Log.e("ApplicationID1","" +ApplicationId);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getImage7(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Inspection_Image_Desk_5> responses = response.body();
                        // An empty list hides the recycler and shows its "no record" label. A null
                        // body throws and is caught, so nothing changes.
                        if (responses.size() < 1) {
                            textView_No_Record1.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.GONE);
                        } else {
                            textView_No_Record1.setVisibility(View.GONE);
                            recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
                            imageAdapter2 = new ImageAdapter2(getApplicationContext(), responses);
                            recyclerView_Ben_Document1.setAdapter(imageAdapter2);
                            imageAdapter2.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });
    }

    //FOR DOCUMENT TYPE
    private void getDocumentLevel() {
        // Loads the document names into the document spinner. The selected name is what the Update
        // button sends as DocumentName1.
        SecurityKey = getResources().getString(R.string.security_key);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Document_Level_Request type_request = new Document_Level_Request(SecurityKey);
        Call<List<Document_Level_Response>> newCall = apiInterface.getDocumentName(type_request);
        newCall.enqueue(new Callback<List<Document_Level_Response>>() {
            @Override
            public void onResponse(Call<List<Document_Level_Response>> call, Response<List<Document_Level_Response>> response) {
                try {
                    final List<Document_Level_Response> response1 = response.body();
                    for (Document_Level_Response arr : response1) {
                        al4.add(arr.getValue());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction7.this, R.layout.spinner_item, al4);
                    spDocumentName1.setAdapter(adapter);
                    spDocumentName1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Assigned for every position, so choosing index 0 sets
                                // DocumentName1 to "Select". DocumentId1 updates only when the
                                // name matches a server entry.
                                DocumentName1 = parent.getItemAtPosition(position).toString();
                                Log.e("DocumentName" ,""+DocumentName1);
                                for (Document_Level_Response arr : response1) {
                                    if (DocumentName1.equals(arr.getValue())) {
                                        DocumentId1 = String.valueOf(arr.getKeyID());
                                        ((TextView) view).setText(DocumentName1.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(tf.NORMAL));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(Sanction7.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Document_Level_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills recyclerView_Inspection_Image3 and shows its container only when images exist. The
     * shared imageAdapter2 field ends up pointing at whichever of the three image loads finished
     * last.
     */
    private void getInspectionImage() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getInspectionImage(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    ArrayList<Inspection_Image_Desk_5> responses = response.body();

                    // An empty list hides the whole section. A null body throws and is caught,
                    // leaving its visibility unchanged.
                    if (responses.size() < 1) {
                        ll_inspectionImage2.setVisibility(View.GONE);
                    } else {
                        ll_inspectionImage2.setVisibility(View.VISIBLE);
                        imageAdapter2 = new ImageAdapter2(getApplicationContext(), responses);
                        recyclerView_Inspection_Image3.setAdapter(imageAdapter2);
                        imageAdapter2.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same flow as getInspectionImage, but it calls getInspectionImage1 and fills
     * recyclerView_Inspection_Image2 inside ll_inspectionImage1.
     */
    private void getInspectionImage1() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getInspectionImage1(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    ArrayList<Inspection_Image_Desk_5> responses = response.body();

                    if (responses.size() < 1) {
                        ll_inspectionImage1.setVisibility(View.GONE);
                    } else {
                        ll_inspectionImage1.setVisibility(View.VISIBLE);
                        imageAdapter2 = new ImageAdapter2(getApplicationContext(), responses);
                        recyclerView_Inspection_Image2.setAdapter(imageAdapter2);
                        imageAdapter2.notifyDataSetChanged();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction7.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
