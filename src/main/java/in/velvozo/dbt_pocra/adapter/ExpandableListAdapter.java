/*
 * Binds land records to an expandable list. Each Header is a group row showing account, area,
 * village, district and taluka, and its Child rows, stored under the header's land ID, show survey
 * and area values. The static flag picks the mode: 1 shows delete, view and an optional update
 * link, and 2 shows only a view control. Delete asks for confirmation, then deleteLand posts the
 * land ID and, on success, removes the entry from the given list, shows llDeleteSuccess and saves
 * the returned LandStatus. The host calls onStop to cancel pending deletes.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.beneficiary.FarmerEditProfile;
import in.velvozo.dbt_pocra.data.Child;
import in.velvozo.dbt_pocra.data.Header;
import in.velvozo.dbt_pocra.util.AppLogger;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.StringUTF8Request;
import in.velvozo.dbt_pocra.util.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Read on every bind and shared by all instances. Only 1 and 2 have branches, so any other
     * value leaves the controls as the layout or a recycled row set them.
     */
    public static int flag =0;

    /**
     * Created anew by each deleteLand call. Both response callbacks hide whichever dialog this
     * field holds when they run.
     */
    private CustomProgressDialogOne customProgressDialogOne;
    private RequestQueue queue;
    /**
     * Built from the application context, so the queue is not tied to the first activity that made
     * an adapter.
     */
    private static RequestQueue sharedQueue;
    /**
     * Supplies registration_id for delete requests and stores the LandStatus each successful
     * delete returns.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Must be assigned by the host before a delete can succeed, because the success branch calls
     * setVisibility on it right after removing the item.
     */
    public LinearLayout llDeleteSuccess;

    private Context _context;
    private ArrayList<Header> _listDataHeader;
    /**
     * Keyed by each header's land ID. Every header needs an entry, since getChild and
     * getChildrenCount use the lookup result without a null check.
     */
    private HashMap<String, ArrayList<Child>> _listDataChild;

    public ExpandableListAdapter(Context context,
                                 ArrayList<Header> listDataHeader,
                                 HashMap<String, ArrayList<Child>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // All adapters share one request queue; onStop cancels only the requests tagged by
        // this class.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(_context.getApplicationContext());
        }
        queue = sharedQueue;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the header's land ID in the child map, then indexes into that list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)
                .getLandID()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions serve as ids and shift after a removal; hasStableIds returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final Child childText = (Child) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing no parent drops the layout_ attributes of the row's root view.
            convertView = infalInflater.inflate(R.layout.list_item,
                    null);
        }

        LinearLayout llChild = (LinearLayout) convertView.findViewById(R.id.llChild);
        TextView txtListChild1 = (TextView) convertView
                .findViewById(R.id.lblListItem1);
        TextView txtListChild2 = (TextView) convertView
                .findViewById(R.id.lblListItem2);
        TextView txtListChild3 = (TextView) convertView
                .findViewById(R.id.lblListItem3);

        LinearLayout llImages = convertView
                .findViewById(R.id.llImages);

        TextView imgView = convertView
                .findViewById(R.id.imgView);
        TextView imgEdit = convertView
                .findViewById(R.id.imgEdit);

        TextView tvUpdate = convertView.findViewById(R.id.tvUpdate);

        // Most views are only set visible here and never hidden again, so a recycled row can keep
        // controls from an earlier state.
        if (flag == 1) {
            llImages.setVisibility(View.VISIBLE);
            // getUpDateLink must be non-null here. An empty link hides tvUpdate, and any other
            // text shows it.
            if (childText.getUpDateLink().length() > 0){
                tvUpdate.setVisibility(View.VISIBLE);
            } else {
                tvUpdate.setVisibility(View.GONE);
            }
        }

        // In view-only mode the delete control is hidden and the view control is labelled with the
        // _712_extracts string.
        if (flag == 2){
            llImages.setVisibility(View.VISIBLE);

            imgEdit.setVisibility(View.GONE);
            imgView.setText("View "+_context.getResources().getString(R.string._712_extracts));
        }

        txtListChild1.setText(childText.getSurvey());
        txtListChild2.setText(childText.getHectare());
        txtListChild3.setText(childText.getAre());


        // Each bind attaches fresh listeners that capture this row's data and positions, so a
        // rebound row acts on its current item.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setMessage(_context.getResources().getString(R.string.delete_message))
                        .setTitle(R.string.app_name);

                builder.setCancelable(false).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Passes the group's child list and this row's index, so success removes
                        // exactly this child. The land ID sent is the child's own.
                        deleteLand(childText.getLandID(),_listDataChild.get(_listDataHeader.get(groupPosition)
                                .getLandID()),childPosition);
                    }
                })
                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PDFs open in a browser under the host prefix, and other files go to
                // ImageActivity as the raw path.
                if (childText.getFile712().toLowerCase().endsWith(".pdf")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://data.example"+ childText.getFile712()));
                    _context.startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(_context, ImageActivity.class)
                            .putExtra("url", childText.getFile712());
                    _context.startActivity(intent);
                }

            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the child's own update link in WebActivity.
                Intent intent = new Intent(_context, WebActivity.class);
                intent.putExtra("url", childText.getUpDateLink());
                _context.startActivity(intent);
            }
        });
        if (childPosition == (getChildrenCount(groupPosition) - 1)){
            float scale = _context.getResources().getDisplayMetrics().density;
            // Adds an extra bottom gap under the last child of a group. With density 2.0 this is
            // (2.0 + 0.5) * 10 = 25 pixels, and with 3.0 it is 35.
            int dpAsPixels = (int) ((scale + 0.5f) * 10);
            llChild.setPadding(0,0,0,dpAsPixels);
        } else {
            // Reset for every other row, since a recycled view may still carry the last-child
            // padding.
            llChild.setPadding(0,0,0,0);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this._listDataChild.get(this._listDataHeader.get(groupPosition)
                .getLandID()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        final Header headerTitle = (Header) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group,
                    null);
        }

        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.llGroup);
        TextView txtKhataKramank = convertView
                .findViewById(R.id.txtKhataKramank);
        TextView txt8AHectare = convertView
                .findViewById(R.id.txt8AHectare);
        TextView txt8A_Are = convertView
                .findViewById(R.id.txt8A_Are);

        TextView txtVillage = convertView
                .findViewById(R.id.txtVillage);

        TextView txtDistrict = convertView
                .findViewById(R.id.txtDistrict);

        TextView txtTaluka = convertView
                .findViewById(R.id.txtTaluka);

        TextView imgView = convertView
                .findViewById(R.id.imgView);

        TextView imgEdit = convertView
                .findViewById(R.id.imgEdit);

        TextView tvUpdate =
                convertView.findViewById(R.id.tvUpdate);

        // An expanded group has no bottom gap, so its children follow directly. A collapsed one
        // gets the same gap formula as a last child.
        if (isExpanded) {
            llGroup.setPadding(0,0,0,0);
        } else {
            float scale = _context.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) ((scale + 0.5f) * 10);
            llGroup.setPadding(0,0,0,dpAsPixels);
        }

        // In edit mode both controls are shown, and tvUpdate follows whether the header's update
        // link is empty, so that link must be non-null.
        if (flag == 1){
            imgEdit.setVisibility(View.VISIBLE);
            imgView.setVisibility(View.VISIBLE);


            if (headerTitle.getUpDateLink().length() > 0) {
                tvUpdate.setVisibility(View.VISIBLE);
            } else {
                tvUpdate.setVisibility(View.GONE);
            }
        }

        // Unlike the child row, imgEdit is not hidden here, so it keeps whatever visibility the
        // layout or a recycled row gives it.
        if (flag == 2){
            imgView.setVisibility(View.VISIBLE);
            imgView.setText("View 8A Form");
        }

        // Each of the six fields below is built the same way: the label in bold in one colour, a
        // colon, then the header's value in another, parsed as HTML. The flag argument of fromHtml
        // exists only from API 24, so older versions use the one-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string._8A_khata_kramank)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getAccount()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txtKhataKramank.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string._8A_khata_kramank)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getAccount()+"</font>"));
            txtKhataKramank.setText(span1);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.hectare)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getHectare()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txt8AHectare.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.hectare)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getHectare()+"</font>"));
            txt8AHectare.setText(span1);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.are)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getAre()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txt8A_Are.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.are)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getAre()+"</font>"));
            txt8A_Are.setText(span1);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.village)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getVillage()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txtVillage.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.village)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getVillage()+"</font>"));
            txtVillage.setText(span1);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.district)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getDistrict()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txtDistrict.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.district)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getDistrict()+"</font>"));
            txtDistrict.setText(span1);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.taluka)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getTaluka()+"</font>",Html.FROM_HTML_MODE_LEGACY));
            txtTaluka.setText(span1);
        } else {
            SpannableString span1 =new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>"+
                    _context.getResources().getString(R.string.taluka)+
                    ": </b></font>"+"<font color='#607D8B'>"+
                    headerTitle.getTaluka()+"</font>"));
            txtTaluka.setText(span1);
        }

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the viewer by file extension, just as for the child rows.
                if (headerTitle.getFileFORM8A().toLowerCase().endsWith(".pdf")){
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://data.example"+headerTitle.getFileFORM8A()));
                    _context.startActivity(browserIntent);
                } else {
                    Intent intent = new Intent(_context, ImageActivity.class)
                            .putExtra("url", headerTitle.getFileFORM8A());
                    _context.startActivity(intent);
                }
            }
        });
        // Deleting a group removes only the header from _listDataHeader; its children stay in
        // _listDataChild under the same land ID.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setMessage(_context.getResources().getString(R.string.delete_message))
                        .setTitle(R.string.app_name);

                builder.setCancelable(false).setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteLand(headerTitle.getLandID(),_listDataHeader,groupPosition);
                    }
                })
                        .setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the header's update link, which is separate from its children's links.
                Intent intent = new Intent(_context, WebActivity.class);
                intent.putExtra("url", headerTitle.getUpDateLink());
                _context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Posts one delete and applies the result to the caller's list. arrayList is either the header
     * list or one group's child list, and position is the item's index there when the row was
     * bound.
     */
    private void deleteLand(final String landId, final ArrayList arrayList, final int position) {
        customProgressDialogOne = new CustomProgressDialogOne(_context);
        customProgressDialogOne.showCustomDialog();

        StringUTF8Request strReq =
                new StringUTF8Request(Request.Method.POST,
                        "https://api.example/uat/APPData/registration.asmx/RemoveLandDetails",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The dialog is hidden before parsing, so it closes even when
                                    // the response is malformed and the catch takes over.
                                    customProgressDialogOne.hideCustomDialog();
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    // Only the first object of the returned array is read. Success
                                    // means a MessageType containing Sucess, and an empty array or
                                    // a missing key throws into the catch.
                                    if (jsonObject.getString("MessageType").contains("Sucess")) {
                                        // The item is removed before notifyDataSetChanged so the
                                        // redraw reads the shortened list.
                                        arrayList.remove(position);
                                        llDeleteSuccess.setVisibility(View.VISIBLE);
                                        notifyDataSetChanged();
                                        sharedPreferences.edit().putString("LandStatus",
                                                jsonObject.getString("LandStatus")).apply();

                                        // A NO status, in any case, is stored again as upper-case
                                        // NO. The host is then cast to FarmerEditProfile; any
                                        // other host throws ClassCastException, which the catch
                                        // logs.
                                        if (jsonObject.getString("LandStatus").equalsIgnoreCase("NO")) {
                                            sharedPreferences.edit().putString("LandStatus",
                                                    "NO").apply();

                                            // The static changeLandStatus is set before the host
                                            // switches its pager to page 0.
                                            FarmerEditProfile.changeLandStatus = true;

                                            FarmerEditProfile farmerEditProfile = (FarmerEditProfile) _context;
                                            farmerEditProfile.setViewPagerCurrentPage(0);
                                        }
                                    } else {
                                        // Any other MessageType leaves the list unchanged and
                                        // shows the server's Message text.
                                        Config.alertDialog(_context, jsonObject.getString("Message"));
                                    }
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures close the progress dialog and tell the user
                                // the delete did not complete.
                                customProgressDialogOne.hideCustomDialog();
                                AppLogger.appendLog(error.getMessage());
                                Config.alertDialog(_context, _context.getResources().getString(R.string.err_internet1));
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Headers come from the base request unchanged.
                        Map<String, String> headers = super.getHeaders();
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        // Hashtable refuses null values, so a null landId throws here;
                        // registration_id falls back to an empty string.
                        Map<String, String> params = new Hashtable<String, String>();

                        params.put("SecurityKey",_context.getResources().getString(R.string.security_key));
                        params.put("LandID", landId);
                        params.put("RegistrationID", sharedPreferences.getString("registration_id", ""));
                        params.put("Lang", _context.getResources().getString(R.string.lang));
                        return params;
                    }
                };
        // Allows 120000 ms per attempt. With a retry count below 1, Volley sends the POST once, so
        // a slow delete is never sent twice.
        int socketTimeout = 2 * 60 * 1000; //2 minute
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // The tag lets onStop cancel only this class's delete requests.
        strReq.setTag(ExpandableListAdapter.class);
        queue.add(strReq);
    }

    /**
     * The host must call this when it stops. Because the tag is the class and the queue is shared,
     * it cancels the pending deletes of every instance, and a cancelled request gets neither
     * callback.
     */
    public void onStop() {
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return request.getTag().equals(ExpandableListAdapter.class);
                }
            });
        }
    }
}
