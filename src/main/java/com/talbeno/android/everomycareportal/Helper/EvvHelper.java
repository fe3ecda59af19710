/*
 * Runs EVV web-service requests on background threads and reports each outcome through delegate
 * callbacks. Each public request method starts a new Thread that builds a JSON body, gets a bearer
 * token from a fresh CheckTokenExpiry bound to this object, and POSTs the body with Authorization
 * and X-Agency headers. Results reach the delegates under the extras key "mData". Device list and
 * detail replies are parsed by EvvJSONParser, while review and preview replies are kept as raw
 * bytes from readBytes. As the token-refresh listener, the class also opens a GET or POST
 * connection when a refresh finishes, and it signals logout when a refresh fails.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.util.Log;

import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EvvDeviceDetail;
import com.talbeno.android.everomycareportal.Model.EvvReferential;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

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

public class EvvHelper implements AccessTokenRefreshListener {


    /**
     * Only handed to CheckTokenExpiry; no request here reads it directly.
     */
    private Context context;
    CommonViewDelegates commonDelegates;
    ReviewActionDelegates reviewDelegates;
    /**
     * Every request thread replaces this field before reading its token, so concurrent requests
     * overwrite one shared reference.
     */
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Used when an exception is caught, when a failing reply has no error stream, and for every
     * non-200 reply in attestData.
     */
    private static final String EXCEPTION_MESSAGE="Some error occurred. Please retry";
    /**
     * Leaves reviewDelegates null. attestData and getPDFPath call
     * reviewDelegates.reviewActionStarted before their try block, so they need the three-argument
     * constructor.
     */
    public EvvHelper(CommonViewDelegates commonDelegates, Context context)
    {
        this.commonDelegates=commonDelegates;
        this.context=context;
    }

    /**
     * Needed by attestData and getPDFPath. getPDFPath announces its start on reviewDelegates but
     * reports its result on commonDelegates, so both must be set.
     */
    public EvvHelper(CommonViewDelegates commonDelegates, ReviewActionDelegates reviewDelegates, Context context)
    {
        this.commonDelegates = commonDelegates;
        this.reviewDelegates = reviewDelegates;
        this.context = context;
    }



    /**
     * Posts the account, agency, name, record and client identifiers to the review endpoint and
     * returns the raw reply body to reviewDelegates. Returns at once; all callbacks run later on
     * the worker thread.
     */
    public void attestData(ClientInfo clientInfo,LoginInfo loginInfo,int recordId)
    {

        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                // Runs before the try block, so an exception thrown here is not turned into
                // reviewActionError.
                reviewDelegates.reviewActionStarted();
                try {

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("accountID", loginInfo.getAccountId());
                    postDataParams.put("accountName", loginInfo.getUserName());
                    // Takes the first agency only. An empty agency list throws
                    // IndexOutOfBoundsException, which the catch below reports as
                    // reviewActionError with the generic message.
                    postDataParams.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
                    postDataParams.put("firstName", loginInfo.getFirstName());
                    postDataParams.put("lastName", loginInfo.getLastName());
                    postDataParams.put("recordID", recordId);
                    postDataParams.put("clientID", clientInfo.getClientId());

                    String urlString =WebserviceUrls.GET_EVV_DEVICE_REVIEW;

                    URL url = new URL(urlString);

                    // The bearer token comes from this object rather than from a caller argument.
                    checkTokenExpiry=new CheckTokenExpiry(EvvHelper.this,context);
                    String accessToken=checkTokenExpiry.getAccessToken();

                    httpConn= (HttpURLConnection) url.openConnection();
                    // 2*60*1000 is 120000 ms, a two-minute limit for both reading and connecting.
                    httpConn.setReadTimeout(2*60*1000);
                    httpConn.setConnectTimeout(2*60*1000);
                    httpConn.setRequestMethod("POST");
                    httpConn.addRequestProperty("Accept", "application/json");
                    httpConn.setRequestProperty("Authorization","Bearer "+accessToken);
                    httpConn.addRequestProperty("Content-Type", "application/json");
                    httpConn.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    // The whole body must be written and flushed before getResponseCode, because
                    // that call sends the request and afterwards the output stream can no longer
                    // be used.
                    OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = httpConn.getResponseCode();

                    // Only 200 counts as success. A 401, a 500 or any other status falls to
                    // reviewActionError, with no separate logout path as in the other requests.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = httpConn.getInputStream();
                        byte[] buffer = readBytes(in);
                        // The body is stored as undecoded bytes, which the review delegate
                        // receives through its extras before reviewDone is called.
                        reviewDelegates.getReviewExtras().put("mData",buffer);
                        reviewDelegates.reviewDone();
                    } else {
                        reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    reviewDelegates.reviewActionError(EXCEPTION_MESSAGE);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
       thread.start();
    }

    /**
     * Fetches one device's detail by its client device id and hands a parsed list to
     * commonDelegates. Callbacks are activityStarted, then one of activityDone, activityStopped,
     * activityLogout or activityAborted.
     */
    public void getEvvDeviceDetail(String accessToken,String agencyCode,int evvClientDeviceId)
    {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                commonDelegates.activityStarted();
                StringBuilder response = new StringBuilder();
                JSONObject postDataParams = new JSONObject();
                try {
                    // The request body carries only the device id. Client and account data travel
                    // in the headers.
                    postDataParams.put("evvClientDeviceID",evvClientDeviceId);

                    URL url = new URL(WebserviceUrls.GET_EVV_DEVICE_DETAIL);
                    checkTokenExpiry=new CheckTokenExpiry(EvvHelper.this,context);
                    // This local hides the method's accessToken parameter, so the header always
                    // uses the token from CheckTokenExpiry.
                    String accessToken=checkTokenExpiry.getAccessToken();
                    httpConn= (HttpURLConnection) url.openConnection();
                    httpConn.setReadTimeout(2*60*1000);
                    httpConn.setConnectTimeout(2*60*1000);
                    httpConn.setRequestMethod("POST");
                    httpConn.addRequestProperty("Accept", "application/json");
                    httpConn.setRequestProperty("Authorization","Bearer "+accessToken);
                    httpConn.addRequestProperty("Content-Type", "application/json");
                    httpConn.addRequestProperty("X-Agency", agencyCode);
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = httpConn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                        String line;
                        // readLine drops line terminators, so a multi-line JSON reply is joined
                        // into one line. That still parses as the same JSON.
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonObject= new JSONObject(response.toString());
                        // getString turns a boolean true into "true", and equalsIgnoreCase also
                        // accepts "TRUE". A reply with no "success" key throws JSONException,
                        // which ends in activityAborted.
                        if(jsonObject.getString("success").equalsIgnoreCase("true"))
                        {
                            EvvJSONParser parser=new EvvJSONParser();
                            // The reply text is parsed a second time by EvvJSONParser. The
                            // JSONObject above serves only for the success and message checks.
                            ArrayList<EvvDeviceDetail> data = parser.getEvvDeviceDetail(response.toString());
                            commonDelegates.getExtra().put("mData",data);

                            commonDelegates.activityDone();
                        }
                        else
                        {
                            // The server's own message becomes the stop reason. If "message" is
                            // missing, the JSONException leads to activityAborted instead.
                            String str=jsonObject.getString("message");
                            commonDelegates.activityStopped(str);

                        }
                    } else if(responseCode==401)
                    {
                        commonDelegates.activityLogout();
                    }
                    else if(httpConn.getErrorStream()==null)
                    {
                        commonDelegates.activityStopped(EXCEPTION_MESSAGE);
                    }
                    else {

                        // The raw error body becomes the stop message. A reply without a body is
                        // reported above with the generic message.
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        commonDelegates.activityStopped(response.toString());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Lists a client's EVV devices for the given search type and hands one EvvReferential to
     * commonDelegates. The status handling matches getEvvDeviceDetail.
     */
    public void getEvvDeviceList(ClientInfo clientInfo, String accessToken, String agencyCode,int searchType)
    {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                commonDelegates.activityStarted();
                StringBuilder response = new StringBuilder();
                JSONObject postDataParams = new JSONObject();
                try {
                    postDataParams.put("clientID", clientInfo.getClientId());
                    // searchType is sent unchanged under the key "SearchType". Any meaning of its
                    // values is left to the server.
                    postDataParams.put("SearchType", searchType);

                    URL url = new URL(WebserviceUrls.GET_EVV_DEVICE_LIST);

                    checkTokenExpiry=new CheckTokenExpiry(EvvHelper.this,context);
                    String accessToken=checkTokenExpiry.getAccessToken();

                    httpConn= (HttpURLConnection) url.openConnection();
                    httpConn.setReadTimeout(2*60*1000);
                    httpConn.setConnectTimeout(2*60*1000);
                    httpConn.setRequestMethod("POST");
                    httpConn.addRequestProperty("Accept", "application/json");
                    httpConn.setRequestProperty("Authorization","Bearer "+accessToken);
                    httpConn.addRequestProperty("Content-Type", "application/json");
                    httpConn.addRequestProperty("X-Agency", agencyCode);
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = httpConn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonObject= new JSONObject(response.toString());
                        if(jsonObject.getString("success").equalsIgnoreCase("true"))
                        {
                            EvvJSONParser parser=new EvvJSONParser();
                            // The parser returns a single EvvReferential rather than a list, and
                            // that object is what delegates find under "mData".
                            EvvReferential data = parser.getEvvDeviceList(response.toString());
                            commonDelegates.getExtra().put("mData",data);

                            commonDelegates.activityDone();
                        }
                        else
                        {
                           String str=jsonObject.getString("message");
                            commonDelegates.activityStopped(str);

                        }
                    } else if(responseCode==401)
                    {
                        commonDelegates.activityLogout();
                    }
                    else if(httpConn.getErrorStream()==null)
                    {
                        commonDelegates.activityStopped(EXCEPTION_MESSAGE);
                    }
                    else {

                        // The error body text is passed to activityStopped unparsed, as in
                        // getEvvDeviceDetail.
                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
                        String line;
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        commonDelegates.activityStopped(response.toString());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Posts the same identifiers as attestData to the preview endpoint and delivers the reply
     * bytes through commonDelegates. Unlike attestData, it separates 401 and error-body replies.
     */
    public void getPDFPath(ClientInfo clientInfo,LoginInfo loginInfo,int recordId)
    {
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                // Start is signalled on reviewDelegates, but every outcome below goes to
                // commonDelegates, so a screen waiting on only one delegate sees half of the
                // exchange.
                reviewDelegates.reviewActionStarted();
                try {

                    JSONObject postDataParams = new JSONObject();
                    postDataParams.put("accountID", loginInfo.getAccountId());
                    postDataParams.put("accountName", loginInfo.getUserName());
                    postDataParams.put("agencyCode", loginInfo.getAgencyArrayList().get(0));
                    postDataParams.put("firstName", loginInfo.getFirstName());
                    postDataParams.put("lastName", loginInfo.getLastName());
                    postDataParams.put("recordID", recordId);
                    postDataParams.put("clientID", clientInfo.getClientId());

                    URL url = new URL(WebserviceUrls.GET_EVV_DEVICE_PREVIEW);

                    checkTokenExpiry=new CheckTokenExpiry(EvvHelper.this,context);
                    String accessToken=checkTokenExpiry.getAccessToken();
                    httpConn= (HttpURLConnection) url.openConnection();
                    httpConn.setReadTimeout(2*60*1000);
                    httpConn.setConnectTimeout(2*60*1000);
                    httpConn.setRequestMethod("POST");
                    httpConn.addRequestProperty("Accept", "application/json");
                    httpConn.setRequestProperty("Authorization","Bearer "+accessToken);
                    httpConn.addRequestProperty("Content-Type", "application/json");
                    httpConn.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    httpConn.setDoInput(true);
                    httpConn.setDoOutput(true);

                    OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(postDataParams.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    int responseCode = httpConn.getResponseCode();

                    // On 200 the whole body is buffered in memory. A large document is held
                    // entirely as one byte array.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = httpConn.getInputStream();
                        byte[] buffer = readBytes(in);
                        // Logs the byte count, for example "2048" for a 2 KB body.
                        Log.e("PDF SIZE",String.valueOf(buffer.length));
                        commonDelegates.getExtra().put("mData",buffer);
                        // Success here calls activityCompleted, not activityDone as in the list
                        // and detail requests, so delegates must handle both.
                        commonDelegates.activityCompleted();
                    } else if(responseCode==401)
                    {
                        commonDelegates.activityLogout();
                    }
                    else if(httpConn.getErrorStream()==null)
                    {
                        commonDelegates.activityStopped(EXCEPTION_MESSAGE);
                    }
                    else {

                        BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
                        // Error lines are joined without separators. Two lines "a" and "b" give
                        // the message "ab".
                        String line,content="";
                        while ((line = br.readLine()) != null) {
                            content+=line;
                        }
                        commonDelegates.activityStopped(content);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    commonDelegates.activityAborted(EXCEPTION_MESSAGE);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        });
        thread.start();

    }


    @Override
    public void onAccessTokenRefreshDone(boolean isPost,URL url,String accessToken,JSONObject params,String agencyName) {
        if(isPost){
            setPostHeader(url,accessToken,params,agencyName);
        }
        else {
            setGetHeader(url,accessToken,agencyName);
        }
    }

    @Override
    public void onAccessTokenRefreshStarted() {
    }

    @Override
    public void onAccessTokenRefreshError(String error) {
        commonDelegates.activityLogout();
    }

    /**
     * Copies a stream to a byte array in chunks of up to 1024 bytes. The stream is not closed
     * here, and an empty stream yields an empty array.
     */
    public byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        // read may return fewer bytes than the buffer holds. A 2500-byte body might arrive as
        // 1024, 1024 and 452, and only the first len bytes of each chunk are copied before -1 ends
        // the loop.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Opens and connects a GET with the bearer, content-type and agency headers, then returns the
     * connection for the caller to read.
     */
    public HttpURLConnection setGetHeader(URL url,String accessToken,String agencyName)
    {
        HttpURLConnection httpURLConnection=null;
        try {
            httpURLConnection= (HttpURLConnection) url.openConnection();
            httpURLConnection.setReadTimeout(2*60*1000);
            httpURLConnection.setConnectTimeout(2*60*1000);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Authorization","Bearer "+accessToken);
            httpURLConnection.addRequestProperty("Content-Type", "application/json");
            httpURLConnection.addRequestProperty("X-Agency", agencyName);
            httpURLConnection.setDoOutput(false);
            // If openConnection throws, null is returned. If a later step throws, the exception is
            // printed and the connection is returned unconnected.
            httpURLConnection.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpURLConnection;
    }

    /**
     * Opens a POST, sets the same headers and timeouts as the request threads, and writes the JSON
     * body. Reading the response is left to whoever holds the returned connection.
     */
    public HttpURLConnection setPostHeader(URL url,String accessToken,JSONObject postDataParams,String agencyName)
    {
        HttpURLConnection httpConn=null;
        try {
            httpConn= (HttpURLConnection) url.openConnection();
            httpConn.setReadTimeout(2*60*1000);
            httpConn.setConnectTimeout(2*60*1000);
            httpConn.setRequestMethod("POST");
            httpConn.addRequestProperty("Accept", "application/json");
            httpConn.setRequestProperty("Authorization","Bearer "+accessToken);
            httpConn.addRequestProperty("Content-Type", "application/json");
            httpConn.addRequestProperty("X-Agency", agencyName);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);

            OutputStream os = new BufferedOutputStream(httpConn.getOutputStream());
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // After the body is written and closed, the caller's first call to getResponseCode or
            // getInputStream completes the exchange. An IOException anywhere returns the
            // connection in whatever state it reached, or null if it was never opened.
            writer.write(postDataParams.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpConn;
    }


}
