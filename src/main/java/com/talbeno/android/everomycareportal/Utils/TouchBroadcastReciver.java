/*
 * Shows a short toast when a broadcast arrives whose action is GlobalData's TOUCH_OCCURED value or
 * the system screen-off action; all other actions are ignored.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.GlobalData;

/**
 * This class is used to get screen touch event
 */

public class TouchBroadcastReciver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // The application must be a GlobalData instance, or this cast fails.
        GlobalData globalVariables = (GlobalData) context.getApplicationContext();
        if (intent.getAction().equals(globalVariables.TOUCH_OCCURED)||intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            Toast.makeText(context, "Touch event occured", Toast.LENGTH_SHORT).show();
        }

    }

}
