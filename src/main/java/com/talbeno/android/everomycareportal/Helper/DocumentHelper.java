/*
 * Sends authenticated JSON POST requests for a client's records, record files, service plans and
 * document types, and reports the outcome through the CommonViewDelegates callbacks. Each request
 * method returns at once, starts its own new thread and runs the same sequence on it:
 * activityStarted, build the JSON body, get a bearer token from a fresh CheckTokenExpiry, send the
 * body with the agency code in the X-Agency header, then turn the status into a callback. On
 * success the parsed or raw result is stored in the delegate's extra store under mData. HTTP 401
 * and token refresh errors both lead to activityLogout, and any thrown exception leads to
 * activityAborted. Callbacks run on the worker thread, not on the caller's thread.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MyRecords;
import com.talbeno.android.everomycareportal.Model.ServicePlan;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.talbeno.android.everomycareportal.domain.DocumentTypesMain;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own AccessTokenRefreshListener: each request passes this helper to CheckTokenExpiry,
 * so refresh outcomes come back to the three listener methods below.
 */
public class DocumentHelper implements AccessTokenRefreshListener {
    /**
     * Receives every progress, result and logout callback. Both constructors set it, and every
     * request uses it without a null check, so it must not be null.
     */
    CommonViewDelegates commonViewDelegates;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    ReviewActionDelegates reviewActionDelegates;
    /**
     * Each request assigns a new instance on its own worker thread, so with overlapping requests
     * this field holds whichever request assigned it last.
     */
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Shown when a request throws, or when a failed response has no error body.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Handed to every CheckTokenExpiry this helper creates.
     */
    private Context context;
    public DocumentHelper(CommonViewDelegates commonViewDelegate, Context context) {
        this.commonViewDelegates = commonViewDelegate;
        this.context=context;
    }
    public DocumentHelper(CommonViewDelegates commonViewDelegate, ReviewActionDelegates reviewActionDelegates, Context context) {
        this.commonViewDelegates = commonViewDelegate;
        this.reviewActionDelegates=reviewActionDelegates;
        this.context=context;
    }


    /**
     * No work is done when a token refresh begins.
     */
    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshDone(boolean isPost, URL url, String accessToken,
                                         JSONObject postData, String agencyCode) {
        // Sends the request again with the refreshed token: POST requests resend their JSON body
        // through setPostHeader, and the others go through setGetHeader.
        if (isPost) {
            setPostHeader(url, accessToken, postData,agencyCode);
        } else {
            setGetHeader(url, accessToken, agencyCode);
        }
    }

    @Override
    public void onAccessTokenRefreshError(String message) {
        // A failed refresh is handled like an HTTP 401 in the request methods: the user is logged
        // out.
        commonViewDelegates.activityLogout();

    }


