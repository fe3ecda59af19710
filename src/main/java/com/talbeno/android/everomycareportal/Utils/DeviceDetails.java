/*
 * Collects device, app and locale details into string maps, and checks whether the device appears
 * rooted. The constructor starts a location fetch with this object as the delegate, but both
 * location callbacks are empty. It also reads the isTablet resource flag, which getDeviceDetails
 * uses to report the device as "Tablet" or "Mobile".
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.talbeno.android.everomycareportal.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceDetails implements AccessGeoLocation.AccessLocationDelegates {
    Context context;
    private AccessGeoLocation accessGeoLocation;

    Boolean isTablet;

    public DeviceDetails(Context context) {
        this.context = context;
        accessGeoLocation = new AccessGeoLocation(context, this);
        accessGeoLocation.fetchLocation();
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Reports whether the command started and exited with status 0. The output is not read.
     */
    private static boolean canExecuteCommand(final String command) {
        boolean executedSuccesfully;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            // Only an exit status of 0 counts as success. Any failure to start the process or
            // while waiting returns false, and finally always destroys a process that was started.
            executedSuccesfully = process.waitFor() == 0;
        } catch (Exception e) {
            executedSuccesfully = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return executedSuccesfully;
    }

    /**
     * The checks run from cheapest to most costly, and the first hit returns true: build tags
     * containing "test-keys", then the Superuser APK file, then each "which su" command in turn.
     */
    public static boolean isRooted() {
        if (!TextUtils.isEmpty(Build.TAGS)
                && Build.TAGS.contains("test-keys")) {
            return true;
        }
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }

        // Thanks to short-circuit ||, later commands run only when the ones before them failed.
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su")
                || canExecuteCommand("which su");
    }

    @Override
    public void updateGoesLocation(Location currentlocation) {

    }

    @Override
    public void updateLeavesLocation(Location currentlocation) {

    }

    public HashMap<String, String> getAppDetails() {
        HashMap<String, String> mapSystemDetails = new HashMap<String, String>();
        try {
            mapSystemDetails.put("APP_NAME", "PARENT PORTAL");
            // These are fixed values written here, not read from the package manager.
            mapSystemDetails.put("APP_BUILD_VERSION", "1.8.2");
            mapSystemDetails.put("PROJECT_VERSION", String.valueOf(17));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapSystemDetails;
    }

    public HashMap<String, String> getDeviceDetails() {
        HashMap<String, String> mapSystemDetails = new HashMap<String, String>();
        try {

            mapSystemDetails.put("DEVICE_OS", "ANDROID");
            // This puts the same key again, so the map keeps the SDK level number and not
            // "ANDROID".
            mapSystemDetails.put("DEVICE_OS", String.valueOf(Build.VERSION.SDK_INT));
            mapSystemDetails.put("DEVICE_TYPE", Build.MANUFACTURER);
            mapSystemDetails.put("MODEL_NAME", Build.MODEL);
            // HashMap accepts a null value, so this key is present with null mapped to it.
            mapSystemDetails.put("MODEL_NUMBER", null);
            // isTablet is a Boolean that gets unboxed here. It is always set in the constructor
            // from a resource.
            mapSystemDetails.put("DEVICE_USAGE", (isTablet) ? "Tablet" : "Mobile");
            try {
                mapSystemDetails.put("DeviceRootedStatus", "" + isRooted());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapSystemDetails;
    }

    public HashMap<String, String> getDeviceInput() {
        HashMap<String, String> mapInputDetails = new HashMap<String, String>();
        try {
            mapInputDetails.put("DEVICE_lANGUAGE", Locale.getDefault().getDisplayLanguage());
            mapInputDetails.put("DEVICE_TIMEZONE", getTimeZone());
            // The time format is always an empty string.
            mapInputDetails.put("DEVICE_TIMEFORMAT", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapInputDetails;
    }

    public String getTimeZone() {
        String timeZone = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            // The result combines the short standard-time name and the zone ID with literal
            // labels. If this fails, the empty string set above is returned.
            timeZone = "TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeZone;
    }


}
