// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no registry here serves.
// It does the real checks the app adds: a regular expression or a Pattern over a field's whole text, a number
// within a Guava Range, and custom checks with their own error and reset callbacks, on a view found by its id in an
// activity or on a view given as such.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.basgeekball.awesomevalidation.utility.custom.CustomErrorReset;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidation;
import com.basgeekball.awesomevalidation.utility.custom.CustomValidationCallback;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final List<Check> checks = new ArrayList<>();

    /**
     * The style argument is ignored, so every failed check shows through setError or its callback;
     * the library itself uses the style to choose how errors are shown.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        addValidation(activity, viewId, Pattern.compile(regex), errMsgId);
    }

    public void addValidation(Activity activity, int viewId, final Pattern pattern, int errMsgId) {
        add(activity.findViewById(viewId), activity.getString(errMsgId), matches(pattern), null, null);
    }

    public void addValidation(View view, String regex, String errMsg) {
        add(view, errMsg, matches(Pattern.compile(regex)), null, null);
    }

    public void addValidation(Activity activity, int viewId, final Range<Integer> range, int errMsgId) {
        add(activity.findViewById(viewId), activity.getString(errMsgId), new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder holder) {
                try {
                    return range.contains(Integer.parseInt(text(holder).trim()));
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }, null, null);
    }

    public void addValidation(Activity activity, int viewId, CustomValidation validation,
                              CustomValidationCallback callback, CustomErrorReset reset, int errMsgId) {
        add(activity.findViewById(viewId), activity.getString(errMsgId), validation, callback, reset);
    }

    public void addValidation(View view, CustomValidation validation, CustomValidationCallback callback,
                              CustomErrorReset reset, String errMsg) {
        add(view, errMsg, validation, callback, reset);
    }

    /** Checks every validation; each failed one shows its error. True when all pass. */
    public boolean validate() {
        for (Check check : checks) {
            if (check.reset != null) {
                check.reset.reset(check.holder);
            } else if (check.holder.getView() instanceof TextView) {
                ((TextView) check.holder.getView()).setError(null);
            }
        }
        boolean valid = true;
        for (Check check : checks) {
            if (check.validation.compare(check.holder)) {
                continue;
            }
            if (check.callback != null) {
                check.callback.execute(check.holder);
            } else if (check.holder.getView() instanceof TextView) {
                ((TextView) check.holder.getView()).setError(check.holder.getErrMsg());
            }
            if (valid) {
                check.holder.getView().requestFocus();
            }
            valid = false;
        }
        return valid;
    }

    private void add(View view, String errMsg, CustomValidation validation, CustomValidationCallback callback,
                     CustomErrorReset reset) {
        checks.add(new Check(new ValidationHolder(view, errMsg), validation, callback, reset));
    }

    private static CustomValidation matches(final Pattern pattern) {
        return new CustomValidation() {
            @Override
            public boolean compare(ValidationHolder holder) {
                return pattern.matcher(text(holder)).matches();
            }
        };
    }

    private static String text(ValidationHolder holder) {
        return ((TextView) holder.getView()).getText().toString();
    }

    private static class Check {
        final ValidationHolder holder;
        final CustomValidation validation;
        final CustomValidationCallback callback;
        final CustomErrorReset reset;

        Check(ValidationHolder holder, CustomValidation validation, CustomValidationCallback callback, CustomErrorReset reset) {
            this.holder = holder;
            this.validation = validation;
            this.callback = callback;
            this.reset = reset;
        }
    }
}
