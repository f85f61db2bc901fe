/*
 * Lists payment terms from a JSON array as rows of "term / amount" text in a RecyclerView.
 * onBindViewHolder takes the object at the row position and hands it to the holder's setDvata,
 * which reads its PaymentTerm and Amount keys. A JSON error in either step is printed and leaves
 * the row's text as it was. The constructor also sets up a Volley request queue kept in a static
 * field, so all instances in the process share one queue, and the holder's onStop cancels requests
 * on it by tag.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.CustomProgressDialogOne;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaxSubsidyAllwAdapter extends RecyclerView.Adapter<MaxSubsidyAllwAdapter.MyViewHolder> {

    public boolean report;
    public int flag = 0;
    public LinearLayout llSuccessMessage;
    private Activity activity;
    private JSONArray paymentTerm;
    private CustomProgressDialogOne customProgressDialogOne;
    private RequestQueue queue;
    /**
     * Static, so one queue serves every instance of this adapter in the process.
     */
    private static RequestQueue sharedQueue;

    public MaxSubsidyAllwAdapter(Activity activity, JSONArray paymentTerm) {
        this.activity = activity;
        this.paymentTerm = paymentTerm;
        customProgressDialogOne = new CustomProgressDialogOne(activity);
        // The first instance creates the queue from the application context; later instances reuse
        // it.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        queue = sharedQueue;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = activity.getLayoutInflater().inflate(R.layout.subsidy_allowed_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        try {
            // getJSONObject throws JSONException when the item at this position is not a JSON
            // object; the catch below absorbs that.
            holder.setDvata(paymentTerm.getJSONObject(position));
            Log.d("paymentTerm.getJS", paymentTerm.getJSONObject(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        // A null array counts as zero rows, so the adapter can be built before any data arrives.
        if (paymentTerm == null || paymentTerm.length() == 0) {
            return 0;
        }
         else {
            Log.d("mJsonArray.length()", String.valueOf(paymentTerm.length()));
            return paymentTerm.length();
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvValue;

        MyViewHolder(View itemView) {
            super(itemView);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);

        }

         /*bind data to TextView*/

        public void setDvata(JSONObject paymentTermItem) {

             try {

                // For {"PaymentTerm":"First","Amount":"5000"} this shows "First / 5000". If either
                // key is missing, getString throws and the text stays unchanged, so a recycled row
                // keeps its earlier text.
                tvValue.setText(
                        paymentTermItem.getString("PaymentTerm")+
                                " / "+paymentTermItem.getString("Amount"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        /**
         * Cancels each request on the shared queue whose tag equals DocumentAdapter.class. Because
         * the queue is shared, this also reaches matching requests queued through other instances.
         */
        public void onStop() {

            if(queue != null)
            {
                queue.cancelAll(new RequestQueue.RequestFilter() {
                    @Override
                    public boolean apply(Request<?> request) {
                        return request.getTag().equals(DocumentAdapter.class);
                    }
                });
            }
        }


    }


}
