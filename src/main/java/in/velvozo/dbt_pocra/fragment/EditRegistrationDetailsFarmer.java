/*
 * Shows a farmer's registration details, read from the "user_details" preferences, with the
 * identity fields locked, and lets the user change the land status and the beneficiary-criteria
 * category and attach supporting files. Picked files and camera photos come back through
 * onActivityResult, are read into bytes and kept as Base64 strings: documentFile1 holds the land
 * document and documentFile2 the category certificate. validation() checks that each required file
 * label is filled before save() posts the land status, category key and both strings, and on
 * success writes the new values back to preferences. getCriteria() fills the category spinner from
 * the server when the view is created. A delayed runnable later attaches the land-status listener
 * and re-enables its radio buttons. Both requests go through one Volley queue tagged with this
 * class so onDestroy can cancel them.
 */
package in.velvozo.dbt_pocra.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.FarmerEditProfile;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Callback;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement Callback, because onAttach casts to it, and must also be a
 * FarmerEditProfile, because the land-status listener casts the context to that type to add or
 * remove a page.
 */
public class EditRegistrationDetailsFarmer extends Fragment {

    /**
     * Kept as a field because the listeners, init() and the delayed runnable all look up child
     * views through it after onCreateView returns.
     */
    private View view;
    private EditText etAadhaar, etName, etName1;
    private TextView etDate, txtDocument, txtCertificate, txtViewDocument, txtViewCertificate;
    private Context context;
    private Activity activity;
    private RadioGroup rgAuthentication, rgLandStatus;
    /**
     * Set to true on every view creation and read only inside the OK handler of alertDialogBox.
     */
    public static boolean permission;
    private RequestQueue queue;
    private SharedPreferences sharedPreferences;
    /**
     * documentFile1 and documentFile2 start as empty strings, so save() sends "" for any file not
     * picked in this view; categoryId holds the key of the selected spinner entry, or "NA" when
     * the placeholder is selected.
     */
    private String documentFile1, documentFile2, categoryId;
    private Button btnOTP;
    /**
     * Parallel lists: index i of categories is the label shown in the spinner, and the same index
     * of categoriesID is the key sent to the server; index 0 is the select placeholder in both.
     */
    private ArrayList<String> categories, categoriesID;
    private LinearLayout llUploadDocument, llUploadCertificate, llReqDocument, llReqCertificate;
    private Spinner spCategory;
    /**
     * Shown while the land-status listener is pending and while save() waits for a reply.
     */
    private CustomProgressDialogOne customProgressDialogOne;


    /**
     * Set in onAttach and cleared in onDetach; btnContinue goes through it, so a click after
     * detach would hit null.
     */
    private Callback mCallback;

