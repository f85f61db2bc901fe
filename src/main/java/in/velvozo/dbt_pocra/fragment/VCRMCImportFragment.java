/*
 * Lists meeting records fetched page by page from a remote service, and lets the user attach two
 * documents to one record and upload them. onCreateView wires a RecyclerView and an endless-scroll
 * listener that raises pageNumber and calls getVCRMCImportData, whose responses append to
 * vcrmcData. showDialog opens an upload dialog for one row. Its buttons check storage and camera
 * permissions, then either start Config.documentDialog or request the permissions, and
 * onRequestPermissionsResult resumes the same path. onActivityResult reads the picked or captured
 * file, Base64-encodes it into documentFile1 or documentFile2 and labels it, and Upload runs
 * validation and then uploadMinuteOfMeeting. Both Volley requests share one queue and one tag, so
 * onDestroy can cancel them together.
 */
package in.velvozo.dbt_pocra.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.VCRMCImportAdapter;
import in.velvozo.dbt_pocra.data.VCRMCImportData;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.EndlessRecyclerOnScrollListener;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog text views and the two encoded files are fields rather than locals because the
 * permission and activity-result callbacks that fill them run after showDialog has returned.
 */
public class VCRMCImportFragment extends Fragment {

    /**
     * Set in onCreateView from the inflated view's context, which is also cast to Activity, so the
     * view must be inflated within an Activity context.
     */
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayout llSuccessMessage;
    private ProgressBar itemProgressBar;
    private TextView txtNoRecord;
    /**
     * Created per fragment in onCreateView and stopped in onDestroy, so requests must not be
     * queued after the fragment is destroyed.
     */
    private RequestQueue queue;
    /**
     * The "user_details" preferences supply "UserId" for the list request.
     */
    private SharedPreferences sharedPreferences;
    /**
     * The backing list handed to the adapter; the shown code only appends to it and updates items
     * in place, so adapter positions stay equal to list indices.
     */
    private ArrayList<VCRMCImportData> vcrmcData;
    private VCRMCImportAdapter vcrmcImportAdapter;
    /**
     * Rebuilt on every showDialog call; the Upload and Close handlers dismiss whichever dialog is
     * current.
     */
    private Dialog dialog;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * documentFile1 holds the Base64 minutes file (request codes 1, 10, 101) and documentFile2 the
     * photographs (2, 20, 102); they are sent as FileMinuteOfmeeting and FilePhotographsVCRMC and
     * are only assigned in onActivityResult, so a value from an earlier dialog stays until
     * replaced.
     */
    private String documentFile1, documentFile2;

    /**
     * Bound in showDialog; onActivityResult and validation dereference both labels, so showDialog
     * must run before any picker result for this fragment arrives.
     */
    private TextView txtPhotoMoM;
    private TextView txtMinuteOfMeeting;


