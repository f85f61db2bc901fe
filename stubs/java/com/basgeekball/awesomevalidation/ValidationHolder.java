// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no registry here serves.
package com.basgeekball.awesomevalidation;

import android.view.View;

/** One validation: the view it checks and the message shown when the check fails. */
public class ValidationHolder {
    private final View view;
    private final String errMsg;

    public ValidationHolder(View view, String errMsg) {
        this.view = view;
        this.errMsg = errMsg;
    }

    public View getView() {
        return view;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
