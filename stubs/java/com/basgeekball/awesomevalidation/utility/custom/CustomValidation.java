// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no registry here serves.
package com.basgeekball.awesomevalidation.utility.custom;

import com.basgeekball.awesomevalidation.ValidationHolder;

public interface CustomValidation {
    boolean compare(ValidationHolder validationHolder);
}
