package in.velvozo.dbt_pocra.pocraofficials;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import in.velvozo.dbt_pocra.R;

/**
 * Sets the verification status of an FPO / FPC / other-group registration (the one held in
 * MySingleton), with the reasons the status takes and a remark, and lists its verification log:
 * the screen of FarmerVerificationActivity, with the status names of the FPO verification list.
 */
public class FPOVerificationActivity extends FarmerVerificationActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getResources().getString(R.string.fpo_verification));
    }
    // Positions 2 and 3 swap ids against the farmer list: Hold (Pending on PoCRA) is 6, Hold
    // (Pending on Beneficiary) is 4.
    applicationStatus.set(2, "Hold (Pending on PoCRA)");
    applicationStatus.set(3, "Hold (Pending on Beneficiary)");
    applicationStatus.set(5, "Reject");
    applicationStatusID.set(2, "6");
    applicationStatusID.set(3, "4");
    ((ArrayAdapter<?>) ((Spinner) findViewById(R.id.spApplicationStatus)).getAdapter()).notifyDataSetChanged();
  }
}
