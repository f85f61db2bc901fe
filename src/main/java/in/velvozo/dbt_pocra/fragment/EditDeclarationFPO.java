/*
 * Shows the declarations again in read-only form while a registration is being edited. The layout
 * depends on BeneficiaryTypesID from the "user_details" preferences. Submit is hidden and every
 * checkbox found is ticked and disabled. The host must implement Callback, which Previous uses to
 * return to page 2.
 */
package in.velvozo.dbt_pocra.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

public class EditDeclarationFPO extends Fragment {

    private Callback mCallback;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fpo_declaration, container, false);
        Context context = view.getContext();

        // Read from "user_details", not the "registration" store used by the submit pages. A
        // missing BeneficiaryTypesID reads as "" and keeps the producer-organisation layout.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);

        // For BeneficiaryTypesID "2" the community layout is inflated and returned, and the buttons
        // and llDeclaration below are looked up in it.
        if (sharedPreferences.getString("BeneficiaryTypesID", "").equalsIgnoreCase("2")) {
            view = inflater.inflate(R.layout.community_declaration, container, false);
        }
        Button btnSubmit = view.findViewById(R.id.btnSubmit);
        Button btnPrevious = view.findViewById(R.id.btnPrevious);
        LinearLayout llDeclaration = view.findViewById(R.id.llDeclaration);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtDeclaration)).setText(Html.fromHtml("<font color=#808080><b>" + getResources().getString(R.string.declarations) + "</b></font> <font color=#ed5564><sup>*</sup></font>"));
        }

        // Nothing is submitted from this page, so only Previous remains.
        btnSubmit.setVisibility(View.GONE);

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.setViewPagerCurrentPage(2);
            }
        });

        // getTouchables only returns enabled views, so this loop must run before the boxes are
        // disabled. Afterwards they show as accepted and cannot be changed.
        for (View v : llDeclaration.getTouchables()) {
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                cb.setChecked(true);
                cb.setEnabled(false);
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callback.
        mCallback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }
}
