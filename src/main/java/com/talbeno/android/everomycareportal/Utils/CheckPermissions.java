/*
 * Wraps Android runtime permission checks for camera, storage or media, and fine location. Each
 * has method checks the grant state and, if anything is denied, requests the whole set with the
 * caller's requestCode and returns false. It returns true when everything is granted, on API 22 or
 * lower, or when any exception is thrown. From API 33 (TIRAMISU) the media permissions
 * READ_MEDIA_IMAGES and READ_MEDIA_VIDEO replace the external storage pair. getPermissionName
 * turns a permission result into a readable label, and permissionDenyDialog shows such a label
 * with a shortcut to the app settings.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbeno.android.everomycareportal.R;

/**
 * Utility class to check the required permissions
 */
public class CheckPermissions {
    /**
     * Most methods cast this to Activity; if it is not one, the ClassCastException is caught and
     * the method returns true as if permission were granted.
     */
    private Context context;

    public CheckPermissions(Context context) {
        this.context = context;
    }

    /**
     * Shows a dialog asking to turn on the permission from the application settings
     */
    private void showPermissionDialogBelowLollipop(Context context, String permissionName) {
        String msg = "Please turn on the " + permissionName + " permission from the Application info";
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8, 8, 8, 8);
        title.setText(R.string.alert_title);
        title.setTextSize(20);
        builder.setCancelable(false);
        builder.setCustomTitle(title);
        builder.setMessage(Html.fromHtml(msg));
        builder.setPositiveButton("OK", (dialog, which) -> {
            try {
                context.startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.getPackageName())));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        builder.setNeutralButton("Cancel", null);
        AlertDialog dialog = builder.show();

        // The message view exists only after show(), which is why the dialog is shown before its
        // text is centred.
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setGravity(Gravity.CENTER);
    }

    /**
     * Builds a readable list of the names of the denied permissions
     */
    public String getPermissionName(@NonNull String[] permissions, @NonNull int[] grantResults) {
        String permissionName = "";
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        permissionName = "Camera";
                    }
                    // The contains check keeps the media label from being added twice, so images
                    // and video share one label.
                    if (permissions[i].equals(Manifest.permission.READ_MEDIA_IMAGES) && !permissionName.contains("Media (Photos, Videos)")) {
                        if (permissionName.isEmpty()) {
                            permissionName = "Media (Photos, Videos)";
                        } else {
                            permissionName = permissionName + ", Media (Photos, Videos)";
                        }
                    }
                    if (permissions[i].equals(Manifest.permission.READ_MEDIA_VIDEO) && !permissionName.contains("Media (Photos, Videos)")) {
                        if (permissionName.isEmpty()) {
                            permissionName = "Media (Photos, Videos)";
                        } else {
                            permissionName += ", Media (Photos, Videos)";
                        }
                    }
                } else {
                    // Before API 33 the storage pair maps to a single "Storage" label in the same
                    // way.
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        permissionName = "Camera";
                    }
                    if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !permissionName.contains("Storage")) {
                        if (permissionName.isEmpty()) {
                            permissionName = "Storage";
                        } else {
                            permissionName = permissionName + ", Storage";
                        }
                    }
                    if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !permissionName.contains("Storage")) {
                        if (permissionName.isEmpty()) {
                            permissionName = "Storage";
                        } else {
                            permissionName += ", Storage";
                        }
                    }
                }
            }
        }
        return permissionName;
    }

    /**
     * To check Camera permission
     */
    public Boolean hasCameraPermission(int requestCode) {
        try {
            Boolean value = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_DENIED) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                            requestCode);
                }
            } else {
                // Runtime permissions start at API 23; on 22 or lower they are granted at install,
                // so no check is made.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_DENIED) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                            requestCode);
                }
            }
            return value;
        } catch (Exception ex) {
            // Any exception counts as granted.
            return true;
        }
    }

    /**
     * To check Camera Storage permission
     */
    public Boolean hasCameraStoragePermission(int requestCode) {
        try {
            Boolean value = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_DENIED) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                            requestCode);
                }
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
                if ((ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) &&
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            requestCode);
                }
            }
            return value;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * To check Location permission
     */
    public Boolean hasLocationPermission(int requestCode) {
        try {
            Boolean value = true;
            if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                value = false;
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
            }
            return value;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Checks whether a rationale should be shown for the storage or media permissions
     */
    public Boolean hasRationalePermission() {
        try {
            Boolean value = true;

            Activity objActivity = (Activity) context;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(objActivity, Manifest.permission.READ_MEDIA_IMAGES) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(objActivity, Manifest.permission.READ_MEDIA_VIDEO)) {
                    return false;
                }
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
                if ((!ActivityCompat.shouldShowRequestPermissionRationale(objActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(objActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) &&
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    value = false;
                }
            }
            return value;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * To check Storage permission
     */
    public Boolean hasStoragePermission(int requestCode) {
        try {
            Boolean value = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.READ_MEDIA_VIDEO)
                                == PackageManager.PERMISSION_DENIED) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO},
                            requestCode);
                }
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    return true;
                }
                if (ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission((Activity) context,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    value = false;
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            requestCode);
                }
            }
            return value;
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * To display dialog if permission is denied
     */
    public void permissionDenyDialog(final Context context, String permissionName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8,8,8,8);
        title.setText(context.getString(R.string.alert_title));
        title.setTextSize(20);
        builder.setCustomTitle(title);
        builder.setMessage(CommonUtils.fromHtml("You have previously declined " +permissionName+ " permission.\nYou must approve " +permissionName+ " permission " +
                "in \"Permissions\" in the app settings on your device"));
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> context.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.talbeno.android.everomycareportal"))));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        Dialog dialog = builder.show();
        // Set after show, so the dialog can then be closed only with its buttons, not with back or
        // an outside tap.
        dialog.setCancelable(false);
    }
}
