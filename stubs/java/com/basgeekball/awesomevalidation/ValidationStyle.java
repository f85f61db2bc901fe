// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no registry here serves.
package com.basgeekball.awesomevalidation;

/** How errors are shown; BASIC puts the message on the field (TextView.setError). */
public enum ValidationStyle {
    BASIC
}
