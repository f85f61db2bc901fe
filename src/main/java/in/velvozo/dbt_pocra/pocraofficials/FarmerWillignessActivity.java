/*
 * Collects a willingness-to-work answer, a camera photo and the device location, then posts them
 * as form parameters to a server endpoint. onCreate wires the yes/no radio group, which swaps one
 * spinner between start-week choices and not-interested reasons. It also wires the camera and
 * submit buttons and starts the location lookup. checkGps and getLocationDetails fill the latitude
 * and longitude fields. onActivityResult passes those coordinates with the photo to
 * Config.timestampItAndSave, then Base64-encodes the result into encoded. Submit runs validation()
 * and then submitForm(), whose getParams reads the shared fields weeks, encoded, latitude and
 * longitude when the request is sent.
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
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import in.velvozo.dbt_pocra.fragment.WillingnessToWork;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the GoogleApiClient callbacks because checkGps registers this activity as the
 * connection and failure listener of each client it builds.
 */
public class FarmerWillignessActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * sharedPreferences is the "user_details" store that supplies UserId, and sharedPreferences1
     * is the "application_data" store that supplies app_id; both are read only when the request
     * parameters are built.
     */
    private SharedPreferences sharedPreferences, sharedPreferences1;
    /**
     * Both lists start with the select_string prompt at index 0, so position 0 means no real
     * choice, and validation rejects that entry.
     */
    private ArrayList<String> startOfWork = new ArrayList<>(), reasons = new ArrayList<>();
    private RequestQueue queue;
    private RadioGroup rgInterestedToWork;
    /**
     * weeks holds "1" to "4" only while Yes is chosen and a week row is selected, and ""
     * otherwise. latitude and longitude stay null until the first non-null last-known location
     * arrives, and then hold formatted decimal strings.
     */
    private String weeks = "", latitude, longitude;
    private FusedLocationProviderClient mFusedLocationClient;
    private TextView txtLocation;
    private EditText etReason;
    private AwesomeValidation mAwesomeValidation;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * imageUrl first holds the path of the temp file the camera writes to, then the path returned
     * by Config.compressImage. encoded stays empty until a capture has been processed without
     * error.
     */
    private String imageUrl = "", encoded = "";
    private Bitmap photo;
    private Uri imageUri;
    private ImageView imgCamera;
    private Spinner spWork;
    private RadioButton rdInterestedToWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.willingness_form);
        queue = Volley.newRequestQueue(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.willingness_to_work));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        sharedPreferences1 = getSharedPreferences("application_data", MODE_PRIVATE);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        spWork = findViewById(R.id.spWork);
        etReason = findViewById(R.id.etReason);
        txtLocation = findViewById(R.id.txtLocation);
        Button btnSubmit = findViewById(R.id.btnSubmit);
        imgCamera = findViewById(R.id.imgCamera);
        rgInterestedToWork = findViewById(R.id.rgInterestedToWork);
        // A "*" is appended and the three spans cover only its last character. For example, a
        // ten-character label becomes eleven characters and the spans run from 10 to 11, so only
        // the star turns red, is raised and is drawn at 70% size.
        SpannableStringBuilder cs = new SpannableStringBuilder(getResources().getString(R.string.is_interested) + "*");
        cs.setSpan(new ForegroundColorSpan(Color.RED), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new SuperscriptSpan(), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan((float) .7), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.txtName)).setText(cs);
        cs = new SpannableStringBuilder(getResources().getString(R.string.reason_if_others) + "*");
        cs.setSpan(new ForegroundColorSpan(Color.RED), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new SuperscriptSpan(), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(new RelativeSizeSpan((float) .7), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.txtReason)).setText(cs);
        // The order matters: spinner positions 1 to 4 map to weeks "1" to "4" in the switch below,
        // so inserting a row here shifts every number sent to the server.
        startOfWork.add(getResources().getString(R.string.select_string));
        startOfWork.add(getResources().getString(R.string.week1));
        startOfWork.add(getResources().getString(R.string.week2));
        startOfWork.add(getResources().getString(R.string.week3));
        startOfWork.add(getResources().getString(R.string.week4));
        reasons.add(getResources().getString(R.string.select_string));
        reasons.add(getResources().getString(R.string.reason1));
        reasons.add(getResources().getString(R.string.reason2));
        reasons.add(getResources().getString(R.string.reason3));
        reasons.add(getResources().getString(R.string.reason4));
        // This first adapter and listener are active before any radio button is chosen, and they
        // behave the same as the Yes branch.
        spWork.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, R.id.customSpinnerItem, startOfWork));
        spWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner's own selection rather than the position argument. Choosing
                // the third week row (position 3) sets weeks to "3", and going back to the prompt
                // at position 0 clears it.
                switch (spWork.getSelectedItemPosition()) {
                    case 1: {
                        weeks = "1";
                        break;
                    }
                    case 2: {
                        weeks = "2";
                        break;
                    }
                    case 3: {
                        weeks = "3";
                        break;
                    }
                    case 4: {
                        weeks = "4";
                        break;
                    }
                    default: {
                        weeks = "";
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Every toggle installs a new adapter. Setting an adapter resets the selection to the
        // first row, so the prompt shows again and any earlier choice in the spinner is lost.
        rgInterestedToWork.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rgInterestedToWork.getCheckedRadioButtonId() == R.id.rdYes) {
                    SpannableStringBuilder cs = new SpannableStringBuilder(getResources().getString(R.string.start_work) + "*");
                    cs.setSpan(new ForegroundColorSpan(Color.RED), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new SuperscriptSpan(), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new RelativeSizeSpan((float) .7), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) findViewById(R.id.txtWork)).setText(cs);
                    // The free-text reason applies only to No, so it is hidden as soon as Yes is
                    // picked.
                    findViewById(R.id.llReason).setVisibility(View.GONE);
                    spWork.setAdapter(new ArrayAdapter<>(FarmerWillignessActivity.this, R.layout.spinner_item, R.id.customSpinnerItem, startOfWork));
                    spWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            switch (spWork.getSelectedItemPosition()) {
                                case 1: {
                                    weeks = "1";
                                    break;
                                }
                                case 2: {
                                    weeks = "2";
                                    break;
                                }
                                case 3: {
                                    weeks = "3";
                                    break;
                                }
                                case 4: {
                                    weeks = "4";
                                    break;
                                }
                                default: {
                                    weeks = "";
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    SpannableStringBuilder cs = new SpannableStringBuilder(getResources().getString(R.string.reason_to_stop) + "*");
                    cs.setSpan(new ForegroundColorSpan(Color.RED), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new SuperscriptSpan(), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    cs.setSpan(new RelativeSizeSpan((float) .7), cs.length() - 1, cs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) findViewById(R.id.txtWork)).setText(cs);
                    // weeks is cleared here because the No listener never writes it, so a week
                    // chosen before switching would otherwise stay in the field.
                    weeks = "";
                    spWork.setAdapter(new ArrayAdapter<>(FarmerWillignessActivity.this, R.layout.spinner_item, R.id.customSpinnerItem, reasons));
                    spWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Matches by displayed text against reason4, the last reason row. Only
                            // that row reveals llReason with etReason. validation() and getParams
                            // use the same comparison.
                            if (spWork.getSelectedItem().equals(getResources().getString(R.string.reason4))) {
                                findViewById(R.id.llReason).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.llReason).setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        });
        // validation() rebuilds the rule set on every click from the current radio and spinner
        // state. The radio answer is checked separately, with its error shown on the txtName
        // label. validate() is called before the answered test, so every field error is shown in
        // the same click.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Validation and send request to server
                validation();
                boolean answered = rgInterestedToWork.getCheckedRadioButtonId() != -1;
                ((TextView) findViewById(R.id.txtName)).setError(answered ? null : getResources().getString(R.string.is_interested));
                if (mAwesomeValidation.validate() && answered) {
                    submitForm();
                }
            }
        });
        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a camera feature, only an alert is shown and no permission is requested.
                if (FarmerWillignessActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and above, camera, both location permissions and write storage
                        // must all be granted. Otherwise the request asks for the five listed
                        // permissions, and onRequestPermissionsResult launches the camera under
                        // code 102 once all of them are granted.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // The camera opens only when checkGps reports true. 1000 is the
                            // request code used if checkGps starts a location-settings resolution
                            // dialog.
                            if (checkGps(1000)) {
                                try {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // When no app can handle the capture intent, resolveActivity
                                    // returns null and the click does nothing.
                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                        File photoFile = null;
                                        try {
                                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                            // createTempFile adds a generated part between the
                                            // prefix and the suffix, so each capture gets a new
                                            // file in the app-specific pictures directory. An
                                            // IOException leaves photoFile null, and the camera is
                                            // then not launched.
                                            photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                        } catch (IOException ignored) {

                                        }
                                        if (photoFile != null) {
                                            // The authority must match a FileProvider declared as
                                            // the package name plus ".provider". Otherwise
                                            // getUriForFile throws, and the outer catch shows the
                                            // message as a toast.
                                            imageUri = FileProvider.getUriForFile(FarmerWillignessActivity.this, getPackageName() + ".provider", photoFile);
                                            // The path is stored before launch because
                                            // onActivityResult reads imageUrl. The camera writes
                                            // the full image to the EXTRA_OUTPUT uri instead of
                                            // returning it in the result intent.
                                            imageUrl = photoFile.getAbsolutePath();
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                            startActivityForResult(intent, 1888);
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(FarmerWillignessActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        // Below API 23, permissions are granted at install time, so only the GPS
                        // check gates the camera.
                        if (checkGps(1000)) {
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                    } catch (IOException ignored) {

                                    }
                                    if (photoFile != null) {
                                        imageUri = FileProvider.getUriForFile(FarmerWillignessActivity.this, getPackageName() + ".provider", photoFile);
                                        imageUrl = photoFile.getAbsolutePath();
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(intent, 1888);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(FarmerWillignessActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Config.alertDialog(FarmerWillignessActivity.this, getResources().getString(R.string.err_camera));
                }
            }
        });
        getLocationDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Only requests tagged with the WillingnessToWork class are cancelled. The queue
                // is then stopped, so nothing else on it runs after the activity is gone.
                return request.getTag().equals(WillingnessToWork.class);
            }
        });
        queue.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1888 is the request code used by all three camera launches in this class.
        super.onActivityResult(requestCode, resultCode, data);
        //getting result of camera
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            try {
                // Config.compressImage returns a path that replaces imageUrl before decoding.
                // latitude and longitude are passed as they stand, and they may still be null when
                // no location has arrived yet.
                imageUrl = Config.compressImage(this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);
                photo = Config.timestampItAndSave(this, photo, latitude, longitude);
                //Used to get PNG image from camera
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect. The same byte
                // array feeds both the Glide preview and the Base64 string.
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                ((TextView) findViewById(R.id.txtTakePic)).setError(null);
                ((TextView) findViewById(R.id.txtTakePic)).setTextColor(ContextCompat.getColor(this, R.color.white));
                Glide.with(this).load(byteArray).apply(new RequestOptions().placeholder(R.drawable.place_holder).fitCenter()).into(imgCamera);
                // Base64.DEFAULT inserts line breaks every 76 characters. A
                // non-empty `encoded` is what the photo check in validation() requires.
                encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(FarmerWillignessActivity.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // 1001 is the code getLocationDetails passes to checkGps. When the user accepts the
        // location-settings dialog, the location lookup runs again.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        //checking permission
        if (requestCode == 102) {
            // The five indexes follow the order of the array requested with code 102: camera,
            // coarse location, fine location, read storage, write storage. A cancelled request
            // gives an empty grantResults and is ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                // This launch matches the camera button's, except that the file prefix is "PNG"
                // followed by the time in yyyyMMdd_HHmmss form and an underscore. Locale.ENGLISH
                // keeps the digits ASCII.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                        String imageFileName = "PNG" + timeStamp + "_";
                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        photoFile = File.createTempFile(imageFileName, ".png", storageDir);
                    } catch (IOException ignored) {
                    }
                    if (photoFile != null) {
                        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                        imageUrl = photoFile.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 1888);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // flag is true only when the platform would show a rationale for none of the
                    // five permissions. After a denial this usually means further requests will
                    // not prompt, so a different message is shown.
                    boolean flag = !shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3]) && !shouldShowRequestPermissionRationale(permissions[4]);
                    if (flag) {
                        Config.permission = true;
                        Config.alertDialog(this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
        // Code 101 comes from getLocationDetails. Index 0 is coarse location and index 1 is fine
        // location, in the order of that request array.
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean flag = !shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]);
                    if (flag) {
                        Config.permission = true;
                        Config.alertDialog(this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
    }

    /**
     * Shared between checkGps and its completion listener. It is seeded synchronously and
     * overwritten later when the settings task completes.
     */
    private boolean check;

    /**
     * Builds and connects a throwaway GoogleApiClient and asks the settings client whether a
     * high-accuracy location request can be met. rc is the request code used if a resolution
     * dialog is started, and its answer arrives in onActivityResult.
     */
    private boolean checkGps(final int rc) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(FarmerWillignessActivity.this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The intervals, 30 s normal and 5 s fastest, only describe the request the settings check
        // evaluates; no updates are requested from them.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Seeds check from whether the GPS provider is enabled at this moment.
        check = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // setAlwaysShow(true) asks for the settings dialog to be shown whenever a resolution is
        // possible.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(FarmerWillignessActivity.this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            public void onComplete(Task<LocationSettingsResponse> task) {
                // The client exists only for this check, so it is disconnected once the task
                // completes, whatever the outcome.
                googleApiClient.disconnect();
                try {
                    // getResult throws ApiException when the settings are not satisfied, and the
                    // status code then chooses the branch below.
                    final LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                            // Location settings are not satisfied. But no way to fix the
                            // settings so we won't show the dialog.
                            check = false;
                            break;

                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            // Location settings are not satisfied. But could be fixed by showing
                            // the user a dialog box.
                            try {
                                // Cast to a resolvable exception.
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                resolvable.startResolutionForResult(FarmerWillignessActivity.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                                // Ignore the error.
                            } catch (ClassCastException e) {
                                // Ignore, should be an impossible error.
                                check = false;
                            }
                            break;
                    }
                }
            }
        });
        // Task listeners run on a later main-thread turn, so the value returned here is the
        // GPS-provider state read above. The listener's update is seen only by later reads of
        // check.
        return check;
    }

    /**
     * Runs the GPS gate with code 1001, checks location permissions on API 23 and above
     * (requesting them with code 101 if missing), and then fills latitude, longitude and the
     * location label from the last known location.
     */
    private void getLocationDetails() {
        if (checkGps(1001)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // getLastLocation can report null when no fix is cached. The fields and the
                    // label then stay as they were.
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // GPS location to use
                            if (location != null) {
                                // The pattern keeps at most six decimal places and drops trailing
                                // zeros. For example, 19.1234567 becomes "19.123457" and 19.5
                                // becomes "19.5". English symbols keep the decimal separator a dot
                                // on every device.
                                latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                txtLocation.setText(latitude + ", " + longitude);
                            }
                        }
                    });
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                }
            } else {
                // Below API 23, the permissions come from install time, so the last known location
                // is read directly.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // GPS location to use
                        if (location != null) {
                            latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                            longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                            txtLocation.setText(latitude + ", " + longitude);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a progress dialog, then queues a POST request whose parameters are built in getParams
     * when Volley sends it. Both the success listener and the error listener hide the dialog.
     */
    private void submitForm() {
        customProgressDialogOne = new CustomProgressDialogOne(this);
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://api.example/uat/APPData/Reports.asmx/UpdateWillingness", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                customProgressDialogOne.hideCustomDialog();
                try {
                    // Expects a JSON array whose first object has an "Error" field holding the
                    // status text, which is always shown as a toast. Only a match with "Saved
                    // Sucessfully", ignoring case, closes the activity. A parse failure or a
                    // missing key shows the network alert instead.
                    JSONArray jsonArray = new JSONArray(s);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    Toast.makeText(FarmerWillignessActivity.this, jsonObject.getString("Error"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("Error").equalsIgnoreCase("Saved Sucessfully")) {
                        finish();
                    }
                } catch (Exception e) {
                    Config.alertDialog(FarmerWillignessActivity.this, getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Covers network errors and the timeout set below, with the same alert as an
                // unreadable response.
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(FarmerWillignessActivity.this, getResources().getString(R.string.err_internet1));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns the inherited headers unchanged.
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Looks up the checked button by id. The click handler submits only after a radio
                // choice, so an id is present here.
                rdInterestedToWork = findViewById(rgInterestedToWork.getCheckedRadioButtonId());
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("ApplicationID", sharedPreferences1.getString("app_id", ""));
                // Sends the button's label text in upper case, so a label "Yes" is sent as "YES",
                // and the value follows the displayed string resource.
                params.put("IsInterested", rdInterestedToWork.getText().toString().toUpperCase());
                if (rgInterestedToWork.getCheckedRadioButtonId() == R.id.rdYes) {
                    params.put("ExpectedStartWeek", weeks);
                    params.put("ReasonofNotInterested", "");
                } else if (rgInterestedToWork.getCheckedRadioButtonId() == R.id.rdNo) {
                    params.put("ExpectedStartWeek", "");
                    // For No, the reason4 row sends the typed text, and any other row sends that
                    // row's displayed text.
                    if (spWork.getSelectedItem().equals(getResources().getString(R.string.reason4))) {
                        params.put("ReasonofNotInterested", etReason.getText().toString());
                    } else {
                        params.put("ReasonofNotInterested", spWork.getSelectedItem().toString());
                    }
                }
                // encoded holds the Base64 PNG built in onActivityResult, line breaks included.
                params.put("SelfiImageString", encoded);
                params.put("LatitudeMap", latitude);
                params.put("LongitudeMap", longitude);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // 2 × 60 × 1000 = 120000 ms, a two-minute timeout for the request.
        int socketTimeOut = 2 * 60 * 1000;
        // With a maximum retry count of -1, Volley's retry check fails on the first attempt, so a
        // failure or timeout is reported without a resend.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag matches the filter in onDestroy, so this request is cancelled when the activity
        // is destroyed.
        strReq.setTag(WillingnessToWork.class);
        queue.add(strReq);
    }

    /**
     * Builds a fresh AwesomeValidation each time, so the optional reason rule exists only when No
     * and the reason4 row are both selected at that moment.
     */
    private void validation() {
        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        if (rgInterestedToWork.getCheckedRadioButtonId() == R.id.rdNo) {
            if (spWork.getSelectedItem().equals(getResources().getString(R.string.reason4))) {
                // The pattern needs at least one non-whitespace character, so "   " fails while "
                // ok" passes.
                mAwesomeValidation.addValidation(this, R.id.etReason, "(?m)^\\s*\\S+[\\s\\S]*$", R.string.err_reason1);
            }
        }
        // The spinner rule applies in both branches, since both lists have the select_string
        // prompt at index 0. On failure the selected row's view shows the error, turns red and
        // takes focus.
        mAwesomeValidation.addValidation(this, R.id.spWork, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !(((Spinner) validationHolder.getView()).getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)));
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
        }, R.string.err_select_time);
        // Passes unless the label text still equals the location_error string. The label changes
        // only when getLocationDetails receives a non-null location.
        mAwesomeValidation.addValidation(this, R.id.txtLocation, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !(((TextView) validationHolder.getView()).getText().toString().equalsIgnoreCase(getResources().getString(R.string.location_error)));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = ((TextView) validationHolder.getView());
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
        // Judged by the encoded field rather than by the view, so only a processed capture
        // satisfies it. The txtTakePic label only displays the error.
        mAwesomeValidation.addValidation(this, R.id.txtTakePic, new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder validationHolder) {
                return !(encoded.equalsIgnoreCase(""));
            }
        }, new CustomValidationCallback() {
            @Override
            public void execute(ValidationHolder validationHolder) {
                TextView textViewError = ((TextView) validationHolder.getView());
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
        }, R.string.err_take_picture);
    }

    /**
     * The three connection callbacks are empty. They exist because checkGps registers this
     * activity on its GoogleApiClient, whose result is read from the settings task instead.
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
}
