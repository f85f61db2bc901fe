/*
 * Runs the screen on which an official records completion of work for one application. It shows
 * the details passed in the launching intent, fills spinners and lists from Retrofit calls, and
 * submits site photographs, documents and completion figures. onCreate reads the extras, starts
 * every fetch at once and wires the buttons; each callback later fills only its own views, so
 * nothing depends on the fetches finishing in order. Shared fields carry state between steps:
 * spinner listeners set Status_Id, Reason_ID and DocumentName1, getLocationDetails sets latitude
 * and longitude, and onActivityResult sets photo and documentFile2 for the Add and Update buttons.
 * Submitting with btnUpload1 inserts the details, then calls updateData and closes the screen.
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
 * Implements the GoogleApiClient callbacks because checkGps registers this activity as both the
 * connection and the failure listener of the client it builds. The three callback methods are
 * empty, so a connection outcome never changes anything on screen.
 */
public class Search_Sanction2 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Activity activity;
    private AnimationDrawable animationDrawable;
    private DropDownListAdapter adapter;
    private Applications application;
    private GoogleApiClient googleApiClient;
    private PopupWindow pw;
    /**
     * Result holder for checkGps. It is first set from whether the GPS provider is enabled, and
     * the settings-check listener overwrites it later when that task completes.
     */
    private boolean check;
    /**
     * Text shown in textView_Location. getLocationDetails builds it from the formatted
     * coordinates, and replaces it with geocoder text when the geocoder returns a match.
     */
    private String address;
    Typeface tf;
    /**
     * Static flag read by alertDialogBox to decide whether pressing OK also resets the document
     * label to the no-file text.
     */
    public static boolean permission;
    private SharedPreferences sharedPreferences;
    TextView textActivityName2, textSubComponentName2, textName3, textComponentName2, textView_Location, textView_Survey_number;
    /**
     * Section containers. ll_inspectionImage1 and ll_inspectionImage2 are shown or hidden by the
     * two inspection-image fetches depending on whether the server returns any rows.
     */
    LinearLayout linear_layout_Approval, linear_layout_InspectionError, linear_layout_choosefile3, linear_layout_takepicture2,
            linear_layout_Reason, linear_layout_Location, ll_inspectionImage1, ll_inspectionImage2;
    EditText editText_Remark2, editText_Amount_Paid, editText_other, editText_number_female, editText_number_male,   editText_Amount_As_Per_MB, editText_Balance_Amount;
    TextView textView_Reason_Under, textView_Registered_Under, textView_Amount_Sanction_As_Per_E_Tender_Work_order, textView_Reason;
    public TextView textView_Amount_As_Per_Estimate, textView_Approval_Log1, txt_Document_File1, textView_No_Record1, textView_No_Record2, textView_No_Record8;
    Button btn_Upload_DocumentFile3, button_Add1, btnUpload1, button_Update, button_Upload_Documents;
    Spinner spinner_Application_Status, spDocumentName1, spDocumentType1, spinner_Reason_Status;
    ImageView image_Inspection_Error2,imageView_Create;
    LinearLayoutManager layoutManager, layoutManager1, layoutManager2, layoutManager3,layoutManager4;
    RecyclerView recyclerView_Approval_Log1, recyclerView_Ben_Document1, recyclerView_Upload_Document, recyclerView_inspection_report1, recyclerView_Inspection_Image2, recyclerView_Inspection_Image3;
    private CustomProgressDialogOne customProgressDialogOne;
    private ImageView imgGetLocation;
    private ImageView imgActivity;
    private ImageView imgSuccessMessage;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set only inside getLocationDetails once a last-known location arrives. Both stay null until
     * then, and are passed as they stand to Config.timestampItAndSave and Add_Request when a site
     * photo is added.
     */
    private String latitude, longitude;
    TextView text_application_date1;
    Log_Approval_Adapter approval_adapter;
    ImageAdapter1 imageAdapter1;
    ImageAdapter2 imageAdapter2;
    ImageAdapter imageAdapter;
    /**
     * Display name of the most recently picked file. It comes either from the URI path or from the
     * resolver's DISPLAY_NAME column.
     */
    String filename;
    /**
     * PNG bytes of the last site photo sent by the Add button, kept after encoding it into
     * documentFile.
     */
    private byte[] byteArray;
    /**
     * Bitmap of the latest image from the camera or from the document-picking results 102 and 20.
     * The Add button refuses to send while it is null. After a successful add it is recycled and
     * set back to null, so every add needs a new image.
     */
    private Bitmap photo;
    /**
     * Absolute path of the temp file handed to the camera through EXTRA_OUTPUT. The 1888 result
     * replaces it with the path returned by Config.compressImage, and that path is decoded into
     * photo.
     */
    private String imageUrl;
    /**
     * imageurl holds the compressed path of an image chosen for the document upload, kept apart
     * from imageUrl above, which belongs to the site photo. pdfUrl stores the path form of a
     * picked file's URI string.
     */
    private String imageurl, pdfUrl, documentTypeId;
    private TextView text_Document;
    /**
     * Base64 text of the stamped site photo. It is built and sent only by the Add button.
     */
    private String documentFile;
    /**
     * Records where the last image came from: "camera", "file" or "gallery". Only onActivityResult
     * writes it.
     */
    String setId;
    FrameLayout frameLayout;
    private String documentFile2;
    Uri imageUri;
    /**
     * Selection and request state shared by the spinner listeners and the button handlers.
     * DocumentDetails is fixed and goes into every Add_Request. Status_Id and Reason_ID stay empty
     * until a spinner entry matching a server name is picked.
     */
    String SecurityKey = "", Lang = "", Status_Name = "", Status_Id = "", Reason_Name = "", Reason_ID = "", DocumentDetails = "SitePhotographDesk7", DocumentName = "", DocumentId = "", Payment = "", Remarks = "";
    /**
     * Set to 1 after a camera image, and to the number of dots in the file name after a gallery
     * pick.
     */
    int count = 0;
    /**
     * Item lists for the spinners. Each starts with a "Select" placeholder at index 0, so server
     * entries begin at position 1. al feeds the status spinner, al2 the reason spinner and al4 the
     * document-name spinner.
     */
    ArrayList<String> al, al2, al3, al4;
    /**
     * ApplicationId, SurveyNumber, RegisterationId and Amount come from the intent extras, and
     * pickedDate from the date picker. The amount and count fields are read from their edit texts
     * just before the insert request. Benficierry is never reassigned in this class, so every
     * insert carries "Community".
     */
    String ApplicationId = "", DocumentName1 = "", DocumentId1 = "", pickedDate = "", SurveyNumber = "", RegisterationId = "", Amount = "",
            Benficierry = "Community", Amount_As_Per_Mb = "", Balance_Amount = "", Male = "", Female = "", SpecialCategory = "";
    private Boolean[] checkSelected1;
    /**
     * Record taken from MySingleton.responseList when the screen opens. It is removed from
     * MySingleton.responses after a successful insert.
     */
    Commencement_Of_Work_Response commencement;
    ArrayList<Image_Response> responses;


    private ArrayList<Data> reasons = new ArrayList<>();
    private ArrayList<String> reasonsId = new ArrayList<>();

    int pos;


    ArrayList<Upload_Document_Response> arrayList = new ArrayList<>();


    /**
     * Binds every view, seeds the spinner lists, reads the extras, starts all the initial fetches
     * and attaches the button handlers. The launching intent must carry extras, because getExtras
     * is used without a null check and getString on a null bundle would throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        ll_inspectionImage1 =(LinearLayout)findViewById(R.id.ll_inspectionImage1);
        ll_inspectionImage2 = (LinearLayout)findViewById(R.id.ll_inspectionImage2);
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        text_Document = (TextView) findViewById(R.id.text_Document3);
        linear_layout_Location = (LinearLayout) findViewById(R.id.linear_layout_Location3);
        recyclerView_Upload_Document = (RecyclerView) findViewById(R.id.recyclerView_Upload_Document);
        recyclerView_Inspection_Image2 = (RecyclerView) findViewById(R.id.recyclerView_Inspection_Image2);
        recyclerView_Inspection_Image3 = (RecyclerView) findViewById(R.id.recyclerView_Inspection_Image3);
        textView_Amount_As_Per_Estimate = (TextView) findViewById(R.id.textView_Amount_As_Per_Estimate);
        textView_Survey_number = (TextView) findViewById(R.id.textView_Survey_number);
        textView_No_Record8 = (TextView) findViewById(R.id.textView_No_Record8);

        //Gender Detail's
        editText_number_male = (EditText) findViewById(R.id.editText_number_male);
        // Gender counts for the community work. They are read as raw text and sent unchanged in
        // Insert_Communtity_Request, so an empty field is sent as an empty string.
        editText_number_female = (EditText) findViewById(R.id.editText_number_female);
        editText_other = (EditText) findViewById(R.id.editText_other);

        // Keeps the background set on imgGetLocation as an AnimationDrawable so getLocationDetails
        // can start it while fetching and stop it afterwards. The cast only works if
        // loading_animation is an animation-list drawable.
        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Update Of Completion Of Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The "Select" placeholder matches no server entry. Choosing it sets the name field, for
        // example Status_Name, to "Select", but leaves the matching id field at its previous
        // value.
        al = new ArrayList<>();
        al.add(0, "Select");

        al2 = new ArrayList<>();
        al2.add(0, "Select");

        al3 = new ArrayList<>();
        al3.add(0, "Select");

        al4 = new ArrayList<>();
        al4.add(0, "Select");

        commencement = MySingleton.getInstance().responseList;
        // Each RecyclerView gets its own vertical LinearLayoutManager, because one LayoutManager
        // instance can be attached to only one RecyclerView. setHasFixedSize tells each list that
        // adapter changes do not alter its own size.
        layoutManager = new LinearLayoutManager(Search_Sanction2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Approval_Log1.setLayoutManager(layoutManager);
        recyclerView_Approval_Log1.setHasFixedSize(true);

        //recyclerview for the uploaded site photographs
        layoutManager1 = new LinearLayoutManager(Search_Sanction2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Ben_Document1.setLayoutManager(layoutManager1);
        recyclerView_Ben_Document1.setHasFixedSize(true);

        layoutManager2 = new LinearLayoutManager(Search_Sanction2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Upload_Document.setLayoutManager(layoutManager2);
        recyclerView_Upload_Document.setHasFixedSize(true);

        layoutManager3 = new LinearLayoutManager(Search_Sanction2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image2.setLayoutManager(layoutManager3);
        recyclerView_Inspection_Image2.setHasFixedSize(true);

        layoutManager4 = new LinearLayoutManager(Search_Sanction2.this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image3.setLayoutManager(layoutManager4);
        recyclerView_Inspection_Image3.setHasFixedSize(true);

        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(pos);

        // Fused location client used by getLocationDetails for getLastLocation. That call returns
        // a cached fix and can yield null when no fix is known.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // getString with a "" default turns missing keys into empty strings. The request fields
        // taken from here are therefore never null, only possibly empty.
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        String Register_Name = bundle.getString("Register_Name", "");
        String Activity_Name = bundle.getString("Activity_Name", "");
        String Component_Name = bundle.getString("Component_Name", "");
        String Sub_Component_Name = bundle.getString("Sub_Component_Name", "");
        SurveyNumber = bundle.getString("SurveyNumber", "");
        RegisterationId = bundle.getString("RegisterationId", "");
        Amount = bundle.getString("Amount", "");
        ApplicationId = bundle.getString("ApplicationId", "");

        sharedPreferences = getSharedPreferences("user_details", Activity.MODE_PRIVATE);
        textName3.setText(Register_Name);
        textActivityName2.setText(Activity_Name);
        textComponentName2.setText(Component_Name);
        textSubComponentName2.setText(Sub_Component_Name);
        textView_Amount_As_Per_Estimate.setText(Amount);
        textView_Survey_number.setText(SurveyNumber);
        // The location text starts as the location_error message. It changes only when
        // getLocationDetails receives a non-null location.
        textView_Location.setText(getResources().getString(R.string.location_error));

        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });

        // All of these except init enqueue Retrofit calls. On Android their callbacks run on the
        // main thread after onCreate returns, in whatever order the responses arrive. init runs
        // synchronously, so the labels are set before any callback.
        getStatus();
        init();
        getApprovalLog();
        getImage();
        getDocumentLevel();
        getDocument();
        getInspectionImage();
        getInspectionImage1();

        text_application_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, and setMaxDate with the current time in
                // milliseconds blocks future dates.
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker;

                mDatePicker = new DatePickerDialog(Search_Sanction2.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, hence the +1. Month and day are
                        // zero-padded so pickedDate is always dd/MM/yyyy; for example, day 5 of
                        // month index 2 becomes "05" and "03".
                        String _year = String.valueOf(selectedyear);
                        String _month;
                        if ((selectedmonth + 1) < 10) {
                            _month = "0" + (selectedmonth + 1);
                        } else {
                            _month = String.valueOf((selectedmonth + 1));
                        }

                        String _date;
                        if (selectedday < 10) {
                            _date = "0" + selectedday;
                        } else {
                            _date = String.valueOf(selectedday);
                        }

                        pickedDate = _date + "/" + _month + "/" + _year;
                        Log.e("PickedDate: ", "Date: " + pickedDate);
                        text_application_date1.setText(pickedDate);
                    }
                }, year, month, day);
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });


        //for taking a site photograph
        button_Upload_Documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            // Requires a camera feature, otherwise an error dialog is shown. On API 30 and above
            // the four permissions are checked at runtime, and any missing one triggers a request
            // with code 102, whose result handler repeats this capture. Below API 30 the capture
            // starts without a runtime check.
            if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                            // checkGps(1000) returns the GPS provider state at call time. When GPS
                            // is off, the settings check may show a system dialog whose result
                            // arrives as request 1000, and onActivityResult then starts this same
                            // capture.
                            if (checkGps(1000)) {
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (intent1.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        // The photo goes into a temp file named with the "PoCRA_"
                                        // prefix in the app's own external Pictures directory. If
                                        // creating the file throws, photoFile stays null and the
                                        // capture is skipped without a message.
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                    } catch (IOException ex) {
                                        // Error occurred while creating the File
                                    }
                                    if (photoFile != null) {
                                        // getUriForFile needs a provider declared with the
                                        // authority packageName + ".provider", or it throws.
                                        // Because EXTRA_OUTPUT is set, the camera writes the full
                                        // image to that file, and onActivityResult reads it back
                                        // through imageUrl instead of the returned intent.
                                        imageUri = FileProvider.getUriForFile(Search_Sanction2.this,
                                                getPackageName() + ".provider", photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        // 1888 is the capture code handled in onActivityResult.
                                        // That handler compresses the file and decodes it into
                                        // photo.
                                        startActivityForResult(intent1, 1888);
                                    }
                                }
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        // Same capture steps as the API 30 branch, run without checking runtime
                        // permissions first.
                        if (checkGps(1000)) {
                            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (intent1.resolveActivity(getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                } catch (IOException ex) {
                                    // Error occurred while creating the File
                                }
                                if (photoFile != null) {
                                    imageUri = FileProvider.getUriForFile(Search_Sanction2.this,
                                            getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(intent1, 1888);
                                }
                            }
                        }
                    }

                    }
                else{
                    Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.err_camera));

                }

            }
        });


        button_Add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing photo stops the add with a toast. photo is set by the camera result
                // and also by the document results 102 and 20, so any of those allows an add.
                if (photo == null) {
                    Toast.makeText(Search_Sanction2.this, "Firstly Add The Picture.....", Toast.LENGTH_SHORT).show();
                } else {
                    customProgressDialogOne = new CustomProgressDialogOne(Search_Sanction2.this);
                    customProgressDialogOne.showCustomDialog();
                    // The security key comes from string resources and is sent with every request
                    // built in this class.
                    SecurityKey = getResources().getString(R.string.security_key);
                    Date c = Calendar.getInstance().getTime();
                    // The add request sends the date as yyyy-MM-dd, while the document upload uses
                    // dd/MM/yyyy and the insert uses the picker's dd/MM/yyyy text.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = simpleDateFormat.format(c);
                    Log.e("FormattedDate", "" + formattedDate);
                    // The bitmap Config.timestampItAndSave returns for the current latitude and
                    // longitude is what gets encoded, while photo itself stays unstamped. If no
                    // location has arrived yet, both arguments are null.
                    Bitmap stamped = Config.timestampItAndSave(Search_Sanction2.this, photo, latitude, longitude);
                    Log.e("fhghchj", "gjhgjjm" + latitude);
                    Log.e("fhghchj", "gjhgjjm" + longitude);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT
                    // wraps output every 76 characters, so documentFile contains line breaks.
                    stamped.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byteArray = byteArrayOutputStream.toByteArray();
                    documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // Reason_ID holds whatever the reason spinner last matched. It stays empty
                    // when the reason panel was hidden or no reason was picked.
                    Add_Request add_request = new Add_Request(SecurityKey, Reason_ID, ApplicationId, formattedDate, DocumentDetails, documentFile, latitude, longitude);
                    Log.e("ScreenImage", "" + documentFile);
                    Call<Add_Data_Response> newCall = apiInterface.addData7(add_request);
                    // Retrofit delivers onResponse and onFailure on the main thread, which is why
                    // the callbacks update views and toasts directly.
                    newCall.enqueue(new Callback<Add_Data_Response>() {
                        @Override
                        public void onResponse(Call<Add_Data_Response> call, Response<Add_Data_Response> response) {
                            try {
                                customProgressDialogOne.hideCustomDialog();
                                if (response.isSuccessful()) {
                                    Add_Data_Response responses = response.body();
                                    Log.e("Add_Data_Response", "" + responses.getMessage());
                                    Toast.makeText(Search_Sanction2.this, "Data Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                    // On success the spinners and text fields are reset and the
                                    // bitmap is recycled and nulled. This frees its memory and
                                    // forces a new capture before the next add. getImage then
                                    // reloads the site-photo list so the new picture appears.
                                    spinner_Application_Status.setSelection(0);
                                    spinner_Reason_Status.setSelection(0);
                                    editText_Remark2.setText("");
                                    text_Document.setText("");
                                    textView_Location.setText("");
                                    photo.recycle();
                                    photo = null;
                                    getImage();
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
                                // Only a SocketTimeoutException produces a user-visible toast.
                                // Every other failure is only logged.
                                if (t instanceof SocketTimeoutException) {
                                    Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });


        button_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends documentFile2 under the name chosen in spDocumentName1. The request
                // number, the "00" coordinates and the desk number are fixed literals, unlike the
                // site-photo add, which sends the fetched coordinates.
                if (documentFile2 == null || DocumentName1.equals("") || DocumentName1.equals("Select")) {
                    Toast.makeText(Search_Sanction2.this, R.string.err_upload_document, Toast.LENGTH_SHORT).show();
                    return;
                }
                String RequestNumber = "1";
                SecurityKey = getResources().getString(R.string.security_key);
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedDate = simpleDateFormat.format(c);
                Log.e("FormattedDate", "" + formattedDate);
                String Latitude = "00";
                String Longitude = "00";
                String DeskNumber = "7";
                customProgressDialogOne = new CustomProgressDialogOne(Search_Sanction2.this);
                customProgressDialogOne.showCustomDialog();
                ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                // documentFile2 comes from whichever of results 102, 2 or 20 ran last.
                // DocumentName1 is the document spinner's current text.
                Upload_Document_Request request = new Upload_Document_Request(SecurityKey, RequestNumber, RegisterationId, ApplicationId, formattedDate, DocumentName1, documentFile2, Latitude, Longitude, DeskNumber);

                Call<Upload_Document_Response> newCall = apiInterface.uploadDocument(request);
                newCall.enqueue(new Callback<Upload_Document_Response>() {
                    @Override
                    public void onResponse(Call<Upload_Document_Response> call, Response<Upload_Document_Response> response) {
                        try {
                            // On a response with a body the chosen-file label is cleared and getDocument
                            // reloads the uploaded-document list, so the new file shows up from
                            // the server's copy.
                            customProgressDialogOne.hideCustomDialog();
                            Upload_Document_Response response1 = response.body();
                            if (response1 == null) {
                                Toast.makeText(Search_Sanction2.this, "Upload Document Failed. Please try again.....", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Log.e("Fghfjf", "" + response1.getMessage());
                            response1.getDocumentUploaded();
                            Toast.makeText(Search_Sanction2.this, "Upload Document Successfully.....", Toast.LENGTH_SHORT).show();
                            txt_Document_File1.setText("");
                                getDocument();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<Upload_Document_Response> call, Throwable t) {
                        Log.d("Response", "onFailure: " + t);
                        customProgressDialogOne.hideCustomDialog();
                        Toast.makeText(Search_Sanction2.this, R.string.err_internet1, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        btn_Upload_DocumentFile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 23, storage and camera permissions are checked before
                // Config.documentDialogTwo opens with 2 and 102. Those are the codes
                // onActivityResult handles for a picked file and for an image at Config.imageUrl.
                // Missing permissions are requested with code 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                        Config.documentDialogTwo(Search_Sanction2.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    Config.documentDialogTwo(Search_Sanction2.this, 2, 102);
                }
            }
        });


        btnUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Remarks is the only field checked before submitting. The amounts, counts and
                // pickedDate are sent as typed, empty strings included.
                Remarks = editText_Remark2.getText().toString();

                if (Remarks.equalsIgnoreCase("")) {
                    Toast.makeText(Search_Sanction2.this, "Please Enter Your Remarks.....", Toast.LENGTH_SHORT).show();

                } else {
                    Amount_As_Per_Mb = editText_Amount_As_Per_MB.getText().toString();
                    Payment = editText_Amount_Paid.getText().toString();


                    Male = editText_number_male.getText().toString();
                    Female = editText_number_female.getText().toString();
                    SpecialCategory = editText_other.getText().toString();

                    Balance_Amount = editText_Balance_Amount.getText().toString();
                    Amount_As_Per_Mb = editText_Amount_As_Per_MB.getText().toString();
                    Payment = editText_Amount_Paid.getText().toString();
                    Balance_Amount = editText_Balance_Amount.getText().toString();

                    Male = editText_number_male.getText().toString();
                    Female = editText_number_female.getText().toString();
                    SpecialCategory = editText_other.getText().toString();


                    // ApprovalDesksevID and RequestNo are fixed literals. Amount is the estimate
                    // received in the intent extras, not a value typed on this screen.
                    SecurityKey = getResources().getString(R.string.security_key);
                    String ApprovalDesksevID = "7";
                    String RequestNo = "1";
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // The insert carries the completion date, the amount as per MB, the survey
                    // number and the three gender counts, all tied to ApplicationId and
                    // RegisterationId.
                    Insert_Communtity_Request request = new Insert_Communtity_Request(SecurityKey, RequestNo, ApplicationId, pickedDate, ApprovalDesksevID, RegisterationId, Amount, Amount_As_Per_Mb, Benficierry, SurveyNumber, Male, Female, SpecialCategory);
                    Call<Insert_Community_Response> newCall = apiInterface.insertDetails(request);
                    newCall.enqueue(new Callback<Insert_Community_Response>() {

                        @Override
                        public void onResponse(Call<Insert_Community_Response> call, Response<Insert_Community_Response> response) {
                            try {
                                Insert_Community_Response response1 = response.body();
                                if (response1 == null) {
                                    Toast.makeText(Search_Sanction2.this, R.string.err_message, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Log.e("InsertResponse", response1.getMessage());
                                // updateData is only enqueued here, so finish() closes the screen
                                // without waiting for that reply.
                                updateData();
                                // Drops the record read at startup from MySingleton's shared
                                // responses list. The list object is shared outside this activity,
                                // so the removal outlives it.
                                MySingleton.getInstance().responses.remove(commencement);
                                spinner_Application_Status.setSelection(0);
                                spinner_Reason_Status.setSelection(0);
                                editText_Remark2.setText("");
                                text_application_date1.setText("");
                                textView_Amount_As_Per_Estimate.setText("");
                                editText_Amount_As_Per_MB.setText("");
                                textView_Survey_number.setText("");
                                editText_number_male.setText("");
                                editText_number_female.setText("");
                                editText_other.setText("");
                                spDocumentName1.setSelection(0);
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


//-----------------------Retrofit-------------------------------------------------------------------

    private void getDocument() {
        // Fetches the documents already uploaded for this application and registration. An empty
        // list shows textView_No_Record8 in place of the RecyclerView. A null body throws inside
        // the try, and the catch leaves both views as they were.
        SecurityKey = getResources().getString(R.string.security_key);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Document_Display_Request request = new Document_Display_Request(SecurityKey, ApplicationId, RegisterationId);
        Call<List<Display_Documents_Response>> newCall = apiInterface.getUploadDocument(request);
        newCall.enqueue(new Callback<List<Display_Documents_Response>>() {
            @Override
            public void onResponse(Call<List<Display_Documents_Response>> call, Response<List<Display_Documents_Response>> response) {
                try {
                    List<Display_Documents_Response> responses = response.body();
                    if (responses.size() < 1) {
                        recyclerView_Upload_Document.setVisibility(View.GONE);
                        textView_No_Record8.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView_Upload_Document.setVisibility(View.VISIBLE);
                        textView_No_Record8.setVisibility(View.GONE);
                        Log.e("hhcfgm", "" + responses);
                        // A new ImageAdapter1 replaces the previous one on every reload. After an
                        // upload, the list therefore shows the server's full current set rather
                        // than appending to the old one.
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
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the status chosen in spinner_Application_Status, the remark, Reason_ID and the UserId
     * stored in the user_details preferences. A missing UserId becomes an empty string. The
     * literal "32" and the trailing empty string are passed unchanged.
     */
    private void updateData() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Update_Request update_request = new Update_Request(Status_Id, ApplicationId, Remarks, Reason_ID, sharedPreferences.getString("UserId", ""), "32", "");
        Call<Update_Response> newCall = apiInterface.updateData7WithRemark(update_request);
        newCall.enqueue(new Callback<Update_Response>() {
            @Override
            public void onResponse(Call<Update_Response> call, Response<Update_Response> response) {
                try {
                    Update_Response response1 = response.body();
                    spinner_Application_Status.setSelection(0);
                    Toast.makeText(Search_Sanction2.this, "Data Is Updated........", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Loads the status names and appends them after "Select" in al. The spinner adapter and
     * listener are installed only once the response arrives, so the listener matches selections
     * against the same list the spinner was built from.
     */
    private void getStatus() {
        SecurityKey = getApplicationContext().getResources().getString(R.string.security_key);
        Lang = getApplicationContext().getResources().getString(R.string.lang);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> newCall = apiInterface.getStatus7();
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(@NonNull Call<List<Status_Response>> call, @NonNull Response<List<Status_Response>> response) {
                try {
                    List<Status_Response> response1 = response.body();
                    for (Status_Response arr : response1) {
                        al.add(arr.getName());
                    }
                    ArrayAdapter<CharSequence> adapter = new ArrayAdapter(Search_Sanction2.this, R.layout.spinner_item, al);
                    spinner_Application_Status.setAdapter(adapter);
                    //OnItemSelectedListener
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Status_Id comes from comparing the selected text with every
                                // response name. The loop does not stop at a match, so a later
                                // duplicate name overrides an earlier one.
                                Status_Name = parent.getItemAtPosition(position).toString();
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        Status_Id = String.valueOf(arr.getId());
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        view.setId(Integer.parseInt(Status_Id));
                                        // al2 is emptied before the reasons are fetched so reasons
                                        // of a previous status do not pile up. getReasons puts the
                                        // "Select" placeholder back at index 0.
                                        if (al2.size() > 0) {
                                            al2.clear();
                                        }
                                        if ((Status_Id.equals("5"))) {
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        }
                                        // Status "2" hides the reason frame, label and spinner.
                                        // Every other status ends with them visible and getReasons
                                        // loading the reasons for that status id.
                                        if ((Status_Id.equals("2"))) {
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
                            Toast.makeText(Search_Sanction2.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Status_Response>> call, @NonNull Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }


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
     * Home goes back and the two language items hand the activity to Config's language setters.
     * Refresh reloads only the approval log, with a progress dialog.
     */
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
            case R.id.refresh:
               getApprovalLog1();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds and connects a new GoogleApiClient on every call and asks for high-accuracy location
     * settings. The return value is check as set from the GPS provider state at call time. The
     * settings-check listener runs later and overwrites check, and for RESOLUTION_REQUIRED it
     * starts the system dialog whose result comes back to onActivityResult under rc.
     */
    private boolean checkGps(final int rc) {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 30 s preferred and 5 s fastest interval, written as 30 * 1000 and 5 * 1000 milliseconds.
        // The request only shapes the settings check; no location updates are requested with it.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        check = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // setAlwaysShow(true) makes the resolution dialog appear without its "never" choice.
        builder.setAlwaysShow(true); //this is the key ingredient
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings do not satisfy the request.
                    // Reaching the next line means they do.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            check = false;
                            break;

                        // Only a ResolvableApiException can start the resolution dialog. The cast
                        // is guarded, and a failed cast or send leaves check false.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            ResolvableApiException resolvable;
                            try {
                                resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(Search_Sanction2.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                    }
                }
            }
        });
        return check;
    }


    /**
     * Shows the last known location. It needs checkGps(1001) to report GPS on and, from API 23,
     * both location permissions, which are otherwise requested with code 101. A null location
     * leaves the old coordinates and the location_error text in place; the animation stops either
     * way.
     */
    private void getLocationDetails() {
        try {
            if (checkGps(1001)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    } else {
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address = "";
                        mFusedLocationClient.getLastLocation().
                                addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {


                                            // "###.######" keeps at most six decimals, rounds
                                            // half-even and drops trailing zeros. For example,
                                            // 12.34567891 becomes "12.345679" and 40.5 becomes
                                            // "40.5".
                                            latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());

                                            // The formatted text is parsed back with a hin/IND
                                            // NumberFormat and replaced by the resulting Number's
                                            // toString. "12.345679" returns as a Double printing
                                            // the same, and "40" returns as a Long "40". A
                                            // ParseException leaves the DecimalFormat text.
                                            NumberFormat format = NumberFormat.getInstance(new Locale("hin","IND"));

                                            try {
                                                latitude = format.parse(latitude).toString();
                                                longitude = format.parse(longitude).toString();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            address = latitude + ", " + longitude;
                                            textView_Location.setText(address);
                                            textView_Location.setError(null);
                                            textView_Location.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));

                                            //Geocoder
                                            List<Address> addresses = new ArrayList<>();
                                            // Asks the geocoder for at most one address at the
                                            // exact coordinates. Any exception, for example no
                                            // backend, leaves addresses empty, shows a toast and
                                            // keeps the bare coordinates on screen.
                                            Geocoder gcd = new Geocoder(Search_Sanction2.this, Locale.getDefault());

                                            try {
                                                addresses = gcd.getFromLocation(location.getLatitude(),
                                                        location.getLongitude(), 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(Search_Sanction2.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                            }

                                            //if the size is > 0, we probably have a match
                                            if (addresses.size() > 0) {
                                                address = "";
                                                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                    address = address.concat(addresses.get(0).getAddressLine(i));
                                                    if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                        address = address.concat(", ");
                                                    }
                                                }

                                                // This branch shows the geocoded text above the
                                                // coordinates. The pre-API 23 branch below shows
                                                // only the geocoded text.
                                                textView_Location.setText(address + "\n" + latitude + ", " + longitude);
                                            } else {
                                                textView_Location.setText(address);
                                            }
                                        }
                                        // Stops the animation and rewinds it to its first frame,
                                        // so the icon returns to its resting look whether or not a
                                        // location came back.
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                });
                    }
                } else {
                    // Below API 23 permissions are granted at install time, so the same fetch runs
                    // directly, without the NumberFormat round trip.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address = "";
                    mFusedLocationClient.getLastLocation().
                            addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {


                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        address = latitude + ", " + longitude;
                                        textView_Location.setText(address);
                                        textView_Location.setError(null);
                                        textView_Location.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));

                                        //Geocoder
                                        List<Address> addresses = new ArrayList<>();
                                        Geocoder gcd = new Geocoder(Search_Sanction2.this, Locale.getDefault());

                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(),
                                                    location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Search_Sanction2.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }

                                        //if the size is > 0, we probably have a match
                                        if (addresses.size() > 0) {
                                            address = "";
                                            for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                address = address.concat(addresses.get(0).getAddressLine(i));
                                                if (i < addresses.get(0).getMaxAddressLineIndex()) {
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
        } catch (
                NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the connection interfaces that checkGps registers. Nothing is done with the
     * connection outcome.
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
     * Handles every request code this screen starts. 102 is an image at Config.imageUrl and 2 a
     * picked file, both for the document upload. 20 is a gallery file, 1888 the site photo from
     * the camera, and 1000 and 1001 are the location-settings dialog from the capture path and the
     * location path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                // Config.compressImage receives the path stored in Config.imageUrl and returns the
                // path that is decoded here. The bitmap is then re-encoded as PNG into
                // documentFile2.
                imageurl = Config.compressImage(Search_Sanction2.this, Config.imageUrl);//to get compressed image
                photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStreams = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStreams);
                byte[] byteArray = byteArrayOutputStreams.toByteArray();
                documentFile2 = "";
                setId="camera";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File file = new File(imageurl);
                txt_Document_File1.setText(file.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));
                // count is set to 1 for a camera image, matching the site-photo branch.
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.err_upload_document));
            }
        }

        // A picked file's URI string is first treated as a path to get a fallback name and pdfUrl.
        // For content URIs the resolver's display name replaces the name and the bytes are read
        // through the resolver.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    Uri uri = data.getData();
                    String uriString = String.valueOf(uri);
                    File f = new File(uriString);
                    filename = "";
                    filename = f.getName();
                    pdfUrl = f.getAbsolutePath();
                    System.out.println("filename=" + filename);
                    Log.d("sfbsf", "sfvbf" + filename);
                    if (uriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = getContentResolver().query(uri, null, null, null, null);
                            // moveToFirst returning false, for an empty cursor, skips the read, so
                            // documentFile2 and the label keep their earlier values.
                            if (cursor != null && cursor.moveToFirst()) {
                                filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                Log.d("PICK_FILE_REQUEST=", filename.toString());
                                txt_Document_File1.setText(filename);
                                txt_Document_File1.setError(null);
                                txt_Document_File1.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));
                                new File(getFilesDir(), filename);

                                InputStream inputStream = getContentResolver().openInputStream(uri);
                                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                                // Reads in chunks capped at 1 MiB, 1024 * 1024 = 1048576 bytes.
                                // With 300000 bytes reported available the buffer is 300000; with
                                // 5000000 it is 1048576. The loop reads to end of stream either
                                // way, so the cap only limits the chunk size.
                                int bufferSize = 1024 * 1024;
                                int bufferSizeAvailable = inputStream.available();
                                int bufferSizeCopy = Math.min(bufferSizeAvailable, bufferSize);

                                // available() may report 0, which would make the read loop spin forever
                                byte[] buffers = new byte[bufferSizeCopy > 0 ? bufferSizeCopy : bufferSize];

                                // read file and write output stream
                                int read;
                                while ((read = inputStream.read(buffers)) != -1) {
                                    byteBuffer.write(buffers, 0, read);
                                }
                                byte[] byteArray = byteBuffer.toByteArray();
                                inputStream.close();
                                byteBuffer.close();


                                documentFile2 = "";

                                // The picked file's raw bytes are encoded as they are, without
                                // decoding or compressing. A PDF and an image are therefore sent
                                // in their original form.
                                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                                Log.d("documentFile2", "=" + documentFile2);
                                setId = "file";
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (uriString.startsWith("file://")) {
                        filename = f.getName();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.err_upload_document));
            }
        }


        // The gallery path arrives in the "PickFile" extra. It is compressed through
        // Config.compressImage and decoded into photo, and the compressed file's raw bytes, not a
        // re-encoded PNG, go into documentFile2.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                photo = null;
                String filePath = data.getStringExtra("PickFile");
                imageurl = Config.compressImage(Search_Sanction2.this, filePath);
                photo = BitmapFactory.decodeFile(imageurl);
                File f = new File(imageurl);
                filename = "";
                filename = f.getName();
                // Counts dots in the file name: "doc.png" gives 1 and "site.photo.jpg" gives 2.
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if (c.equals(".")) {
                            count = count + 1;
                        }
                    }
                }

                InputStream iStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 11 * 1024 = 11264-byte chunks. The size only changes how many reads it takes,
                // not the bytes collected in bos.
                byte[] b = new byte[11 * 1024];
                int bytesRead;
                try {
                    while ((bytesRead = iStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    iStream.close();
                }

                byte[] byteArray2 = bos.toByteArray();
                documentFile2 = "";
                setId = "gallery";
                documentFile2 = Base64.encodeToString(byteArray2, Base64.DEFAULT);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.err_upload_document));
            }

        }

        // getLocationDetails is started first so fresh coordinates are requested while the image
        // is processed. The Add button later stamps with whatever latitude and longitude hold at
        // that moment.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
            try {
                // Replaces imageUrl with the compressed copy's path. The name shown in
                // text_Document is that compressed file's name, not the camera temp file's.
                imageUrl = Config.compressImage(Search_Sanction2.this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
                setId = "camera";
                text_Document.setTextColor(ContextCompat.getColor(Search_Sanction2.this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // The location-settings dialog from the capture path was accepted, so the same
            // temp-file capture is started again under 1888.
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent1.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    String imageFileName = "PoCRA_";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                if (photoFile != null) {
                    imageUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", photoFile);
                    setId = "camera";
                    imageUrl = photoFile.getAbsolutePath();
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent1, 1888);
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The location-settings dialog from the location icon was accepted, so the location
            // fetch is retried.
            getLocationDetails();
        } else if (requestCode == 1000 || (requestCode == 1001 && resultCode == RESULT_CANCELED)) {
            // Reached for any 1000 result other than OK, and for a cancelled 1001. Both mean
            // location stayed off, so the user is asked to turn it on.
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a non-cancelable message with a single OK button. When the static permission flag is
     * set, OK also resets txt_Document_File1 to the no-file text.
     */
    public void alertDialogBox(final Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setTitle(R.string.app_name);

        builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                if (permission) {
                    txt_Document_File1.setText(getResources().getString(R.string.no_file_chosen));
                }

            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }


    /**
     * Shows the location row, hides the date label, and marks five labels as required: each gets a
     * grey bold title followed by a red superscript asterisk. API 24 and above pass
     * FROM_HTML_MODE_LEGACY; older versions use the one-argument fromHtml. A missing view throws a
     * NullPointerException, which the catch absorbs.
     */
    private void init() {
        try {
            linear_layout_Location.setVisibility(View.VISIBLE);
            TextView textView_Date = findViewById(R.id.txtDate);
            textView_Date.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TextView chooseDocType = findViewById(R.id.txtDocumentType);
                chooseDocType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

                TextView chooseDocLevel = findViewById(R.id.txtDocumentLevel);
                chooseDocLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

                TextView reportDate = findViewById(R.id.txtDate);
                reportDate.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

                TextView remark = findViewById(R.id.txtRemark);
                remark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));

                TextView chooseDoc = findViewById(R.id.txtReqDocument);
                chooseDoc.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
            } else {
                TextView chooseDocType = findViewById(R.id.txtDocumentType);
                chooseDocType.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.document_type) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));

                TextView chooseDocLevel = findViewById(R.id.txtDocumentLevel);
                chooseDocLevel.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.level) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));

                TextView reportDate = findViewById(R.id.txtDate);
                reportDate.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.completion_date) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));

                TextView remark = findViewById(R.id.txtRemark);
                remark.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.details_remark) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));

                TextView chooseDoc = findViewById(R.id.txtReqDocument);
                chooseDoc.setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.upload_required_documents) + "</b></font>" + " " + "<font color=#ed5564><sup>*</sup></font>"));
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 102 covers the camera set of four permissions, and granting all of them retries the
     * capture. Code 101 covers location, and granting both retries getLocationDetails. On a
     * denial, if no rationale would be shown for any permission, Config.permission is set and the
     * permanent-denial text appears; otherwise the ordinary denial text does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 102) {
            // Indexes 0 to 3 follow the order passed to requestPermissions: camera, coarse
            // location, fine location, write storage.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                if (checkGps(1000)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            String imageFileName = "PoCRA_";
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(this,
                                    getPackageName() + ".provider", photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 1888);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale returns false after the user chooses
                    // "don't ask again". When it is false for all four, the message uses
                    // permission_denied instead of permission_denied1.
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])
                            && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3])) {
                        Config.permission = true;
                        Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }

        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                        Config.permission = true;
                        Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        } else if (requestCode == 2) {
            // Reached for the document permissions. A full grant opens the document chooser;
            // otherwise only the first two permissions of that request are checked.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Config.documentDialogTwo(Search_Sanction2.this, 2, 102);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                    Config.permission = true;
                    Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied));
                } else {
                    Config.alertDialog(Search_Sanction2.this, getResources().getString(R.string.permission_denied1));
                }
            }
        }
    }
    //    --------------------------------------pop-up-view----------------------------------------------------------
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll, final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        // Shows a multi-select popup under ll. DropDownListAdapter draws items with checkSelected
        // as each row's tick state and selectedId as the chosen keys. checkSelected must be at
        // least as long as items, since the select-all loop indexes it by item position.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        // The fourth argument makes the popup focusable, so it receives key and touch input while
        // open. The OK button below dismisses it.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnOk = (Button) layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = (CheckBox) layout.findViewById(R.id.chkSelectAll);
        ListView list = (ListView) layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(this, items, tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);

        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking "select all" rebuilds selectedId with every item's key, so no key is
                // duplicated. Unticking clears both selectedId and every row's tick.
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
        // The box starts ticked when selectedId already holds as many keys as there are items.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        pw.showAsDropDown(ll);
    }
