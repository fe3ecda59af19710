/*
 * Single-method interface reporting that a dialog was cancelled, so it can be implemented as a
 * lambda.
 */
package com.talbeno.android.everomycareportal.ViewDelegates;

public interface DialogTouchDelegates {
    void dialogCancelled();
}