    /**
     * One-based page index sent as PageNo; onLoadMore raises it before fetching and the error
     * listener lowers it after a failed later page.
     */
    private int pageNumber = 1;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Static, so every instance shares it; alertDialogBox reads it in its OK handler.
     */
    public static boolean permission = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vcrmc_import_layout, container, false);
        context = view.getContext();
        activity = (Activity) view.getContext();
        // One queue per fragment, so the tag filter in onDestroy only has to separate this
        // fragment's requests from nothing else in the queue.
        queue = Volley.newRequestQueue(context);

        recyclerView = view.findViewById(R.id.recyclerView);
        llSuccessMessage = view.findViewById(R.id.llSuccessMessage);
        ImageView imgSuccessMessage = view.findViewById(R.id.imgSuccessMessage);
        itemProgressBar = view.findViewById(R.id.item_progress_bar);
        txtNoRecord = view.findViewById(R.id.txtNoRecord);

        // The list must exist before the adapter is built, because the adapter receives this same
        // reference and every later append is reported to it by index.
        vcrmcData = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        recyclerView.setLayoutManager(linearLayoutManager);
        // Rows arrive a page at a time, so the list's content size changes after layout.
        recyclerView.setHasFixedSize(false);

        // The adapter gets this fragment, the activity and the shared list; showDialog is public
        // and takes a row position.
        vcrmcImportAdapter = new VCRMCImportAdapter(VCRMCImportFragment.this, activity, vcrmcData);
        recyclerView.setAdapter(vcrmcImportAdapter);
        // onLoadMore raises pageNumber before the fetch so getParams reads the new value: after
        // page 1, one load-more sends PageNo=2.
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNumber++;
                getVCRMCImportData();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        imgSuccessMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Loads page 1 at once; later pages come only from the scroll listener.
        getVCRMCImportData();
        return view;
    }


    /**
     * Shared by all file branches of onActivityResult: filename is the last path segment and count
     * the number of dots in it. count is reset to 0 only inside the non-empty-name check.
     */
    String filename;
    int count = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {
        super.onActivityResult(requestCode, resultCode, Data);


        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && Data != null) {
                try {
                    // The "PickFile" extra carries a file path; getName keeps only its last
                    // segment for the dot check and the label.
                    File f = new File(Data.getStringExtra("PickFile"));
                    filename = "";
                    filename = f.getName();
                    // Counts dots so a name with exactly one dot passes: "report.pdf" gives count
                    // 1 and is encoded, "scan.v2.pdf" gives 2 and "notes" gives 0, and both are
                    // rejected below.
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

                    // Reads the whole file into memory in 11264-byte chunks; the finally block
                    // closes the stream even when a read fails, and that IOException reaches the
                    // catch below.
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
                    byte[] byteArray = bos.toByteArray();

                    // Only a single-dot name is encoded. Otherwise an alert is shown and the label
                    // goes back to no_file_chosen, which validation rejects, while documentFile1
                    // keeps any earlier value.
                    if (count == 1) {
                        documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        txtMinuteOfMeeting.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        txtMinuteOfMeeting.setText(getResources().getString(R.string.no_file_chosen));

                    }

                    // Runs on both outcomes and undoes the red error styling that validation may
                    // have applied.
                    txtMinuteOfMeeting.setError(null);
                    txtMinuteOfMeeting.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (IOException e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && Data != null) {
                try {
                    // Code 10 encodes the path Config.compressImage returns instead of the picked
                    // one, and the dot check runs on that returned file's name.
                    String imageUrl = Config.compressImage(activity, Data.getStringExtra("PickFile"));
                    File f = new File(imageUrl);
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
                    byte[] b = new byte[1024 * 11];
                    int bytesRead;
                    try {
                        while ((bytesRead = inputStream.read(b)) != -1) {
                            bos.write(b, 0, bytesRead);
                        }
                    } finally {
                        inputStream.close();
                    }
                    byte[] byteArray = bos.toByteArray();

                    if (count == 1) {
                        documentFile1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        txtMinuteOfMeeting.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        txtMinuteOfMeeting.setText(getResources().getString(R.string.no_file_chosen));

                    }

                    txtMinuteOfMeeting.setError(null);
                    txtMinuteOfMeeting.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (IOException e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Code 101 reads Config.imageUrl, decodes it to a Bitmap and re-encodes it as
                    // PNG. PNG is lossless, so the quality value 100 has no effect, and this path
                    // skips the dot check.
                    String imageUrl = Config.compressImage(activity, Config.imageUrl);
                    Bitmap photo = BitmapFactory.decodeFile(imageUrl);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    documentFile1 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    File f = new File(imageUrl);
                    txtMinuteOfMeeting.setText(f.getName());

                    txtMinuteOfMeeting.setError(null);
                    txtMinuteOfMeeting.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

        // Same steps as code 1, but the result goes to documentFile2 and txtPhotoMoM.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && Data != null) {
                try {
                    File f = new File(Data.getStringExtra("PickFile"));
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
                    byte[] b = new byte[1024 * 11];
                    int bytesRead;
                    try {
                        while ((bytesRead = inputStream.read(b)) != -1) {
                            bos.write(b, 0, bytesRead);
                        }
                    } finally {
                        inputStream.close();
                    }
                    byte[] byteArray = bos.toByteArray();
                    if (count == 1) {
                        documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        txtPhotoMoM.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        txtPhotoMoM.setText(getResources().getString(R.string.no_file_chosen));

                    }

                    txtPhotoMoM.setError(null);
                    txtPhotoMoM.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (IOException e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

        // Same steps as code 10, compressing first, for the photographs slot.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK && Data != null) {
                try {
                    String imageUrl = Config.compressImage(activity, Data.getStringExtra("PickFile"));
                    File f = new File(imageUrl);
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
                    byte[] b = new byte[1024 * 11];
                    int bytesRead;
                    try {
                        while ((bytesRead = inputStream.read(b)) != -1) {
                            bos.write(b, 0, bytesRead);
                        }
                    } finally {
                        inputStream.close();
                    }
                    byte[] byteArray = bos.toByteArray();
                    if (count == 1) {
                        documentFile2 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        txtPhotoMoM.setText(f.getName());
                    } else {
                        alertDialogBox(context, getResources().getString(R.string.err_fileextension));
                        txtPhotoMoM.setText(getResources().getString(R.string.no_file_chosen));

                    }

                    txtPhotoMoM.setError(null);
                    txtPhotoMoM.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (IOException e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }
            }
        }

        // Same steps as code 101 for the photographs slot, again without the dot check.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String imageurl = Config.compressImage(activity, Config.imageUrl);
                    Bitmap photo = BitmapFactory.decodeFile(imageurl);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    documentFile2 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

                    File f = new File(imageurl);
                    txtPhotoMoM.setText(f.getName());

                    txtPhotoMoM.setError(null);
                    txtPhotoMoM.setTextColor(ContextCompat.getColor(context, R.color.login_grey));

                } catch (Exception e) {
                    e.printStackTrace();
                    Config.alertDialog(context, getResources().getString(R.string.err_upload_document));
                }

            }
        }

    }

    /**
     * Not cancelable, so the dialog can only be closed with its OK button; the title is the app
     * name.
     */
    public void alertDialogBox(final Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (permission) {
                        }
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request answers with no results
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(this, 2, 102);
            } else {
                // shouldShowRequestPermissionRationale is false for a permission refused with
                // "don't ask again", so if none of the three returns true, the else branch sets
                // Config.permission and shows permission_denied instead of permission_denied1.
                if (shouldShowRequestPermissionRationale(permissions[0])
                        || shouldShowRequestPermissionRationale(permissions[1])
                        || shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                } else {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                }
            }
        }
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Permission Granted", Toast.LENGTH_LONG).show();
                Config.documentDialog(this, 1, 101);
            } else {
                if (shouldShowRequestPermissionRationale(permissions[0])
                        || shouldShowRequestPermissionRationale(permissions[1])
                        || shouldShowRequestPermissionRationale(permissions[2])) {
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied1));
                } else {
                    Config.permission = true;
                    Config.alertDialog(context, context.getResources().getString(R.string.permission_denied));
                }

            }
        }

    }

    @Override
    public void onDestroy() {
        // Requests tagged with this class are cancelled first, so Volley delivers no response to
        // views of a destroyed fragment; the queue is stopped afterwards.
        super.onDestroy();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag().equals(VCRMCImportFragment.class);
            }
        });
        queue.stop();
    }

    /**
     * Posts the current pageNumber with a page size of 25 and turns each element of the returned
     * JSON array into a VCRMCImportData appended to vcrmcData. The progress bar is shown here and
     * hidden on every exit path of both listeners.
     */
    private void getVCRMCImportData() {
        itemProgressBar.setVisibility(View.VISIBLE);
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.example/uat/APPData/ApplicationDetailSD.asmx/GetDataVCRMCMeetingDate", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A body that is not a JSON array throws JSONException and goes to the catch
                    // branch.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VCRMCImportData application = new VCRMCImportData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws when a key is missing, so a row without any of these
                        // six keys ends the loop. Rows already added from that page stay in the
                        // list.
                        application.setApplicationMeetingID(jsonObject.getString("ApplicationMeetingID"));
                        application.setMeetingDate(jsonObject.getString("MeetingnDate"));
                        application.setGPCode(jsonObject.getString("VCRMCGPCode"));
                        application.setFileMinuteOfMeeting(jsonObject.getString("FileMinuteOfmeeting"));
                        application.setListOfBeneficiary(jsonObject.getString("ListOfbeneficiary"));
                        application.setPhotographsOfMeeting(jsonObject.getString("FilePhotographsVCRMC"));
                        vcrmcData.add(application);
                        // Each append is reported at its new last index; this matches the adapter
                        // only because the list is only ever appended to.
                        vcrmcImportAdapter.notifyItemInserted(vcrmcData.size() - 1);


                    }
                    // Checks the whole list, not this page: if page 1 gave 25 rows and page 2
                    // returns [], the size is 25 and the no-record text is not shown.
                    if (vcrmcData.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }

                    itemProgressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    itemProgressBar.setVisibility(View.GONE);
                    // Resyncs the adapter with whatever rows of the page were added before the
                    // parse failed.
                    vcrmcImportAdapter.notifyDataSetChanged();
                    if (vcrmcData.size() < 1) {
                        txtNoRecord.setVisibility(View.VISIBLE);
                    }
                    itemProgressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and timeouts both arrive here; vcrmcData is left as it was.
                itemProgressBar.setVisibility(View.GONE);
                // the failed page is asked for again on the next scroll
                if (pageNumber > 1) {
                    pageNumber--;
                    scrollListener.resetState();
                }
                if (vcrmcData.size() < 1) {
                    txtNoRecord.setVisibility(View.VISIBLE);
                }
                itemProgressBar.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers pass through from the superclass unchanged.
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable throws NullPointerException on a null value, so UserID falls back to
                // "" when "UserId" is absent from the preferences.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("UserID", sharedPreferences.getString("UserId", ""));
                params.put("PageSize", "25");
                params.put("PageNo", String.valueOf(pageNumber));
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // Allows 120000 ms, two minutes, per attempt. A negative retry count in Volley's
        // DefaultRetryPolicy allows no second attempt, so a timeout goes straight to the error
        // listener.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        strReq.setTag(VCRMCImportFragment.class);
        queue.add(strReq);

    }

    /**
     * Posts both encoded files for the meeting ID at this list position; position comes from the
     * showDialog call that opened the upload dialog.
     */
    private void uploadMinuteOfMeeting(final int position) {
        customProgressDialogOne = new CustomProgressDialogOne(context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST, "https://dbt-api.example/uat/APPData/ApplicationDetailSD.asmx/SaveUploadMenuteofMeeting", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Hiding the progress dialog first, in both listeners, means it closes whether
                // parsing succeeds or fails.
                customProgressDialogOne.hideCustomDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Only the first element of the response array is read.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Compared with the literal "Sucess", ignoring case; any other value shows the
                    // server's Message text instead.
                    if (jsonObject.getString("MessageType").equalsIgnoreCase("Sucess")) {
                        llSuccessMessage.setVisibility(View.VISIBLE);

                        // Only the row's FileMinuteOfMeeting takes the returned
                        // MinuteofMeetingCont value, and notifyItemChanged redraws just that row.
                        vcrmcData.get(position).setFileMinuteOfMeeting(jsonObject.getString("MinuteofMeetingCont"));

                        vcrmcImportAdapter.notifyItemChanged(position);

                    } else {

                        Config.alertDialog(context, jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {

                    // A malformed reply is logged through AppLogger and shown to the user as
                    // err_internet1.
                    AppLogger.appendLog(e.getMessage());
                    Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                Config.alertDialog(context, context.getResources().getString(R.string.err_internet1));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values, so both documentFile1 and documentFile2 must have
                // been set by onActivityResult before this request is built.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("SecurityKey", getResources().getString(R.string.security_key));
                params.put("ApplicationMeetingID", vcrmcData.get(position).getApplicationMeetingID());
                params.put("FileMinuteOfmeeting", documentFile1);
                params.put("FilePhotographsVCRMC", documentFile2);
                params.put("Lang", getResources().getString(R.string.lang));
                return params;
            }
        };
        // Same two-minute timeout, single-attempt policy as the list request.
        int socketTimeout = 120000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, 1);
        strReq.setRetryPolicy(policy);
        // Adding request to request queue
        strReq.setTag(VCRMCImportFragment.class);
        queue.add(strReq);

    }

    /**
     * A new dialog is built on every call and the two label fields are rebound to its views, so
     * later picker results update the dialog currently open.
     */
    public void showDialog(final int position) {

        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.upload_mom_layout);

        Button btnUpload = dialog.findViewById(R.id.btnUpload);
        Button btnClose = dialog.findViewById(R.id.btnClose);
        Button btnMinuteOfMeeting = dialog.findViewById(R.id.btnMinuteOfMeeting);
        Button btnPhotoVCRMCMeeting = dialog.findViewById(R.id.btnPhotoVCRMCMeeting);

        txtPhotoMoM = dialog.findViewById(R.id.txtPhotoMoM);
        txtMinuteOfMeeting = dialog.findViewById(R.id.txtMinuteOfMeeting);


        btnMinuteOfMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 permissions are granted at install time, so the picker opens
                // directly. From API 23 all three must be held at runtime; otherwise they are
                // requested with code 1 and the flow resumes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Codes 1 and 101 are the ones onActivityResult maps to the minutes slot.
                        Config.documentDialog(VCRMCImportFragment.this, 1, 101);
                    } else {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 1);
                    }
                } else {
                    Config.documentDialog(VCRMCImportFragment.this, 1, 101);
                }
            }
        });

        btnPhotoVCRMCMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same permission flow as the minutes button, using request code 2 and picker
                // codes 2 and 102 for the photographs slot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            context.checkSelfPermission(CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Config.documentDialog(VCRMCImportFragment.this, 2, 102);
                    } else {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA}, 2);
                    }
                } else {
                    Config.documentDialog(VCRMCImportFragment.this, 2, 102);
                }

            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only after validation passes, and the upload's progress dialog
                // takes its place; on failure it stays open with the error shown.
                if (validation()) {
                    dialog.dismiss();
                    uploadMinuteOfMeeting(position);
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing keeps any encoded files in the fields for the next dialog.
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private boolean validation() {

        // A label still showing the no_file_chosen text, compared ignoring case, counts as
        // missing. The photo is checked first, so when both are missing only txtPhotoMoM is
        // flagged.
        if (txtPhotoMoM.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen))) {
            txtPhotoMoM.setError(context.getResources().getString(R.string.err_upload_document));
            txtPhotoMoM.setTextColor(Color.RED);
            // A TextView is not focusable by default, so focus is enabled before requestFocus,
            // letting the setError message show.
            txtPhotoMoM.setFocusable(true);
            txtPhotoMoM.setFocusableInTouchMode(true);
            txtPhotoMoM.requestFocus();
            return false;
        }
        if (txtMinuteOfMeeting.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.no_file_chosen))) {
            txtMinuteOfMeeting.setError(context.getResources().getString(R.string.err_upload_document));
            txtMinuteOfMeeting.setTextColor(Color.RED);
            txtMinuteOfMeeting.setFocusable(true);
            txtMinuteOfMeeting.setFocusableInTouchMode(true);
            txtMinuteOfMeeting.requestFocus();
            return false;
        }

        // Both labels name a file, but this checks only the label text, not documentFile1 or
        // documentFile2.
        return true;
    }


}
