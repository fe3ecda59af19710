/*
 * Posts two JSON requests to a video conference service, each on a new background thread, and
 * reports the outcome through a VideoViewDelegates listener. getRoomAccess sends a display name,
 * room number and device description; on a reply with success true it parses a VideoDetails,
 * stores it in the listener's extras and signals videoParseDone. saveVideoLog sends an audit token
 * and signals videoParseCompleted on a "TRUE" reply. Both build the request with setPostHeader,
 * signal videoParseStarted before connecting, report HTTP errors and caught exceptions through
 * videoParseAborted, and disconnect in finally.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;

import com.talbeno.android.everomycareportal.Model.VideoDetails;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.VideoViewDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two fields are set once in the constructor and never changed, so one instance can start
 * several requests, each on its own thread.
 */
public class VideoSessionHelper {

    /**
     * Used only to read the isTablet boolean resource when building the device type.
     */
    private Context mContext;
    private VideoViewDelegates videoViewDelegates;
    /**
     * Prefix of every abort message from a caught exception: a JSONException sends it alone, and
     * any other exception appends " : " and the exception message.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";

    public VideoSessionHelper(Context mContext, VideoViewDelegates vDelegates) {
        this.mContext = mContext;
        this.videoViewDelegates = vDelegates;
    }

    /**
     * Returns at once. The delegate is called later from the thread started here, not from the
     * caller's thread.
     */
    public void getRoomAccess(final String roomNo, final String displayName) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                boolean isTablet = mContext.getResources().getBoolean(R.bool.isTablet);
                String model = android.os.Build.MODEL;
                int version = android.os.Build.VERSION.SDK_INT;
                String deviceType = "";
                // For a phone with model "X1" on API level 30, this gives "Mobile/Android/X1/30".
                if(isTablet)
                    deviceType = "Tablet/Android/" + model + "/" + version;
                else
                    deviceType = "Mobile/Android/" + model + "/" + version;
                HttpURLConnection urlConnection = null;
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("DisplayName", displayName);
                    jsonObject.put("RoomNumber", roomNo);
                    jsonObject.put("DeviceType", deviceType);
                    // Comes after the body is built, so a JSONException from the puts above aborts
                    // without videoParseStarted firing.
                    videoViewDelegates.videoParseStarted();
                    URL url = new URL(WebserviceUrls.GET_ACCESS_URL);
                    urlConnection = setPostHeader(url, jsonObject);
                    // If setPostHeader returned null, this throws a NullPointerException, and the
                    // generic catch turns it into an abort with that exception's message.
                    if (urlConnection.getResponseCode() == 200) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        // Lines are joined without separators, which the JSON parser does not
                        // need.
                        String response = "";
                        while ((line = br.readLine()) != null) response += line;
                        JSONObject jsonObject1 = new JSONObject(response);
                        // getBoolean throws JSONException when "success" is missing or not
                        // boolean, which aborts with EXCEPTION_MESSAGE alone.
                        boolean isSuccess = jsonObject1.getBoolean("success");
                        if (isSuccess) {
                            VideoDetails videoDetails = new LoginJSONParser().getVideoParse(jsonObject1);
                            // Stored before videoParseDone so the listener can read "mData" from
                            // the extras when it is notified.
                            videoViewDelegates.getVideoExtras().put("mData", videoDetails);
                            videoViewDelegates.videoParseDone();
                        } else {
                            // The whole reply body is the abort message, not a single error field.
                            videoViewDelegates.videoParseAborted(response);
                        }
                    } else {
                        // Reports the HTTP reason phrase, for example "Not Found" for 404, rather
                        // than a response body.
                        String error = urlConnection.getResponseMessage();
                        videoViewDelegates.videoParseAborted(error);
                    }
                } catch (JSONException e) {
                    videoViewDelegates.videoParseAborted(EXCEPTION_MESSAGE);
                } catch (Exception e) {
                    videoViewDelegates.videoParseAborted(EXCEPTION_MESSAGE + " : " + e.getMessage());
                } finally {
                    // Null when the failure came before or inside opening the connection.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    public void saveVideoLog(final VideoDetails videoDetails) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                final JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("AuditToken", videoDetails.getAuditToken());
                    videoViewDelegates.videoParseStarted();
                    URL url = new URL(WebserviceUrls.SAVE_VIDEO_LOG);
                    urlConnection = setPostHeader(url, jsonObject);
                    if (urlConnection.getResponseCode() == 200) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                urlConnection.getInputStream()));
                        String line;
                        String response = "";
                        while ((line = br.readLine()) != null) response += line;
                        // Only a body equal to "TRUE" in any case gives a callback here; any
                        // other body gives none after videoParseStarted.
                        if (response.toUpperCase().equalsIgnoreCase("TRUE"))
                            videoViewDelegates.videoParseCompleted();
                    } else {
                        String error = urlConnection.getResponseMessage();
                        videoViewDelegates.videoParseAborted(error);
                    }
                } catch (JSONException e) {
                    videoViewDelegates.videoParseAborted(EXCEPTION_MESSAGE);
                } catch (Exception e) {
                    videoViewDelegates.videoParseAborted(EXCEPTION_MESSAGE + " : " + e.getMessage());
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Opens the connection and sends the body but reads nothing back; the caller's getResponseCode
     * completes the exchange. On IOException it prints the trace and returns what it has: null if
     * openConnection failed, otherwise a connection whose request may be incomplete.
     */
    public HttpURLConnection setPostHeader(URL url, JSONObject jsonObject) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // 120000 ms is two minutes, for both the read and the connect timeout.
            urlConnection.setReadTimeout(120000);
            urlConnection.setConnectTimeout(120000);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            // Encoding is set to UTF-8 explicitly, so non-ASCII names are sent as multi-byte
            // sequences under the JSON content type.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonObject.toString());
            writer.flush();
            // Closing the writer flushes it and closes the streams it wraps, so os.close
            // afterwards closes an already closed stream.
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConnection;
    }
}