//    -----------------------------------Retrofit------------------------------------------------------------------

    //retrofit for the getting approval log
    private void getApprovalLog() {
        // Loads the approval history for ApplicationId. An empty list swaps the RecyclerView for
        // textView_No_Record2. A non-successful response leaves both views as they were.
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
                            Log.e("Approval_Response", "" + responses);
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

    //retrofit for the refreshing purpose
    private void getApprovalLog1() {
        // Sends the same request as getApprovalLog from the refresh menu item, behind a progress
        // dialog that is hidden after a successful response. It rebuilds the adapter without
        // toggling the no-record text.
        customProgressDialogOne = new CustomProgressDialogOne(Search_Sanction2.this);
        customProgressDialogOne.showCustomDialog();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall = apiInterface.getApproval6(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Approval_Log_Response> responses = response.body();
                        Log.e("Approval_Response", "" + responses);
                        approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                        Toast.makeText(Search_Sanction2.this, "List Is Refreshed.....", Toast.LENGTH_SHORT).show();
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
     * Fetches the reasons for ApplicationId and the current Status_Id, then installs a fresh
     * adapter and listener on spinner_Reason_Status. Picking a reason sets Reason_Name and, on a
     * name match, Reason_ID, which the Add button and updateData send.
     */
    private void getReasons() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        // The placeholder is added when the call starts, so it precedes the server reasons
        // appended in the callback.
        al2.add(0, "Select");
        Call<List<Reason_Response>> newCall = apiInterface.getReason7(ApplicationId, Status_Id);
        newCall.enqueue(new Callback<List<Reason_Response>>() {
            @Override
            public void onResponse(Call<List<Reason_Response>> call, Response<List<Reason_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Reason_Response> response1 = response.body();
                        Log.e("ReasonStatus", "" + response1);
                        for (Reason_Response arr : response1) {
                            al2.add(arr.getReasons());
                        }
                        ArrayAdapter<CharSequence> adapter = new ArrayAdapter(Search_Sanction2.this, R.layout.spinner_item, al2);
                        spinner_Reason_Status.setAdapter(adapter);
                        //OnItemSelectedListener
                        spinner_Reason_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    Reason_Name = parent.getItemAtPosition(position).toString();
                                    Log.e("Reason_Name", "" + Reason_Name);
                                    for (Reason_Response arr : response1) {
                                        if (Reason_Name.equals(arr.getReasons())) {
                                            Reason_ID = String.valueOf(arr.getReasonID());
                                            Log.e("Reason_ID", "" + Reason_ID);
                                            ((TextView) view).setText(Reason_Name.trim());
                                            ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                            // The spinner row's view id is set to the numeric
                                            // reason id, mirroring what the status listener does
                                            // with Status_Id.
                                            view.setId(Integer.parseInt(Reason_ID));
                                        }

                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                Toast.makeText(Search_Sanction2.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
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

    //retrofit for getting the image whose is uploaded by the user.
    private void getImage() {
        // Loads the site photographs already added for this application into
        // recyclerView_Ben_Document1. It runs at startup and after every successful add. The list
        // is made visible before the call and hidden again if the server returns none.
        recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Log.e("ApplicationID1", "" + ApplicationId);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getImage7(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    if (response.isSuccessful()) {
                        ArrayList<Inspection_Image_Desk_5> responses = response.body();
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

    //retrofit document name
    private void getDocumentLevel() {
        // Fills al4 after "Select" with the document names and attaches them to spDocumentName1. A
        // selection sets DocumentName1, which the Update button sends, and DocumentId1 on a match.
        // The name is assigned before the match loop, so the placeholder gives DocumentName1 the
        // text "Select".
        SecurityKey = getResources().getString(R.string.security_key);
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Document_Level_Request type_request = new Document_Level_Request(SecurityKey);
        Call<List<Document_Level_Response>> newCall = apiInterface.getDocumentName(type_request);
        newCall.enqueue(new Callback<List<Document_Level_Response>>() {
            @Override
            public void onResponse(@NonNull Call<List<Document_Level_Response>> call, @NonNull Response<List<Document_Level_Response>> response) {
                try {
                    List<Document_Level_Response> response1 = response.body();
                    for (Document_Level_Response arr : response1) {
                        al4.add(arr.getValue());
                    }
                    ArrayAdapter<CharSequence> adapter = new ArrayAdapter(Search_Sanction2.this, R.layout.spinner_item, al4);
                    spDocumentName1.setAdapter(adapter);
                    //OnItemSelectedListener
                    spDocumentName1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                DocumentName1 = parent.getItemAtPosition(position).toString();
                                Log.e("DocumentName", "" + DocumentName1);
                                for (Document_Level_Response arr : response1) {
                                    if (DocumentName1.equals(arr.getValue())) {
                                        DocumentId1 = String.valueOf(arr.getKeyID());
                                        ((TextView) view).setText(DocumentName1.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(Search_Sanction2.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Document_Level_Response>> call, @NonNull Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fills recyclerView_Inspection_Image3 inside ll_inspectionImage2 and hides that section when
     * the list is empty. imageAdapter2 is shared with getImage and getInspectionImage1, so the
     * field points at whichever adapter was set last, while each RecyclerView keeps its own.
     */
    private void getInspectionImage() {

        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall = apiInterface.getInspectionImage(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    ArrayList<Inspection_Image_Desk_5> responses = response.body();
                    if (responses.size() < 1) {
                        ll_inspectionImage2.setVisibility(View.GONE);
                    }
                    else {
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
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like getInspectionImage with the other endpoint. It fills
     * recyclerView_Inspection_Image2 inside ll_inspectionImage1, so each section and list number
     * is swapped relative to the method above.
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
                    }
                    else {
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
                        Toast.makeText(Search_Sanction2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
  }
