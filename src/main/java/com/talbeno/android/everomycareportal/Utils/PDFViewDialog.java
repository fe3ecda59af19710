/*
 * Dialog subclass that only stores the Activity passed to it and adds no behavior.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class PDFViewDialog extends Dialog {

    Activity activity;

    public PDFViewDialog(Context context, Activity a) {
        super(context);
        activity = a;
    }

}