    /**
     * The handler and the runnable are kept as fields so onDestroyView can remove the pending post
     * before the views go away.
     */
    private final Handler handler = new Handler();
    private Runnable landStatusRunnable;


    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.registration_details_farmer, container, false);
        context = view.getContext();
        // The inflated view's context is cast to Activity; this reference is later passed to
        // Config.compressImage for picked files.
        activity = (Activity) view.getContext();
        // Each view creation builds a new request queue; onDestroy cancels this fragment's
        // requests and stops it.
        queue = Volley.newRequestQueue(context);
        permission = true;
        documentFile1 = "";
        documentFile2 = "";
        categories = new ArrayList<>();
        categoriesID = new ArrayList<>();
        customProgressDialogOne = new CustomProgressDialogOne(context);
        etDate = view.findViewById(R.id.etDate);
        txtDocument = view.findViewById(R.id.txtDocument);
        txtCertificate = view.findViewById(R.id.txtCertificate);
        txtViewDocument = view.findViewById(R.id.txtViewDocument);
        txtViewCertificate = view.findViewById(R.id.txtViewCertificate);
        etAadhaar = view.findViewById(R.id.etAadhaar);
        etName = view.findViewById(R.id.etName);
        etName1 = view.findViewById(R.id.etName1);
        rgAuthentication =view.findViewById(R.id.rgAuthentication);
        rgLandStatus = view.findViewById(R.id.rgLandStatus);
        Button btnContinue = view.findViewById(R.id.btnContinue);
        Button btnSave = view.findViewById(R.id.btnSave);
        btnOTP = view.findViewById(R.id.btnOTP);
        Button btnUploadDocument = view.findViewById(R.id.btnUploadDocument);
        Button btnUploadCertificate = view.findViewById(R.id.btnUploadCertificate);
        final ImageView imgProfile = view.findViewById(R.id.imgProfile);
        llUploadDocument = view.findViewById(R.id.llUploadDocument);
        llUploadCertificate = view.findViewById(R.id.llUploadCertificate);
        llReqDocument = view.findViewById(R.id.llReqDocument);
        llReqCertificate = view.findViewById(R.id.llReqCertificate);
        spCategory = view.findViewById(R.id.spCategoryCertificate);

        // All prefilled values and the later saved values live in this private preferences file;
        // missing keys fall back to "" here.
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        etAadhaar.setText(sharedPreferences.getString("AadharNo",""));
        etName.setText(sharedPreferences.getString("Name",""));
        etName1.setText(sharedPreferences.getString("Name",""));
        etDate.setText(sharedPreferences.getString("DOB",""));
        ((RadioButton)view.findViewById(R.id.rdOther)).setChecked(true);
        // The placeholder is added to both lists so position 0 maps to the placeholder on either
        // side; getCriteria reads index 0 back when it rebuilds the lists.
        categories.add(context.getResources().getString(R.string.select_string));
        categoriesID.add(context.getResources().getString(R.string.select_string));

        // Until getCriteria answers, the spinner holds only the placeholder entry.
        spCategory.setAdapter(new ArrayAdapter<>(context,R.layout.spinner_item,R.id.customSpinnerItem,categories));

        // The stored profile image name is appended to the storage base path; the placeholder
        // drawable is shown while the image loads.
        Glide.with(context)
                .load("https://storage.example/AdminTrans/" + sharedPreferences.getString("ProfilImage",""))
                .apply(new RequestOptions().placeholder(R.drawable.u2).fitCenter())
                .into(imgProfile);


        ((RadioButton)view.findViewById(R.id.rdOther)).setChecked(true);
        // The comparison ignores case; any other stored value, including a missing one, leaves
        // rdOther checked.
        if(sharedPreferences.getString("Gender","").equalsIgnoreCase("Male")){
            ((RadioButton)view.findViewById(R.id.rdMale)).setChecked(true);
        }else  if(sharedPreferences.getString("Gender","").equalsIgnoreCase("Female")){
            ((RadioButton)view.findViewById(R.id.rdFemale)).setChecked(true);
        }

        // The static flag on FarmerEditProfile lets this block run only while it is false; the
        // first run sets it, so later view creations skip restoring the land status from
        // preferences.
        if(!FarmerEditProfile.isLoaded) {
            FarmerEditProfile.isLoaded = true;
            // The default "NO" means a missing LandStatus is treated as landless: rdWithout is
            // checked and the document upload rows are shown.
            if (sharedPreferences.getString("LandStatus", "NO").equalsIgnoreCase("YES")) {
                ((RadioButton) view.findViewById(R.id.rdWith)).setChecked(true);
                llReqDocument.setVisibility(View.GONE);
                llUploadDocument.setVisibility(View.GONE);
            } else {

                ((RadioButton) view.findViewById(R.id.rdWithout)).setChecked(true);
                llReqDocument.setVisibility(View.VISIBLE);
                llUploadDocument.setVisibility(View.VISIBLE);
                // Only the part after the last "/" is shown, e.g. "docs/land/cert.pdf" gives
                // "cert.pdf"; with no slash lastIndexOf returns -1, so +1 gives 0 and the whole
                // string appears, including the no_file_chosen fallback.
                txtDocument.setText(sharedPreferences.getString("LandLessCertificate", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences.getString("LandLessCertificate", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
            }
        }

        // This dialog stays up until the runnable below runs or onDestroyView hides it.
        customProgressDialogOne.showCustomDialog();
        // Until this runs, the land-status radios stay disabled by init(), so the user cannot
        // change land status during the delay.
        landStatusRunnable = new Runnable() {
            @Override
            public void run() {
                rgLandStatus.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // rdWith asks the host to add page 2 and hides every land-document row;
                        // any other checked id removes page 2 and shows them again.
                        if(checkedId == R.id.rdWith){
                            FarmerEditProfile mAct = (FarmerEditProfile) context;
                            mAct.addPage(2);
                            view.findViewById(R.id.txtReqDocument).setVisibility(View.GONE);
                            txtViewDocument.setVisibility(View.GONE);
                            llUploadDocument.setVisibility(View.GONE);
                            llReqDocument.setVisibility(View.GONE);
                        }else{
                            FarmerEditProfile mAct = (FarmerEditProfile) context;
                            mAct.removePage(2);
                            view.findViewById(R.id.txtReqDocument).setVisibility(View.VISIBLE);
                            txtViewDocument.setVisibility(View.VISIBLE);
                            llUploadDocument.setVisibility(View.VISIBLE);
                            llReqDocument.setVisibility(View.VISIBLE);
                        }

                    }
                });

                customProgressDialogOne.hideCustomDialog();
                ((RadioButton) view.findViewById(R.id.rdWith)).setEnabled(true);
                ((RadioButton) view.findViewById(R.id.rdWithout)).setEnabled(true);
            }
        };
        // The runnable fires 9000 ms, that is 9 seconds, after the view is created, unless
        // onDestroyView removes it first.
        handler.postDelayed(landStatusRunnable, 9000);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the host's pager to page index 1.
                mCallback.setViewPagerCurrentPage(1);
            }
        });

        btnSave.setVisibility(View.VISIBLE);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always goes through validation, which calls save() only when both file
                // checks pass.
                validation();
            }
        });

        btnUploadDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23; on older versions they are granted
                // at install, so the chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (((context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
                        // Codes 1 and 101 match the onActivityResult branches that fill
                        // documentFile1; permission request code 1 matches the
                        // onRequestPermissionsResult branch that reopens this same chooser.
                        Config.documentDialog(EditRegistrationDetailsFarmer.this,1,101);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    Config.documentDialog(EditRegistrationDetailsFarmer.this,1,101);
                }
            }
        });

        btnUploadCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    if (((context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
                        // Codes 2 and 102 match the branches that fill documentFile2, and
                        // permission code 2 reopens this chooser after a grant.
                        Config.documentDialog(EditRegistrationDetailsFarmer.this,2,102);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    Config.documentDialog(EditRegistrationDetailsFarmer.this,2,102);
                }
            }
        });



        // Shows the file already stored for this registration, not one picked in this view.
        txtViewDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPreferences.getString("LandLessCertificate","").equalsIgnoreCase("")) {
                    // The ".pdf" test ignores case; a PDF opens in an ACTION_VIEW intent at the
                    // storage base plus the stored path, while any other file opens in
                    // ImageActivity with the raw path as its "url" extra.
                    if (sharedPreferences.getString("LandLessCertificate","").toLowerCase().endsWith(".pdf")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.example" + sharedPreferences.getString("LandLessCertificate","")));
                        context.startActivity(browserIntent);
                    } else {
                        Intent intent = new Intent(context, ImageActivity.class).putExtra("url", sharedPreferences.getString("LandLessCertificate",""));
                        context.startActivity(intent);
                    }
                } else {
                    // An empty stored path shows the err_no_file message instead of opening
                    // anything.
                    Config.alertDialog(context,context.getResources().getString(R.string.err_no_file));
                }
            }
        });

        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The choice is judged by comparing the selected label with the placeholder text,
                // not by position.
                if(!spCategory.getSelectedItem().toString().equalsIgnoreCase(context.getResources().getString(R.string.select_string))){
                    categoryId = categoriesID.get(position);
                    // The qualified field is needed because the listener's own view parameter
                    // shadows the fragment's view.
                    EditRegistrationDetailsFarmer.this.view.findViewById(R.id.txtReqCertificate).setVisibility(View.VISIBLE);
                    txtViewCertificate.setVisibility(View.VISIBLE);
                    llUploadCertificate.setVisibility(View.VISIBLE);
                    llReqCertificate.setVisibility(View.VISIBLE);
                    // Uses the same last-slash trimming as the land document label, with
                    // no_file_chosen as the fallback.
                    txtCertificate.setText(sharedPreferences.getString("BeneficiaryCriteriaCertificate", context.getResources().getString(R.string.no_file_chosen)).substring(sharedPreferences.getString("BeneficiaryCriteriaCertificate", context.getResources().getString(R.string.no_file_chosen)).lastIndexOf("/") + 1));
                }else{
                    // "NA" is the key save() sends when no category is chosen, and the certificate
                    // rows are hidden.
                    categoryId = "NA";
                    EditRegistrationDetailsFarmer.this.view.findViewById(R.id.txtReqCertificate).setVisibility(View.GONE);
                    txtViewCertificate.setVisibility(View.GONE);
                    llUploadCertificate.setVisibility(View.GONE);
                    llReqCertificate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtViewCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPreferences.getString("BeneficiaryCriteriaCertificate","").equalsIgnoreCase("")) {
                    if (sharedPreferences.getString("BeneficiaryCriteriaCertificate","").toLowerCase().endsWith(".pdf")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://storage.example" + sharedPreferences.getString("BeneficiaryCriteriaCertificate","")));
                        context.startActivity(browserIntent);

                    } else {
                        Intent intent = new Intent(context, ImageActivity.class).putExtra("url", sharedPreferences.getString("BeneficiaryCriteriaCertificate",""));
                        context.startActivity(intent);
                    }

                } else {
                    Config.alertDialog(context,context.getResources().getString(R.string.err_no_file));
                }
            }
        });

        // init() runs after the land-status block, so the land radios end up disabled until the
        // delayed runnable enables them.
        init();
        // The request is asynchronous; the spinner is refilled and reselected only when the reply
        // arrives.
        getCriteria();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Builds a dialog that cannot be cancelled, titled with the app name, whose OK button only
     * dismisses it; onActivityResult uses it for the file-extension error.
     */
    public void alertDialogBox(Context context, String err) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(err)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if(permission){

                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * filename and count are shared by every result branch and hold the last picked name and its
     * number of '.' characters.
     */
    String filename;
    int count = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 reads the picked file as it is, from the path in the "PickFile" extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                if(data!=null) {
                    try {
                        // If the extra is missing, new File(null) throws NullPointerException,
                        // which the catch below turns into the upload error dialog.
                        final File f = new File(data.getStringExtra("PickFile"));
                        filename = "";
                        filename = f.getName();
                        if (filename != null && filename.length() > 0) {
                            count = 0;
                            // Counts the dots in the name: "land.pdf" gives 1 and is accepted,
                            // "land.copy.pdf" gives 2 and "land" gives 0, and both of those are
                            // rejected below.
                            for (int i = 0; i < filename.length(); i++) {
                                String c = String.valueOf(filename.charAt(i));
                                System.out.println(c);
                                if (c.equals(".")) {
                                    count++;
                                }
                            }
                        }
                        // The whole file is read into memory in chunks of 11 * 1024 = 11264 bytes.
                        InputStream inputStream = new FileInputStream(f);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] b = new byte[11 *1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }
                        byte[] photoBytes = bos.toByteArray();
                        // Only a name with exactly one dot is encoded; a rejection leaves
                        // documentFile1 as it was but resets the label to no_file_chosen, so
                        // validation will block saving while landless.
                        if (count == 1) {
                            documentFile1 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                            txtDocument.setText(f.getName());
                        } else {
                            alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                            txtDocument.setText(getResources().getString(R.string.no_file_chosen));

                        }
                        // Clears any error and red colour left by validation, whether or not the
                        // file was accepted.
                        txtDocument.setError(null);
                        txtDocument.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                    }
                }
            }
        }

        // Code 10 works like code 1, except the picked path first goes through
        // Config.compressImage and the returned path is read.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {

                if(data!=null) {
                    try {
                        String fn = data.getStringExtra("PickFile");
                        String Filenames = Config.compressImage(activity, fn);
                        final File f = new File(Filenames);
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
                        byte[] b = new byte[11 *1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }
                        byte[] photoBytes = bos.toByteArray();
                        if (count == 1) {
                            documentFile1 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                            txtDocument.setText(f.getName());
                        } else {
                            alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                            txtDocument.setText(getResources().getString(R.string.no_file_chosen));

                        }
                        txtDocument.setError(null);
                        txtDocument.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                    }
                }
            }
        }

        // Code 101 needs no intent data: the path comes from the static Config.imageUrl and is
        // compressed, decoded and re-encoded as PNG, with no dot check.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String imageurl = Config.compressImage(getActivity(), Config.imageUrl);
                    // decodeFile returns null for a file it cannot decode; the compress call then
                    // throws, and the catch shows the upload error.
                    Bitmap photo = BitmapFactory.decodeFile(imageurl);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] b = byteArrayOutputStream.toByteArray();
                    documentFile1 = Base64.encodeToString(b, Base64.DEFAULT);
                    File f = new File(imageurl);
                    String srcImgPath = f.getName();
                    txtDocument.setText(srcImgPath);
                    txtDocument.setError(null);
                    txtDocument.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

        // Mirror of code 1 for the category certificate.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                if(data!=null) {
                    try {
                        final File f = new File(data.getStringExtra("PickFile"));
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
                        byte[] b = new byte[11 *1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }
                        byte[] photoBytes = bos.toByteArray();
                        // Same one-dot rule as above; a rejection keeps the old documentFile2 but
                        // resets the certificate label, so validation blocks saving while a
                        // category is selected.
                        if (count == 1) {
                            documentFile2 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                            txtCertificate.setText(f.getName());
                        } else {
                            alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                            txtCertificate.setText(getResources().getString(R.string.no_file_chosen));

                        }
                        txtCertificate.setError(null);
                        txtCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                    }
                }
            }
        }

        // Mirror of code 10 for the certificate: the picked path is compressed before it is read.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {

                if(data!=null) {
                    try {
                        String fn = data.getStringExtra("PickFile");
                        String Filenames = Config.compressImage(activity, fn);
                        final File f = new File(Filenames);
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
                        byte[] b = new byte[11 *1024];
                        int bytesRead;
                        try {
                            while ((bytesRead = inputStream.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                        } finally {
                            inputStream.close();
                        }
                        byte[] photoBytes = bos.toByteArray();
                        if (count == 1) {
                            documentFile2 = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                            txtCertificate.setText(f.getName());
                        } else {
                            alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                            txtCertificate.setText(getResources().getString(R.string.no_file_chosen));

                        }
                        txtCertificate.setError(null);
                        txtCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                    }
                }
            }
        }

        // Mirror of code 101 for the certificate, using the same static Config.imageUrl path.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String imageurl = Config.compressImage(getActivity(), Config.imageUrl);
                    Bitmap photo = BitmapFactory.decodeFile(imageurl);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] b = byteArrayOutputStream.toByteArray();
                    documentFile2 = Base64.encodeToString(b, Base64.DEFAULT);
                    File f = new File(imageurl);
                    String srcImgPath = f.getName();
                    txtCertificate.setText(srcImgPath);
                    txtCertificate.setError(null);
                    txtCertificate.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fewer than three results, for example the empty arrays of an interrupted request, are
        // ignored so the index reads below cannot go out of bounds.
        if (grantResults.length < 3) {
            return;
        }
        if (requestCode == 1) {
            // Only when all three are granted does the chooser reopen with the same codes as the
            // button.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, R.string.permission_granted, Toast.LENGTH_LONG).show();
                Config.documentDialog(EditRegistrationDetailsFarmer.this,1,101);
            } else if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                Config.permission = true;
                Config.alertDialog(context,context.getResources().getString(R.string.permission_denied));
            } else {
                Config.alertDialog(context,context.getResources().getString(R.string.permission_denied1));
            }
        }

        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, R.string.permission_granted, Toast.LENGTH_LONG).show();
                Config.documentDialog(EditRegistrationDetailsFarmer.this,2,102);
            } else if (!shouldShowRequestPermissionRationale(permissions[0]) && !shouldShowRequestPermissionRationale(permissions[1]) && !shouldShowRequestPermissionRationale(permissions[2])) {
                Config.permission = true;
                Config.alertDialog(context,context.getResources().getString(R.string.permission_denied));
            } else {
                Config.alertDialog(context,context.getResources().getString(R.string.permission_denied1));
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable keeps it from touching the destroyed views; the dialog is
        // hidden in case the runnable had not yet run.
        handler.removeCallbacks(landStatusRunnable);
        customProgressDialogOne.hideCustomDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both requests set this class as their tag, so every request this queue holds matches the
        // filter and is cancelled before the queue stops.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(EditRegistrationDetailsFarmer.class);
            }
        });
        queue.stop();
    }

    /**
     * Checks the land document first and then the certificate; only the first failing field is
     * marked, and save() runs only when neither fails.
     */
    private void validation() {
        // Landless status needs a document label that is neither the no_file_chosen text nor
        // empty; the label stands in for the file because a rejected pick resets it.
        if (rgLandStatus.getCheckedRadioButtonId() == R.id.rdWithout && (txtDocument.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)) || txtDocument.getText().toString().equalsIgnoreCase(""))) {
            txtDocument.setError(context.getResources().getString(R.string.err_upload_document));
            txtDocument.setTextColor(Color.RED);
            txtDocument.setFocusable(true);
            txtDocument.setFocusableInTouchMode(true);
            txtDocument.requestFocus();
        }
        else if(!spCategory.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string)) && (txtCertificate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen)) || txtCertificate.getText().toString().equalsIgnoreCase(""))) {
            txtCertificate.setError(context.getResources().getString(R.string.err_upload_document));
            txtCertificate.setTextColor(Color.RED);
            txtCertificate.setFocusable(true);
            txtCertificate.setFocusableInTouchMode(true);
            txtCertificate.requestFocus();
        } else {
            save();
        }

    }

    /**
     * Locks every identity field, hides the OTP and authentication controls, and disables the
     * gender and land-status radios; only the land-status radios are enabled again, by the delayed
     * runnable.
     */
    private void init() {
        view.findViewById(R.id.txtAuthentication).setVisibility(View.GONE);
        etAadhaar.setEnabled(false);
        etName.setEnabled(false);
        etName1.setEnabled(false);
        etDate.setEnabled(false);
        rgAuthentication.setVisibility(View.GONE);
        txtViewCertificate.setVisibility(View.VISIBLE);
        btnOTP.setVisibility(View.GONE);
        ((RadioButton)view.findViewById(R.id.rdMale)).setEnabled(false);
        ((RadioButton)view.findViewById(R.id.rdFemale)).setEnabled(false);
        ((RadioButton)view.findViewById(R.id.rdOther)).setEnabled(false);
        ((RadioButton) view.findViewById(R.id.rdWith)).setEnabled(false);
        ((RadioButton) view.findViewById(R.id.rdWithout)).setEnabled(false);

        // The two-argument Html.fromHtml exists only from API 24; both branches render each label
        // in grey followed by a red superscript asterisk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtOTP)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.fill_otp) + "</font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.name) + "</font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtAadhaar)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.aadhar_number) + "</font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.date_birth) + "</font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));
            ((TextView) view.findViewById(R.id.txtGender)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.gender) + "</font> <font color=#ed5564><sup>*</sup></font>",Html.FROM_HTML_MODE_LEGACY));

        } else {
            ((TextView) view.findViewById(R.id.txtOTP)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.fill_otp) + "</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtName)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.name) + "</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtAadhaar)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.aadhar_number) + "</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtDate)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.date_birth) + "</font> <font color=#ed5564><sup>*</sup></font>"));
            ((TextView) view.findViewById(R.id.txtGender)).setText(Html.fromHtml("<font color=#808080>" + getResources().getString(R.string.gender) + "</font> <font color=#ed5564><sup>*</sup></font>"));
        }
    }

    private void save() {
        // The dialog is hidden in both the success and error listeners.
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/SaveLandStatus",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            customProgressDialogOne.hideCustomDialog();
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // Success is a MessageType containing the exact text "Sucess"; any
                            // other value is treated as failure, and the server's Message is shown
                            // in both cases.
                            if (jsonObject.getString("MessageType").contains("Sucess")) {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                                // Preferences are updated only on success, using the radio that is
                                // checked when the reply arrives.
                                if (rgLandStatus.getCheckedRadioButtonId() == R.id.rdWith) {
                                    sharedPreferences.edit().putString("LandStatus", "YES").apply();
                                } else {
                                    sharedPreferences.edit().putString("LandStatus", "NO").apply();
                                }
                                sharedPreferences.edit().putString("RelatedToBeneficiaryCriteria",categoryId).apply();
                            } else {
                                Config.alertDialog(context, jsonObject.getString("Message"));
                            }

                        } catch (JSONException e) {
                            // An unparsable reply is logged and shown as the generic network
                            // error.
                            AppLogger.appendLog(e.getMessage());
                            Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                AppLogger.appendLog(error.getMessage());
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values, so every value put here must be non-null; the
                // file fields start as "" for this reason.
                Map<String, String> params = new Hashtable<>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                params.put("RegistrationID",sharedPreferences.getString("registration_id", ""));
                // rdWith sends an empty land file; otherwise documentFile1 is sent, which
                // validation has required to be picked.
                if (rgLandStatus.getCheckedRadioButtonId() == R.id.rdWith) {
                   params.put("LandStatus","YES");
                   params.put("FileLandLessCertificate","");

                }else{
                    params.put("LandStatus","NO");
                    params.put("FileLandLessCertificate",documentFile1);
                }
                params.put("RelatedToBeneficiaryCriteria",categoryId);
                // The certificate defaults to "" and is replaced with documentFile2 only when a
                // real category is selected.
                params.put("BENEFICIARYCriteriaCertificates","");
                if(!spCategory.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_string))){
                    params.put("BENEFICIARYCriteriaCertificates", documentFile2);
                }
                params.put("Lang", context.getResources().getString(R.string.lang));

                return params;
            }

        };

        // The timeout is 120000 ms, which is two minutes; with a maximum retry count of -1,
        // DefaultRetryPolicy does not retry after the first failure.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag is what the onDestroy filter matches on.
        strReq.setTag(EditRegistrationDetailsFarmer.class);
        queue.add(strReq);
    }

    private void getCriteria() {

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/ApplicationDetailSD.asmx/GetRelatedToBeneficiaryCriteria",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The index-0 placeholder label is saved before the lists are cleared,
                            // then put back at position 0 of both lists so the parallel indexing
                            // still holds.
                            categoryId = categoriesID.get(0);
                            categories.clear();
                            categoriesID.clear();
                            categories.add(categoryId);
                            categoriesID.add(categoryId);

                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Entries are added in reply order, "Value" as the label and
                                // "KeyID" as the key; a missing field throws JSONException and
                                // shows the network error.
                                categories.add(jsonObject.getString("Value"));
                                categoriesID.add(jsonObject.getString("KeyID"));
                            }
                            spCategory.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item , R.id.customSpinnerItem,categories));
                            // Selects the entry whose key equals the saved
                            // RelatedToBeneficiaryCriteria, looked up in categoriesID, with the
                            // placeholder text as the fallback key.
                            spCategory.setSelection(Config.getIndex(sharedPreferences.getString("RelatedToBeneficiaryCriteria",context.getResources().getString(R.string.select_string)),categoriesID));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner keeps only the placeholder entry, and the error is logged
                // and shown.
                AppLogger.appendLog(error.getMessage());
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", context.getResources().getString(R.string.security_key));
                return params;
            }
        };
        // Same two-minute timeout and no-retry policy as save().
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        strReq.setTag(EditRegistrationDetailsFarmer.class);
        queue.add(strReq);
    }
}
