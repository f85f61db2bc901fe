/*
 * Shows the payment requests held in MySingleton's shared payments list. When MySingleton allows
 * it, it also offers a button that starts WorkCompletionUpdation for a new request. The list is
 * taken by reference and handed to the adapter, so when another screen changes it, the rows update
 * after the notifyDataSetChanged call on each resume. The new-request button copies the first
 * payment's activity and application details into Intent extras and raises
 * WorkCompletionUpdation's static newRequest before starting it.
 */
package in.velvozo.dbt_pocra.beneficiary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.adapter.PaymentRequestAdapter;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Payment;

import java.util.ArrayList;

public class PaymentRequestLog extends AppCompatActivity {

    private ArrayList<Payment> payments;
    private PaymentRequestAdapter paymentRequestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_request_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Payment Request Status");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This takes the singleton's list itself, not a copy, so the adapter and other screens
        // share one list.
        payments = MySingleton.getInstance().payments;
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        Button txtNewPayment = findViewById(R.id.txtNewPayment);
        // The button is made visible only when both open and showPaymentBtn are true; otherwise it
        // keeps the visibility set in the layout.
        if(MySingleton.getInstance().open && MySingleton.getInstance().showPaymentBtn) {
            txtNewPayment.setVisibility(View.VISIBLE);
        }
        txtNewPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentRequestLog.this,
                        WorkCompletionUpdation.class);
                // All extras come from payments.get(0), so the list must hold at least one payment
                // when the button is pressed. An empty list throws IndexOutOfBoundsException.
                intent.putExtra("activity_name", payments.get(0)
                        .getActivity());
                intent.putExtra("activity_code", payments.get(0)
                        .getActivityCode());
                intent.putExtra("application_id", payments.get(0)
                        .getApplicationID());
                intent.putExtra("application_date", payments.get(0)
                        .getApplicationDate());
                intent.putExtra("application_image", payments.get(0)
                        .getActivityImage());
                // newRequest is static and is set before startActivity, so it already holds true
                // when the new screen is created.
                WorkCompletionUpdation.newRequest = true;
                startActivity(intent);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        paymentRequestAdapter = new PaymentRequestAdapter(PaymentRequestLog.this, payments);
        // open is copied once at creation, so later changes to MySingleton.open reach the adapter
        // only when this activity is created again.
        paymentRequestAdapter.open = MySingleton.getInstance().open;
        recyclerView.setAdapter(paymentRequestAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // onPostResume always follows onCreate, so the adapter exists here. Redrawing every row
        // picks up changes made to the shared list while another screen was on top.
        paymentRequestAdapter.notifyDataSetChanged();
    }
}
