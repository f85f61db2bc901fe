/*
 * Post-site inspection photos of one FPO payment request, started by PostInspectionAdapter with the Fpo*
 * extras and PaymentRequestID. The twin of Add_Image_Activity (same layout and flow: document type spinner,
 * camera photo with location, Add button, list of the photos already uploaded), except that the upload body is
 * Post_Inspection_Image_Request (PaymentRequestID in place of ApprovalStageID), the list is read per payment
 * request at the post-site stage "64" (the stage PostSiteInspectionFragment lists), and it is shown with
 * Upload_Adapter1.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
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

import in.velvozo.dbt_pocra.ApiClient2;
import in.velvozo.dbt_pocra.ApiInterface;
import in.velvozo.dbt_pocra.Models.Add_Image_Response;
import in.velvozo.dbt_pocra.Models.Document_Response;
import in.velvozo.dbt_pocra.Models.Post_Inspection_Image_Request;
import in.velvozo.dbt_pocra.Models.Upload_Document;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.Upload_Adapter1;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen for one payment request. It implements the GoogleApiClient callbacks only so that
 * checkGps can pass this activity as the connection listener, and all three callbacks are empty.
 */
public class Add_Image_Activity2 extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Spinner entries. Index 0 is always "Select", and getStatus appends the fetched document type
     * names after it, so a real type is never at position 0.
     */
    ArrayList<String> al;
    Upload_Adapter1 upload_adapter;
    Button button_Add10, button_Upload_Documents10;
    /**
     * ApprovalStageID stays fixed at "64" and is sent with every getImage call. Most of the other
     * strings are filled from the intent extras in onCreate, or by the spinner listener and the
     * Add button just before an upload.
     */
    String Name = "", ApplicationDate = "", ActivityCode = "", District = "", EstimateAmount = "",
            FpoApplicationId = "", FpoRegistrationId = "", PaymentRequestID = "", SecurityKey = "", DocumentTypeName = "",
            DeskWiseDocumentID = "", UserId = "", Remark = "", ApprovalStageID = "64";
    EditText editText_Remark20;
    TextView textName30, textActivityName20, textComponentName20, textComponentName21, textComponentName22,
            textComponentName23, text_Document, textView_Location10;
    Spinner spinner_Application_Status;
    LinearLayout linear_layout_Location;
    RecyclerView recyclerView41;
    private SharedPreferences preferences;
    private CustomProgressDialogOne customProgressDialogOne;
    private Bitmap photo;
    /**
     * imageUrl is the path of the current photo file and is later replaced by the compressed
     * copy's path. documentFile holds the Base64 photo, and the Add button refuses to upload while
     * it is null.
     */
    private String imageUrl, documentFile;
    private Uri imageUri;
    LinearLayoutManager layoutManager;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient googleApiClient;
    /**
     * Written by checkGps both synchronously and from its settings-task listener. Because the
     * listener runs after checkGps returns, a value it sets is only seen by a later call.
     */
    private boolean check;
    /**
     * address, latitude and longitude are null until getLocationDetails gets its first non-null
     * fix. They are sent with each upload and stamped onto each photo.
     */
    private String address;
    private String latitude;
    private String longitude;
    private AnimationDrawable animationDrawable;
    private ImageView image_Get_Location10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__image);
        button_Add10 = (Button) findViewById(R.id.button_Add10);
        button_Upload_Documents10 = (Button) findViewById(R.id.button_Upload_Documents10);
        editText_Remark20 = (EditText) findViewById(R.id.editText_Remark20);
        image_Get_Location10 = (ImageView) findViewById(R.id.image_Get_Location10);
        image_Get_Location10.setBackgroundResource(R.drawable.loading_animation);
        recyclerView41 = (RecyclerView) findViewById(R.id.recyclerView41);
        textName30 = (TextView) findViewById(R.id.textName30);
        textActivityName20 = (TextView) findViewById(R.id.textActivityName21);
        textComponentName20 = (TextView) findViewById(R.id.textComponentName20);
        textComponentName21 = (TextView) findViewById(R.id.textComponentName21);
        textComponentName22 = (TextView) findViewById(R.id.textComponentName22);
        textComponentName23 = (TextView) findViewById(R.id.textComponentName23);
        text_Document = (TextView) findViewById(R.id.text_Document10);
        textView_Location10 = (TextView) findViewById(R.id.textView_Location10);
        spinner_Application_Status = (Spinner) findViewById(R.id.spinner_Application_Status20);
        linear_layout_Location = (LinearLayout) findViewById(R.id.linear_layout_Location10);

        animationDrawable = (AnimationDrawable) image_Get_Location10.getBackground();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        al = new ArrayList<String>();
        al.add(0, "Select");
        // Photos already uploaded are stacked vertically.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView41.setLayoutManager(layoutManager);
        recyclerView41.setHasFixedSize(true);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // getExtras is assumed non-null: the activity is only meant to be started with the payment
        // request extras.
        Bundle bundle = getIntent().getExtras();

        // The extras PostInspectionAdapter puts. A payment request has no application status, so its row is hidden.
        Name = bundle.getString("FpoName", "");
        ApplicationDate = bundle.getString("FpoApplicationDate", "");
        ActivityCode = bundle.getString("FpoActivityCodes", "");
        District = bundle.getString("FpoDistrict", "");
        EstimateAmount = bundle.getString("FpoAmount", "");
        PaymentRequestID = bundle.getString("PaymentRequestID", "");
        FpoApplicationId = bundle.getString("FpoApplicationId", "");
        FpoRegistrationId = bundle.getString("FpoRegistrationId", "");

        textName30.setText(Name);
        textActivityName20.setText(ActivityCode);
        textComponentName20.setText(District);
        textComponentName21.setText(ApplicationDate);
        textComponentName22.setText(EstimateAmount);
        ((View) textComponentName23.getParent()).setVisibility(View.GONE);
        // UserId is read from the "user_details" preferences, and an empty string is sent if it
        // was never saved.
        preferences = getApplicationContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");

        // Until a fix arrives the label shows the location error text, so the user can see that no
        // position is known yet.
        textView_Location10.setText(getResources().getString(R.string.location_error));
        image_Get_Location10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });
        // init must run before the network calls only in the sense that it styles labels in the
        // same layout; it does not depend on their results.
        init();

        // Loads the document types and also wires the Add button, so the Add button does nothing
        // until this has run.
        getStatus();

        getImage();

        // Asked for at once, so that a fix is there by the time the first photo is stamped.
        getLocationDetails();

        button_Upload_Documents10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Devices without a camera get an error dialog. On Android M and later, all four
                // runtime permissions must already be granted, otherwise they are requested under
                // code 102 and the camera opens from onRequestPermissionsResult.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // If GPS is not on yet, checkGps returns false and may show the
                            // settings dialog under 1000. On RESULT_OK, onActivityResult then
                            // opens the camera itself.
                            if (checkGps(1000)) {
                                openCamera();
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else if (checkGps(1000)) {
                        openCamera();
                    }
                } else {
                    Config.alertDialog(Add_Image_Activity2.this, getResources().getString(R.string.err_camera));
                }
            }
        });
    }

    /** Starts the camera (request 1888) writing into a new PoCRA_…png file of the app's pictures folder. */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app can take the picture, and then nothing happens.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // createTempFile puts generated characters between the "PoCRA_" prefix and the
                // ".png" suffix, so each photo gets a new file. An IOException is swallowed,
                // photoFile stays null, and the camera is not started.
                photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws. The camera app writes the full-size image to this Uri
                // instead of returning a thumbnail.
                imageUri = FileProvider.getUriForFile(Add_Image_Activity2.this, getPackageName() + ".provider", photoFile);
                imageUrl = photoFile.getAbsolutePath();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(cameraIntent, 1888);
            }
        }
    }

    /** Fills the document-type spinner and wires the Add button, as Add_Image_Activity does. */
    private void getStatus() {
        SecurityKey = "YOUR_SECURITY_KEY";
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // The list is fetched once per onCreate. Calling getStatus again would append the same
        // names to al a second time.
        final Call<List<Document_Response>> listCall = apiInterface.getResponse(SecurityKey);
        listCall.enqueue(new Callback<List<Document_Response>>() {
            @Override
            public void onResponse(Call<List<Document_Response>> call, Response<List<Document_Response>> response) {
                try {
                    final List<Document_Response> response1 = response.body();
                    // A null body, such as an HTTP error status, leaves the spinner without any
                    // adapter, so no document type can be chosen.
                    if (response1 == null) {
                        Toast.makeText(Add_Image_Activity2.this, "Could not load document types. Please try again.....", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (Document_Response arr : response1) {
                        al.add(arr.getDocumentTypeName());
                    }
                    // The adapter is built from al, so spinner position n at or above 1 shows
                    // response1 entry n-1.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Add_Image_Activity2.this, R.layout.spinner_item, al);
                    spinner_Application_Status.setAdapter(adapter);
                    spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                DocumentTypeName = parent.getItemAtPosition(position).toString();
                                // Cleared first so that choosing "Select", or any name matching no
                                // type, sends an empty DeskWiseDocumentID. The loop does not stop
                                // at a match, so if two types share a name, the last one's ID
                                // wins.
                                DeskWiseDocumentID = "";
                                for (final Document_Response arr : response1) {
                                    if (DocumentTypeName.equals(arr.getDocumentTypeName())) {
                                        DeskWiseDocumentID = String.valueOf(arr.getDeskWiseDocumentID());
                                        ((TextView) view).setText(DocumentTypeName.trim());
                                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                        // The chosen row's view takes the numeric document ID as
                                        // its view id, which needs DeskWiseDocumentID to be an
                                        // integer string.
                                        view.setId(Integer.parseInt(DeskWiseDocumentID));
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(Add_Image_Activity2.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Document_Response>> call, Throwable t) {
                Log.d("Response", "onFailure: " + t);
                // Only timeouts are reported to the user. Every other failure is just logged, and
                // the spinner is left holding only "Select".
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(Add_Image_Activity2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button_Add10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // documentFile is only set by a successful camera result in onActivityResult, and
                // it is cleared after each successful upload, so every upload needs a fresh photo.
                if (documentFile == null) {
                    Toast.makeText(Add_Image_Activity2.this, "Firstly Add The Picture", Toast.LENGTH_SHORT).show();
                } else {
                    // A new progress dialog is created for each upload, and both callbacks hide
                    // it.
                    customProgressDialogOne = new CustomProgressDialogOne(Add_Image_Activity2.this);
                    customProgressDialogOne.showCustomDialog();
                    SecurityKey = "YOUR_SECURITY_KEY";
                    Remark = editText_Remark20.getText().toString().trim();
                    ApiInterface apiInterface1 = ApiClient2.getApiClient().create(ApiInterface.class);
                    // latitude, longitude and address are sent as they stand, which is null if no
                    // fix has arrived yet. DeskWiseDocumentID and DocumentTypeName come from the
                    // last spinner selection.
                    Post_Inspection_Image_Request request = new Post_Inspection_Image_Request(SecurityKey, UserId,
                            FpoApplicationId, FpoRegistrationId, PaymentRequestID, latitude, longitude, address, documentFile,
                            Remark, DeskWiseDocumentID, DocumentTypeName);
                    final Call<List<Add_Image_Response>> listCall1 = apiInterface1.addImageData1(request);
                    // Logs the URL of the upload request before it is sent.
                    Log.d("param", "button_Add10=" + listCall1.request().url().toString());
                    listCall1.enqueue(new Callback<List<Add_Image_Response>>() {
                        @Override
                        public void onResponse(Call<List<Add_Image_Response>> call, Response<List<Add_Image_Response>> response) {
                            customProgressDialogOne.hideCustomDialog();
                            // Only the HTTP status decides success; the returned
                            // Add_Image_Response list is not read.
                            if (response.isSuccessful()) {
                                documentFile = null;
                                Toast.makeText(Add_Image_Activity2.this, "Image Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                // Going back to "Select" fires the spinner listener, which clears
                                // DeskWiseDocumentID for the next photo. latitude, longitude and
                                // address are kept even though the label is blanked.
                                spinner_Application_Status.setSelection(0);
                                editText_Remark20.setText("");
                                text_Document.setText("");
                                textView_Location10.setText("");
                                // Reloads the list so the newly uploaded photo appears in it.
                                getImage();
                            } else {
                                Toast.makeText(Add_Image_Activity2.this, "Image could not be added. Please try again.....", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Add_Image_Response>> call, Throwable t) {
                            Log.d("Response", "onFailure: " + t);
                            customProgressDialogOne.hideCustomDialog();
                            if (t instanceof SocketTimeoutException) {
                                Toast.makeText(Add_Image_Activity2.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Add_Image_Activity2.this, R.string.err_internet1, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /** Lists the photos already uploaded for this payment request; an empty list hides the RecyclerView. */
    private void getImage() {
        // Made visible before the call. Only a successful, empty reply hides it, so a failed call
        // leaves the previous list on screen.
        recyclerView41.setVisibility(View.VISIBLE);
        SecurityKey = "YOUR_SECURITY_KEY";
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        // Photos are filtered by application, payment request and the fixed stage "64".
        Call<ArrayList<Upload_Document>> callImage = apiInterface.getPostSiteInspectionImages(SecurityKey, FpoApplicationId, PaymentRequestID, ApprovalStageID);
        callImage.enqueue(new Callback<ArrayList<Upload_Document>>() {
            @Override
            public void onResponse(Call<ArrayList<Upload_Document>> call1, Response<ArrayList<Upload_Document>> response1) {
                try {
                    if (response1.isSuccessful()) {
                        ArrayList<Upload_Document> responses = response1.body();
                        // A successful reply with a null body throws NullPointerException here.
                        // The catch below handles it, and the list keeps its previous state.
                        if (responses.size() < 1) {
                            recyclerView41.setVisibility(View.GONE);
                        } else {
                            recyclerView41.setVisibility(View.VISIBLE);
                            // A new adapter is built on every refresh instead of updating the old
                            // one.
                            upload_adapter = new Upload_Adapter1(getApplicationContext(), responses);
                            recyclerView41.setAdapter(upload_adapter);
                            upload_adapter.notifyDataSetChanged();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Upload_Document>> call1, Throwable t) {
                Log.d("Response", "onFailure: " + t);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the shared navigation menu, which offers the English and Marathi language choices
        // handled below.
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like Back. The two language items defer to Config, and anything else
        // goes to the default handling.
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

    /** As in Add_Image_Activity: returns whether GPS is on now; a settings dialog answers under rc. */
    private boolean checkGps(final int rc) {
        // The client is built once and reused. Every later call just calls connect again, and
        // onDestroy disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
        }
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // This is the value returned when the settings task has not finished yet: whether the GPS
        // provider is enabled right now.
        check = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // setAlwaysShow asks Play services to show the enable-location dialog even if the user
        // declined it before.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the settings do not satisfy the
                    // high-accuracy request. On success, check is set true for the next call.
                    task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // The system dialog reports back through onActivityResult with rc: 1000
                        // opens the camera and 1001 re-reads the location. A failure to start it
                        // leaves check false.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ((ResolvableApiException) exception).startResolutionForResult(Add_Image_Activity2.this, rc);
                            } catch (IntentSender.SendIntentException | ClassCastException e) {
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
        // Returns check as it stands now, normally the synchronous GPS provider state from above.
        return check;
    }

    /** Reads the last location into latitude, longitude and address (geocoded when possible), as the twin does. */
    private void getLocationDetails() {
        // Request code 1001 makes a later RESULT_OK from the settings dialog call this method
        // again through onActivityResult.
        if (checkGps(1001)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Missing location permission is requested under 101, and
                // onRequestPermissionsResult calls this method again once it is granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                return;
            }
            animationDrawable.start();
            textView_Location10.setText(getResources().getString(R.string.location_error));
            // Cleared so that a stale place name is never shown with a new fix.
            address = "";
            // getLastLocation can deliver null when no fix is cached. Then only the animation is
            // stopped, and latitude and longitude keep their previous values.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                // Formats the number with English digits and at most six decimals,
                                // with trailing zeros dropped. For example, 18.5204303 becomes
                                // "18.52043".
                                latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                // The formatted text is parsed back to a Number and turned into a
                                // string again. If parsing fails, the formatted string is kept.
                                NumberFormat format = NumberFormat.getInstance(new Locale("hin", "IND"));
                                try {
                                    latitude = format.parse(latitude).toString();
                                    longitude = format.parse(longitude).toString();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // This fallback label is shown, and also sent as the address, when
                                // geocoding yields nothing.
                                address = latitude + ", " + longitude;
                                textView_Location10.setText(address);
                                textView_Location10.setError(null);
                                textView_Location10.setTextColor(ContextCompat.getColor(Add_Image_Activity2.this, R.color.login_grey));
                                List<Address> addresses = new ArrayList<>();
                                Geocoder gcd = new Geocoder(Add_Image_Activity2.this, Locale.getDefault());
                                try {
                                    // Geocoder lookups may fail, for example without a network,
                                    // and then the coordinate-only address above stays in place.
                                    addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Add_Image_Activity2.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                }
                                if (addresses.size() > 0) {
                                    address = "";
                                    // Joins every line of the first result with ", ". For example,
                                    // lines "A" and "B" become "A, B", and when
                                    // getMaxAddressLineIndex is -1 the address stays empty.
                                    for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                        address = address.concat(addresses.get(0).getAddressLine(i));
                                        if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                            address = address.concat(", ");
                                        }
                                    }
                                    // The label shows both the place name and the coordinates,
                                    // while address keeps only the place name.
                                    textView_Location10.setText(address + "\n" + latitude + ", " + longitude);
                                }
                            }
                            // selectDrawable(0) puts the animation back on its first frame, so the
                            // icon looks idle again.
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnects the client that checkGps may have created; it is null if checkGps never ran.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Not used: the location work goes through the fused client and the settings client, not
     * through these callbacks.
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

    /** 1888: the camera photo, stamped and Base64-encoded into documentFile; 1000/1001: the location settings answer. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getLocationDetails is only asked for a fresh fix here. The stamp and upload use whatever
        // latitude and longitude already hold when the next lines run.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
            try {
                // Config.compressImage returns the path that is decoded and named from here on.
                imageUrl = Config.compressImage(Add_Image_Activity2.this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                // The photo is stamped with the current latitude and longitude, then encoded as
                // full-quality PNG. Base64.DEFAULT wraps its output into lines.
                photo = Config.timestampItAndSave(Add_Image_Activity2.this, photo, latitude, longitude);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                documentFile = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
                text_Document.setTextColor(ContextCompat.getColor(Add_Image_Activity2.this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in these steps shows the upload error dialog. documentFile then
                // keeps its previous value, or stays null.
                Config.alertDialog(Add_Image_Activity2.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // GPS was just switched on from the camera button's settings dialog, so the camera is
            // opened now.
            openCamera();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // GPS was just switched on from a location request, so the location is read again.
            getLocationDetails();
        } else if (requestCode == 1000 || requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
            // Reminds the user that location must be on.
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }
    }

    /** Styles the labels as Add_Image_Activity does and shows the location row. */
    private void init() {
        try {
            // The location row is shown on this screen, while the date label is hidden.
            linear_layout_Location.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtDate)).setVisibility(View.GONE);
            // ids and texts are parallel arrays of the same length. Each label gets its string in
            // grey bold followed by a red asterisk.
            int[] ids = {R.id.txtDocumentType, R.id.txtDocumentLevel, R.id.txtRemark, R.id.txtReqDocument};
            int[] texts = {R.string.document_type, R.string.level, R.string.details_remark, R.string.upload_required_documents};
            for (int i = 0; i < ids.length; i++) {
                String html = "<font color=#808080><b>" + getResources().getString(texts[i]) + "</b></font> <font color=#ed5564><sup>*</sup></font>";
                ((TextView) findViewById(ids[i])).setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's permission requests are handled here: 101 for location and 102 for
        // the camera button.
        if (requestCode != 101 && requestCode != 102) {
            return;
        }
        // granted is true only when there is at least one result and every one is
        // PERMISSION_GRANTED. An empty result, as when the request is interrupted, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
            // For 102 the camera flow resumes after the GPS check. For 101 the location read is
            // retried.
            if (requestCode == 102) {
                if (checkGps(1000)) {
                    openCamera();
                }
            } else {
                getLocationDetails();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean rationale = false;
            for (String permission : permissions) {
                // rationale is true if any permission may still be asked for again.
                rationale |= shouldShowRequestPermissionRationale(permission);
            }
            if (!rationale) {
                // When no rationale is allowed, the shared Config.permission flag is set and the
                // permission_denied message is shown. Otherwise permission_denied1 is shown.
                Config.permission = true;
                Config.alertDialog(Add_Image_Activity2.this, getResources().getString(R.string.permission_denied));
            } else {
                Config.alertDialog(Add_Image_Activity2.this, getResources().getString(R.string.permission_denied1));
            }
        }
    }
}