    /**
     * Posts the client, note tile, document date, status and reviewed-flag filters. On success,
     * DocumentJSONParser turns the reply into a MyRecords list.
     */
    public void getMyRecords(final String sessionKey,final int clientId,final int individualId,final String agencyCode, final String documentDate,final String status,final int individualReviwed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Called on the worker thread before any network work. Every branch below ends in
                // activityDone, activityStopped, activityLogout or activityAborted.
                commonViewDelegates.activityStarted();
                // Declared outside try so finally can disconnect it. It stays null if an exception
                // happens before openConnection.
                HttpURLConnection client = null;
                try {
                    // JSON keys are case-sensitive, so the body keys go out spelled exactly as
                    // written here.
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    postData.put("noteTileID", individualId);
                    postData.put("DocumentDate",documentDate);
                    postData.put("Status",status);
                    postData.put("IndividualReviwed",individualReviwed);
                    URL url = new URL(WebserviceUrls.GET_MYRECORDS_URL);
                    // A new CheckTokenExpiry per request, given this helper as listener, so a
                    // refresh reports back to onAccessTokenRefreshDone or
                    // onAccessTokenRefreshError.
                    checkTokenExpiry = new CheckTokenExpiry(DocumentHelper.this,context);
                    // Whatever getAccessToken returns goes straight into the Bearer header below.
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    // 2 * 60 * 1000 = 120000 ms, so the connect and each read may wait up to two
                    // minutes. A SocketTimeoutException then ends in activityAborted.
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    // Method and headers must all be set before getOutputStream connects, because
                    // HttpURLConnection throws IllegalStateException for changes after that.
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    client.addRequestProperty("X-Agency", agencyCode);
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    // getOutputStream opens the connection. The body is written as UTF-8 JSON text
                    // and flushed before the response is requested.
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    // Blocks until the status line arrives or the read timeout fires.
                    int responceCode = client.getResponseCode();
                    String response = "";
                    // Only exactly 200 counts as success. Other 2xx codes such as 201 fall through
                    // to the error branches.
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getInputStream())
                        );
                        // Lines are joined without separators. JSON stays valid, but the line
                        // breaks are lost.
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        // Android's org.json getString turns a boolean true into the text true, so
                        // a JSON true and the string "true" in any letter case both pass. A
                        // missing success key throws and ends in activityAborted.
                        boolean isValidUser = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (isValidUser) {
                            ArrayList<MyRecords> myRecordsArrayList = new DocumentJSONParser().getDocuments(jsonObject);
                            // The list is stored under mData before activityDone, so the delegate
                            // can read it as soon as it is notified.
                            commonViewDelegates.getExtra().put("mData", myRecordsArrayList);
                            commonViewDelegates.activityDone();
                        } else {
                            // A missing message key throws JSONException, which ends in
                            // activityAborted instead of activityStopped.
                            String message = jsonObject.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    } else if (responceCode == 401) {
                        // A rejected token logs the user out; this branch does not retry.
                        commonViewDelegates.activityLogout();
                    } else if (client.getErrorStream() == null) {
                        // getErrorStream is null when the server sent no error body, so the
                        // generic message is shown instead.
                        commonViewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        // The server's error body text is passed on unparsed as the stop message.
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getErrorStream())
                        );
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        commonViewDelegates.activityStopped(response);
                    }
                } catch (Exception e) {
                    // Any failure lands here: bad URL, network error, timeout or JSON parsing. The
                    // stack trace goes only to the log, and the delegate gets the generic message.
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    // Runs on every path and releases the connection. It is skipped only when
                    // openConnection was never reached.
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }

    /**
     * Sends the same request as getPDFPath but also accepts image replies. The Content-Type
     * decides whether mData holds PDF bytes or a decoded Bitmap, and the format key tells the
     * receiver which.
     */
    public void getMyRecordsPDFPath(final String sessionKey,final int documentId,final String agencyCode1) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                HttpURLConnection client = null;
                try {
                    JSONObject postData = new JSONObject();
                    // agencyCode1 goes both into the body and into the X-Agency header.
                    postData.put("documentNoteID", documentId);
                    postData.put("agencyCode",agencyCode1);
                    URL url = new URL(WebserviceUrls.GET_MYRECORDS_PDF_PATH);
                    checkTokenExpiry = new CheckTokenExpiry(DocumentHelper.this,context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    client.addRequestProperty("X-Agency", agencyCode1);
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responceCode = client.getResponseCode();
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        // The comparison ignores case but is otherwise exact, so a type such as
                        // application/pdf with an added charset parameter takes the image branch.
                        if(client.getContentType().equalsIgnoreCase("application/pdf")){
                            InputStream inputStream = client.getInputStream();
                            // readBytes buffers the whole file in memory before the delegate sees
                            // it.
                            byte[] pdfContent = readBytes(inputStream);
                            commonViewDelegates.getExtra().put("format", "PDF");
                            commonViewDelegates.getExtra().put("mData", pdfContent);
                            // Uses activityCompleted, not activityDone as the JSON list requests
                            // do, so receivers handle file results through a separate callback.
                            commonViewDelegates.activityCompleted();
                        }else{
                            InputStream imgStream = client.getInputStream();
                            BitmapFactory.Options opt=new BitmapFactory.Options();
                            // inSampleSize 2 halves width and height, so a 2000x1500 image decodes
                            // to 1000x750, a quarter of the pixels.
                            opt.inSampleSize = 2;
                            opt.inJustDecodeBounds = false;
                            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, so
                            // that 1000x750 bitmap takes about 1.5 MB.
                            opt.inPreferredConfig = Bitmap.Config.RGB_565;
                            opt.inDither = true;
                            // BitmapFactory returns null for data it cannot decode, and that null
                            // is what gets stored under mData.
                            Bitmap b = BitmapFactory.decodeStream(imgStream,null,opt);
                            commonViewDelegates.getExtra().put("format", "image");
                            commonViewDelegates.getExtra().put("mData", b);
                            commonViewDelegates.activityCompleted();
                        }
                    } else if (responceCode == 401) {
                        // Same status handling as getMyRecords: 401 logs out, and other failures
                        // stop with the error body or the generic message.
                        commonViewDelegates.activityLogout();
                    } else if (client.getErrorStream() == null) {
                        commonViewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getErrorStream())
                        );
                        String response = "";
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        commonViewDelegates.activityStopped(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }

    /**
     * Fetches a document's file and passes the raw body bytes to the delegate without checking the
     * content type.
     */
    public void getPDFPath(final String sessionKey,final int documentId,final String agencyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                HttpURLConnection client = null;
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("documentNoteID", documentId);
                    // agencyCode is sent both in the body and as the X-Agency header.
                    postData.put("agencyCode",agencyCode);
                    URL url = new URL(WebserviceUrls.GET_PDF_PATH);
                    checkTokenExpiry = new CheckTokenExpiry(DocumentHelper.this,context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    client.addRequestProperty("X-Agency", agencyCode);
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responceCode = client.getResponseCode();
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = client.getInputStream();
                        byte[] pdfContent = readBytes(inputStream);
                        // Unlike getMyRecordsPDFPath, only mData is written here; no format key is
                        // set.
                        commonViewDelegates.getExtra().put("mData", pdfContent);
                        commonViewDelegates.activityCompleted();
                    } else if (responceCode == 401) {
                        // Same 401 handling as the other requests: the user is logged out.
                        commonViewDelegates.activityLogout();
                    } else if (client.getErrorStream() == null) {
                        commonViewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getErrorStream())
                        );
                        String response = "";
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        commonViewDelegates.activityStopped(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }

    /**
     * Posts clientID and userID. On success, DocumentJSONParser builds a ServicePlan list that is
     * stored under mData.
     */
    public void getServicePlan(final String sessionKey,final int clientId,final String agencyCode,final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                HttpURLConnection client = null;
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    // userId is a String, so it is sent as a JSON string, unlike the numeric
                    // clientID.
                    postData.put("userID", userId);
                    URL url = new URL(WebserviceUrls.GET_SERVICEPLAN_URL);
                    checkTokenExpiry = new CheckTokenExpiry(DocumentHelper.this,context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    client.addRequestProperty("X-Agency", agencyCode);
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responceCode = client.getResponseCode();
                    String response = "";
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getInputStream())
                        );
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        // Same success test as in getMyRecords. A false value passes the server's
                        // message to activityStopped.
                        boolean isValidUser = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (isValidUser) {
                            ArrayList<ServicePlan> servicePlanArrayList=new DocumentJSONParser().getServicePlan(jsonObject);
                            commonViewDelegates.getExtra().put("mData", servicePlanArrayList);
                            commonViewDelegates.activityDone();
                        } else {
                            String message = jsonObject.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    } else if (responceCode == 401) {
                        commonViewDelegates.activityLogout();
                    } else if (client.getErrorStream() == null) {
                        commonViewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getErrorStream())
                        );
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        commonViewDelegates.activityStopped(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }

    /**
     * Posts only clientID and takes the agency from loginInfo rather than from a separate
     * argument. Success yields a DocumentTypesMain stored under mData.
     */
    public void getTypeList(final LoginInfo loginInfo,final int clientId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                commonViewDelegates.activityStarted();
                HttpURLConnection client = null;
                try {
                    JSONObject postData = new JSONObject();
                    postData.put("clientID", clientId);
                    URL url = new URL(WebserviceUrls.GET_TYPELIST);
                    checkTokenExpiry = new CheckTokenExpiry(DocumentHelper.this,context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    client = (HttpURLConnection) url.openConnection();
                    client.setReadTimeout(2 * 60 * 1000);
                    client.setConnectTimeout(2 * 60 * 1000);
                    client.setRequestMethod("POST");
                    client.addRequestProperty("Accept", "application/json");
                    client.setRequestProperty("Authorization", "Bearer " + accessToken);
                    client.addRequestProperty("Content-Type", "application/json");
                    // Uses the first agency in the login's list. An empty list throws
                    // IndexOutOfBoundsException and a null loginInfo throws NullPointerException;
                    // both are caught below and end in activityAborted.
                    client.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    client.setDoInput(true);
                    client.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(client.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postData.toString());
                    writer.flush();
                    writer.close();
                    os.close();
                    int responceCode = client.getResponseCode();
                    String response = "";
                    if (responceCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getInputStream())
                        );
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isValidUser = jsonObject.getString("success").equalsIgnoreCase("true");
                        if (isValidUser) {
                            // The parsed result here is a single DocumentTypesMain object, not a
                            // list.
                            DocumentTypesMain documentTypesMain=new DocumentJSONParser().getDocumentTypes(jsonObject);
                            commonViewDelegates.getExtra().put("mData", documentTypesMain);
                            commonViewDelegates.activityDone();
                        } else {
                            String message = jsonObject.getString("message");
                            commonViewDelegates.activityStopped(message);
                        }
                    } else if (responceCode == 401) {
                        commonViewDelegates.activityLogout();
                    } else if (client.getErrorStream() == null) {
                        commonViewDelegates.activityStopped(EXCEPTION_MESSAGE);
                    } else {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(client.getErrorStream())
                        );
                        for (String line; (line = reader.readLine()) != null; ) {
                            response += line;
                        }
                        commonViewDelegates.activityStopped(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commonViewDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (client != null)
                        client.disconnect();
                }
            }
        }).start();
    }


    /**
     * Reads the stream to its end into one array and does not close it. For example, a 2500-byte
     * body could arrive as reads of 1024, 1024 and 452 bytes, giving a 2500-byte result.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        // A read may return fewer than 1024 bytes, so only that count is copied each time. -1
        // marks end of stream.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Builds and connects a GET request with the bearer token and agency header, and returns the
     * connection for the caller to read. If openConnection throws, the result is null. If only
     * connect throws, the connection is still returned unconnected.
     */
    public HttpURLConnection setGetHeader(URL url, String accessToken,String agencyCode) {
        HttpURLConnection client = null;
        try {
            client = (HttpURLConnection) url.openConnection();
            client.setReadTimeout(2 * 60 * 1000);
            client.setConnectTimeout(2 * 60 * 1000);
            client.setRequestMethod("GET");
            client.setRequestProperty("Authorization", "Bearer " + accessToken);
            client.addRequestProperty("Content-Type", "application/json");
            client.addRequestProperty("X-Agency", agencyCode);
            // No body is sent with this request.
            client.setDoOutput(false);
            // Opens the link; the caller reads status and body later through the returned
            // connection.
            client.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return client;
    }
    /**
     * POST counterpart of setGetHeader: writes postData as UTF-8 JSON and returns the connection
     * with its response still unread. On IOException the trace is logged, and the connection is
     * returned, or null if it was never opened.
     */
    public HttpURLConnection setPostHeader(URL url, String accessToken, JSONObject postData,String agencyCode) {
        HttpURLConnection client = null;
        try {
            client = (HttpURLConnection) url.openConnection();
            client.setReadTimeout(2 * 60 * 1000);
            client.setConnectTimeout(2 * 60 * 1000);
            client.setRequestMethod("POST");
            client.addRequestProperty("Accept", "application/json");
            client.setRequestProperty("Authorization", "Bearer " + accessToken);
            client.addRequestProperty("Content-Type", "application/json");
            client.addRequestProperty("X-Agency", agencyCode);
            client.setDoInput(true);
            client.setDoOutput(true);
            // Getting the output stream connects, so every header must already be set above this
            // line.
            OutputStream os = new BufferedOutputStream(client.getOutputStream());
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return client;
    }

}
