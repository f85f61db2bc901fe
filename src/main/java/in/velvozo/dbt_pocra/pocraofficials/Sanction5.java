/*
 * Shows one application's details, passed in as intent extras, and lets an official add a
 * geotagged site photo and then change the application's status. On start it makes four
 * independent Retrofit calls for the status list, site images and approval log. The status
 * spinner's listener may then call getReasons to fill the reason spinner. Capturing a photo runs
 * through checkGps, runtime permissions and the camera intent, and onActivityResult then
 * Base64-encodes the picture into documentFile and starts getLocationDetails to fill latitude and
 * longitude. The two button handlers read the fields that these callbacks write: documentFile,
 * Status_Id, Reason_ID and the coordinates.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.Manifest;
import android.app.Activity;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class Sanction5 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Free-text remark that button_Update sends with the status change; an empty remark blocks the
     * update.
     */
    EditText editText_Remark2;
    /**
     * Header labels filled from intent extras, plus labels for the location, the reason and the
     * empty-list messages.
     */
    TextView textName3,textActivityName2,textComponentName2,textSubComponentName2,textView_Registered_Under,
            textView_Reason,textView_No_Record1,textView_Approval_Log1,txt_Document_File1,textView_Location,textView_Reason_Under,
            textView_No_Record2;
    private TextView text_Document;
    /**
     * image_Inspection_Error2 is looked up in onCreate; imageView_Create is declared here with no
     * lookup in this class.
     */
    ImageView image_Inspection_Error2,imageView_Create;
    /**
     * imgGetLocation carries the loading animation that getLocationDetails starts and stops around
     * a location lookup.
     */
    private ImageView imgGetLocation,imgActivity,imgSuccessMessage;
    /**
     * linear_layout_Location is made visible in init; the other layouts are only looked up or
     * declared.
     */
    LinearLayout linear_layout_InspectionError,linear_layout_Reason,linear_layout_Approval,linear_layout_Location;
    /**
     * recyclerView_Ben_Document1 lists the uploaded site images and recyclerView_Approval_Log1
     * lists the approval history.
     */
    RecyclerView recyclerView_inspection_report1,recyclerView_Ben_Document1,recyclerView_Approval_Log1;
    /**
     * Records where the last document came from: "camera", "file" or "gallery", set in
     * onActivityResult.
     */
    String setId;
    /**
     * button_Add1 uploads the captured photo, button_Upload_Documents opens the camera flow, and
     * button_Update submits the status change.
     */
    Button button_Add1,button_Upload_Documents,button_Update;
    /**
     * One vertical layout manager per RecyclerView; a layout manager cannot be shared between two
     * RecyclerViews.
     */
    private LinearLayoutManager layoutManager,layoutManager1;
    Log_Approval_Adapter approval_adapter;
    ImageAdapter imageAdapter;
    ImageAdapter2 imageAdapter2;
    /**
     * SecurityKey and Lang are read from string resources just before each request that needs
     * them, not at construction.
     */
    String SecurityKey="",Lang="";
    /**
     * Status_Name and Status_Id track the status spinner's selection. DocumentDetails is the fixed
     * document label sent with every photo upload.
     */
    String Status_Name="",Status_Id="",Remarks="",DocumentDetails="SitePhotographDesk5";
    /**
     * Both stay empty until a reason is picked in the spinner that getReasons fills.
     */
    String Reason_ID="",Reason_Name="";
    /**
     * spinner_Reason_Status is hidden when the chosen status id is "5" or "2".
     */
    Spinner spinner_Application_Status,spinner_Reason_Status;
    /**
     * al and al2 back the status and reason spinners. Each keeps the placeholder "Select" at index
     * 0, ahead of the server entries.
     */
    ArrayList<String> al,al2,arrayList;
    /**
     * Coordinates as text, written by getLocationDetails and sent by button_Add1; they stay null
     * until a location fix arrives.
     */
    private String latitude,longitude;
    /**
     * Set to 1 after a camera capture; for picked files it holds the number of dots in the file
     * name.
     */
    int count=0;
    /**
     * The list entry this screen was opened for, taken from MySingleton; a successful update
     * removes it from MySingleton's responses list.
     */
    private Commencement_Of_Work_Response commencement;
    /**
     * Read only as the smooth scroller's target position.
     */
    int pos;
    String ApplicationId ="";
    FrameLayout frameLayout;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Source of the last known device location used by getLocationDetails.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * reasons and reasonsId start empty and are shaped for the multi-select popup built by
     * initiatePopUp.
     */
    private ArrayList<Data> reasons=new ArrayList<>();
    private ArrayList<String> reasonsId=new ArrayList<>();
    /**
     * Most recently decoded bitmap, from a camera capture or a picked image.
     */
    private Bitmap photo;
    private byte[] byteArray;
    /**
     * imageUrl is the path of the camera output file. documentFile is the Base64 of the captured
     * photo that button_Add1 requires. documentFile2 receives Base64 from the other result
     * branches.
     */
    private String imageUrl,address,documentTypeId,pdfUrl,documentFile,documentFile2,imageurl;
    String filename;
    /**
     * Content URI of the camera output file, handed to the camera app through EXTRA_OUTPUT.
     */
    private Uri imageUri;
    /**
     * CAMERA_REQUEST returns the camera capture; SELECTED_PIC returns a picked file whose path
     * arrives in the "PickFile" extra.
     */
    private static final int CAMERA_REQUEST = 1888,SELECTED_PIC = 2;
    /**
     * Request code for the location-settings dialog shown before the camera opens; a positive
     * answer launches the camera in onActivityResult.
     */
    private static final int CAMERA_REQUEST1 = 1000;
    /**
     * Request code for the location-settings dialog shown before a location lookup; a positive
     * answer repeats getLocationDetails.
     */
    private static final int CAMERA_REQUEST2 = 1001;
    /**
     * Returns a picked image path in the "PickFile" extra, which is compressed and then
     * Base64-encoded.
     */
    private static final int PDF_REQUEST = 20;
    /**
     * checkSelected1 and adapter are shaped for the popup built by initiatePopUp, which fills
     * adapter.
     */
    private Boolean[] checkSelected1;
    private DropDownListAdapter adapter;
    /**
     * Rebuilt and connected on every checkGps call.
     */
    private GoogleApiClient googleApiClient;
    private PopupWindow pw;
    /**
     * Static flag read by alertDialogBox to decide whether to reset the file label.
     */
    public static boolean permission;
    /**
     * Shared result of checkGps: set from the GPS provider state at call time, and updated later
     * by the settings task listener.
     */
    private boolean check;
    private Applications application;
    private AnimationDrawable animationDrawable;
    /**
     * The "user_details" preferences, from which button_Update reads "UserId".
     */
    private SharedPreferences sharedPreferences;
    private String levelsId;
    Typeface tf;
    /**
     * flag starts at 0 and is public so other classes can reach it.
     */
    public int flag=0;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout already being set.
        setContentView(R.layout.activity_sanction5);
        button_Add1=findViewById(R.id.button_Add1);
        frameLayout=findViewById(R.id.frameLayout1);
        textView_Reason_Under=findViewById(R.id.textView_Reason_Under);
        button_Update=findViewById(R.id.button_Update);
        button_Upload_Documents=findViewById(R.id.button_Upload_Documents);
        editText_Remark2=findViewById(R.id.editText_Remark2);
        image_Inspection_Error2=findViewById(R.id.image_Inspection_Error2);
        linear_layout_Approval=findViewById(R.id.linear_layout_Approval);
        linear_layout_InspectionError=findViewById(R.id.linear_layout_InspectionError);
        recyclerView_Ben_Document1=findViewById(R.id.recyclerView_Ben_Document1);
        recyclerView_Approval_Log1=findViewById(R.id.recyclerView_Approval_Log1);
        spinner_Application_Status=findViewById(R.id.spinner_Application_Status);
        textName3=findViewById(R.id.textName3);
        textActivityName2=findViewById(R.id.textActivityName2);
        textComponentName2=findViewById(R.id.textComponentName2);
        textSubComponentName2=findViewById(R.id.textSubComponentName2);
        textView_Registered_Under=findViewById(R.id.textView_Registered_Under);
        textView_No_Record1=findViewById(R.id.textView_No_Record1);
        textView_Approval_Log1=findViewById(R.id.textView_Approval_Log1);
        txt_Document_File1=findViewById(R.id.txt_Document_File1);
        textView_Location=findViewById(R.id.textView_Location);
        imgGetLocation=findViewById(R.id.image_Get_Location1);
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        text_Document=findViewById(R.id.text_Document);
        linear_layout_Location=findViewById(R.id.linear_layout_Location);
        spinner_Reason_Status=findViewById(R.id.spinner_Reason_Status);
        animationDrawable = (AnimationDrawable) imgGetLocation.getBackground();
        textView_No_Record2=findViewById(R.id.textView_No_Record2);
        // getSupportActionBar can be null when the theme has no action bar, so the title and Up
        // arrow are set only when one exists.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("Update Of Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The placeholder sits at index 0 so each spinner opens on a non-choice; button_Update
        // rejects Status_Name equal to "Select".
        al=new ArrayList<>();
        al.add(0,"Select");
        al2=new ArrayList<>();
        al2.add(0,"Select");
        arrayList=new ArrayList<String>();
        // Keeps a reference to the current list entry so button_Update can remove exactly that
        // object after a successful update.
        commencement= MySingleton.getInstance().responseList;
        layoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Approval_Log1.setLayoutManager(layoutManager);
        recyclerView_Approval_Log1.setHasFixedSize(true);
        layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Ben_Document1.setLayoutManager(layoutManager1);
        recyclerView_Ben_Document1.setHasFixedSize(true);
        // Snaps the target item to the top of the list instead of the nearest edge.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START ;
            }
        };
        smoothScroller.setTargetPosition(pos);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Intent intent=getIntent();
        // The activity must be started with extras; getExtras returns null otherwise and the
        // getString calls below would throw. Each key falls back to "" when absent.
        Bundle bundle=intent.getExtras();
        String Register_Name=bundle.getString("Register_Name", "");
        String Activity_Name=bundle.getString("Activity_Name", "");
        String Component_Name=bundle.getString("Component_Name", "");
        String Sub_Component_Name=bundle.getString("Sub_Component_Name", "");
        ApplicationId =bundle.getString("ApplicationId", "");
        Log.e("ApplicationId",""+ApplicationId);
        sharedPreferences=getSharedPreferences("user_details",MODE_PRIVATE);
        textName3.setText(Register_Name);
        textActivityName2.setText(Activity_Name);
        textComponentName2.setText(Component_Name);
        textSubComponentName2.setText(Sub_Component_Name);
        // Shows the location_error text until getLocationDetails replaces it with coordinates.
        textView_Location.setText(getResources().getString(R.string.location_error));
        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });
        // These four loads are asynchronous, run in parallel and may finish in any order. Only the
        // status spinner's listener triggers further network calls.
        getStatus();
        init();
        getImage();
        getApprovalLog();
        button_Upload_Documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Devices without a camera get an error dialog instead of the capture flow.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    // From API 23 the four permissions are runtime checks; if any is missing, all
                    // four are requested with code 102 and onRequestPermissionsResult resumes the
                    // flow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // If location settings need a change, checkGps shows a dialog tagged
                            // CAMERA_REQUEST1, and onActivityResult opens the camera once the user
                            // agrees. This direct path runs only when check is already true.
                            if (checkGps(CAMERA_REQUEST1)) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        String imageFileName = "PoCRA_";
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        // Creates a uniquely named empty file in the app's own
                                        // external pictures folder. On IOException photoFile stays
                                        // null and the camera is not launched.
                                        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                    } catch (IOException ex) {

                                    }
                                    if (photoFile != null) {
                                        // The authority must equal the FileProvider authority
                                        // declared for this package, packageName plus ".provider",
                                        // or getUriForFile throws.
                                        imageUri = FileProvider.getUriForFile(Sanction5.this,
                                                getPackageName() + ".provider", photoFile);
                                        // imageUrl is saved because, with EXTRA_OUTPUT set, the
                                        // camera writes the full image to that file and returns no
                                        // bitmap; the CAMERA_REQUEST result reads it back from
                                        // this path.
                                        imageUrl = photoFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                                    }
                                }
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        // Below API 23 the permissions are granted at install, so only the
                        // location settings check gates the camera.
                        if (checkGps(CAMERA_REQUEST1)) {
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
                                    imageUri = FileProvider.getUriForFile(Sanction5.this,
                                            getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                                }
                            }
                        }
                    }
                } else {
                    Config.alertDialog(Sanction5.this, getResources().getString(R.string.err_camera));
                }
            }
        });
        button_Add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // documentFile is set only by a successful CAMERA_REQUEST result, so an upload
                // needs a captured photo first.
                if(documentFile==null){
                    Toast.makeText(Sanction5.this, "Firstly Add The Picture",
                            Toast.LENGTH_SHORT).show();
                }else {
                    customProgressDialogOne = new CustomProgressDialogOne(Sanction5.this);
                    customProgressDialogOne.showCustomDialog();
                    SecurityKey=getResources().getString(R.string.security_key);
                    Date c = Calendar.getInstance().getTime();
                    // Formats the current day as four-digit year, month and day separated by
                    // hyphens, using the default locale for the digits.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = df.format(c);
                    Log.e("FormattedDate", "" + formattedDate);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // Sends the reason id, application id, date, fixed document label, Base64
                    // photo and coordinates; latitude and longitude are still null if no location
                    // fix arrived.
                    Add_Request add_request = new Add_Request(SecurityKey, Reason_ID, ApplicationId, formattedDate,
                            DocumentDetails, documentFile, latitude, longitude);
                    Log.e("ScreenImage", "" + documentFile);
                    Call<Add_Data_Response> newCall = apiInterface.addData(add_request);
                    newCall.enqueue(new Callback<Add_Data_Response>() {
                        @Override
                        public void onResponse(Call<Add_Data_Response> call, Response<Add_Data_Response> response) {
                            try {
                                // On success it resets both spinners to the placeholder and clears
                                // the remark, document name and location labels. It then reloads
                                // the image list so the new photo shows.
                                customProgressDialogOne.hideCustomDialog();
                                if (response.isSuccessful()) {
                                    Add_Data_Response responses = response.body();
                                    Log.e("Add_Data_Response", "" + responses.getMessage());
                                    Toast.makeText(Sanction5.this, "Data Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                    spinner_Application_Status.setSelection(0);
                                    spinner_Reason_Status.setSelection(0);
                                    editText_Remark2.setText("");
                                    text_Document.setText("");
                                    textView_Location.setText("");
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
                                // Only timeouts produce a message; other failures are just logged.
                                if (t instanceof SocketTimeoutException) {
                                    Toast.makeText(Sanction5.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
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
            public void onClick(View view) {
                // Checks run in order: status, then reason, then remark. The first failing check
                // shows its toast and nothing is sent.
                Remarks=editText_Remark2.getText().toString();
                if(Status_Name.equals("Select")){
                    Toast.makeText(Sanction5.this, "Select Status First.....", Toast.LENGTH_SHORT).show();
                }else if(spinner_Reason_Status.getVisibility()==View.VISIBLE && spinner_Reason_Status.getSelectedItemPosition()<1){
                    Toast.makeText(Sanction5.this, "Select Reason First.....", Toast.LENGTH_SHORT).show();
                }else if(Remarks.equalsIgnoreCase("")){
                    Toast.makeText(Sanction5.this, "Please Enter Your Remarks.....", Toast.LENGTH_SHORT).show();
                }else {
                    customProgressDialogOne = new CustomProgressDialogOne(Sanction5.this);
                    customProgressDialogOne.showCustomDialog();
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // The user id comes from the "user_details" preferences and is "" when absent;
                    // the last two arguments are fixed values.
                    Update_Request update_request = new Update_Request(Status_Id, ApplicationId,
                            Remarks,Reason_ID, sharedPreferences.getString("UserId",""),
                            "30","");
                    Call<Update_Response> newCall = apiInterface.updateDataWithRemark(update_request);
                    newCall.enqueue(new Callback<Update_Response>() {
                        @Override
                        public void onResponse(Call<Update_Response> call, Response<Update_Response> response) {
                            try {
                                customProgressDialogOne.hideCustomDialog();
                                if (response.isSuccessful()) {
                                    Update_Response responses = response.body();
                                    String Message = responses.getMessage();
                                    Log.e("ghvhv", "" + Message);
                                    Toast.makeText(Sanction5.this, "Data Is Updated SuccessFully.....", Toast.LENGTH_SHORT).show();
                                    // Removing the shared entry before finishing keeps this
                                    // application out of the list the previous screen shows from
                                    // MySingleton.
                                    MySingleton.getInstance().responses.remove(commencement);
                                    finish();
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
                                    Toast.makeText(Sanction5.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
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

    private void getStatus() {
        // The security key and language come from string resources, so the language follows the
        // resource configuration in effect.
        SecurityKey =getApplicationContext().getResources().getString(R.string.security_key);
        Lang =getApplicationContext().getResources().getString(R.string.lang);
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> newCall=apiInterface.getStatus(SecurityKey,Lang);
        newCall.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, Response<List<Status_Response>> response) {
                try {
                    List<Status_Response> response1 = response.body();
                    // Server names are appended after "Select"; a null body throws here and is
                    // caught below, leaving the spinner empty.
                    for(Status_Response arr:response1){
                        al.add(arr.getName());
                    }
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(Sanction5.this,R.layout.spinner_item,al);
                    spinner_Application_Status.setAdapter(adapter);
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // Maps the chosen name back to its id by scanning the response for
                                // an equal name. The placeholder matches nothing, so Status_Id
                                // keeps its previous value; with duplicate names the last match
                                // wins.
                                Status_Name = parent.getItemAtPosition(position).toString();
                                Log.e("StatusName", "" + Status_Name);
                                for (Status_Response arr : response1) {
                                    if (Status_Name.equals(arr.getName())) {
                                        Status_Id = String.valueOf(arr.getId());
                                        Log.e("StatusId", "" + Status_Id);
                                        ((TextView) view).setText(Status_Name.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        // Status_Id is parsed as an int for the view id, so a
                                        // non-numeric id throws NumberFormatException, which this
                                        // catch does not handle.
                                        view.setId(Integer.parseInt(Status_Id));
                                        // Clears the old reasons before getReasons adds a new
                                        // placeholder and the new entries, so switching status
                                        // does not stack lists.
                                        if (al2.size() > 0) {
                                            al2.clear();
                                        }
                                            // Ids "5" and "2" hide the reason controls and skip
                                            // the reason fetch; any other matched id shows them
                                            // and loads that status's reasons.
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
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Fires only when the spinner's data empties while an item is
                            // selected.
                            Toast.makeText(Sanction5.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();

                        }
                    });
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<List<Status_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: "+t);
                try {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(Sanction5.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes an activity with no fragments on the back stack;
        // the explicit finish also covers other cases.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow takes the same path as the back button.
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
                // Refresh reloads only the approval log, using the variant that shows a progress
                // dialog and a toast.
                getApprovalLog1();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the value of check when the call is made, not the result of the asynchronous
     * settings task. With GPS off it returns false at once, shows the settings dialog tagged rc,
     * and onActivityResult resumes the flow when the user agrees.
     */
    private boolean checkGps(final int rc) {
        // The client's connection callbacks below are empty; the settings check runs through the
        // settings client and does not wait for this connection.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for high-accuracy updates every 30 seconds and no faster than every 5 seconds;
        // these values only feed the settings check.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                addLocationRequest(locationRequest);
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Seeds check from the GPS provider's enabled state, which becomes the return value unless
        // a previous task's listener changed it.
        check = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Shows the settings dialog without a "never" option, so the user is asked each time.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings do not satisfy the request;
                    // no exception means they already do.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException e) {
                    switch (e.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                                // Opens the system dialog; the user's choice comes back to
                                // onActivityResult with request code rc.
                                resolvableApiException.startResolutionForResult(Sanction5.this, rc);

                            } catch (IntentSender.SendIntentException e1) {
                                check = false;
                            } catch (ClassCastException e1) {
                                check = false;
                            }
                            break;

                        // The settings cannot be changed from a dialog, so the check fails with
                        // nothing to show.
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
     * Fills latitude, longitude and the location label from the last known fix, then tries to add
     * a street address. If checkGps returns false, a settings dialog tagged CAMERA_REQUEST2 may
     * appear and onActivityResult calls this again.
     */
    private void getLocationDetails() {
        try {
            if (checkGps(CAMERA_REQUEST2)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both location permissions are needed; if either is missing, both are
                    // requested with code 101 and onRequestPermissionsResult calls this again when
                    // they are granted.
                    if (checkSelfPermission(ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED && checkSelfPermission(ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The spinner animation runs until the success listener stops it; the
                        // label is reset and the previous address cleared first.
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address = "";
                        // The last location can be null when the device has no cached fix. Only
                        // the animation is then stopped, and the label keeps the location_error
                        // text.
                        mFusedLocationClient.getLastLocation()
                                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {
                                            // Rounds to at most six decimals and drops trailing
                                            // zeros; for example 18.5204303 becomes "18.52043".
                                            latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                            // Reparses the formatted text with this locale's
                                            // NumberFormat and stores the Number's toString, so
                                            // the saved strings use Java's plain digit-and-dot
                                            // form.
                                            NumberFormat nf = NumberFormat.getInstance(new Locale("hin", "IND"));
                                            try {
                                                latitude = nf.parse(latitude).toString();
                                                longitude = nf.parse(longitude).toString();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // Coordinates are shown first, so the label is useful
                                            // even if reverse geocoding fails or finds nothing.
                                            address = latitude + ", " + longitude;
                                            textView_Location.setText(address);
                                            textView_Location.setError(null);
                                            textView_Location.setTextColor(ContextCompat.getColor(Sanction5.this, R.color.login_grey));
                                            List<Address> addresses = new ArrayList<>();
                                            Locale loc = Locale.getDefault();
                                            Geocoder gcd = new Geocoder(Sanction5.this, loc);
                                            try {
                                                // Asks for at most one address. It can throw when no
                                                // geocoder backend or network is available; the
                                                // toast then fires and the coordinates stay on
                                                // screen.
                                                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(Sanction5.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                            }
                                            if (addresses.size() > 0) {
                                                address = "";
                                                // Joins every address line with ", " up to and
                                                // including the maximum line index; lines "A" and
                                                // "B" (max index 1) give "A, B". A maximum index of
                                                // -1 skips the loop.
                                                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                    address = address.concat(addresses.get(0).getAddressLine(i));
                                                    if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                        address = address.concat(", ");
                                                    }
                                                }
                                                // This branch shows the address with the coordinates
                                                // on a second line; the pre-API 23 branch below
                                                // shows only the address.
                                                textView_Location.setText(address + "\n" + latitude + ", " + longitude);
                                            } else {
                                                textView_Location.setText(address);
                                            }
                                        }
                                        // Resetting to frame 0 puts the icon back in its resting
                                        // state after each lookup, whether or not a fix arrived.
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                });
                    } else {
                        requestPermissions(new String[]{ACCESS_COARSE_LOCATION,
                                ACCESS_FINE_LOCATION}, 101);
                    }
                } else {
                    // Below API 23 location permission is granted at install, so the lookup starts
                    // immediately.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address = "";
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    if (location != null) {
                                        // These coordinates keep the DecimalFormat output, with
                                        // English symbols, without the NumberFormat reparse used
                                        // in the API 23+ branch.
                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        address = latitude + ", " + longitude;
                                        textView_Location.setText(address);
                                        textView_Location.setError(null);
                                        textView_Location.setTextColor(ContextCompat.getColor(Sanction5.this, R.color.login_grey));
                                        List<Address> addresses = new ArrayList<>();
                                        Locale loc = Locale.getDefault();
                                        Geocoder gcd = new Geocoder(Sanction5.this, loc);
                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Sanction5.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }
                                        if (addresses.size() > 0) {
                                            address = "";
                                            // Same line-joining as above: lines "A" and "B" with
                                            // max index 1 give "A, B".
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
        }

        catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by GoogleApiClient.ConnectionCallbacks; connection events need no handling here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored; checkGps relies on the settings client task, not on this
     * client.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on request code. The first three checks are independent ifs; the camera and
        // location codes share the if-else chain below, which runs for every code.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            try {
                // Compresses the file named by Config.imageUrl, decodes it and re-encodes it as
                // PNG into documentFile2; a missing or undecodable file throws and is only logged.
                imageurl = Config.compressImage(Sanction5.this, Config.imageUrl);
                photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                Log.e("Image", "" + photo.toString());
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile2 = "";
                setId = "camera";
                // Base64.DEFAULT wraps the output with line breaks every 76 characters.
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction5.this,
                        R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction5.this, getResources().getString(R.string.err_upload_document));
            }
        }
        if (requestCode == SELECTED_PIC && resultCode == RESULT_OK && data != null) {
            try{
                // The picked file's path arrives in the "PickFile" extra; a missing extra makes
                // new File throw, which the catch logs.
                File file = new File(data.getStringExtra("PickFile"));
                filename = "";
                filename = file.getName();
                pdfUrl = file.getAbsolutePath();
                System.out.println("filename=" + filename);
                Log.d("sfbsf", "sfvbf" + filename);
                // Counts the dots in the file name into count; for example "site.photo.pdf" gives
                // count 2.
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String chark = String.valueOf(filename.charAt(i));
                        System.out.println("Filename=" + chark);
                        Log.d("sfbsf", "sfvbf" + chark);
                        if (chark.equals(".")) {
                            count = count + 1;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
                // Reads the whole file into memory in 11 KB chunks before Base64-encoding it, so
                // memory use grows with file size.
                byte[] b = new byte[11 * 1024];
                int bytesRead =0;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] bytes = bos.toByteArray();

                documentFile2 = "";
                documentFile2 = Base64.encodeToString(bytes, Base64.DEFAULT);
                setId = "file";
                txt_Document_File1.setText(file.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction5.this, R.color.login_grey));

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction5.this, getResources().getString(R.string.err_upload_document));
            }
        }
        if (requestCode == PDF_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                photo = null;
                String path = data.getStringExtra("PickFile");
                // The picked image is compressed first, so the name and bytes below come from the
                // compressed copy, not the picked original.
                imageurl = Config.compressImage(Sanction5.this, path);
                photo = BitmapFactory.decodeFile(imageurl);

                File file = new File(imageurl);
                filename = "";
                filename = file.getName();
                if (filename != null && filename.length() > 0) {
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String chark = String.valueOf(filename.charAt(i));
                        System.out.println(chark);
                        if (chark.equals(".")) {
                            count = count + 1;
                        }
                    }
                }
                // Same chunked read as the SELECTED_PIC branch, applied to the compressed file.
                InputStream inputStream = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
                byte[] b = new byte[11 * 1024];
                int bytesRead =0;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] bytes = bos.toByteArray();
                documentFile2 = "";
                setId = "gallery";
                documentFile2 = Base64.encodeToString(bytes, Base64.DEFAULT);
                txt_Document_File1.setText(file.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction5.this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction5.this, getResources().getString(R.string.err_upload_document));
            }
        }
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            // Starts the location lookup first so the coordinates can arrive while the photo is
            // being encoded; they are needed before button_Add1 is pressed.
            getLocationDetails();
            try {
                // Replaces imageUrl with the compressed copy's path, then decodes and PNG-encodes
                // it into documentFile, the field button_Add1 requires.
                imageUrl = Config.compressImage(Sanction5.this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
                setId = "camera";
                text_Document.setTextColor(ContextCompat.getColor(Sanction5.this, R.color.login_grey));
                // The text fields are updated only if every step above succeeds; any exception
                // leaves documentFile as it was.
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction5.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == CAMERA_REQUEST1 && resultCode == RESULT_OK) {
            // The user accepted the location-settings dialog shown before the camera, so the
            // camera is launched now with a new output file.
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
                    imageUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", photoFile);
                    setId = "camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
            }
        } else if (requestCode == CAMERA_REQUEST2 && resultCode == RESULT_OK) {
            // The user accepted the location-settings dialog shown before a lookup, so the lookup
            // is repeated.
            getLocationDetails();
        } else {
            // && binds tighter than ||, so any non-OK result for CAMERA_REQUEST1 shows the toast,
            // but CAMERA_REQUEST2 shows it only on RESULT_CANCELED.
            if (requestCode == CAMERA_REQUEST1 || requestCode == CAMERA_REQUEST2 && resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a non-cancelable dialog titled with the app name; pressing OK resets the file label
     * when the static permission flag is set.
     */
    public void alertDialogBox(final Context context, String strMessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setMessage(strMessage)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (permission) {
                            txt_Document_File1.setText(getResources().getString(R.string.no_file_chosen));
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Shows the location row, hides the date label and sets each form label to bold grey text with
     * a red asterisk. A view missing from the layout throws NullPointerException, which is caught
     * and logged, and the remaining labels are skipped.
     */
    private void init() {
        try {
            LinearLayout startDate = findViewById(R.id.linear_layout_Location);
            startDate.setVisibility(View.VISIBLE);
            TextView textViewStartDate = findViewById(R.id.txtDate);
            textViewStartDate.setVisibility(View.GONE);
            // API 24 and later take the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY;
            // older versions only have the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TextView textViewDocument = findViewById(R.id.txtDocumentType);
                textViewDocument.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.document_type)+"</b></font> <font color=#ed5564><sup>*</sup></font>",
                        Html.FROM_HTML_MODE_LEGACY));
                TextView textViewLevel = findViewById(R.id.txtDocumentLevel);
                textViewLevel.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.level)+"</b></font> <font color=#ed5564><sup>*</sup></font>",
                        Html.FROM_HTML_MODE_LEGACY));
                TextView textViewDate = findViewById(R.id.txtDate);
                textViewDate.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.completion_date)+"</b></font> <font color=#ed5564><sup>*</sup></font>",
                        Html.FROM_HTML_MODE_LEGACY));
                TextView textViewRemark = findViewById(R.id.txtRemark);
                textViewRemark.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.details_remark)+"</b></font> <font color=#ed5564><sup>*</sup></font>",
                        Html.FROM_HTML_MODE_LEGACY));
                TextView textViewReqDocument = findViewById(R.id.txtReqDocument);
                textViewReqDocument.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.upload_required_documents)+"</b></font> <font color=#ed5564><sup>*</sup></font>",
                        Html.FROM_HTML_MODE_LEGACY));
            } else {
                TextView textViewDocument = findViewById(R.id.txtDocumentType);
                textViewDocument.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.document_type)+"</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView textViewLevel = findViewById(R.id.txtDocumentLevel);
                textViewLevel.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.level)+"</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView textViewDate = findViewById(R.id.txtDate);
                textViewDate.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.completion_date)+"</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView textViewRemark = findViewById(R.id.txtRemark);
                textViewRemark.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.details_remark)+"</b></font> <font color=#ed5564><sup>*</sup></font>"));
                TextView textViewReqDocument = findViewById(R.id.txtReqDocument);
                textViewReqDocument.setText(Html.fromHtml("<font color=#808080><b>"
                        +getResources().getString(R.string.upload_required_documents)+"</b></font> <font color=#ed5564><sup>*</sup></font>"));
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        // Code 102 comes from the camera button. The results follow the request order: camera,
        // coarse location, fine location, external storage. All four must be granted.
        if (requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                // Repeats the camera launch from button_Upload_Documents once every permission is
                // granted.
                if (checkGps(CAMERA_REQUEST1)) {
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
                            imageUri = FileProvider.getUriForFile(Sanction5.this,
                                    getPackageName() + ".provider", photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        }
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If any permission can still show a rationale, the user denied without "don't ask
                // again" and gets the permission_denied1 dialog. Otherwise Config.permission is
                // set and the permission_denied dialog is shown.
                if (shouldShowRequestPermissionRationale(permissions[0]) || shouldShowRequestPermissionRationale(permissions[1]) ||
                        shouldShowRequestPermissionRationale(permissions[2]) || shouldShowRequestPermissionRationale(permissions[3])) {


                    Config.alertDialog(Sanction5.this, getResources().getString(R.string.permission_denied1));
                } else {

                    Config.permission = true;
                    Config.alertDialog(Sanction5.this, getResources().getString(R.string.permission_denied));
                }
            }
        }
        // Code 101 comes from getLocationDetails and covers coarse then fine location; granting
        // both repeats the lookup.
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(permissions[0]) || shouldShowRequestPermissionRationale(permissions[1])) {
                    Config.alertDialog(Sanction5.this, getResources().getString(R.string.permission_denied1));
                } else {
                    Config.permission = true;
                    Config.alertDialog(Sanction5.this, getResources().getString(R.string.permission_denied));
                }
            }
        }
    }

    /**
     * Initiate Popup with ListView and Adapter
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll,
                               final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        // Builds a focusable popup holding a checkbox list. checkSelected must have at least
        // items.size() entries, because select-all writes one flag per item.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup gets a background drawable, set before it is shown.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        Button btnOk = layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = layout.findViewById(R.id.chkSelectAll);
        ListView list = layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(this, items, tv, checkSelected,
                selectedId, chkSelectAll);
        list.setAdapter(adapter);
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all rebuilds selectedId from every item key and sets every flag; clearing
                // empties selectedId and resets every flag. Either way the adapter redraws the
                // list.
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
        // When every item is already selected, select-all starts checked; for example 3 items with
        // 3 selected ids.
        if(selectedId.size() == items.size())
            chkSelectAll.setChecked(true);
        // Anchors the popup just below the given layout.
        pw.showAsDropDown(ll);
    }

    /**
     * Loads the approval history for ApplicationId with no progress dialog; it is used once from
     * onCreate.
     */
    private void getApprovalLog() {
            ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
            Call<List<Approval_Log_Response>> newCall=apiInterface.getApproval(ApplicationId);
            newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
                @Override
                public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                    try {
                        if (response.isSuccessful()) {
                            List<Approval_Log_Response> responses = response.body();
                            Log.e("Approval_Response", "" + responses);
                            // A new adapter is created on each load, using the application
                            // context, so the list always reflects the latest response.
                            approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                            recyclerView_Approval_Log1.setAdapter(approval_adapter);
                            approval_adapter.notifyDataSetChanged();
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<Approval_Log_Response>> call, Throwable t) {
                    Log.d("Response", "onFailure: "+t);
                }
            });
    }

    /**
     * Same request as getApprovalLog but wrapped in a progress dialog and a toast; called from the
     * refresh menu item.
     */
    private void getApprovalLog1() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> newCall=apiInterface.getApproval(ApplicationId);
        newCall.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    if (response.isSuccessful()) {
                        List<Approval_Log_Response> responses = response.body();
                        Log.e("Approval_Response", "" + responses);
                        approval_adapter = new Log_Approval_Adapter(getApplicationContext(), responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                        Toast.makeText(Sanction5.this, "List Is Refreshed.....", Toast.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<List<Approval_Log_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: "+t);
                customProgressDialogOne.hideCustomDialog();
            }
        });
    }

    /**
     * Must run after the caller clears al2, because it adds a new placeholder at index 0 before
     * the server reasons. The reasons depend on both ApplicationId and the current Status_Id.
     */
    private void getReasons() {
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        al2.add(0, "Select");
        Call<List<Reason_Response>> newCall = apiInterface.getReason(ApplicationId, Status_Id);
        newCall.enqueue(new Callback<List<Reason_Response>>() {
            @Override
            public void onResponse(Call<List<Reason_Response>> call, Response<List<Reason_Response>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<Reason_Response> response1=response.body();
                        Log.e("ReasonStatus",""+response1);
                        // A null body throws here and is caught below, so the reason spinner keeps
                        // its old adapter.
                        for (Reason_Response arr: response1) {
                            al2.add(arr.getReasons());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction5.this, R.layout.spinner_item,al2);
                        spinner_Reason_Status.setAdapter(adapter);
                        spinner_Reason_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                // Maps the chosen reason text back to its id by equality. The
                                // placeholder matches nothing, so Reason_ID keeps its previous
                                // value; with duplicate names the last match wins.
                                Reason_Name = adapterView.getItemAtPosition(i).toString();
                                Log.e("Reason_Name", "" + Reason_Name);
                                for (Reason_Response arr : response1) {
                                    if (Reason_Name.equals(arr.getReasons())) {
                                        Reason_ID = String.valueOf(arr.getReasonID());
                                        Log.e("Reason_ID", "" + Reason_ID);
                                        ((TextView) view).setText(Reason_Name.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        // Reason_ID must be numeric here, otherwise parseInt
                                        // throws NumberFormatException, which this catch does not
                                        // handle.
                                        view.setId(Integer.parseInt(Reason_ID));
                                    }
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Fires only when the reason spinner's data empties while an item is
                            // selected.
                            Toast.makeText(Sanction5.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                    }
                }catch (NullPointerException e){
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
     * Loads the site images for ApplicationId; called from onCreate and again after each
     * successful photo upload.
     */
    private void getImage() {
        recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
        ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
        Log.e("ApplicationID1",""+ApplicationId);
        Call<ArrayList<Inspection_Image_Desk_5>> newCall=apiInterface.getImage(ApplicationId);
        newCall.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    if(response.isSuccessful()) {
                        ArrayList<Inspection_Image_Desk_5> responses= response.body();
                        // An empty list hides the RecyclerView and shows the no-record text; a
                        // null body throws and is caught, leaving the list visible.
                        if (responses.size()<1){
                            textView_No_Record2.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.GONE);
                        }else {
                            textView_No_Record2.setVisibility(View.GONE);
                            recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
                            // A new adapter is created on each reload, so the newest upload
                            // appears without merging into the old data.
                            imageAdapter2= new ImageAdapter2(getApplicationContext(),responses);
                            recyclerView_Ben_Document1.setAdapter(imageAdapter2);
                            imageAdapter2.notifyDataSetChanged();
                        }
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                Log.d("Response", "onFailure: "+t);
            }
        });
    }
}
