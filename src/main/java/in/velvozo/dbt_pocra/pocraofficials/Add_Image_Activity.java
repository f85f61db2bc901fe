/*
 * Shows one application's details taken from the launching Intent and lets the user attach a
 * camera photo, with location, to that application on the server. onCreate reads the extras and
 * the saved user preferences, works out ApprovalStageID, and then calls init, getStatus and
 * getImage. getStatus fills the document-type spinner and wires the Add button. getImage fills the
 * list of images already uploaded. The camera button checks permissions and GPS, then starts the
 * camera with request 1888. onActivityResult Base64-encodes the processed photo into documentFile,
 * and the Add button later posts it together with the latitude, longitude and address set by
 * getLocationDetails and the type chosen in the spinner.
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
import android.widget.EditText;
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
import in.velvozo.dbt_pocra.Models.Add_Image_Request;
import in.velvozo.dbt_pocra.Models.Add_Image_Response;
import in.velvozo.dbt_pocra.Models.Document_Response;
import in.velvozo.dbt_pocra.Models.Upload_Document;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.DropDownListAdapter;
import in.velvozo.dbt_pocra.adapter.Upload_Adapter;
import in.velvozo.dbt_pocra.data.Data;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the GoogleApiClient connection callbacks only so that checkGps can register this
 * activity on the client it builds. The three callback bodies are empty, so connection events have
 * no effect.
 */
