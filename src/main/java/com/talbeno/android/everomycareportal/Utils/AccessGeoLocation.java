/*
 * Reads the device's last known location through Google Play services and passes it to a delegate
 * supplied by the caller. fetchLocation builds and connects an API client when Play services is
 * available. If the client exists but is not yet connected, it sets fetchPending, and onConnected
 * runs fetchLocation again once the connection completes. displayGoesLocation and
 * displayLeavesLocation need an already connected client. They send a non-null result to
 * updateGoesLocation or updateLeavesLocation. Every read first checks fine-location permission;
 * without it, the read asks the activity for permission and returns with no location.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

public class AccessGeoLocation implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    Activity activity;
    Context context;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Overwritten by every successful read, including with null when no location is known.
     */
    private Location mLastLocation;
    /**
     * Set by fetchLocation when the client is built but still connecting; onConnected clears it
     * and retries the fetch.
     */
    private boolean fetchPending;
    /**
     * Request code passed with each permission request; the activity's permission-result callback
     * receives it back.
     */
    private static final int REQUEST_LOCATION = 2;
    CommonUtils commonUtils;
    AccessLocationDelegates delegates;
    /**
     * Each method is called only with a non-null location, from the matching display method.
     */
    public interface AccessLocationDelegates {
        void updateLeavesLocation(Location location);
        void updateGoesLocation(Location location);
    }
    /**
     * The context must be an Activity, because it is cast here and used for permission checks and
     * requests.
     */
    public AccessGeoLocation(Context context,AccessLocationDelegates delegates) {
        this.context = context;
        activity= (Activity) context;
        commonUtils=new CommonUtils(context);
        this.delegates=delegates;
    }
    /**
     * Connects only when commonUtils reports Play services available; otherwise the client stays
     * null and every later read returns without doing anything.
     */
    private void buildGoogleApiClientMethodCall() {
        if (commonUtils.checkPlayServices()) {
            connectGoogleApi();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
        try {
            // Reconnecting here lets onConnected resume a fetch that was left pending.
            mGoogleApiClient.connect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (fetchPending) {
            // The flag is cleared before the retry, so a retry that again finds the client
            // unconnected can set it anew instead of looping.
            fetchPending = false;
            fetchLocation();
        }
    }
    /**
     * Builds the client once and reuses it on later calls.
     */
    protected synchronized void connectGoogleApi() {
        try {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(activity)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API).build();
            }
            // connect() is skipped while a connection is already up or in progress, so repeated
            // calls do not start a second attempt.
            if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Keeps the client object, so a later connectGoogleApi reconnects the same instance.
     */
    public void disConnect()
    {
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void displayGoesLocation() {
        try {
            // With no connected client this returns silently and sets no pending flag, so the
            // caller gets no callback.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only requests permission; the caller must invoke the method again after the
                    // user grants it.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION);
                } else {
                    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    mLastLocation = location;
                                    // A null location means the delegate is not called at all.
                                    if (mLastLocation != null)
                                    {
                                        delegates.updateGoesLocation(mLastLocation);
                                    }
                                }
                            });

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void displayLeavesLocation() {
        try {
            // Same steps as displayGoesLocation, but the result goes to updateLeavesLocation.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION);
                } else {
                    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    mLastLocation = location;
                                    if (mLastLocation != null)
                                    {
                                        delegates.updateLeavesLocation(mLastLocation);
                                    }
                                }
                            });

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public void fetchLocation()
    {
        try {
            // Together with the next check, this can call connectGoogleApi twice; the guard inside
            // it makes the second call a no-op while connecting.
            buildGoogleApiClientMethodCall();
            if (commonUtils.checkPlayServices()) {
                connectGoogleApi();
            }
            // connect() is asynchronous, so on a first call the client is usually still connecting
            // and control reaches the fetchPending branch.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION);
                } else {
                    FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                    fusedLocationClient.getLastLocation()
                            .addOnSuccessListener(new OnSuccessListener<Location>() {
                                // Only stores the location in mLastLocation; no delegate is
                                // notified from this path.
                                @Override
                                public void onSuccess(Location location) {
                                    // Got last known location. In some rare situations this can be null.
                                    mLastLocation = location;

                                }
                            });

                }
            } else if (mGoogleApiClient != null) {
                // Not set when Play services is unavailable, because the client is then null.
                fetchPending = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
