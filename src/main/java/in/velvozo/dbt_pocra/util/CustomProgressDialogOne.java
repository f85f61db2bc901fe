/*
 * Builds a single AlertDialog in the constructor, with its progress animation already started.
 * Each call then shows or dismisses that same instance, so it can be shown again after hiding.
 */
package in.velvozo.dbt_pocra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import in.velvozo.dbt_pocra.R;

/**
 * Non-cancelable dialog showing an animated progress indicator.
 */
public class CustomProgressDialogOne {
    private AlertDialog dialog;

    public CustomProgressDialogOne(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setCancelable(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog_one, null);
        ImageView mProgressBar = (ImageView) dialogView.findViewById(R.id.imgVw_progress);
        mProgressBar.setBackgroundResource(R.drawable.custom_progressbar);
        // The cast needs custom_progressbar to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressBar.getBackground();
        animationDrawable.start();
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
    }

    public void showCustomDialog() {
        dialog.show();
    }

    public void hideCustomDialog() {
        dialog.dismiss();
    }
}
