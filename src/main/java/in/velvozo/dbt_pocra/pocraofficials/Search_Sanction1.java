/*
 * Runs the screen where an official records the inspection step for one application. Applicant
 * details come from intent extras, and status names, reasons, the approval log and two image lists
 * arrive through Retrofit callbacks that fill spinners and RecyclerViews. A site photo is taken
 * only after the permission and location-settings checks pass, then Base64-encoded into
 * documentFile next to the coordinates that getLocationDetails stores. Add posts that photo;
 * Update posts the chosen status, reason and remark, drops the shared commencement entry from
 * MySingleton and closes. Fields carry state between callbacks, so a photo must exist before Add,
 * and choosing a status is what loads the reasons.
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
import in.velvozo.dbt_pocra.Models.Inspection_Image_Desk_5;
import in.velvozo.dbt_pocra.Models.Reason_Response;
import in.velvozo.dbt_pocra.Models.Status_Response;
import in.velvozo.dbt_pocra.Models.Update_Request;
import in.velvozo.dbt_pocra.Models.Update_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.ImageAdapter;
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
 * The GoogleApiClient callback interfaces are implemented because checkGps registers this activity
 * as the connection and failure listener on every client it builds. All three callback bodies
 * below are empty, so connection events change nothing on screen.
 */
public class Search_Sanction1 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, so it is shared by every instance of this activity. It is read only by
     * alertDialogBox, where true resets the document-file label. The permission handlers further
     * down write Config.permission, which is a separate flag.
     */
    public static boolean permission;
    Button button_Add1, button_Update, button_Upload_Documents;
    FrameLayout frameLayout;
    EditText editText_other1, editText_Remark2, editText_number_male1, editText_number_female1;
    TextView textName3, textView_Registered_Under, textView_Approval_Log1;
    TextView textActivityName2, textSubComponentName2, textComponentName2;
    TextView textView_Reason, textView_Reason_Under, textView_No_Record1, textView_No_Record2;
    TextView txt_Document_File1, textView_Location, textView_upload_image, textView_inspectionImage, textView_Survey_number1;
    TextView text_application_date5, textView_Amount_As_Per_Estimate1, textView_Amount_Paid1;
    /**
     * Filled from the security_key string resource, both in getStatus and again just before an Add
     * request is built.
     */
    String SecurityKey = "";
    String Lang = "";
    /**
     * Holds the text of the current status spinner row. It becomes "Select" when the placeholder
     * is chosen, and that is the value the Update click refuses to send.
     */
    String Status_Name = "";
    /**
     * Numeric status id as text. It changes only when the selected name matches a server status,
     * so choosing "Select" leaves the previous id in place.
     */
    String Status_Id = "";

    /**
     * Both reason fields are set from the reason spinner. Reason_ID stays empty until a real
     * reason is matched, and it keeps its last matched value after that, because choosing "Select"
     * matches no server entry.
     */
    String Reason_Name = "";
    String Reason_ID = "";
    /**
     * Set by the date picker in dd/MM/yyyy form. For example, day 5 of month index 2 is stored as
     * "05/03/" followed by the four-digit year.
     */
    String pickedDate = "";
    String Male = "";
    String Female = "";
    String Other = "";
    String filename;
    /**
     * Fixed label sent as the document-details field of every Add request, telling the server
     * which kind of document the Base64 photo is.
     */
    String DocumentDetails = "SitePhotographDesk6";
    /**
     * Set to 1 after a camera image is processed. For picked files it is reset and then holds the
     * number of dots in the file name.
     */
    int count = 0;
    ArrayList<String> arrayList;
    /**
     * Backing lists for the status spinner (al) and the reason spinner (al2). Each keeps "Select"
     * at index 0, ahead of the names appended from server responses.
     */
    ArrayList<String> al, al2;
    /**
     * Never assigned in this class, so it stays 0 and the smooth scroller built in onCreate
     * targets the first row.
     */
    int pos;
    /**
     * Written synchronously in checkGps from the GPS provider state. The location-settings
     * completion listener overwrites it later.
     */
    private boolean check;
    String Remarks = "";
    Spinner spinner_Application_Status;
    Spinner spinner_Reason_Status;
    /**
     * ApplicationId is the key for every server call on this screen: status reasons, approval log,
     * both image lists, Add and Update. All four of these fields come from intent extras and
     * default to empty strings.
     */
    String ApplicationId = "";
    String SurveyNumber = "";
    String RegisterationId = "";
    String Amount = "";
    LinearLayout linear_layout_Reason, linear_layout_Approval, linear_layout_InspectionError, linear_layout_Location;
    LinearLayout ll_inspectionImage;
    RecyclerView recyclerView_Approval_Log1, recyclerView_Inspection_Image, recyclerView_Ben_Document1;
    private LinearLayoutManager layoutManager, layoutManager1, layoutManager2;
    Log_Approval_Adapter approval_adapter;
    private Applications application;
    private ImageView imgActivity;
    ImageView imageView_Create, image_Inspection_Error2;
    private CustomProgressDialogOne customProgressDialogOne;
    ImageAdapter imageAdapter;
    ImageAdapter2 imageAdapter2;
    private TextView text_Document;
    private ImageView imgSuccessMessage, imgGetLocation;
    private AnimationDrawable animationDrawable;
    Typeface tf;
    /**
     * Differs from imageUrl only by case. This one is used by the onActivityResult branches for
     * request codes 102 and 20; imageUrl holds the camera output path.
     */
    private String imageurl;
    Activity activity;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient googleApiClient;
    /**
     * imageUrl is the absolute path of the temp file handed to the camera, later replaced by the
     * compressed path. latitude and longitude stay null until a location fix arrives, and Add
     * sends them as they are.
     */
    private String levelsId, imageUrl, pdfUrl, longitude, latitude, address, documentFile2;
    String setId;
    /**
     * The object MySingleton held in responseList when the screen opened. A successful Update
     * removes this same object from the singleton's responses collection.
     */
    private Commencement_Of_Work_Response commencement;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the PNG bytes of the last camera photo. The 102, 2 and 20 result branches declare a
     * local byteArray that shadows this field.
     */
    private byte[] byteArray;
    private Bitmap photo;
    private Uri imageUri;
    /**
     * checkSelected1, adapter1 and pw support the multi-select popup built by initiatePopUp, where
     * each Boolean marks whether the item at the same index is ticked.
     */
    private Boolean[] checkSelected1;
    private DropDownListAdapter adapter1;
    private PopupWindow pw;
    /**
     * documentFile is the Base64 of the latest camera photo and is null until request 1888
     * succeeds; the Add click refuses to send while it is null. documentTypeId is not assigned in
     * this class.
     */
    private String documentFile, documentTypeId;
    /**
     * Created empty and not filled anywhere in this class. They have the shape initiatePopUp
     * expects: a list of items and a list of selected keys.
     */
    private ArrayList<Data> reasons = new ArrayList<>();
    private ArrayList<String> reasonsId = new ArrayList<>();

    /**
     * Wires the views, reads the intent extras, starts the server loads and attaches the date,
     * camera, Add and Update click handlers. Every network result lands later through callbacks on
     * the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids in this layout often differ from the field names (button_Add2 goes into
        // button_Add1, for example), so find a widget by its id rather than by its field name.
        setContentView(R.layout.activity_sanction6);
        ll_inspectionImage = (LinearLayout) findViewById(R.id.ll_inspectionImage);
        button_Add1 = (Button) findViewById(R.id.button_Add2);
        button_Update = (Button) findViewById(R.id.button_Update1);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout2);
        button_Upload_Documents = (Button) findViewById(R.id.button_Upload_Documents1);
        editText_Remark2 = (EditText) findViewById(R.id.editText_Remark3);
        textView_Amount_Paid1 = (TextView) findViewById(R.id.textView_Amount_Paid1);
        textView_Reason_Under = (TextView) findViewById(R.id.textView_Reason_Under3);
        image_Inspection_Error2 = (ImageView) findViewById(R.id.image_Inspection_Error3);
        linear_layout_Approval = (LinearLayout) findViewById(R.id.linear_layout_Approval1);
        linear_layout_InspectionError = (LinearLayout) findViewById(R.id.linear_layout_InspectionError1);
        spinner_Reason_Status = (Spinner) findViewById(R.id.spinner_Reason_Status1);
        recyclerView_Inspection_Image = (RecyclerView) findViewById(R.id.recyclerView_Inspection_Image);
        recyclerView_Ben_Document1 = (RecyclerView) findViewById(R.id.recyclerView_Ben_Document2);
        recyclerView_Approval_Log1 = (RecyclerView) findViewById(R.id.recyclerView_Approval_Log2);
        spinner_Application_Status = (Spinner) findViewById(R.id.spinner_Application_Status1);
        textName3 = (TextView) findViewById(R.id.textName4);
        textActivityName2 = (TextView) findViewById(R.id.textActivityName4);
        textComponentName2 = (TextView) findViewById(R.id.textComponentName4);
        textSubComponentName2 = (TextView) findViewById(R.id.textSubComponentName4);
        textView_Registered_Under = (TextView) findViewById(R.id.textView_Registered_Under1);
        textView_No_Record1 = (TextView) findViewById(R.id.textView_No_Record3);
        textView_No_Record2 = (TextView) findViewById(R.id.textView_No_Record4);
        textView_Approval_Log1 = (TextView) findViewById(R.id.textView_Approval_Log2);
        txt_Document_File1 = (TextView) findViewById(R.id.txt_Document_File2);
        textView_Location = (TextView) findViewById(R.id.textView_Location1);
        imgGetLocation = (ImageView) findViewById(R.id.image_Get_Location2);
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        text_Document = (TextView) findViewById(R.id.text_Document1);
        linear_layout_Location = (LinearLayout) findViewById(R.id.linear_layout_Location1);
        textView_inspectionImage = (TextView) findViewById(R.id.textView_inspectionImage);
        textView_upload_image = (TextView) findViewById(R.id.textView_upload_image);
        text_application_date5 = (TextView) findViewById(R.id.text_application_date5);
        textView_Amount_As_Per_Estimate1 = (TextView) findViewById(R.id.textView_Amount_As_Per_Estimate1);
        textView_Survey_number1 = (TextView) findViewById(R.id.textView_Survey_number1);
        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();
        // getSupportActionBar returns null when the theme has no action bar, so the title and up
        // arrow are set only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Update Of Inspection Of Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The placeholders are inserted before any response arrives, which guarantees "Select"
        // stays at index 0. The Add and Update success paths depend on that when they call
        // setSelection(0).
        al = new ArrayList<>();
        al.add(0, "Select");
        al2 = new ArrayList<>();
        al2.add(0, "Select");
        arrayList = new ArrayList<>();
        // The commencement object is captured here so that the Update success callback can remove
        // exactly this entry from the singleton.
        commencement = MySingleton.getInstance().responseList;
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager already
        // attached to one RecyclerView cannot be attached to another.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Approval_Log1.setLayoutManager(layoutManager);
        recyclerView_Approval_Log1.setHasFixedSize(true);
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Ben_Document1.setLayoutManager(layoutManager1);
        recyclerView_Ben_Document1.setHasFixedSize(true);
        layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image.setLayoutManager(layoutManager2);
        recyclerView_Inspection_Image.setHasFixedSize(true);
        // SNAP_TO_START makes a smooth scroll finish with the target row aligned to the top. The
        // scroller is configured here but not started in this class.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(pos);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Intent intent = getIntent();
        // The caller must supply extras. getExtras() returns null when there are none, and the
        // getString calls below would then throw.
        Bundle bundle = intent.getExtras();
        String Register_Name = bundle.getString("Register_Name", "");
        String Activity_Name = bundle.getString("Activity_Name", "");
        String Component_Name = bundle.getString("Component_Name", "");
        String Sub_Component_Name = bundle.getString("Sub_Component_Name", "");
        SurveyNumber = bundle.getString("SurveyNumber", "");
        RegisterationId = bundle.getString("RegisterationId", "");
        Amount = bundle.getString("Amount", "");
        ApplicationId = bundle.getString("ApplicationId", "");
        // The user_details preferences supply UserId for the Update request; an absent key falls
        // back to an empty string.
        sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        textName3.setText(Register_Name);
        textActivityName2.setText(Activity_Name);
        textComponentName2.setText(Component_Name);
        textSubComponentName2.setText(Sub_Component_Name);
        textView_Amount_As_Per_Estimate1.setText(Amount);
        textView_Survey_number1.setText(SurveyNumber);
        // Shows the location_error text until a fix arrives, so the field never looks filled
        // before getLocationDetails succeeds.
        textView_Location.setText(getResources().getString(R.string.location_error));
        // Tapping the location icon re-runs the whole GPS-settings, permission and fix sequence,
        // which refreshes the coordinates sent by Add.
        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLocationDetails();
            }
        });

        // getStatus must run here because it also sets SecurityKey and Lang and installs the
        // listener that triggers getReasons. init is synchronous; the other four calls are
        // asynchronous and can complete in any order.
        getStatus();
        init();
        getApprovalLog();
        getImage();
        getInspectionImage();

        // Opens a date picker that starts on today and writes the chosen date into
        // text_application_date5 and pickedDate.
        text_application_date5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(Search_Sanction1.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        String _year = String.valueOf(selectedyear);
                        String _month;
                        String _date;
                        // DatePicker months are zero-based, so 1 is added first; single-digit
                        // months and days get a leading zero. Month index 8 and day 9 become "09"
                        // and "09".
                        if ((selectedmonth + 1) < 10){
                            _month = "0" + (selectedmonth + 1);
                        }else{
                            _month = String.valueOf(selectedmonth + 1);
                        }
                        if (selectedday < 10){
                            _date = "0" + (selectedday);
                        }else{
                            _date = String.valueOf(selectedday);
                        }
                        pickedDate = _date + "/" + _month + "/" + _year;
                        Log.e("PickedDate: ","Date: "+ pickedDate);
                        text_application_date5.setText(pickedDate);
                    }
                }, mYear, mMonth, mDay);
                // The picker's upper bound is the current instant, so future dates cannot be
                // chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });

        // Starts the site-photo capture. It needs a camera, four runtime permissions on API 23 and
        // later, and a passing checkGps; the result comes back to onActivityResult with code 1888.
        button_Upload_Documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Devices without a camera get an alert instead, via the else branch at the end of
                // this handler.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // All four permissions must already be granted, otherwise all four are
                        // requested together with code 102. onRequestPermissionsResult reads the
                        // results by these same positions.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // Request code 1000 ties any location-settings dialog to
                            // onActivityResult, which relaunches the camera when the user switches
                            // location on.
                            if (checkGps(1000)) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // resolveActivity returns null when no app can take pictures, and
                                // in that case nothing happens.
                                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        String imageFileName = "PoCRA_";
                                        // The file lives in the app-specific external Pictures
                                        // folder with a "PoCRA_" prefix, a random middle part and
                                        // a .png suffix. If creation fails, photoFile stays null
                                        // and the camera is not launched.
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                    } catch (IOException ex) {
                                        // Error occurred while creating the File
                                    }
                                    if (photoFile != null) {
                                        // The authority is the package name plus ".provider", so
                                        // it must match the FileProvider declared for this app, or
                                        // getUriForFile throws.
                                        imageUri = FileProvider.getUriForFile(Search_Sanction1.this, getPackageName() + ".provider", photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        // With EXTRA_OUTPUT set, the camera writes the full image
                                        // to imageUri, and the 1888 branch reads the file from
                                        // imageUrl rather than from the returned intent.
                                        startActivityForResult(cameraIntent, 1888);
                                    }
                                }
                            }
                        } else {
                            // Request code 102 is answered in onRequestPermissionsResult, which
                            // starts the same capture flow once every permission is granted.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        // Below API 23, permissions are granted at install time, so only the
                        // location-settings check runs before the camera.
                        if (checkGps(1000)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    String imageFileName = "PoCRA_" ;
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                }
                                if (photoFile != null) {
                                    imageUri = FileProvider.getUriForFile(Search_Sanction1.this, getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, 1888);
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when the device reports no camera feature.
                    Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.err_camera));
                }
            }
        });

        // Uploads the captured photo with today's date and the stored coordinates. It is blocked
        // until a camera photo has been encoded.
        button_Add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // documentFile is set only by a successful 1888 result, so a picture taken with
                // the camera is required here; files from the 2 or 20 paths go into documentFile2
                // instead.
                if (documentFile == null) {
                    Toast.makeText(Search_Sanction1.this, "First Add The Picture", Toast.LENGTH_SHORT).show();
                } else {
                    customProgressDialogOne = new CustomProgressDialogOne(Search_Sanction1.this);
                    customProgressDialogOne.showCustomDialog();
                    SecurityKey = getResources().getString(R.string.security_key);
                    Date c = Calendar.getInstance().getTime();
                    // Uses the device's default locale, and the yyyy-MM-dd pattern gives a
                    // four-digit year, then a two-digit month and day, joined by hyphens.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = simpleDateFormat.format(c);
                    Log.e("FormattedDate", "" + formattedDate);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // The argument order is security key, reason id, application id, date,
                    // document label, Base64 image, latitude, longitude. Latitude and longitude
                    // are null if no location fix has been received yet.
                    final Add_Request add_request = new Add_Request(SecurityKey, Reason_ID, ApplicationId, formattedDate,
                            DocumentDetails, documentFile, latitude, longitude);
                    Log.e("ScreenImage", "" + documentFile);
                    Call<Add_Data_Response> newCall = apiInterface.addData6(add_request);
                    newCall.enqueue(new Callback<Add_Data_Response>() {
                        @Override
                        public void onResponse(Call<Add_Data_Response> call, Response<Add_Data_Response> response) {
                            try {
                                // Only a 2xx response resets the form. A null body makes
                                // getMessage throw, and the catch below absorbs it before the
                                // spinners are reset.
                                if (response.isSuccessful()) {
                                    Add_Data_Response responses = response.body();
                                    Log.e("Add_Data_Response", "" + responses.getMessage());
                                    Toast.makeText(Search_Sanction1.this, "Data Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                    // Both spinners go back to their "Select" placeholder at index
                                    // 0. documentFile itself is kept, so pressing Add again sends
                                    // the same photo again.
                                    spinner_Application_Status.setSelection(0);
                                    spinner_Reason_Status.setSelection(0);
                                    customProgressDialogOne.hideCustomDialog();
                                    editText_Remark2.setText("");
                                    text_Document.setText("");
                                    textView_Location.setText("");
                                    // Reloads the uploaded-image list so the newly added photo
                                    // appears in recyclerView_Ben_Document1.
                                    getImage();
                                } else {
                                    customProgressDialogOne.hideCustomDialog();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<Add_Data_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                // Only a socket timeout produces a message; any other network
                                // failure is just logged.
                                if (t instanceof SocketTimeoutException) {
                                    // Handle timeout here
                                    Toast.makeText(Search_Sanction1.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // Sends the status decision for the application and closes the screen when the server
        // accepts it.
        button_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark is read at click time, so text typed after a failed attempt is picked
                // up on the next press.
                Remarks = editText_Remark2.getText().toString();
                // The checks run in order, status first, then reason, then remark, and only the
                // first failing check shows its toast.
                if (Status_Name.equals("Select")) {
                    Toast.makeText(Search_Sanction1.this, "Select Status First.....", Toast.LENGTH_SHORT).show();
                } else if (spinner_Reason_Status.getVisibility() == View.VISIBLE && Reason_Name.equals("Select")) {
                    Toast.makeText(Search_Sanction1.this, "Select Reason First.....", Toast.LENGTH_SHORT).show();
                } else if (Remarks.equalsIgnoreCase("")) {
                    Toast.makeText(Search_Sanction1.this, "Please Enter Your Remarks.....", Toast.LENGTH_SHORT).show();
                } else {
                    customProgressDialogOne = new CustomProgressDialogOne(Search_Sanction1.this);
                    customProgressDialogOne.showCustomDialog();
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // The arguments are the status id, application id, remark, reason id,
                    // logged-in UserId (empty if absent), and then the fixed values "31" and an
                    // empty string.
                    Update_Request update_request = new Update_Request(Status_Id, ApplicationId, Remarks, Reason_ID, sharedPreferences.getString("UserId", ""), "31", "");
                    Call<Update_Response> newCall = apiInterface.updateData6WithRemark(update_request);
                    newCall.enqueue(new Callback<Update_Response>() {
                        @Override
                        public void onResponse(Call<Update_Response> call, Response<Update_Response> response) {
                            try {
                                if (response.isSuccessful()) {
                                    Update_Response responses = response.body();
                                    String Message = responses.getMessage();
                                    Log.e("ghvhv", "" + Message);
                                    Toast.makeText(Search_Sanction1.this, "Data Is Updated SuccessFully.....", Toast.LENGTH_SHORT).show();
                                    customProgressDialogOne.hideCustomDialog();
                                    // Removing the captured commencement object from the
                                    // singleton's responses collection keeps the screen that
                                    // opened this one in step, and finish() then returns to it.
                                    MySingleton.getInstance().responses.remove(commencement);
                                    finish();
                                } else {
                                    customProgressDialogOne.hideCustomDialog();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<Update_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                if (t instanceof SocketTimeoutException) {
                                    // Handle timeout here
                                    Toast.makeText(Search_Sanction1.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Loads the inspection images already recorded for this application into
     * recyclerView_Inspection_Image, and hides the whole section when the server returns an empty
     * list.
     */
    private void getInspectionImage() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getInspectionImage(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    ArrayList<Inspection_Image_Desk_5> responses = response.body();
                    // The response code is not checked here. A null body throws
                    // NullPointerException on size(), the catch absorbs it, and the section keeps
                    // its layout visibility.
                    if (responses.size() < 1) {
                        ll_inspectionImage.setVisibility(View.GONE);
                        textView_inspectionImage.setVisibility(View.GONE);
                    } else {
                        ll_inspectionImage.setVisibility(View.VISIBLE);
                        textView_inspectionImage.setVisibility(View.VISIBLE);
                        // imageAdapter2 is shared with getImage, so the field refers to whichever
                        // of the two lists finished loading last.
                        imageAdapter2 = new ImageAdapter2(getApplicationContext(), responses);
                        recyclerView_Inspection_Image.setAdapter(imageAdapter2);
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
                        // Handle timeout here
                        Toast.makeText(Search_Sanction1.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the status names into the status spinner. Its selection listener sets Status_Name and
     * Status_Id and decides whether a reason is required.
     */
    private void getStatus() {
        SecurityKey = getApplicationContext().getResources().getString(R.string.security_key);
        Lang = getApplicationContext().getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // Both query values come from string resources, so the language of the status names
        // follows the lang resource of the current locale.
        Call<List<Status_Response>> newCall = apiInterface.getStatus(SecurityKey, Lang);
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, Response<List<Status_Response>> response) {
                try {
                    final List<Status_Response> response1 = response.body();
                    // Server names are appended after "Select". Because getStatus runs only from
                    // onCreate, they are not duplicated.
                    for (Status_Response arr : response1) {
                        al.add(arr.getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search_Sanction1.this, R.layout.spinner_item, al);
                    spinner_Application_Status.setAdapter(adapter);
                    // Spinners report their initial selection too, so this listener first runs
                    // with "Select". That name matches no status, which leaves Status_Id and the
                    // reason section untouched.
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The row text is taken from the adapter and mapped back to an id
                                // by comparing names. If two statuses share a name, the last one
                                // in the response wins.
                                Status_Name = parent.getItemAtPosition(position).toString();
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        Status_Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        // Replaces the row view's id with the numeric status id. A
                                        // non-numeric id would throw NumberFormatException, which
                                        // this catch does not handle.
                                        view.setId(Integer.parseInt(Status_Id));
                                        // The reason list is emptied before the branch below, so
                                        // getReasons can rebuild it starting with a fresh "Select"
                                        // entry.
                                        if (al2.size() > 0){
                                            al2.clear();
                                        }
                                        // Status ids "5" and "2" hide the reason label, spinner
                                        // and frame; any other id, for example "3", shows them and
                                        // calls getReasons. In every case Reason_ID keeps its
                                        // earlier value until a reason is picked.
                                        if (Status_Id.equals("5")) {
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        }else if(Status_Id.equals("2")){
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        }else {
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
                            // Called only when the selection disappears, for example when the
                            // adapter becomes empty.
                            Toast.makeText(Search_Sanction1.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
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
                        // Handle timeout here
                        Toast.makeText(Search_Sanction1.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        // finish() after super ensures the activity closes even if the default back handling does
        // not finish it.
        super.onBackPressed();
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like Back. The language items delegate to Config, and refresh
        // reloads the approval log behind a progress dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.lng_English:
                Config.setLanguageEnglish(Search_Sanction1.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(Search_Sanction1.this);
                return true;
            case R.id.refresh:
                getApprovalLog1();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean checkGps(final int rc) {
        // A new client is built and connected on every call, and this activity is its listener.
        // The empty callbacks mean connection events have no effect. The previous client, if any,
        // is disconnected first.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        // High-accuracy priority makes the settings check ask for GPS-level location. The 30 s and
        // 5 s intervals only describe the request; no updates are subscribed here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True when the GPS provider is switched on at this moment, and this is the value returned
        // to the caller.
        check = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Asks for the settings dialog to be shown without a "never" option when a resolution is
        // needed.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(Search_Sanction1.this)
                .checkLocationSettings(builder.build());
        result.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // request. The status code then chooses the branch below.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException ex) {
                    switch (ex.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) ex;
                                // Shows the system dialog for switching location on. The user's
                                // answer returns to onActivityResult with rc: 1000 relaunches the
                                // camera, 1001 fetches the location again.
                                resolvableApiException.startResolutionForResult(Search_Sanction1.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                        // The settings cannot be changed from a dialog on this device, so the flag
                        // is cleared and no prompt appears.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            check = false;
                            break;
                    }
                }
            }
        });
        return check;
    }

    /**
     * Fetches the last known location, writes latitude and longitude as text into the fields used
     * by Add, and shows a geocoded address with a loading animation. It runs only when checkGps
     * returns true.
     */
    private void getLocationDetails() {
        try {
            if (checkGps(1001)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both location permissions are required; otherwise they are requested with
                    // code 101, and a grant leads back to this method.
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The animation and placeholder text are reset before the asynchronous
                        // fetch, so a stale address never stays on screen while a new fix is
                        // pending.
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address = "";
                        // getLastLocation can yield null when the device has no recent fix. In
                        // that case the fields keep their previous values and only the animation
                        // is stopped.
                        mFusedLocationClient.getLastLocation()
                                .addOnSuccessListener(Search_Sanction1.this, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {
                                            // The pattern keeps at most six fractional digits and
                                            // drops trailing zeros. For example, 19.0760012
                                            // becomes "19.076001" and 73.5 becomes "73.5".
                                            latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                            // Each formatted string is parsed with this
                                            // NumberFormat and replaced by the parsed Number's
                                            // toString(). If parsing fails, the DecimalFormat text
                                            // is kept.
                                            NumberFormat format = NumberFormat.getInstance(new Locale("hin", "IND"));
                                            try {
                                                latitude = format.parse(latitude).toString();
                                                longitude = format.parse(longitude).toString();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Coordinates alone are shown first, so something
                                            // useful is visible even when geocoding fails.
                                            address = latitude + ", " + longitude;
                                            textView_Location.setText(address);
                                            textView_Location.setError(null);
                                            textView_Location.setTextColor(ContextCompat.getColor(Search_Sanction1.this, R.color.login_grey));
                                            List<Address> addresses = new ArrayList<>();
                                            // At most one address is requested. Any geocoder
                                            // failure is caught, a toast is shown, and addresses
                                            // stays empty, so the coordinate text remains.
                                            Geocoder gcd = new Geocoder(Search_Sanction1.this, Locale.getDefault());
                                            try {
                                                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(Search_Sanction1.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                            }
                                            if (addresses.size() > 0) {
                                                address = "";
                                                // Each pass appends the line, so after the loop
                                                // address holds all lines joined by commas. With a
                                                // single line (max index 0) that line is used
                                                // without a trailing comma.
                                                for (int r = 0; r <= addresses.get(0).getMaxAddressLineIndex(); r++) {
                                                    address = address + addresses.get(0).getAddressLine(r);
                                                    if (r < addresses.get(0).getMaxAddressLineIndex()) {
                                                        address = address.concat(", ");
                                                    }
                                                }
                                                // In this branch the screen shows the address line
                                                // followed by the coordinates on a second line.
                                                textView_Location.setText(address + "\n" + latitude + ", " + longitude);
                                            } else {
                                                textView_Location.setText(address);
                                            }
                                        }
                                        // Selecting frame 0 after stop() leaves the icon on its
                                        // first frame rather than frozen mid-animation.
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                });

                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    }
                } else {
                    // Before API 23 no runtime check is needed. This branch skips the NumberFormat
                    // re-parse, and when an address is found it shows the address without the
                    // coordinates.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address = "";
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(Search_Sanction1.this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        address = latitude + ", " + longitude;
                                        textView_Location.setText(address);
                                        textView_Location.setError(null);
                                        textView_Location.setTextColor(ContextCompat.getColor(Search_Sanction1.this, R.color.login_grey));
                                        List<Address> addresses = new ArrayList<>();
                                        Geocoder gcd = new Geocoder(Search_Sanction1.this, Locale.getDefault());
                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Search_Sanction1.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }
                                        if (addresses.size() > 0) {
                                            address = "";
                                            // Like the branch above, each iteration appends the
                                            // next address line to address.
                                            for (int r = 0; r <= addresses.get(0).getMaxAddressLineIndex(); r++) {
                                                address = address + addresses.get(0).getAddressLine(r);
                                                if (r < addresses.get(0).getMaxAddressLineIndex()) {
                                                    address = address.concat(", ");
                                                    Log.d("Sbffb", "sbsbsfb" + address);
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


    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on request code: 102, 2 and 20 fill documentFile2 from a camera image or a picked
     * file, 1888 encodes the site photo into documentFile, and 1000/1001 continue the flows paused
     * by the location-settings dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                // This branch takes its path from Config.imageUrl, not from the imageUrl field the
                // camera flow in this class writes.
                imageurl = Config.imageUrl;
                imageurl = Config.compressImage(this, imageurl);
                // decodeFile returns null for an unreadable path, and compress then throws. The
                // broad catch swallows that, so documentFile2 stays unchanged.
                photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                // PNG compression ignores the quality value of 100. Base64.DEFAULT wraps the
                // output into lines of 76 characters.
                documentFile2 = "";
                setId = "camera";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f1 = new File(imageurl);
                txt_Document_File1.setText(f1.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
                // 1 marks the document as a camera image, in contrast to the dot counts stored by
                // the file branches.
                count = 1;

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Expects a "PickFile" string extra holding a file path; a missing extra makes new File
        // throw, and the catch absorbs it.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                File f = new File(data.getStringExtra("PickFile"));
                filename = "";
                filename = f.getName();
                pdfUrl = f.getAbsolutePath();
                System.out.println("filename=" + filename);
                Log.d("sfbsf", "sfvbf" + filename);
                // Counts the dots in the file name. For example, "scan.v2.pdf" gives count 2.
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println("Filename=" + c);
                        Log.d("sfbsf", "sfvbf" + c);
                        if (c.equals(".")) {
                            count++;
                        }
                    }
                }
                // Reads the whole file into memory in 11 KB chunks before Base64-encoding it, so a
                // large file becomes one large string.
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
                byte[] byteArray = bos.toByteArray();
                documentFile2 = "";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                setId = "file";
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.err_upload_document));
            }
        }

        // Same as request 2, except the picked image is first passed through Config.compressImage,
        // and the compressed file is what gets read and encoded.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                photo = null;
                imageurl = Config.compressImage(this, data.getStringExtra("PickFile"));
                photo = BitmapFactory.decodeFile(imageurl);
                File f = new File(imageurl);
                filename = "";
                filename = f.getName();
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
                byte[] byteArray = bos.toByteArray();
                documentFile2 = "";
                setId = "gallery";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Runs after the camera has written to the file at imageUrl. getLocationDetails starts
        // first so that coordinates can arrive while the photo is encoded, although they may be
        // set only after this branch has finished.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
            try {
                // The path returned by compressImage replaces imageUrl, so the label and the
                // upload both refer to the compressed file.
                imageUrl = Config.compressImage(this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byteArray = stream.toByteArray();
                // Only this assignment makes Add usable. If decoding throws, documentFile keeps
                // its previous value and the label is not updated.
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
                setId = "camera";
                text_Document.setTextColor(ContextCompat.getColor(this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The user switched location on from the dialog started by checkGps(1000), so the
            // camera is launched directly without checking the GPS state again.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    String imageFileName = "PoCRA_";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                if (photoFile != null) {
                    imageUri = FileProvider.getUriForFile(Search_Sanction1.this, getPackageName() + ".provider", photoFile);
                    setId = "camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Location was enabled from the dialog started by checkGps(1001), so the fetch is
            // retried.
            getLocationDetails();
        } else if (requestCode == 1000 || requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
            // Because && binds tighter than ||, this fires for any non-OK result of 1000 and only
            // for a cancelled result of 1001.
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a non-cancellable dialog titled with the app name. Pressing OK dismisses it and, when
     * the static permission flag is true, resets the document label to no_file_chosen.
     */
    public void alertDialogBox(final Context mContext, String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(message).setTitle(R.string.app_name);
        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (permission) {
                    txt_Document_File1.setText(getResources().getString(R.string.no_file_chosen));
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows the location row, hides the completion-date label, and styles the mandatory-field
     * labels as grey bold text with a red superscript asterisk.
     */
    private void init() {
        try {
            linear_layout_Location.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtDate)).setVisibility(View.GONE);
            // From API 24 the two-argument fromHtml with FROM_HTML_MODE_LEGACY is used; older
            // versions only have the single-argument form, which produces the same styling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((TextView) findViewById(R.id.txtDocumentType)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.document_type) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                ((TextView) findViewById(R.id.txtDocumentLevel)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.level) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                ((TextView) findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.completion_date) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                ((TextView) findViewById(R.id.txtRemark)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.details_remark) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>", Html.FROM_HTML_MODE_LEGACY));
                ((TextView) findViewById(R.id.txtReqDocument)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.upload_required_documents) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>", Html.FROM_HTML_MODE_LEGACY));

            } else {
                ((TextView) findViewById(R.id.txtDocumentType)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.document_type) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>"));
                ((TextView) findViewById(R.id.txtDocumentLevel)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.level) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>"));
                ((TextView) findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.completion_date) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>"));
                ((TextView) findViewById(R.id.txtRemark)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.details_remark) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>"));
                ((TextView) findViewById(R.id.txtReqDocument)).setText(Html.fromHtml("<font color=#808080><b>" +
                        getResources().getString(R.string.upload_required_documents) + "</b></font>" + " " + "<font color=#ed5564><sup>" + "*" + "</sup></font>"));

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the two permission requests of this screen: 102 (camera, both location permissions,
     * storage) continues the photo flow, and 101 (location) continues getLocationDetails.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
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
                            // Error occurred while creating the File
                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(Search_Sanction1.this, getPackageName() + ".provider", photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, 1888);
                        }
                    }
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When no rationale should be shown for any of the four permissions,
                    // Config.permission is set and the permission_denied text is used; otherwise
                    // the permission_denied1 text is shown.
                    if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                            !shouldShowRequestPermissionRationale(permissions[1]) &&
                            !shouldShowRequestPermissionRationale(permissions[2])
                            && !shouldShowRequestPermissionRationale(permissions[3])) {
                        Config.permission = true;
                        Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }

        }
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(permissions[0]) &&
                        !shouldShowRequestPermissionRationale(permissions[1])) {
                    Config.permission = true;
                    Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(Search_Sanction1.this, getResources().getString(R.string.permission_denied1));
                }
            }

        }
    }

    /**
     * Builds and shows a multi-select drop-down below ll. checkSelected must have at least
     * items.size() entries, and selectedId collects the keys of the ticked items.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll, final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window,
                (ViewGroup) findViewById(R.id.PopUpView));
        // The last argument makes the popup focusable; together with setOutsideTouchable(false),
        // the list keeps input until OK is pressed.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final Button btnOk = (Button) layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = (CheckBox) layout.findViewById(R.id.chkSelectAll);
        final ListView list = (ListView) layout.findViewById(R.id.dropDownList);
        // The adapter gets the same checkSelected array and selectedId list that the select-all
        // handler below changes, so both stay in sync.
        adapter1 = new DropDownListAdapter(this, items, tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter1);

        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkSelectAll.isChecked()) {
                    selectedId.clear();
                    // Select-all rebuilds selectedId from scratch, so no key is added twice; for
                    // example, three items give three keys and all flags true.
                    for (int i = 0; i < items.size(); i++) {
                        selectedId.add(items.get(i).getKey());
                        checkSelected[i] = true;
                    }
                } else {
                    // Clearing unticks every item and empties selectedId.
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        checkSelected[i] = false;
                    }
                }
                adapter1.notifyDataSetChanged();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        pw.setContentView(layout);
        // Select-all is pre-ticked only when every item is already selected, e.g. 4 keys for 4
        // items.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        // The popup is anchored just below ll.
        pw.showAsDropDown(ll);

    }

    /**
     * Loads the approval history for this application into recyclerView_Approval_Log1. Failures
     * are only logged.
     */
    private void getApprovalLog() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall = apiInterface.getApproval6(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try {
                    // A non-2xx response leaves the existing list unchanged; a null body throws on
                    // the adapter path and is caught.
                    if (response.isSuccessful()) {
                        final List<Approval_Log_Response> responses = response.body();
                        Log.e("Approval_Response", "" + responses);
                        approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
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
     * Same request as getApprovalLog, used by the refresh menu item, with a progress dialog and a
     * toast on success.
     */
    private void getApprovalLog1() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall = apiInterface.getApproval6(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        final List<Approval_Log_Response> responses = response.body();
                        Log.e("Approval_Response", "" + responses);
                        approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                        Toast.makeText(Search_Sanction1.this, "List Is Refreshed.....", Toast.LENGTH_SHORT).show();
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
     * Loads the reasons allowed for the current Status_Id into the reason spinner. It is called
     * from the status listener after al2 has been cleared.
     */
    private void getReasons() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // "Select" goes in synchronously at index 0, so the placeholder leads the list even before
        // the response arrives.
        al2.add(0, "Select");
        // The reasons depend on both the application and the status, so changing the status
        // reloads them.
        Call<List<Reason_Response>> newCall = apiInterface.getReason6(ApplicationId, Status_Id);
        newCall.enqueue(new Callback<List<Reason_Response>>() {
            @Override
            public void onResponse(Call<List<Reason_Response>> call, Response<List<Reason_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        final List<Reason_Response> response1 = response.body();
                        Log.e("ReasonStatus", "" + response1);
                        // Each reason text is appended after the placeholder in response order.
                        for (Reason_Response arr : response1) {
                            al2.add(arr.getReasons());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search_Sanction1.this, R.layout.spinner_item, al2);
                        spinner_Reason_Status.setAdapter(adapter);
                        spinner_Reason_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    Reason_Name = parent.getItemAtPosition(position).toString();
                                    Log.e("Reason_Name", "" + Reason_Name);
                                    // As with statuses, the text is mapped back to an id by name,
                                    // and "Select" matches nothing, so Reason_ID keeps its
                                    // previous value.
                                    for (Reason_Response arr : response1) {
                                        if (Reason_Name.equals(arr.getReasons())) {
                                            Reason_ID = String.valueOf(arr.getReasonID());
                                            Log.e("Reason_ID", "" + Reason_ID);
                                            ((TextView) view).setText(Reason_Name.trim());
                                            ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                            // A non-numeric reason id would make parseInt throw
                                            // NumberFormatException, which the
                                            // NullPointerException catch does not handle.
                                            view.setId(Integer.parseInt(Reason_ID));
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(Search_Sanction1.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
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
     * Loads the images already uploaded for this application into recyclerView_Ben_Document1. It
     * is called from onCreate and again after each successful Add.
     */
    private void getImage() {
        // Both views are made visible before the request; the callback then hides the list and
        // shows the no-record label when nothing comes back.
        textView_upload_image.setVisibility(View.VISIBLE);
        recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Log.e("ApplicationID1","" + ApplicationId);
        // getInspectionImage1 is a different endpoint from getInspectionImage, although both
        // return Inspection_Image_Desk_5 lists.
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getInspectionImage1(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    if (response.isSuccessful()) {
                        final ArrayList<Inspection_Image_Desk_5> responses = response.body();
                        // An empty list shows textView_No_Record2 and hides the RecyclerView, but
                        // keeps the section heading visible.
                        if (responses.size() < 1) {
                            textView_No_Record2.setVisibility(View.VISIBLE);
                            textView_upload_image.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.GONE);
                        } else {
                            textView_No_Record2.setVisibility(View.GONE);
                            textView_upload_image.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
                            // Rebinding a new ImageAdapter2 on every load replaces the old list
                            // completely rather than merging entries.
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

}