public class Add_Image_Activity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds the spinner entries. Index 0 is always the "Select" placeholder, and getStatus appends
     * the server's document type names after it every time a response arrives.
     */
    ArrayList<String> al;
    Upload_Adapter upload_adapter;
    Button button_Add10, button_Upload_Documents10, btn_Upload_DocumentFile10;
    /**
     * These fields default to empty strings, so a missing extra, preference or spinner choice
     * leaves "" rather than null. ApprovalStageID, DeskWiseDocumentID and DocumentTypeName are
     * read later by both getImage and the upload request.
     */
    String Name = "", ApplicationDate = "", ActivityCode = "", District = "", EstimateAmount = "", ApplicationStatus = "",
            FpoApplicationId = "", FpoRegistrationId = "", SecurityKey = "", DocumentTypeName = "", DeskWiseDocumentID = "",
            UserId = "", Remark = "", Desig_ID = "", ApprovalStageID = "";
    EditText editText_Remark20;
    TextView textName30, textActivityName20, textComponentName20, textComponentName21, textComponentName22,
            textComponentName23, text_Document10, text_Document, txt_Document_File10,
            textView_Location10;
    Spinner spinner_Application_Status;
    LinearLayout linear_layout_Location;
    RecyclerView recyclerView41;
    private SharedPreferences preferences;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * count is set to 1 after a file or photo has been read. For a gallery pick it is instead the
     * number of dots in the picked file name.
     */
    int count = 0, pos;
    String setId;
    String filename;
    private Bitmap photo;
    Activity activity;
    /**
     * Holds the PNG bytes of the last camera photo. The Base64 text in documentFile is produced
     * from these bytes.
     */
    private byte[] byteArray;
    /**
     * documentFile holds the Base64 of the camera photo and is the only payload the Add button
     * sends. documentFile2 receives file and gallery picks. imageUrl is the camera temp file path,
     * which onActivityResult replaces with the compressed path.
     */
    private String imageUrl, pdfUrl, imageurl, documentFile, documentFile2, levelsId;
    private Uri imageUri;
    /**
     * Static flag read by alertDialogBox to decide whether the file label is reset when its dialog
     * is dismissed.
     */
    public static boolean permission;
    LinearLayoutManager layoutManager;
    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleApiClient googleApiClient;
    /**
     * Shared between checkGps's synchronous return value and its asynchronous settings listener.
     * The listener's update only affects what the next checkGps call can see.
     */
    private boolean check;
    /**
     * address, latitude and longitude stay null until getLocationDetails receives its first
     * location. They keep their previous values whenever a later fetch returns no location.
     */
    private String address;
    private String latitude;
    private String longitude;
    private String documentTypeId;
    private PopupWindow pw;
    private DropDownListAdapter adapter;
    private AnimationDrawable animationDrawable;
    private ImageView image_Get_Location10;
    Typeface tf;
    private ArrayList<Upload_Document> documents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The view lookups below need this layout to be set first, otherwise findViewById returns
        // null.
        setContentView(R.layout.activity_add__image);
        button_Add10 = (Button) findViewById(R.id.button_Add10);
        button_Upload_Documents10 = (Button) findViewById(R.id.button_Upload_Documents10);
        btn_Upload_DocumentFile10 = (Button) findViewById(R.id.btn_Upload_DocumentFile10);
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
        // text_Document is the label that shows the camera file name after a capture, and the
        // upload success handler clears it.
        text_Document = (TextView) findViewById(R.id.text_Document10);
        txt_Document_File10 = (TextView) findViewById(R.id.txt_Document_File10);
        textView_Location10 = (TextView) findViewById(R.id.textView_Location10);
        spinner_Application_Status = (Spinner) findViewById(R.id.spinner_Application_Status20);
        linear_layout_Location = (LinearLayout) findViewById(R.id.linear_layout_Location10);

        animationDrawable = (AnimationDrawable) image_Get_Location10.getBackground();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Add Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Seeds the placeholder before the spinner adapter is built, so position 0 never maps to a
        // real document type.
        al = new ArrayList<String>();
        al.add(0, "Select");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView41.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout of itself when getImage swaps in a new
        // adapter.
        recyclerView41.setHasFixedSize(true);
        // The fused client gives the cached last-known location that getLocationDetails reads. It
        // does not start fresh location updates.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        Intent intent = getIntent();
        // The activity expects to be started with extras. getExtras returns null for an Intent
        // without them, and the getString calls below would then throw.
        Bundle bundle = intent.getExtras();

        // Each extra falls back to "" when its key is missing. FpoApplicationId and
        // FpoRegistrationId are later sent both in the image list query and in the upload request.
        Name = bundle.getString("FpoName", "");
        ApplicationDate = bundle.getString("FpoApplicationDate", "");
        ActivityCode = bundle.getString("FpoActivityCodes", "");
        District = bundle.getString("FpoDistrict", "");
        EstimateAmount = bundle.getString("FpoAmount", "");
        ApplicationStatus = bundle.getString("FpoApplicationStatus", "");
        FpoApplicationId = bundle.getString("FpoApplicationId", "");
        FpoRegistrationId = bundle.getString("FpoRegistrationId", "");

        textName30.setText(Name);
        textActivityName20.setText(ActivityCode);
        textComponentName20.setText(District);
        textComponentName21.setText(ApplicationDate);
        textComponentName22.setText(EstimateAmount);
        textComponentName23.setText(ApplicationStatus);
        // Reads the login details saved under "user_details" in private mode.
        preferences = getApplicationContext().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        UserId = preferences.getString("UserId", "");
        // Desig_ID is stored as an int and turned into a string here. A missing key gives 0, which
        // becomes "0".
        Desig_ID = String.valueOf(preferences.getInt("Desig_ID", 0));
        // Maps the designation to a stage: "10" gives "54"; "9", "1" and "8" give "55". Any other
        // value, including the "0" from a missing preference, leaves ApprovalStageID as "", and
        // that empty value is then used by both getImage and the upload.
        if (Desig_ID.equals("10")) {
            ApprovalStageID = "54";
        } else if (Desig_ID.equals("9")) {
            ApprovalStageID = "55";
        } else if (Desig_ID.equals("1")) {
            ApprovalStageID = "55";
        } else if (Desig_ID.equals("8")) {
            ApprovalStageID = "55";
        }

        // The scroller aligns its target item with the top edge of the list rather than the
        // nearest edge.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(pos);
        // The label shows the location error text until getLocationDetails writes real
        // coordinates.
        textView_Location10.setText(getResources().getString(R.string.location_error));
        // Tapping the icon asks for location again. getLocationDetails checks GPS and permissions
        // itself before reading anything.
        image_Get_Location10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLocationDetails();
            }
        });
        // init styles the labels and shows the location row. getStatus then starts the type
        // request and wires the Add button, and getImage loads the existing uploads. Both network
        // calls run asynchronously.
        init();

        getStatus();

        getImage();

        // Asked for at once, so that a fix is there by the time the first photo is stamped.
        getLocationDetails();

        // The camera flow needs a camera feature, four runtime permissions on Android M and above,
        // and a true result from checkGps before it launches the capture intent with request code
        // 1888.
        button_Upload_Documents10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    // Runtime permission checks exist only from Android M. Below that, permissions
                    // are granted at install, so the else branch goes straight to the GPS check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // All four of CAMERA, coarse and fine location, and external storage write
                        // must be granted. If any one is missing, all four are requested under
                        // code 102, and onRequestPermissionsResult repeats this launch once they
                        // are granted.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            // checkGps returns the GPS provider state read at the moment of the
                            // call. When GPS is off, the settings dialog result comes back as
                            // request 1000, and onActivityResult then opens the camera itself.
                            if (checkGps(1000)) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // resolveActivity returns null when no app can handle image
                                // capture, and in that case nothing happens.
                                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                    File photoFile = null;
                                    try {
                                        // Creates a uniquely named PoCRA_…png file in the app's
                                        // own pictures folder. If creation throws, photoFile stays
                                        // null and the camera is not started.
                                        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                        photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                    } catch (IOException ex) {
                                    }
                                    if (photoFile != null) {
                                        // The FileProvider authority is the package name plus
                                        // ".provider" and must match the declared provider. The
                                        // camera app writes the full-size image to this URI
                                        // instead of returning it in the result Intent.
                                        imageUri = FileProvider.getUriForFile(Add_Image_Activity.this,
                                                getPackageName() + ".provider", photoFile);
                                        // The absolute path is kept because the capture result
                                        // carries no data. Request 1888 reads the photo back from
                                        // this path.
                                        imageUrl = photoFile.getAbsolutePath();
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent, 1888);
                                    }
                                }
                            }
                        } else {
                            // Code 102 routes the answer to onRequestPermissionsResult. The order
                            // of this array fixes the grantResults indexes 0 to 3 checked there.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        if (checkGps(1000)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                } catch (IOException ex) {
                                }
                                if (photoFile != null) {
                                    imageUri = FileProvider.getUriForFile(Add_Image_Activity.this,
                                            getPackageName() + ".provider", photoFile);
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(cameraIntent, 1888);
                                }
                            }
                        }
                    }
                } else {
                    // Shown when the device reports no camera feature. No permission request or
                    // GPS check is made in that case.
                    Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_camera));
                }
            }
        });

    }

    /**
     * Starts the document-type request and wires the Add button in the same pass. The spinner is
     * filled only when the response arrives, but the button works immediately.
     */
    private void getStatus() {
        {
            SecurityKey = "YOUR_SECURITY_KEY";
            ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
            // getResponse returns a list of Document_Response. Each entry carries a display name
            // and a DeskWiseDocumentID.
            final Call<List<Document_Response>> listCall=apiInterface.getResponse(SecurityKey);
            listCall.enqueue(new Callback<List<Document_Response>>() {
                @Override
                public void onResponse(Call<List<Document_Response>> call, Response<List<Document_Response>> response) {
                    try {
                        // A non-2xx or empty reply gives a null body. A message is then shown,
                        // and the spinner is left without an adapter.
                        final List<Document_Response> response1 = response.body();
                        if (response1 == null) {
                            Toast.makeText(Add_Image_Activity.this, "Could not load document types. Please try again.....", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Names are appended after "Select" in server order. A second getStatus
                        // call would append them again.
                        for (Document_Response arr : response1) {
                            al.add(arr.getDocumentTypeName());
                        }

                        // Uses R.layout.spinner_item for the rows, backed by the shared al list.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Add_Image_Activity.this,
                                R.layout.spinner_item, al);

                        spinner_Application_Status.setAdapter(adapter);
                        // Android calls this listener once for the initial position 0 as well.
                        // "Select" matches no entry unless the server sends a type with that exact
                        // name, so DeskWiseDocumentID is left empty.
                        spinner_Application_Status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    DocumentTypeName = parent.getItemAtPosition(position).toString();
                                    DeskWiseDocumentID = "";
                                    Log.e("DocumentName", "" + DocumentTypeName);
                                    // Linear search by exact name. If two entries share a name,
                                    // each match overwrites DeskWiseDocumentID, so the last
                                    // matching entry wins.
                                    for (final Document_Response arr : response1) {
                                        if (DocumentTypeName.equals(arr.getDocumentTypeName())) {
                                            DeskWiseDocumentID = String.valueOf(arr.getDeskWiseDocumentID());
                                            Log.e("DocumentId", "" + DeskWiseDocumentID);
                                            ((TextView) view).setText(DocumentTypeName.trim());
                                            ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                            // Stores the numeric document id as the selected row
                                            // view's id, after its text has been trimmed and set
                                            // to a normal typeface.
                                            view.setId(Integer.parseInt(DeskWiseDocumentID));
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    // Catches, for example, a null row view passed to
                                    // onItemSelected. The selection is then left partly applied.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                                // Shown only when the adapter reports nothing selected, for
                                // example if its data becomes empty.
                                Toast.makeText(Add_Image_Activity.this, "Please Select the Industry !!", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<List<Document_Response>> call, Throwable t) {
                    // Every failure is logged, but only a socket timeout shows a message to the
                    // user.
                    Log.d("Response", "onFailure: " + t);
                    try {
                        if (t instanceof SocketTimeoutException) {
                            Toast.makeText(Add_Image_Activity.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The upload needs a captured photo in documentFile. The chosen type, the remark and
            // the current coordinates and address are read at click time.
            button_Add10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the photo is checked. With no type chosen, DeskWiseDocumentID and
                    // DocumentTypeName are still "", and without a location fix latitude,
                    // longitude and address are still null, and these values are sent as they are.
                    if (documentFile == null) {
                        Toast.makeText(Add_Image_Activity.this, "Firstly Add The Picture", Toast.LENGTH_SHORT).show();

                    } else {
                        // A new progress dialog is created on every click and replaces the field
                        // that the response callbacks hide.
                        customProgressDialogOne = new CustomProgressDialogOne(Add_Image_Activity.this);
                        customProgressDialogOne.showCustomDialog();
                        SecurityKey = "YOUR_SECURITY_KEY";
                        // Trimmed, so a remark of only spaces is sent as "".
                        Remark = editText_Remark20.getText().toString().trim();
                        Log.d("MAYU", "latitude= " + latitude);
                        Log.d("MAYU", "longitude= " + longitude);
                        ApiInterface apiInterface1 = ApiClient2.getApiClient().create(ApiInterface.class);
                        // Collects everything for the upload: the key, the user and both
                        // application ids, the stage, coordinates and address, the Base64 photo,
                        // the remark, and the selected type id and name.
                        final Add_Image_Request add_image_request = new Add_Image_Request(SecurityKey, UserId,
                                FpoApplicationId, FpoRegistrationId, ApprovalStageID, latitude, longitude, address, documentFile,
                                Remark, DeskWiseDocumentID, DocumentTypeName);
                        final Call<List<Add_Image_Response>> listCall1 = apiInterface1.addImageData(add_image_request);
                        // request() builds the outgoing request before enqueue, so its URL can be
                        // logged here.
                        Log.d("param", "button_Add10="+listCall1.request().url().toString());
                        Log.d("MAYUUU", "onResponse: button_Add10 URL==::"+listCall1.request().url());
                        Log.d("MAYUUU", "onResponse: add_image_request::UserId="+UserId);
                        Log.d("MAYUUU", "onResponse: add_image_request::FpoApplicationId="+FpoApplicationId);
                        Log.d("MAYUUU", "onResponse: add_image_request::FpoRegistrationId="+FpoRegistrationId);
                        Log.d("MAYUUU", "onResponse: add_image_request::ApprovalStageID="+ApprovalStageID);
                        Log.d("MAYUUU", "onResponse: add_image_request::latitude="+latitude);
                        Log.d("MAYUUU", "onResponse: add_image_request::longitude="+longitude);
                        Log.d("MAYUUU", "onResponse: add_image_request::address="+address);
                        Log.d("MAYUUU", "onResponse: add_image_request::DeskWiseDocumentID="+DeskWiseDocumentID);
                        Log.d("MAYUUU", "onResponse: add_image_request::DocumentTypeName="+DocumentTypeName);
                        Log.d("MAYUUU", "onResponse: add_image_request::Remark="+Remark);
                        Log.d("MAYUUU", "onResponse: add_image_request::documentFile="+documentFile);
                        // The request object above already holds documentFile. The bitmap returned
                        // by this call is stored only in the photo field and does not change what
                        // is uploaded.
                        photo = Config.timestampItAndSave(Add_Image_Activity.this, photo, latitude, longitude);

                        Log.d("Add_Image", "" + Add_Image_Response.class);

                        listCall1.enqueue(new Callback<List<Add_Image_Response>>() {
                            @Override
                            public void onResponse(Call<List<Add_Image_Response>> call, final Response<List<Add_Image_Response>> response) {
                                // On a 2xx response, the code hides the dialog, resets the
                                // spinner, remark, file label and location label, and reloads the
                                // list. documentFile itself is not cleared.
                                if (response.isSuccessful()) {
                                    List<Add_Image_Response> response1 = response.body();
                                    Log.d("IMageResponse", "" + response1);
                                    customProgressDialogOne.hideCustomDialog();
                                    Toast.makeText(Add_Image_Activity.this, "Image Is Added Successfully......", Toast.LENGTH_SHORT).show();
                                    spinner_Application_Status.setSelection(0);
                                    customProgressDialogOne.hideCustomDialog();
                                    editText_Remark20.setText("");
                                    text_Document.setText("");
                                    textView_Location10.setText("");
                                    // Reloads the uploaded-image list so the new entry appears.
                                    getImage();
                                } else {
                                    customProgressDialogOne.hideCustomDialog();
                                    Toast.makeText(Add_Image_Activity.this, "Image Is Not Added. Please try again.....", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Add_Image_Response>> call, Throwable t) {
                                // The dialog is hidden on every failure, and a socket timeout gets
                                // its own message.
                                Log.d("Response", "onFailure: " + t);
                                try {
                                    if (t instanceof SocketTimeoutException) {
                                        Toast.makeText(Add_Image_Activity.this, "Time Is out. Please try again.....", Toast.LENGTH_SHORT).show();
                                        customProgressDialogOne.hideCustomDialog();
                                    } else {
                                        customProgressDialogOne.hideCustomDialog();
                                        Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_internet1));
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
    }

    /**
     * Lists the documents already uploaded for FpoApplicationId at ApprovalStageID. The
     * RecyclerView is hidden when the server returns an empty list and shown with a new
     * Upload_Adapter otherwise.
     */
    private void getImage() {
        // Shown while loading, so a previous list stays visible until the reply replaces or hides
        // it.
        recyclerView41.setVisibility(View.VISIBLE);
        SecurityKey = "YOUR_SECURITY_KEY";
        ApiInterface apiInterface = ApiClient2.getApiClient().create(ApiInterface.class);
        Call<ArrayList<Upload_Document>> callImage = apiInterface.getSiteInspectionImages(SecurityKey, FpoApplicationId, ApprovalStageID);
        Log.d("MAYUUU", "onResponse: getImage::"+callImage.request().url().toString());
        callImage.enqueue(new Callback<ArrayList<Upload_Document>>() {
            @Override
            public void onResponse(Call<ArrayList<Upload_Document>> call1, Response<ArrayList<Upload_Document>> response1) {
                try {
                    if (response1.isSuccessful()) {
                        ArrayList<Upload_Document> responses = response1.body();
                        // A null body on a 2xx reply throws here. The catch logs it, and the list
                        // keeps its current state.
                        if (responses.size() < 1) {
                            recyclerView41.setVisibility(View.GONE);
                        } else {
                            recyclerView41.setVisibility(View.VISIBLE);
                            // A new adapter is built on every load, using the application context
                            // rather than the activity.
                            upload_adapter = new Upload_Adapter(getApplicationContext(), responses);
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
                // Failures are only logged. The list keeps whatever adapter and visibility it had.
                Log.d("Response", "onFailure: " + t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared navigation menu, which holds the language choices handled below.
        getMenuInflater().inflate(R.menu.main_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back. The two language items pass this activity to the Config language
        // setters. Each handled item returns true so the framework stops processing it.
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

    private boolean checkGps(final int rc) {
        // A new GoogleApiClient is built and connected on every call, after the previous one is
        // disconnected. Its callbacks on this activity are empty.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        // Asks for high accuracy with a 30 second interval and a 5 second fastest interval. The
        // request is used only to describe the needed settings to the settings client.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // This value is what the method returns, because the task below finishes after the return
        // statement.
        check = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Requests that the location settings dialog be shown when a change is needed.
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                try {
                    // getResult throws ApiException when the current settings do not satisfy the
                    // request. Otherwise the settings are fine and check becomes true.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    check = true;
                } catch (ApiException exception) {
                    switch (exception.getStatusCode()) {
                        // The settings can be fixed by the user. The system dialog is launched,
                        // and its result arrives in onActivityResult under rc.
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                resolvable.startResolutionForResult(Add_Image_Activity.this, rc);
                            } catch (IntentSender.SendIntentException e) {
                                check = false;
                            } catch (ClassCastException e) {
                                check = false;
                            }
                            break;
                        // The settings cannot be changed from here, so check is only set false and
                        // no dialog is shown.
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
     * Reads the cached last location, formats the coordinates into latitude and longitude, sets
     * address, and tries to reverse geocode a readable address for the label. It runs only when
     * checkGps(1001) returns true. If a settings dialog appears instead, a RESULT_OK under 1001
     * calls this method again.
     */
    private void getLocationDetails() {
        if (checkGps(1001)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both location permissions are required. If either is missing, both are requested
                // under 101, and onRequestPermissionsResult calls this method again once they are
                // granted.
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The animation runs until the success callback stops it. The label is reset
                    // to the error text meanwhile.
                    animationDrawable.start();
                    textView_Location10.setText(getResources().getString(R.string.location_error));
                    // address is cleared so that an old address is not sent while waiting.
                    // latitude and longitude keep their old values until a new fix arrives.
                    address = "";
                    // getLastLocation gives the cached fix, which can be null. In that case the
                    // label keeps the error text, and the fields keep their previous values apart
                    // from address.
                    mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    if (location != null) {
                                        // The pattern keeps up to six decimals and drops trailing
                                        // zeros, for example 19.0760456 becomes "19.076046" and
                                        // 19.5 becomes "19.5". DecimalFormat uses the English
                                        // locale's separator symbols, so the decimal point is a dot.
                                        latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                        longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                        // Parses each formatted string with the number format for
                                        // locale "hin"/"IND" and replaces it with the parsed
                                        // Number's toString. If parsing fails, the formatted
                                        // string is kept.
                                        NumberFormat format = NumberFormat.getInstance(new Locale("hin", "IND"));
                                        try {
                                            latitude = format.parse(latitude).toString();
                                            longitude = format.parse(longitude).toString();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Coordinates become the address first, so they remain the
                                        // address when the geocoder gives nothing.
                                        address = latitude + ", " + longitude;
                                        textView_Location10.setText(address);
                                        textView_Location10.setError(null);
                                        textView_Location10.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));

                                        // Asks the Geocoder for at most one result at the exact
                                        // raw coordinates, not the rounded ones.
                                        List<Address> addresses = new ArrayList<>();
                                        Locale myLocale = Locale.getDefault();
                                        Geocoder gcd = new Geocoder(Add_Image_Activity.this, myLocale);
                                        try {
                                            // Any exception, such as an I/O error from the
                                            // geocoder service, is caught. addresses stays empty,
                                            // and a toast reports the error.
                                            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(Add_Image_Activity.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
                                        }
                                        // Each pass appends the line at index i, adding ", "
                                        // except on the last index. After the loop, address holds
                                        // all lines joined.
                                        if (addresses.size() > 0) {
                                            address = "";
                                            for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                                                address = address.concat(addresses.get(0).getAddressLine(i));
                                                if (i < addresses.get(0).getMaxAddressLineIndex()) {
                                                    address = address.concat(", ");
                                                }
                                            }
                                            // The label shows the address text with the
                                            // coordinates on a second line. The address field that
                                            // is uploaded holds only the text.
                                            textView_Location10.setText(address + "\n" + latitude + ", " + longitude);
                                         } else {
                                            // With no geocoder result, the label and the address
                                            // both stay "latitude, longitude".
                                            textView_Location10.setText(address);
                                        }
                                    }
                                    // Stops the animation and shows its first frame again. This
                                    // runs even when the location was null.
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                }
                            });
                } else {
                    // Code 101 is handled in onRequestPermissionsResult, which retries this method
                    // if both permissions are granted.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                }
            } else {
                // Path below Android M: the same steps without the runtime permission check and
                // without the locale re-parse of the coordinates.
                animationDrawable.start();
                textView_Location10.setText(getResources().getString(R.string.location_error));
                address = "";
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    latitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLatitude());
                                    longitude = new DecimalFormat("###.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(location.getLongitude());
                                    address = latitude + ", " + longitude;
                                    textView_Location10.setText(address);
                                    textView_Location10.setError(null);
                                    textView_Location10.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));

                                    List<Address> addresses = new ArrayList<>();
                                    Locale myLocale = Locale.getDefault();
                                    Geocoder gcd = new Geocoder(Add_Image_Activity.this, myLocale);
                                    try {
                                        addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(Add_Image_Activity.this, "Error Fetching Location", Toast.LENGTH_SHORT).show();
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
                                        // On this path the label shows only the address text,
                                        // without the coordinate line.
                                        textView_Location10.setText(address);
                                    } else {
                                        textView_Location10.setText(address);
                                    }
                                }
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                        });
            }
        }
    }

    /**
     * Empty callbacks required by GoogleApiClient.ConnectionCallbacks. Connection state is never
     * used.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Connection failures are ignored. checkGps relies on the settings client task instead.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Dispatches on request code. 102 and 20 read an image, and 2 reads a picked document, into
     * documentFile2. 1888 processes the camera photo into documentFile, which is what the upload
     * sends. 1000 and 1001 are answers from the location settings dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compresses the image at Config.imageUrl through Config.compressImage, decodes it, and
        // re-encodes it as PNG. PNG is lossless, so the quality value of 100 has no effect.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            try {
                imageurl = Config.compressImage(Add_Image_Activity.this, Config.imageUrl);
                photo = BitmapFactory.decodeFile(imageurl);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                Log.e("Image", "" + photo.toString());
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                documentFile2 = "";
                setId = "camera";
                // Base64.DEFAULT wraps the output with line breaks, and the wrapped text is what
                // ends up in documentFile2.
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                File f = new File(imageurl);
                txt_Document_File10.setText(f.getName());
                txt_Document_File10.setError(null);
                txt_Document_File10.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_upload_document));
            }
        }
        // Handles a picked document. Content URIs are read fully into memory. For a file URI only
        // the name is taken.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();
                String uriString = String.valueOf(uri);
                filename = "";
                // Takes the last path segment of the URI string as a first guess at the name. For
                // content URIs, the display name queried below replaces it.
                File f = new File(uriString);
                filename = f.getName();
                pdfUrl = f.getAbsolutePath();
                System.out.println("filename2="+filename);
                Log.d("sfbsf", "sfvbf" + filename);
                Cursor cursor = null;
                if (uriString.startsWith("content://")) {
                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            // DISPLAY_NAME is the name the providing app reports, which may differ
                            // from any path segment.
                            filename = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            Log.d("PICK_FILE_REQUEST=", "" + filename.toString());
                            txt_Document_File10.setText(filename);
                            txt_Document_File10.setError(null);
                            txt_Document_File10.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));
                            new File(getFilesDir(), filename);
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                            // The buffer size is min(available(), 1 MiB), or 1 MiB when available()
                            // reports nothing. For example, 300000 available bytes give a
                            // 300000-byte buffer, and the loop keeps copying until read returns -1.
                            int maxBufferSize = 1 * 1024 * 1024;
                            int bytesAvailable = inputStream.available();
                            int bufferSize = bytesAvailable > 0 ? Math.min(bytesAvailable, maxBufferSize) : maxBufferSize;
                            final byte[] buffers = new byte[bufferSize];
                            int len = 0;
                            while ((len = inputStream.read(buffers)) != -1) {
                                byteBuffer.write(buffers, 0, len);
                            }
                            byte[] byteArray = byteBuffer.toByteArray();
                            inputStream.close();
                            byteBuffer.close();
                            documentFile2 = "";
                            documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            Log.d("documentFile2", "=" + documentFile2);
                            setId = "file";
                        }
                    } finally {
                        // Always closes the cursor. If query returned null, this call throws, and
                        // the outer catch logs the exception.
                        cursor.close();
                    }
                } else if (uriString.startsWith("file://")) {
                    filename = f.getName();
                }
                // Set for both URI kinds, even when only the name was taken.
                count = 1;
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_upload_document));
            }
        }

        // The picker returns a path in the "PickFile" extra. The file at the compressed path is
        // read byte for byte, so its own format is kept rather than re-encoded to PNG.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            try {
                photo = null;
                imageurl = data.getStringExtra("PickFile");
                imageurl = Config.compressImage(Add_Image_Activity.this, imageurl);
                photo = BitmapFactory.decodeFile(imageurl);
                File f = new File(imageurl);
                filename = "";
                filename = f.getName();
                if (filename != null && filename.length() > 0) {
                    // Counts dots in the file name, for example "IMG.1.jpg" gives 2.
                    count = 0;
                    for (int i = 0; i < filename.length(); i++) {
                        String s = String.valueOf(filename.charAt(i));
                        System.out.println(s);
                        if (s.equals(".")) {
                            count++;
                        }
                    }
                }
                InputStream inputStream = new FileInputStream(f);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the file in 11 KiB chunks until read returns -1.
                byte[] b = new byte[11 * 1024];
                int bytesRead;
                try {
                    while ((bytesRead = inputStream.read(b)) != -1) {
                        bos.write(b, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                }
                byte[] byteArray = bos.toByteArray();
                documentFile2 = "";
                setId = "gallery";
                documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                txt_Document_File10.setText(f.getName());
                txt_Document_File10.setError(null);
                txt_Document_File10.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));
            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_upload_document));
            }
        }

        // Camera result. getLocationDetails is started again, but its answer is asynchronous. The
        // timestamp call below therefore receives the latitude and longitude already held, from
        // the fix asked for when the screen opened.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
            try {
                // The compressed path replaces imageUrl, and the label below shows the compressed
                // file's name.
                imageUrl = Config.compressImage(Add_Image_Activity.this, imageUrl);
                photo = BitmapFactory.decodeFile(imageUrl);

                Log.d("MAYU","latitude 1888= " +latitude);
                Log.d("MAYU","longitude 1888 = "+longitude);
                // Passes the bitmap and the current coordinates to Config.timestampItAndSave and
                // keeps the bitmap it returns. That bitmap is what gets encoded for upload.
                photo = Config.timestampItAndSave(Add_Image_Activity.this, photo, latitude, longitude);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();

                // This Base64 text is the payload the Add button's null check looks for.
                documentFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                Log.d("MAYU","documentFile 1888 = "+documentFile);
                text_Document.setText(new File(imageUrl).getName());
                text_Document.setError(null);
                setId = "camera";
                text_Document.setTextColor(ContextCompat.getColor(Add_Image_Activity.this, R.color.login_grey));
                count = 1;

            } catch (Exception e) {
                e.printStackTrace();
                Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.err_upload_document));
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                if (photoFile != null) {
                    imageUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".provider", photoFile);
                    setId = "camera";
                    imageUrl = photoFile.getAbsolutePath();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 1888);
                }
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            getLocationDetails();
        } else if (requestCode == 1000 || requestCode == 1001 && resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(this, "Please Turn on Device Location", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable message titled with the app name. When the static permission flag is
     * set, dismissing it also resets the file label to the no-file text.
     */
    public void alertDialogBox(final Context context, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set dialog message
        alertDialogBuilder.setMessage(msg).setTitle(R.string.app_name);
        alertDialogBuilder.setCancelable(false).setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (permission) {
                    txt_Document_File10.setText(getResources().getString(R.string.no_file_chosen));
                }
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Labels each required field in bold grey with a coloured superscript asterisk and hides the
     * date label. Android N and above need the flag-taking Html.fromHtml overload. The
     * one-argument form is used below that.
     */
    private void init() {
        try {
            // Makes the location row visible, since this screen always asks for coordinates.
            linear_layout_Location.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtDate)).setVisibility(View.GONE);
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
        } catch (NullPointerException e) {
            // Catches a label missing from the layout. Labels after the missing one are then left
            // unstyled.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        // Code 102 comes from the camera button. When all four permissions are granted, it repeats
        // the button's GPS check and camera launch.
        if (requestCode == 102) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED) && (grantResults[3] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                if (checkGps(1000)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                            photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                        }
                        if (photoFile != null) {
                            imageUri = FileProvider.getUriForFile(this,
                                    getPackageName() + ".provider",
                                    photoFile);
                            imageUrl = photoFile.getAbsolutePath();
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(cameraIntent, 1888);
                        }
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When no permission wants a rationale, the user has chosen not to be asked
                    // again. Config.permission is then set and the permission_denied text is
                    // shown. Otherwise the permission_denied1 text is shown.
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2]) && !shouldShowRequestPermissionRationale(permissions[3])) {
                        Config.permission = true;
                        Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
        // Code 101 comes from getLocationDetails. When both permissions are granted, the location
        // fetch is retried.
        if (requestCode == 101) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_LONG).show();
                getLocationDetails();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1])) {
                        Config.permission = true;
                        Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.permission_denied));
                    } else {
                        Config.alertDialog(Add_Image_Activity.this, getResources().getString(R.string.permission_denied1));
                    }
                }
            }
        }
    }

    /**
     * Shows a multi-select drop-down below linearLayout. checkSelected must have at least
     * items.size() entries, and selectedId holds the keys of the checked items. The adapter and
     * the select-all box both edit these two shared collections in place, so the caller sees the
     * choices after the popup closes.
     */
    private void initiatePopUp(final ArrayList<Data> items, TextView textView, LinearLayout linearLayout, final Boolean[] checkSelected, final ArrayList<String> selectedId) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_up_window, (ViewGroup) findViewById(R.id.PopUpView));
        // The fourth argument makes the popup focusable, so it receives touches and key input
        // while open.
        pw = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setOutsideTouchable(false);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final Button btnOk = (Button) layout.findViewById(R.id.btnOk);
        final CheckBox chkSelectAll = (CheckBox) layout.findViewById(R.id.chkSelectAll);
        ListView listView = (ListView) layout.findViewById(R.id.dropDownList);
        adapter = new DropDownListAdapter(this, items, textView, checkSelected, selectedId, chkSelectAll);
        listView.setAdapter(adapter);
        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkSelectAll.isChecked()) {
                    // Clearing before adding keeps each key in selectedId exactly once, in item
                    // order.
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        selectedId.add(items.get(i).getKey());
                        checkSelected[i] = true;
                    }
                } else {
                    // Unchecking select-all empties selectedId and clears every flag.
                    selectedId.clear();
                    for (int i = 0; i < items.size(); i++) {
                        checkSelected[i] = false;
                    }
                }
                // Redraws the rows so their check boxes match checkSelected.
                adapter.notifyDataSetChanged();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        pw.setContentView(layout);
        // Select-all starts checked only when every item is already selected. A selectedId holding
        // exactly items.size() keys also meets this test.
        if (selectedId.size() == items.size()) {
            chkSelectAll.setChecked(true);
        }
        // Anchors the popup under linearLayout. The OK button is the only control in the popup
        // that dismisses it.
        pw.showAsDropDown(linearLayout);
    }


}
