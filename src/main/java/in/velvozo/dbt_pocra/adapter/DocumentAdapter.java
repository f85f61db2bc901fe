/*
 * Shows Document records, each with a serial number, completion date, details, type and level, and
 * lets the user open or delete one. Opening sends a PDF to an outside viewer by URL. Any other
 * file goes to ImageActivity, either through a URL extra or, in report mode, by placing the record
 * in the MySingleton instance. Deleting asks for confirmation, posts the record's work-completion
 * id to a remote service, and removes the row only after the server answers. The public flag,
 * report and llSuccessMessage fields are set from outside, and pending deletes are cancelled when
 * onStop is called.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Document> documents;
    /**
     * Shown after a successful delete. It must be assigned before any delete can finish, because
     * the response handler uses it without a null check.
     */
    public LinearLayout llSuccessMessage;
    private RequestQueue queue;
    /**
     * One Volley queue for all DocumentAdapter instances. It is built lazily from the application
     * context, so it holds no reference to a single Activity.
     */
    private static RequestQueue sharedQueue;
    /**
     * When this is 1, every row hides its delete action; the constructor starts it at 0.
     */
    public int flag;
    private CustomProgressDialogOne customProgressDialogOne;
    /**
     * Report mode relabels the date heading and sends non-PDF files to ImageActivity through the
     * singleton instead of by URL.
     */
    public boolean report;

    public DocumentAdapter(Activity activity, ArrayList<Document> documents) {

        flag = 0;

        this.activity = activity;
        this.documents = documents;
        this.customProgressDialogOne = new CustomProgressDialogOne(activity);
        // The first adapter built creates the queue, and later adapters reuse it.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        this.queue = sharedQueue;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.document_item, parent, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The adapter position plus one gives the serial number, so the first row shows 1.
        holder.txtNo.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.txtDate.setText(documents.get(holder.getAdapterPosition()).getCompletionDate());
        holder.txtDocumentDetails.setText(documents.get(holder.getAdapterPosition()).getDocumentDetails());
        holder.txtDocumentType.setText(documents.get(holder.getAdapterPosition()).getDocTypes());
        holder.txtLevel.setText(documents.get(holder.getAdapterPosition()).getDocLevels());

        // Nothing here resets this label when report is false, so a recycled row keeps the
        // verification-date heading once it has been set.
        if (report){
            holder.txtVDate.setText(R.string.verification_date);
        }

        if (flag == 1) {
            holder.txtDelete.setVisibility(View.GONE);
        }

        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is checked for a trailing ".pdf", ignoring case. PDFs open in an
                // outside viewer, and everything else opens in ImageActivity.
                String uploaded = documents.get(holder.getAdapterPosition()).getDocumentUploaded();
                // A name shorter than four characters gives a negative offset, for which
                // regionMatches returns false, so such names go to ImageActivity. Example:
                // "scan.PDF" matches and opens externally, while "a.jpg" does not.
                if (uploaded.regionMatches(true, uploaded.length() - 4, ".pdf", 0, 4)){
                    // The stored path is appended to the fixed host as is, and the result is the
                    // URL the outside viewer opens.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blobstore.example"+documents.get(holder.getAdapterPosition()).getDocumentUploaded()));
                    Log.d("sfbdgbn","dgnbdgnhttps://blobstore.example"+documents.get(holder.getAdapterPosition()).getDocumentUploaded());
                    activity.startActivity(browserIntent);
                }else {
                    if (report){

                        Intent intent = new Intent(activity, ImageActivity.class).putExtra("report_details","yes");
                        // The whole record goes through the singleton, with only a marker extra on
                        // the Intent. The singleton is set before startActivity is called.
                        MySingleton.getInstance().report = documents.get(holder.getAdapterPosition());
                        activity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(activity, ImageActivity.class).putExtra("url", documents.get(holder.getAdapterPosition()).getDocumentUploaded());
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // Delete needs the server, so it is hidden without a network connection, and always when flag is 1.
        if (flag == 1 || !Config.isNetworkEnabled(activity))
            holder.txtDelete.setVisibility(View.GONE);
        else
            holder.txtDelete.setVisibility(View.VISIBLE);

        holder.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getResources().getString(R.string.delete_message)).setTitle(R.string.app_name);
                builder.setCancelable(false)
                        .setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The position is read when Yes is tapped, so it reflects the row
                                // as it stands after any earlier changes.
                                removeDocument(holder.getAdapterPosition());
                            }
                        }).setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });

                //Creating dialog box
                AlertDialog alert = builder.create();
                alert.show();

            }
        });



    }

    @Override
    public int getItemCount() {
        return documents.size();
    }


    private void removeDocument(final int position) {

        // The progress dialog stays up until one of the two callbacks below hides it.
        customProgressDialogOne.showCustomDialog();
        StringUTF8Request strReq = new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/registration.asmx/RemoveCompletedWork", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                customProgressDialogOne.hideCustomDialog();

                // The row is removed only after the server answers, using the index captured when
                // Yes was tapped. notifyDataSetChanged then rebinds every row, so the serial
                // numbers below it drop by one. Example: deleting row 2 of 4 makes the old rows 3
                // and 4 show 2 and 3.
                documents.remove(position);
                llSuccessMessage.setVisibility(View.VISIBLE);
                notifyDataSetChanged();

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                customProgressDialogOne.hideCustomDialog();
                // On failure the list is left unchanged and only a message is shown.
                Config.alertDialog(activity, activity.getResources().getString(R.string.err_internet1));
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }


            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new Hashtable<String, String>();

                params.put("SecurityKey", activity.getResources().getString(R.string.security_key));
                // This runs when Volley builds the request body, which happens before the response
                // arrives. At that point documents still holds the record at position.
                params.put("WorkCompletionID", documents.get(position).getWorkCompletionID());

                return params;
            }

        };

        // 120 * 1000 gives a timeout of 120000 ms, or two minutes. With a retry count below zero,
        // DefaultRetryPolicy makes no retry, so each delete is sent once.
        RetryPolicy policy = new DefaultRetryPolicy(120 * 1000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);

        // set tag on request
        strReq.setTag(DocumentAdapter.class);
        // Adding request to request queue
        queue.add(strReq);

    }

    /**
     * Cancels the requests of every DocumentAdapter, as they share one queue. The host must call
     * this itself, since an adapter gets no lifecycle callbacks.
     */
    public void onStop() {
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Every request on this queue has a tag, because each DocumentAdapter sets one on
                    // each request it adds.
                    return request.getTag().equals(DocumentAdapter.class);
                }
            });
        }
    }


    /**
     * Caches a row's text views; txtView and txtDelete act as the open and delete buttons.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtNo, txtDate, txtDocumentType, txtLevel, txtDocumentDetails, txtView, txtDelete, txtVDate;

        MyViewHolder(View view) {
            super(view);

            txtNo = (TextView) view.findViewById(R.id.txtNo);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtDocumentType = (TextView) view.findViewById(R.id.txtDocumentType);
            txtLevel = (TextView) view.findViewById(R.id.txtLevel);
            txtDocumentDetails = (TextView) view.findViewById(R.id.txtDocumentDetails);
            txtView = (TextView) view.findViewById(R.id.txtView);
            txtDelete = (TextView) view.findViewById(R.id.txtDelete);
            txtVDate = (TextView) view.findViewById(R.id.txtVDate);
        }
    }
}
