/*
 * Shows the farmer declarations read-only while a registration is being edited. It inflates the
 * submit page's layout, hides Submit, and ticks and disables every checkbox under llDeclaration.
 * Previous returns the pager to page 2 through the host's Callback.
 */
package in.velvozo.dbt_pocra.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Callback;

public class EditFarmerDeclaration extends Fragment {

    private Callback mCallback;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.farmer_declaration, container, false);
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);
        LinearLayout llDeclaration = view.findViewById(R.id.llDeclaration);

        // This page only displays declarations already accepted, so it offers no submit.
        btnSubmit.setVisibility(View.GONE);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always returns to page 2, without the land_status choice that the submit page
                // makes.
                mCallback.setViewPagerCurrentPage(2);
            }
        });

        // The boxes are collected while still enabled, since getTouchables skips disabled views.
        // They are then ticked and locked.
        for (View v : llDeclaration.getTouchables()) {
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                cb.setChecked(true);
                cb.setEnabled(false);
            }
        }

        // Sets the same grey bold heading with a red required asterisk as the submit page. The
        // two-argument fromHtml exists from API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host implements Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }
}
