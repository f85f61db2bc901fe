/*
 * Drives one application's inspection-update screen for an official. The screen shows details
 * passed in through intent extras and loads a status list, an approval log and two image lists
 * from the server over Retrofit. The official can capture a site photo, which is stored as Base64
 * in documentFile and tagged with a location fix from getLocationDetails, and then send it with
 * the Add button. Separately, the Update button submits the chosen status, reason and remark. Most
 * state lives in mutable fields such as Status_Id, Reason_ID, documentFile, latitude and
 * longitude. Asynchronous callbacks write these fields and the button handlers read them, so a
 * button press uses whatever values the callbacks last stored. A successful update removes this
 * application's entry from the MySingleton list and closes the screen.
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
 * Implements the connection callbacks because checkGps registers this activity as the listener on
 * each GoogleApiClient it builds. The three callback methods do nothing, so connection state never
 * affects the screen.
 */
public class Sanction6 extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Backing lists for the status spinner (al) and the reason spinner (al2). Index 0 always holds
     * the "Select" placeholder, and the server values follow it.
     */
    ArrayList<String> al,al2;
    Button button_Add1,button_Update,button_Upload_Documents;
    EditText editText_Remark2,editText_other1, editText_number_male1, editText_number_female1;
    TextView textView_No_Record1,textView_No_Record2,txt_Document_File1,textView_inspectionImage,textView_Reason,textView_Reason_Under,textView_Location,textView_upload_image,textView_Amount_Paid1;
    private TextView text_Document;
    TextView text_application_date5,textView_Amount_As_Per_Estimate1,textView_Survey_number1,textView_Approval_Log1,textName3,textActivityName2,textComponentName2,textSubComponentName2,textView_Registered_Under;
    LinearLayout linear_layout_Approval,linear_layout_InspectionError,ll_inspectionImage,linear_layout_Location;
    RecyclerView recyclerView_Approval_Log1,recyclerView_Inspection_Image,recyclerView_Ben_Document1;
    private LinearLayoutManager layoutManager,layoutManager1,layoutManager2;
    ImageAdapter imageAdapter;
    ImageAdapter2 imageAdapter2;
    Log_Approval_Adapter approval_adapter;
    ImageView image_Inspection_Error2;
    Spinner spinner_Application_Status,spinner_Reason_Status;
    private PopupWindow pw;
    FrameLayout frameLayout;
    private DropDownListAdapter adapter;
    private Boolean[] checkSelected1;
    private ImageView imgActivity;
    Typeface tf;
    /**
     * Filled by the status spinner listener. Status_Id is the server id matched to the chosen name
     * and is sent in the update request.
     */
    String Status_Name="",Status_Id="";
    /**
     * Filled by the reason spinner listener. Reason_ID goes into both the Add request and the
     * Update request.
     */
    String Reason_Name="",Reason_ID="";
    /**
     * Holds the absolute path of the temp file the camera writes into. After the photo returns, it
     * is replaced by the path Config.compressImage gives back.
     */
    private String imageUrl;
    private CustomProgressDialogOne customProgressDialogOne;
    ArrayList<String> arrayList;
    /**
     * The PNG bytes of the last captured photo, kept as the source of documentFile.
     */
    private byte[] byteArray;
    /**
     * A fixed document-detail value sent with every Add request from this screen.
     */
    String DocumentDetails="SitePhotographDesk6";
    String SurveyNumber="",RegisterationId="";
    /**
     * documentFile stays null until a camera capture succeeds, and the Add button refuses to send
     * while it is null. documentFile2 is filled by the file, gallery and 102 result branches
     * instead.
     */
    private String documentFile,pdfUrl,imageurl,documentFile2,documentTypeId;
    String setId,filename;
    private AnimationDrawable animationDrawable;
    private ImageView imgGetLocation;
    /**
     * A static flag read by alertDialogBox. When it is set, pressing OK on that dialog resets the
     * file label.
     */
    public static boolean permission;
    private Applications application;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * latitude and longitude stay null until a location fix arrives. After that they hold
     * formatted decimal strings that are sent with the Add request.
     */
    private String address,latitude,longitude,levelsId;
    String Remarks="";
    private ImageView imgSuccessMessage;
    private Bitmap photo;
    private GoogleApiClient googleApiClient;
    /**
     * Written on the main thread by checkGps from the GPS provider state. The settings-check
     * listener may overwrite it later, after checkGps has already returned.
     */
    private boolean check;
    private SharedPreferences sharedPreferences;
    String Amount="";
    String pickedDate="";
    /**
     * Taken from MySingleton when the screen opens. The same reference is removed from the
     * singleton's responses list after a successful update.
     */
    private Commencement_Of_Work_Response commencement;
    Activity activity;
    String Male="",Female="",Other="";
    String SecurityKey="",Lang="";
    /**
     * Set to 1 after a camera capture, or to the number of dots in a picked file's name.
     */
    int count=0;
    /**
     * Never assigned, so it keeps its default of 0. That value is used as the smooth scroller's
     * target position.
     */
    int pos;
    String ApplicationId="";
    ImageView imageView_Create;
    /**
     * A content URI from FileProvider for the temp photo file. The camera app writes the full-size
     * image through it.
     */
    private Uri imageUri;

    private ArrayList<Data> reasons=new ArrayList<>();
    private ArrayList<String> reasonsId=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // setContentView must run before any findViewById call below, or every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanction6);
        ll_inspectionImage=(LinearLayout)findViewById(R.id.ll_inspectionImage);
        button_Add1=(Button)findViewById(R.id.button_Add2);
        button_Update=(Button)findViewById(R.id.button_Update1);
        frameLayout=(FrameLayout)findViewById(R.id.frameLayout2);
        button_Upload_Documents=(Button)findViewById(R.id.button_Upload_Documents1);
        editText_Remark2=(EditText)findViewById(R.id.editText_Remark3);
        textView_Amount_Paid1=(TextView)findViewById(R.id.textView_Amount_Paid1);
        textView_Reason_Under=(TextView)findViewById(R.id.textView_Reason_Under3);
        image_Inspection_Error2 =(ImageView)findViewById(R.id.image_Inspection_Error3);
        linear_layout_Approval=(LinearLayout)findViewById(R.id.linear_layout_Approval1);
        linear_layout_InspectionError=(LinearLayout)findViewById(R.id.linear_layout_InspectionError1);
        spinner_Reason_Status=(Spinner)findViewById(R.id.spinner_Reason_Status1);
        recyclerView_Inspection_Image=(RecyclerView)findViewById(R.id.recyclerView_Inspection_Image);
        recyclerView_Ben_Document1=(RecyclerView)findViewById(R.id.recyclerView_Ben_Document2);
        recyclerView_Approval_Log1=(RecyclerView)findViewById(R.id.recyclerView_Approval_Log2);
        spinner_Application_Status=(Spinner)findViewById(R.id.spinner_Application_Status1);
        textName3=(TextView)findViewById(R.id.textName4);
        textActivityName2=(TextView)findViewById(R.id.textActivityName4);
        textComponentName2=(TextView)findViewById(R.id.textComponentName4);
        textSubComponentName2=(TextView)findViewById(R.id.textSubComponentName4);
        textView_Registered_Under=(TextView)findViewById(R.id.textView_Registered_Under1);
        textView_No_Record1=(TextView)findViewById(R.id.textView_No_Record3);
        textView_No_Record2=(TextView)findViewById(R.id.textView_No_Record4);
        textView_Approval_Log1=(TextView)findViewById(R.id.textView_Approval_Log2);
        txt_Document_File1=(TextView)findViewById(R.id.txt_Document_File2);
        textView_Location=(TextView)findViewById(R.id.textView_Location1);
        imgGetLocation=(ImageView)findViewById(R.id.image_Get_Location2);
        // The loading animation is set as the background here so that the cast to
        // AnimationDrawable further down finds an animation drawable and not the layout's default
        // background.
        imgGetLocation.setBackgroundResource(R.drawable.loading_animation);
        text_Document=(TextView)findViewById(R.id.text_Document1);
        linear_layout_Location=(LinearLayout)findViewById(R.id.linear_layout_Location1);
        textView_inspectionImage=(TextView)findViewById(R.id.textView_inspectionImage);
        textView_upload_image=(TextView)findViewById(R.id.textView_upload_image);
        text_application_date5=(TextView) findViewById(R.id.text_application_date5);
        textView_Amount_As_Per_Estimate1=(TextView)findViewById(R.id.textView_Amount_As_Per_Estimate1);
        textView_Survey_number1=(TextView)findViewById(R.id.textView_Survey_number1);
        // Keeps the animation so getLocationDetails can start it while a fix is pending, then stop
        // it and reset it to frame 0.
        animationDrawable= (AnimationDrawable) imgGetLocation.getBackground();

        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle("Update Of Inspection Of Work");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The placeholder goes in first so that getStatus appends server names after it. The
        // spinner therefore opens on "Select", and the Update button rejects that choice.
        al=new ArrayList<>();
        al.add(0,"Select");

        al2=new ArrayList<>();
        al2.add(0,"Select");

        arrayList=new ArrayList<>();
        // Keeps the exact object reference, because the later remove call on the singleton list
        // matches by equals.
        commencement= MySingleton.getInstance().responseList;

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two views.
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView_Approval_Log1.setLayoutManager(layoutManager);
        recyclerView_Approval_Log1.setHasFixedSize(true);


        layoutManager1 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView_Ben_Document1.setLayoutManager(layoutManager1);
        recyclerView_Ben_Document1.setHasFixedSize(true);

        layoutManager2 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView_Inspection_Image.setLayoutManager(layoutManager2);
        recyclerView_Inspection_Image.setHasFixedSize(true);

        // With SNAP_TO_START, a smooth scroll aligns the target item's top edge with the top of
        // the list, not merely bringing it into view.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }


        };
        smoothScroller.setTargetPosition(pos);


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The launching intent must carry extras, because bundle is used without a null check.
        // Each missing key falls back to an empty string.
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        String Register_Name=bundle.getString("Register_Name","");
        String Activity_Name=bundle.getString("Activity_Name","");
        String Component_Name=bundle.getString("Component_Name","");
        String Sub_Component_Name=bundle.getString("Sub_Component_Name","");
        SurveyNumber=bundle.getString("SurveyNumber","");
        RegisterationId=bundle.getString("RegisterationId","");
        Amount=bundle.getString("Amount","");
        // ApplicationId keys every server call on this screen: the approval log, both image lists,
        // the reasons, Add and Update.
        ApplicationId=bundle.getString("ApplicationId","");

        // The stored UserId is read from these preferences when building the update request.
        sharedPreferences=getSharedPreferences("user_details",MODE_PRIVATE);

        textName3.setText(Register_Name);
        textActivityName2.setText(Activity_Name);
        textComponentName2.setText(Component_Name);
        textSubComponentName2.setText(Sub_Component_Name);
        textView_Amount_As_Per_Estimate1.setText(Amount);
        textView_Survey_number1.setText(SurveyNumber);

        // The location label starts with the error text and keeps it until getLocationDetails
        // shows coordinates or an address.
        textView_Location.setText(getResources().getString(R.string.location_error));
        imgGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });

        // These five calls only enqueue requests or set up views and return at once. The four
        // network responses arrive in any order, each filling its own part of the screen.
        getStatus();
        init();
        getApprovalLog();
        getImage();
        getInspectionImage();

        text_application_date5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today, taken from the device clock.
                Calendar mcurrentDate=Calendar.getInstance();
                int year=mcurrentDate.get(Calendar.YEAR);
                int month=mcurrentDate.get(Calendar.MONTH);
                int day=mcurrentDate.get(Calendar.DAY_OF_MONTH);



                DatePickerDialog mDatePicker=new DatePickerDialog(Sanction6.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String _year=String.valueOf(year);

                        String _month;
                        if((month+1)<10){
                            _month="0"+(month+1);
                        }
                        else {
                            _month=String.valueOf(month+1);
                        }
                        String _date;
                        if(dayOfMonth<10){
                            _date="0"+dayOfMonth;
                        }
                        else {
                            _date=String.valueOf(dayOfMonth);
                        }

                        pickedDate=_date+"/"+_month+"/"+_year;
                        Log.e("PickedDate: ","Date: "+pickedDate);
                        text_application_date5.setText(pickedDate);
                    }
                },year, month, day);
                // Capping the picker at the current time means no future date can be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });

        button_Upload_Documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture flow runs in this order: camera feature check, then runtime
                // permissions, then checkGps, then the camera intent. The photo comes back in
                // onActivityResult with code 1888.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                {
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    {
                        // On Android M and later, all four permissions must already be granted. If
                        // any is missing, they are requested together with code 102, and
                        // onRequestPermissionsResult restarts the capture once all are granted.
                        if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            // checkGps returns the GPS provider state at call time. If the
                            // provider is off, the camera is not opened here. Instead, the
                            // settings dialog started with code 1000 opens the camera from
                            // onActivityResult once the user turns location on.
                            if(checkGps(1000))
                            {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // resolveActivity returns null when no app can take photos, and
                                // then nothing happens.
                                if (cameraIntent.resolveActivity(getPackageManager()) != null)
                                {
                                    File photoFile = null;
                                    try
                                    {
                                        String imageFileName = "PoCRA_";
                                        // The file goes in the app-specific external pictures
                                        // folder. createTempFile adds a random part to the name,
                                        // so each capture gets a new file.
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                    }
                                    catch (IOException ex) {}
                                    if (photoFile != null)
                                    {
                                        // The authority string must match a provider declared in
                                        // the manifest, or getUriForFile throws.
                                        imageUri = FileProvider.getUriForFile(Sanction6.this,getPackageName()+".provider",photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        // EXTRA_OUTPUT makes the camera write the full-size image
                                        // into the file. Without it, the result would carry only a
                                        // small thumbnail, and the path in imageUrl would point to
                                        // an empty file.
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent, 1888);
                                    }
                                }
                            }
                        }
                        else
                        {
                            requestPermissions(new String[] {Manifest.permission.CAMERA,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                    else
                    {
                        // Before Android M, permissions are granted at install, so the flow goes
                        // straight to the location check and the camera.
                        if(checkGps(1000))
                        {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null)
                            {
                                File photoFile = null;
                                try
                                {
                                    String imageFileName = "PoCRA_";
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                                }
                                catch (IOException ex) {}
                                if (photoFile != null)
                                {
                                    imageUri = FileProvider.getUriForFile(Sanction6.this,getPackageName()+".provider",photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, 1888);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Shown when the device reports no camera at all.
                    Config.alertDialog(Sanction6.this,getResources().getString(R.string.err_camera));
                }
            }
        });

        button_Add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // documentFile is set only by a successful camera result, so a photo must be
                // captured before anything is sent.
                if (documentFile==null){
                    Toast.makeText(Sanction6.this,"First Add The Picture",Toast.LENGTH_SHORT).show();
                }else {
                    customProgressDialogOne=new CustomProgressDialogOne(Sanction6.this);
                    customProgressDialogOne.showCustomDialog();
                    SecurityKey=getResources().getString(R.string.security_key);
                    Date c = Calendar.getInstance().getTime();
                    // The server receives today's date as yyyy-MM-dd. This is separate from the
                    // dd/MM/yyyy date shown by the picker, which this request does not use.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = simpleDateFormat.format(c);

                    Log.e("FormattedDate", "" + formattedDate);
                    ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // latitude and longitude are whatever getLocationDetails last stored, so they
                    // can be null if no fix has arrived. Reason_ID is whatever the reason spinner
                    // last matched.
                    Add_Request add_request=new Add_Request(SecurityKey,Reason_ID,ApplicationId,formattedDate,DocumentDetails,documentFile,latitude,longitude);
                    Log.e("ScreenImage", ""+documentFile);
                    Call<Add_Data_Response> call=apiInterface.addData6(add_request);
                    call.enqueue(new Callback<Add_Data_Response>() {
                        @Override
                        public void onResponse(Call<Add_Data_Response> call, Response<Add_Data_Response> response) {
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                // Non-2xx responses skip this block, and nothing is shown to the
                                // user.
                                if(response.isSuccessful()) {
                                    Add_Data_Response responses = response.body();
                                    Log.e("Add_Data_Response", "" + responses.getMessage());
                                    Toast.makeText(Sanction6.this, "Data Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                    // On success, both spinners go back to the placeholder and the
                                    // text fields are cleared. getImage then reloads the
                                    // uploaded-image list so it includes the new photo.
                                    // documentFile is not reset here, so a second Add sends the
                                    // same photo again until a new capture replaces it.
                                    spinner_Application_Status.setSelection(0);
                                    spinner_Reason_Status.setSelection(0);
                                    editText_Remark2.setText("");
                                    text_Document.setText("");
                                    textView_Location.setText("");
                                    getImage();
                                }
                            }catch (NullPointerException ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<Add_Data_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                // Only timeouts produce a message. Other network failures are only
                                // logged.
                                if(t instanceof SocketTimeoutException){
                                    Toast.makeText(Sanction6.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            }catch (NullPointerException ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        button_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The checks run in order, and the first one that fails shows a toast and stops
                // the request. The order is: status chosen, then reason, then a non-empty remark.
                Remarks=editText_Remark2.getText().toString();
                if(Status_Name.equals("Select"))
                {
                    Toast.makeText(Sanction6.this,"Select Status First.....",Toast.LENGTH_SHORT).show();
                }
                else if(spinner_Reason_Status.getVisibility()==View.VISIBLE && Reason_Name.equals("Select")){
                    {
                        Toast.makeText(Sanction6.this,"Select Reason First.....",Toast.LENGTH_SHORT).show();
                    }
                }
                else if(Remarks.equalsIgnoreCase(""))
                {
                    Toast.makeText(Sanction6.this,"Please Enter Your Remarks.....",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    customProgressDialogOne=new CustomProgressDialogOne(Sanction6.this);
                    customProgressDialogOne.showCustomDialog();
                    ApiInterface apiInterface= ApiClient.getApiClient().create(ApiInterface.class);
                    // UserId comes from the user_details preferences and falls back to an empty
                    // string. The remaining constant arguments are passed exactly as written.
                    Update_Request update_request=new Update_Request(Status_Id,ApplicationId,Remarks,Reason_ID,sharedPreferences.getString("UserId",""),"31","");
                    Call<Update_Response> call=apiInterface.updateData6WithRemark(update_request);
                    call.enqueue(new Callback<Update_Response>() {
                        @Override
                        public void onResponse(Call<Update_Response> call, Response<Update_Response> response) {
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                if(response.isSuccessful()) {
                                    Update_Response responses = response.body();
                                    String Message=responses.getMessage();
                                    Log.e("ghvhv",""+Message);
                                    Toast.makeText(Sanction6.this,"Data Is Updated SuccessFully.....",Toast.LENGTH_SHORT).show();
                                    // Removes the entry this screen was opened for from
                                    // MySingleton's responses list. The activity then closes.
                                    MySingleton.getInstance().responses.remove(commencement);
                                    finish();
                                }
                            }catch (NullPointerException ex){
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<Update_Response> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            try {
                                if(t instanceof SocketTimeoutException){
                                    Toast.makeText(Sanction6.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            }catch (NullPointerException ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the inspection images for ApplicationId. The whole section is hidden when the list
     * is empty.
     */
    private void getInspectionImage()
    {
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Inspection_Image_Desk_5>> call = apiInterface.getInspectionImage(ApplicationId);
        call.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try{
                        // There is no isSuccessful check, so an error response gives a null body.
                        // Calling size() on it throws, the catch logs it, and the section keeps
                        // its current visibility.
                        ArrayList<Inspection_Image_Desk_5> responses = response.body();
                        if(responses.size()<1){
                          ll_inspectionImage.setVisibility(View.GONE);
                          textView_inspectionImage.setVisibility(View.GONE);
                        }
                        else {
                            ll_inspectionImage.setVisibility(View.VISIBLE);
                            textView_inspectionImage.setVisibility(View.VISIBLE);
                            // The RecyclerView gets a fresh adapter on every response, not an
                            // update to an old one.
                            imageAdapter2 = new ImageAdapter2(getApplicationContext(),responses);
                            recyclerView_Inspection_Image.setAdapter(imageAdapter2);
                            imageAdapter2.notifyDataSetChanged();
                        }
                }catch(NullPointerException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try{
                    if(t instanceof SocketTimeoutException){
                        Toast.makeText(Sanction6.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Loads the status list and wires the status spinner. Choosing a status either hides the
     * reason controls or triggers getReasons.
     */
    private void getStatus()
    {
        // The security key and language both come from string resources and are sent as query
        // values.
        SecurityKey=getApplicationContext().getResources().getString(R.string.security_key);
        Lang=getApplicationContext().getResources().getString(R.string.lang);
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Status_Response>> call=apiInterface.getStatus(SecurityKey,Lang);
        call.enqueue(new Callback<List<Status_Response>>() {
            @Override
            public void onResponse(Call<List<Status_Response>> call, Response<List<Status_Response>> response) {
                try{
                    final List<Status_Response> response1 = response.body();
                    // Server names are appended after the "Select" placeholder, so spinner
                    // position i maps to response item i-1.
                    for (Status_Response arr:response1  ) {
                        al.add(arr.getName());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction6.this,R.layout.spinner_item,al);
                    spinner_Application_Status.setAdapter(adapter);
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            try{
                                // The chosen name is mapped back to its id by scanning the
                                // response list. The loop does not break, so if two statuses share
                                // a name, the last one wins. "Select" matches nothing, which
                                // leaves Status_Id at its previous value.
                                Status_Name=adapterView.getItemAtPosition(i).toString();
                                for (Status_Response arr:response1  ) {
                                    if(Status_Name.equals(arr.getName())){
                                        Status_Id= String.valueOf(arr.getId());
                                        ((TextView)view).setText(Status_Name.trim());
                                        ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        // Integer.parseInt needs a numeric Status_Id. A
                                        // NumberFormatException would not be caught by the
                                        // NullPointerException handler.
                                        view.setId(Integer.parseInt(Status_Id));

                                        // The reason list is emptied on every status change, and
                                        // getReasons puts the placeholder back before its request.
                                        if(al2.size()>0)
                                        {
                                            al2.clear();
                                        }

                                        // Statuses 5 and 2 need no reason
                                        if(Status_Id.equals("5")){
                                            // Only the reason controls are hidden. Reason_ID keeps
                                            // whatever value an earlier selection left in it.
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        }
                                        else if(Status_Id.equals("2")){
                                            frameLayout.setVisibility(View.GONE);
                                            textView_Reason_Under.setVisibility(View.GONE);
                                            spinner_Reason_Status.setVisibility(View.GONE);
                                        }
                                        else {
                                            frameLayout.setVisibility(View.VISIBLE);
                                            textView_Reason_Under.setVisibility(View.VISIBLE);
                                            spinner_Reason_Status.setVisibility(View.VISIBLE);

                                            // The reasons depend on the chosen Status_Id, so they
                                            // are fetched again each time a status that needs a
                                            // reason is picked.
                                            getReasons();
                                        }
                                    }
                                }
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // Called only when the spinner loses its selection, for example if its
                            // adapter becomes empty.
                            Toast.makeText(Sanction6.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Status_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                try{
                    if(t instanceof SocketTimeoutException){
                        Toast.makeText(Sanction6.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The toolbar's up arrow also reaches this method through onOptionsItemSelected.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // android.R.id.home is the up arrow enabled in onCreate.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.lng_English:
                Config.setLanguageEnglish(Sanction6.this);
                return true;
            case R.id.lng_Marathi:
                Config.setLanguageMarathi(Sanction6.this);
                return true;
            // The refresh item reloads only the approval log, through the variant that shows a
            // progress dialog.
            case R.id.refresh:
                getApprovalLog1();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Returns at once whether the GPS provider is enabled. It also starts an asynchronous settings
     * check, which may show the system dialog to turn location on. That dialog's result comes back
     * to onActivityResult under rc: 1000 continues the photo capture and 1001 retries
     * getLocationDetails. A true return only means GPS was on at the moment of the call.
     */
    private boolean checkGps(final int rc) {
        // A new client is built and connected on every call. Its callbacks are the empty methods
        // of this activity.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(Sanction6.this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        // The request asks for high accuracy every 30 seconds, and no faster than every 5 seconds.
        // It is used only to describe the needed settings; no updates are requested with it here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        check = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // setAlwaysShow(true) shows the enable-location dialog without the option to skip it
        // permanently.
        builder.setAlwaysShow(true);
        // The settings check completes later; the current GPS provider state is returned right away
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(Sanction6.this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {
                try {
                    // getResult returns normally when the current settings already satisfy the
                    // request. It throws ApiException with a status code otherwise.
                    task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but the user can be asked to change them.
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // The user's choice in the dialog arrives in onActivityResult with
                                // the same request code passed in as rc.
                                resolvable.startResolutionForResult(Sanction6.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied and cannot be fixed from here.
                            check = false;
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return check;
    }

    /**
     * Gets the last known location, shows it as coordinates, and replaces them with a geocoded
     * address when one is found. Both the photo flow and the location icon call it, and it can run
     * again after a settings or permission prompt resolves.
     */
    private void getLocationDetails(){
        try{
            // Uses code 1001 so that turning location on from the dialog leads back here through
            // onActivityResult.
            if(checkGps(1001)){
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {

                        // The animation runs until the location callback stops it, whether or not
                        // a location came back.
                        animationDrawable.start();
                        textView_Location.setText(getResources().getString(R.string.location_error));
                        address="";

                        // getLastLocation returns a cached fix. It does not ask for a fresh one,
                        // so the result can be old or null.
                        mFusedLocationClient.getLastLocation()
                                .addOnSuccessListener(Sanction6.this, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        // Got last known location. In some rare situations this can be null.
                                        if (location != null) {
                                            // The pattern keeps at most six decimal places and
                                            // drops trailing zeros. For example, 18.5204303
                                            // becomes "18.52043".
                                            latitude=new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());


                                            // The DecimalFormat output uses the English locale's
                                            // symbols. Parsing it with this locale's NumberFormat
                                            // and calling toString on the result gives a Java
                                            // number string, so "18.52043" parses to 18.52043 and
                                            // prints as "18.52043". If parsing fails, the
                                            // formatted strings are kept as they are.
                                            final NumberFormat nf = NumberFormat.getInstance(new Locale("hin", "IND"));
                                            try {
                                                latitude= nf.parse(""+latitude).toString();
                                                longitude= nf.parse(""+longitude).toString();
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // The coordinates are shown first. They stay on screen
                                            // when geocoding finds nothing.
                                            address=latitude+", "+longitude;
                                            textView_Location.setText(address);
                                            textView_Location.setError(null);
                                            textView_Location.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));


                                            List<Address> addresses = new ArrayList<>();
                                            Geocoder gcd = new Geocoder(Sanction6.this, Locale.getDefault());
                                            try {
                                                // Asks for at most one address. Any exception, such
                                                // as no network for the geocoder, leaves addresses
                                                // empty and shows a toast.
                                                addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(Sanction6.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                            }
                                            if (addresses.size() > 0) {
                                                address="";
                                                // The loop runs inclusively up to
                                                // getMaxAddressLineIndex and joins lines with ", ".
                                                // A maximum index of 1 gives "line0, line1", and -1
                                                // gives an empty string.
                                                for(int i=0;i<=addresses.get(0).getMaxAddressLineIndex();i++) {
                                                    address = address.concat(addresses.get(0).getAddressLine(i));
                                                    if(i<addresses.get(0).getMaxAddressLineIndex())
                                                        address=address.concat(", ");
                                                }
                                                // On this branch the label shows the address with
                                                // the coordinates on the next line.
                                                textView_Location.setText(address+"\n"+latitude+", "+longitude);
                                            }
                                            else {
                                                textView_Location.setText(address);
                                            }
                                        }
                                        // Resetting to frame 0 puts the icon back in its resting
                                        // image.
                                        animationDrawable.stop();
                                        animationDrawable.selectDrawable(0);
                                    }
                                });
                    }
                    else
                    {
                        // Code 101 is handled in onRequestPermissionsResult, which calls this
                        // method again once both permissions are granted.
                        requestPermissions(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    }
                }
                else
                {
                    // This branch runs before Android M. It skips the locale re-parse of the
                    // coordinates, and the label shows only the address when one is found.
                    animationDrawable.start();
                    textView_Location.setText(getResources().getString(R.string.location_error));
                    address="";
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(Sanction6.this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        latitude=new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());

                                        address=latitude+", "+longitude;
                                        textView_Location.setText(address);
                                        textView_Location.setError(null);
                                        textView_Location.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));


                                        List<Address> addresses = new ArrayList<>();
                                        Geocoder gcd = new Geocoder(Sanction6.this, Locale.getDefault());
                                        try {
                                            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Sanction6.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }
                                        if (addresses.size() > 0)
                                        {
                                            address="";
                                            for(int i=0;i<=addresses.get(0).getMaxAddressLineIndex();i++)
                                            {
                                                address = address.concat(addresses.get(0).getAddressLine(i));
                                                if(i<addresses.get(0).getMaxAddressLineIndex()) {
                                                    address=address.concat(", ");
                                                    Log.d("Sbffb", "sbsbsfb"+address);
                                                }
                                            }
                                            textView_Location.setText(address);
                                        }
                                        else {
                                            textView_Location.setText(address);
                                        }
                                    }
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                }
                            });
                }
            }
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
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

    /**
     * Request codes are handled as follows. 1888 is the camera photo, 1000 and 1001 are the
     * location-settings dialogs from checkGps, and 2 and 20 are file and gallery picks through the
     * "PickFile" extra. The 102 branch reads the path from Config.imageUrl.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK)
        {
            try
            {
                // The branch compresses the image file, decodes it, re-encodes it as PNG and
                // stores the Base64 text in documentFile2. If decoding returns null, compress
                // throws and the generic catch leaves the previous value in place.
                imageurl=Config.compressImage(Sanction6.this,Config.imageUrl);
                photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] b = bos.toByteArray();
                documentFile2="";
                setId="camera";
                documentFile2 = Base64.encodeToString(b, Base64.DEFAULT);
                File f = new File(imageurl);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));
                count=1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The picked file's path comes from the "PickFile" extra. A missing extra makes the File
        // constructor throw, and the catch only logs it.
        if(requestCode==2 && resultCode==RESULT_OK && data!=null) {
            try {
                File f = new File(data.getStringExtra("PickFile"));
                filename="";
                filename=f.getName();
                pdfUrl = f.getAbsolutePath();
                System.out.println("filename="+filename);
                Log.d("sfbsf", "sfvbf"+filename);
                if(filename!=null &&filename.length()>0){
                    // Count the dots in the file name
                    count=0;
                    // A name such as "report.v2.pdf" gives a count of 2.
                    for(int i=0;i<filename.length();i++){
                        String c;
                        c = String.valueOf(filename.charAt(i));
                        System.out.println("Filename="+c);
                        Log.d("sfbsf", "sfvbf"+c);
                        if(c.equals(".")){
                            count ++;
                        }
                    }

                }

                // The whole file is read into memory in 11 KB chunks, then Base64-encoded into
                // documentFile2.
                InputStream in = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[11 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                in.close();
                byte[] bytes = bos.toByteArray();
                documentFile2="";
                documentFile2= Base64.encodeToString(bytes, Base64.DEFAULT);
                setId="file";
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Sanction6.this, getResources().getString(R.string.err_upload_document));
            }
        }

        if(requestCode==20 && resultCode==RESULT_OK && data!=null)
        {
            try {
                photo = null;
                // The gallery image is compressed first. The compressed file's bytes are what get
                // encoded.
                imageurl=Config.compressImage(Sanction6.this, data.getStringExtra("PickFile"));
                photo = BitmapFactory.decodeFile(imageurl);
                File f = new File(imageurl);
                filename="";
                filename=f.getName();
                if(filename!=null &&filename.length()>0){
                    count=0;
                    for(int i=0;i<filename.length();i++){
                        String c;
                        c = String.valueOf(filename.charAt(i));
                        System.out.println(c);
                        if(c.equals(".")){
                            count ++;
                        }
                    }

                }
                InputStream in = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[11 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                in.close();
                byte[] bytes = bos.toByteArray();
                documentFile2="";
                setId="gallery";
                documentFile2= Base64.encodeToString(bytes, Base64.DEFAULT);
                txt_Document_File1.setText(f.getName());
                txt_Document_File1.setError(null);
                txt_Document_File1.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The camera has written into the file at imageUrl. A location lookup starts alongside, so
        // the coordinates are ready for the later Add request.
        if (requestCode == 1888 && resultCode == RESULT_OK)
        {
            getLocationDetails();
            try
            {
                // Config.compressImage returns a new path, which replaces imageUrl and is shown as
                // the file name.
                imageUrl=Config.compressImage(Sanction6.this,imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect.
                photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byteArray = bos.toByteArray();
                // Base64.DEFAULT adds a line break every 76 characters. Setting documentFile here
                // is what allows the Add button to send.
                documentFile=Base64.encodeToString(byteArray, Base64.DEFAULT);

                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
               setId="camera";
                text_Document.setTextColor(ContextCompat.getColor(Sanction6.this,R.color.login_grey));
                count=1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if (requestCode == 1000 && resultCode == RESULT_OK)
        {
            // The user turned location on from the dialog started by checkGps(1000), so the camera
            // opens the same way the upload button would have opened it.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null)
            {
                File photoFile = null;
                try
                {
                    String imageFileName = "PoCRA_";
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                }
                catch (IOException ex) {}
                if (photoFile != null)
                {
                    imageUri = FileProvider.getUriForFile(Sanction6.this,getPackageName()+".provider",photoFile);
                    setId="camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            }
        }

        else if (requestCode == 1001 && resultCode == RESULT_OK)
        {
            // The user turned location on from the dialog started by checkGps(1001), so the lookup
            // is tried again.
            getLocationDetails();
        }
        else if(requestCode == 1000 || (requestCode == 1001 && resultCode == RESULT_CANCELED))
        {
            Toast.makeText(Sanction6.this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and has a single OK button. Pressing it dismisses
     * the dialog and, when the static permission flag is set, resets the document file label to
     * its "no file" text.
     */
    public void alertDialogBox(final Context context, String message)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(R.string.app_name);
        builder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

                if(permission)
                {
                    txt_Document_File1.setText(getResources().getString(R.string.no_file_chosen));
                }
            }
        });
        AlertDialog alert=builder.create();
        alert.show();
    }


    /**
     * Shows the location row, hides the date field, and sets five labels to grey bold text
     * followed by a red superscript asterisk that marks them as required.
     */
    private void init()
    {
        try
        {
            linear_layout_Location.setVisibility(View.VISIBLE);
            TextView textDate = (TextView) findViewById(R.id.txtDate);
            textDate.setVisibility(View.GONE);

            // From Android N, Html.fromHtml takes a mode flag. FROM_HTML_MODE_LEGACY gives the
            // same result as the single-argument form used on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                TextView txtDocumentType = (TextView) findViewById(R.id.txtDocumentType);
                String documentType = getResources().getString(R.string.document_type);
                String docTy = "<font color=#808080><b>" + documentType + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                txtDocumentType.setText(Html.fromHtml(docTy,Html.FROM_HTML_MODE_LEGACY));

                TextView textDocumentLevel = (TextView) findViewById(R.id.txtDocumentLevel);
                String level = getResources().getString(R.string.level);
                String lev = "<font color=#808080><b>" + level + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textDocumentLevel.setText(Html.fromHtml(lev,Html.FROM_HTML_MODE_LEGACY));

                // The date label gets its text even though the date field was just hidden.
                TextView textCompDate = (TextView) findViewById(R.id.txtDate);
                String date = getResources().getString(R.string.completion_date);
                String datee = "<font color=#808080><b>" + date + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textCompDate.setText(Html.fromHtml(datee,Html.FROM_HTML_MODE_LEGACY));

                TextView textRemark = (TextView) findViewById(R.id.txtRemark);
                String remark = getResources().getString(R.string.details_remark);
                String remark1 = "<font color=#808080><b>" + remark + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textRemark.setText(Html.fromHtml(remark1,Html.FROM_HTML_MODE_LEGACY));

                TextView textReqDoc = (TextView) findViewById(R.id.txtReqDocument);
                String doc_required = getResources().getString(R.string.upload_required_documents);
                String docReq = "<font color=#808080><b>" + doc_required + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textReqDoc.setText(Html.fromHtml(docReq,Html.FROM_HTML_MODE_LEGACY));
            }
            else
            {
                TextView txtDocumentType = (TextView) findViewById(R.id.txtDocumentType);
                String documentType = getResources().getString(R.string.document_type);
                String docTy = "<font color=#808080><b>" + documentType + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                txtDocumentType.setText(Html.fromHtml(docTy));

                TextView textDocumentLevel = (TextView) findViewById(R.id.txtDocumentLevel);
                String level = getResources().getString(R.string.level);
                String lev = "<font color=#808080><b>" + level + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textDocumentLevel.setText(Html.fromHtml(lev));

                TextView textCompDate = (TextView) findViewById(R.id.txtDate);
                String date = getResources().getString(R.string.completion_date);
                String datee = "<font color=#808080><b>" + date + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textCompDate.setText(Html.fromHtml(datee));

                TextView textRemark = (TextView) findViewById(R.id.txtRemark);
                String remark = getResources().getString(R.string.details_remark);
                String remark1 = "<font color=#808080><b>" + remark + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textRemark.setText(Html.fromHtml(remark1));

                TextView textReqDoc = (TextView) findViewById(R.id.txtReqDocument);
                String doc_required = getResources().getString(R.string.upload_required_documents);
                String docReq = "<font color=#808080><b>" + doc_required + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                textReqDoc.setText(Html.fromHtml(docReq));
            }
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }

        // Code 102 asks for camera, both location permissions and storage together. The order in
        // requestPermissions fixes which index of grantResults is which, and all four must be
        // granted to go on to the camera.
        if(requestCode == 102)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(Sanction6.this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                if(checkGps(1000))
                {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null)
                    {
                        File photoFile = null;
                        try
                        {
                            String imageFileName = "PoCRA_";
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                        }
                        catch (IOException ex) {}
                        if (photoFile != null)
                        {
                            imageUri = FileProvider.getUriForFile(Sanction6.this,getPackageName()+".provider",photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, 1888);
                        }
                    }
                }
            }
            else
            {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again. When that holds for all four, Config.permission is
                    // set and the stronger message is shown.
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3]))
                    {
                        Config.permission = true;
                        Config.alertDialog(Sanction6.this, getResources().getString(R.string.permission_denied));
                    }
                    else
                    {
                        Config.alertDialog(Sanction6.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }

        // Code 101 comes from getLocationDetails. When both location permissions are granted, the
        // lookup runs again.
        if(requestCode == 101)
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(Sanction6.this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            }
            else
            {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]))
                    {
                        Config.permission = true;
                        Config.alertDialog(Sanction6.this, getResources().getString(R.string.permission_denied));
                    }
                    else
                    {
                        Config.alertDialog(Sanction6.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
    }

    /**
     * Shows a multi-select list in a popup below ll. selectedId and checkSelected are shared with
     * DropDownListAdapter and changed in place, so the caller sees the selection after the popup
     * closes. checkSelected must have at least as many entries as items.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView tv, LinearLayout ll, final Boolean[] checkSelected, final ArrayList<String> selectedId)
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup)findViewById(R.id.PopUpView));
        // The final true makes the popup focusable. A background drawable must be set for touches
        // to work as expected.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnOk = layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = layout.findViewById(R.id.chkSelectAll);
        ListView list = layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(this, items,tv, checkSelected, selectedId, chkSelectAll);
        list.setAdapter(adapter);

        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chkSelectAll.isChecked())
                {
                    // Selecting all first clears selectedId, so keys are not added twice when the
                    // box is ticked again.
                    selectedId.clear();
                    for(int i=0;i<items.size();i++)
                    {
                        selectedId.add(items.get(i).getKey());
                        checkSelected[i] = true;
                    }
                }
                else
                {
                    selectedId.clear();
                    for(int i=0;i<items.size();i++)
                    {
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
        // The select-all box starts ticked when every item is already selected. This compares only
        // counts, not which keys are present.
        if(selectedId.size()==items.size())
        {
            chkSelectAll.setChecked(true);
        }
        pw.showAsDropDown(ll);
    }

    /**
     * Loads the approval history for ApplicationId into the log list, replacing the adapter each
     * time. Failures are only logged.
     */
    private void getApprovalLog()
    {
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> call=apiInterface.getApproval6(ApplicationId);
        call.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try{
                    if(response.isSuccessful()){
                        List<Approval_Log_Response> responses=response.body();
                        Log.e("Approval_Response",""+responses);
                        approval_adapter=new Log_Approval_Adapter(getApplicationContext(),responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Approval_Log_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });

    }


    /**
     * Same request as getApprovalLog, but shows a progress dialog and a toast, for the refresh
     * menu item. The dialog is hidden once the request finishes.
     */
    private void getApprovalLog1()
    {
        customProgressDialogOne=new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<Approval_Log_Response>> call=apiInterface.getApproval6(ApplicationId);
        call.enqueue(new Callback<List<Approval_Log_Response>>() {
            @Override
            public void onResponse(Call<List<Approval_Log_Response>> call, Response<List<Approval_Log_Response>> response) {
                try{
                    if(response.isSuccessful()){
                        List<Approval_Log_Response> responses=response.body();
                        Log.e("Approval_Response",""+responses);
                        approval_adapter=new Log_Approval_Adapter(getApplicationContext(),responses);
                        recyclerView_Approval_Log1.setAdapter(approval_adapter);
                        approval_adapter.notifyDataSetChanged();
                        Toast.makeText(Sanction6.this, "List Is Refreshed.....", Toast.LENGTH_SHORT).show();

                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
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
     * Fetches the reasons for the current ApplicationId and Status_Id and wires the reason
     * spinner. The caller must clear al2 first, because the placeholder is added again here before
     * the request starts.
     */
    private void getReasons() {
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        al2.add(0,"Select");
        Call<List<Reason_Response>> call= apiInterface.getReason6(ApplicationId, Status_Id);
        call.enqueue(new Callback<List<Reason_Response>>() {
            @Override
            public void onResponse(Call<List<Reason_Response>> call, Response<List<Reason_Response>> response)
            {
                try{
                    if(response.isSuccessful())
                    {
                        final List<Reason_Response> response1 = response.body();
                        Log.e("ReasonStatus",""+response1);
                        for (Reason_Response arr : response1) {
                            // Reasons are appended after the placeholder, so the spinner opens on
                            // "Select".
                            al2.add(arr.getReasons());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Sanction6.this, R.layout.spinner_item, al2);
                        spinner_Reason_Status.setAdapter(adapter);
                        spinner_Reason_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    // Maps the chosen text back to its id by scanning the
                                    // response, as the status spinner does. "Select" matches
                                    // nothing and leaves Reason_ID unchanged.
                                    Reason_Name = adapterView.getItemAtPosition(i).toString();
                                    Log.e("Reason_Name",""+Reason_Name);
                                    for (Reason_Response arr : response1) {
                                        if(Reason_Name.equals(arr.getReasons())){
                                            Reason_ID= String.valueOf(arr.getReasonID());
                                            Log.e("Reason_ID",""+Reason_ID);
                                            ((TextView)view).setText(Reason_Name.trim());
                                            ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                            // The id must be numeric. A NumberFormatException here
                                            // is not caught.
                                            view.setId(Integer.parseInt(Reason_ID));
                                        }
                                    }

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                                Toast.makeText(Sanction6.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }catch (NullPointerException e1)
                {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Reason_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });

    }

    /**
     * Loads the images already uploaded for this application from the getInspectionImage1
     * endpoint. It runs at startup and again after each successful Add.
     */
    private void getImage()
    {
        // The section is shown before the request, so it stays visible if the call fails or the
        // body is null.
        textView_upload_image.setVisibility(View.VISIBLE);
        recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
        ApiInterface apiInterface=ApiClient.getApiClient().create(ApiInterface.class);
        Log.e("ApplicationID1",""+ApplicationId);
        Call<ArrayList<Inspection_Image_Desk_5>> call=apiInterface.getInspectionImage1(ApplicationId);
        call.enqueue(new Callback<ArrayList<Inspection_Image_Desk_5>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection_Image_Desk_5>> call, Response<ArrayList<Inspection_Image_Desk_5>> response) {
                try {
                    if(response.isSuccessful()) {
                        ArrayList<Inspection_Image_Desk_5> responses=response.body();
                        // An empty list shows the no-record text and hides the list. The heading
                        // stays visible in both cases.
                        if(responses.size()<1){
                            textView_No_Record2.setVisibility(View.VISIBLE);
                            textView_upload_image.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.GONE);
                        }
                        else {
                            textView_No_Record2.setVisibility(View.GONE);
                            textView_upload_image.setVisibility(View.VISIBLE);
                            recyclerView_Ben_Document1.setVisibility(View.VISIBLE);
                            // imageAdapter2 is also assigned by getInspectionImage, so the field
                            // refers to whichever adapter was built last. Each RecyclerView still
                            // keeps its own adapter.
                            imageAdapter2= new ImageAdapter2(getApplicationContext(), responses);
                            recyclerView_Ben_Document1.setAdapter(imageAdapter2);
                            imageAdapter2.notifyDataSetChanged();
                        }
                    }
                }catch (NullPointerException ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection_Image_Desk_5>> call, Throwable t) {
                    Log.d("Response", "onFailure: " + t);
            }
        });
    }
}
