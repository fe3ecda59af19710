/*
 * Application subclass that holds process-wide state. Static flags and ids can be read or written
 * by any class, while the selected ClientInfo and PortalReferentialData live on the single
 * instance. onCreate registers a ConnectionBroadcast receiver for connectivity-change broadcasts
 * and only then publishes the instance through a static field. Because of that order,
 * getmApplicationContext returns null until the application has been created.
 */
package com.talbeno.android.everomycareportal;

import android.content.IntentFilter;

import androidx.multidex.MultiDexApplication;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Utils.ConnectionBroadcast;

public class GlobalData extends MultiDexApplication
{
    public static final String PORTAL_SHARED_PREFERENCE = "PORTAL_SHARED_PREFERENCE";
    /**
     * 120 * 1000 gives 120000 milliseconds, which is two minutes for connecting; READ_TIME_OUT
     * uses the same value for reads.
     */
    public static final int CONNECTION_TIME_OUT = 120 * 1000; /* Milliseconds */
    public static final int READ_TIME_OUT = 120 * 1000; /* Milliseconds */
    public static long REFRESH_TIME = 0;

    private ClientInfo clientInfo = null;
    private PortalReferentialData portalReferentialData = null;

    /**
     * Holds 0 until setClientId stores a real id; getClientId reads this same static.
     */
    public static Integer CLIENT_ID = 0;
    public static Integer SIGN_FLAG = 0;
    public static boolean SINGLEINDIVIDUAL = false;

    public static  String TOUCH_OCCURED="TOUCH_OCCURED";
    public static  String SYNC_COMPLETED="SYNC_COMPLETED";
    public static  String GOES_OFFLINE ="GOES_OFFLINE";
    public static  String GOES_ONLINE="GOES_ONLINE";

    public static String FAMILY_APP_ID = "YOUR_FAMILY_APP_ID";
    public static Integer SHOW_SMS_CONSENT = 0;
    public static int ACCOUNT_ID;

    /**
     * Assigned only in onCreate, after the receiver has been registered.
     */
    private static GlobalData mApplicationContext = null;
    public static int isDashboardVisibleToUSer = 0;
    public static int isIndividualApprovalRequired = 0;


    public static Integer getClientId() {
        return CLIENT_ID;
    }

    public static GlobalData getmApplicationContext() {
        return mApplicationContext;
    }

    public static void setClientId(Integer clientId) {
        CLIENT_ID = clientId;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public PortalReferentialData getPortalReferentialData() {
        return portalReferentialData;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        IntentFilter  intentFilter= new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application itself, so the receiver stays active for the life of the
        // process rather than for any one activity.
        registerReceiver(new ConnectionBroadcast(), intentFilter);

        mApplicationContext = this;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setPortalReferentialData(PortalReferentialData portalReferentialData) {
        this.portalReferentialData = portalReferentialData;
    }
}
