/*
 * Runs the app's sign-in, account, signature, license and favorites network requests on background
 * threads and reports each outcome through delegate callbacks instead of return values. Each
 * asynchronous method starts a new Thread, builds a JSON or form body, opens an HTTP connection
 * with two-minute timeouts, writes the body, then branches on the status code: 200 is parsed
 * (often by LoginJSONParser) and the result is usually stored under "mData" before a done signal,
 * 401 calls activityLogout where that branch exists, and other codes or exceptions reach an abort
 * or stop callback with a message. Most requests get their bearer token from a new
 * CheckTokenExpiry bound to this helper and the Context given at construction. The constructor
 * chosen decides which secondary delegate is set, so a caller must build the helper with the
 * delegate that the called method reports to. A few synchronous members build configured
 * connections or read bundled favorites JSON for callers to use directly.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Model.AppVersionDetails;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleMain;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.FavoritesModule;
import com.talbeno.android.everomycareportal.Model.IndividualInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Utils.DeviceDetails;
import com.talbeno.android.everomycareportal.ViewDelegates.AccessTokenRefreshListener;
import com.talbeno.android.everomycareportal.ViewDelegates.ChangePasswordViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.LicenseAgreementViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ParseViewDelegates;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AccessTokenRefreshListener so that each CheckTokenExpiry created below can call back
 * into this instance. The three listener methods at the end of the class are empty, so refresh
 * events change nothing here and every request continues with whatever getAccessToken returned.
 */
public class LoginHelper implements AccessTokenRefreshListener {
    /**
     * Fallback text sent to a delegate when the server supplies no usable message, for example an
     * empty error body in getLoginUserInfo or an empty "message" when a license save fails.
     */
    private static final String EXCEPTION_MESSAGE = "Some error occurred. Please retry";
    /**
     * Set by every constructor. Besides start, done, completed, abort and stop signals, it
     * receives activityLogout in each 401 branch, even in methods that report their other outcomes
     * to the parse, delete, change-password or license delegate.
     */
    CommonViewDelegates activityDelegate;
    /**
     * Stays null unless the matching constructor was used; changePassword calls it both before and
     * inside its try block.
     */
    ChangePasswordViewDelegates changePasswordDelegate;
    /**
     * Stays null unless a constructor taking ParseViewDelegates was used; checkAppUpdate,
     * getLoginIndividualList and registerDevice report through it.
     */
    ParseViewDelegates parseDelegate;
    /**
     * Stays null unless a constructor taking LicenseAgreementViewDelegates was used;
     * getLicenseAgreement and saveEULALicenseAgreement call it before their try blocks.
     */
    LicenseAgreementViewDelegates licenseDelegate;
    /**
     * Stays null unless the delete constructor was used; only deleteSignature reports success or a
     * server-side refusal through it.
     */
    DeleteViewDelegetes deleteDelegate;
    /**
     * Holds the connection most recently built by setGetHeader or setPostHeader; each call
     * overwrites it and returns it, and it is set to null when building the connection throws an
     * IOException.
     */
    private HttpURLConnection headerUrlConnection = null;
    /**
     * Passed to every CheckTokenExpiry this helper creates, so token lookups use the Context given
     * at construction rather than the Context arguments some methods accept.
     */
    private Context context;
    /**
     * Replaced with a new CheckTokenExpiry at the start of each token-using request; requests
     * running at the same time on one helper all write this one field.
     */
    private CheckTokenExpiry checkTokenExpiry;

    /**
     * Minimal form: only activityDelegate and context are set, which suits getLoginStatus,
     * getLoginUserInfo, getIndividualList, getAgencyInfo and the other methods that report only to
     * activityDelegate.
     */
    public LoginHelper(CommonViewDelegates delegate, Context context) {
        this.activityDelegate = delegate;
        this.context = context;
    }

    /**
     * For deleteSignature, which needs deleteDelegate for its success and server-refusal outcomes
     * in addition to activityDelegate.
     */
    public LoginHelper(CommonViewDelegates activityDelegate, DeleteViewDelegetes deleteDelegate, Context context) {
        this.activityDelegate = activityDelegate;
        this.deleteDelegate = deleteDelegate;
        this.context = context;
    }

    /**
     * Three constructors share this arity and differ only in the second parameter's interface
     * type, so Java selects one by the static type of that argument; passing a bare null there
     * does not compile without a cast because all three would match.
     */
    public LoginHelper(CommonViewDelegates activityDelegate, ChangePasswordViewDelegates changePasswordDelegate, Context context) {
        this.activityDelegate = activityDelegate;
        this.changePasswordDelegate = changePasswordDelegate;
        this.context = context;
    }

    /**
     * For getLicenseAgreement and saveEULALicenseAgreement, which report through licenseDelegate.
     */
    public LoginHelper(CommonViewDelegates delegates, LicenseAgreementViewDelegates licenseDelegate, Context context) {
        this.activityDelegate = delegates;
        this.licenseDelegate = licenseDelegate;
        this.context = context;
    }

    /**
     * For checkAppUpdate, getLoginIndividualList and registerDevice, which report progress and
     * results through parseDelegate.
     */
    public LoginHelper(CommonViewDelegates delegates, ParseViewDelegates parseDelegate, Context context) {
        this.activityDelegate = delegates;
        this.parseDelegate = parseDelegate;
        this.context = context;
    }

    /**
     * Sets both the parse and the license delegate, so a single helper can serve the update check,
     * device registration and the license calls.
     */
    public LoginHelper(CommonViewDelegates delegates, ParseViewDelegates parseDelegate, LicenseAgreementViewDelegates licenseDelegate, Context context) {
        this.activityDelegate = delegates;
        this.parseDelegate = parseDelegate;
        this.licenseDelegate = licenseDelegate;
        this.changePasswordDelegate = changePasswordDelegate;
        this.context = context;
    }

    /**
     * Builds an application/x-www-form-urlencoded body by URL-encoding each key and value as
     * UTF-8, joining each pair with '=' and the pairs with '&'. The order follows HashMap
     * iteration, not insertion order. For example a map holding username "a b" and grant_type
     * "password" yields "username=a+b&grant_type=password" or the reverse order, both of which a
     * form-reading server parses the same way.
     */
    private String getDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The flag suppresses the separator before the first pair only, so the result never
            // starts with '&'; an empty map returns an empty string.
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Serialises a JSONObject as key:value pairs joined by '&', URL-encoding both sides as UTF-8
     * and turning each value into text with toString, so numbers and nested objects are sent as
     * their JSON text. For {"a":1,"b":"x y"} the result is "a:1&b:x+y", in the order the
     * JSONObject's keys iterator returns.
     */
    private String getLoginPostDataString(JSONObject params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            try {
                String key = itr.next();
                // The value is fetched before the separator is written, so a key whose get throws
                // JSONException is skipped together with its '&' and leaves no empty segment
                // behind.
                Object value = params.get(key);
                if (first)
                    first = false;
                else
                    result.append("&");
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append(":");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    /**
     * Exchanges a user name and password for tokens with an OAuth2 password-grant form POST. On
     * 200 it builds a LoginInfo holding the access token, an absolute expiry time, the token type
     * and the refresh token, stores it under "mData" and calls activityDone. There is no separate
     * 401 branch, so rejected credentials take the non-200 path and are reported with the server's
     * "error_description".
     */
    public void getLoginStatus(final String UserName, final String Password, final String Type, final Context context) {

        new Thread(new Runnable() {
            public void run() {
                // Called from the worker thread, as is every delegate callback in this class, so
                // the delegate must move any UI work to the main thread itself.
                activityDelegate.activityStarted();
                String urlParams = null;

                HashMap<String, String> postDataParams = new HashMap<String, String>();
                // Form fields of the OAuth2 resource-owner password grant; they are encoded into a
                // single body string by getDataString below.
                postDataParams.put("grant_type", "password");
                postDataParams.put("username", UserName);
                postDataParams.put("password", Password);
                postDataParams.put("client_id", "YOUR_CLIENT_ID");
                postDataParams.put("scopes", "openid profile");
                try {
                    // If encoding throws, urlParams stays null and the block below is skipped, so
                    // the connection is sent with its defaults: no body, and GET as the method.
                    urlParams = getDataString(postDataParams);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                HttpsURLConnection connection = null;
                try {
                    URL url = new URL("https://signin.service.example/connect/token");
                    connection = (HttpsURLConnection) url.openConnection();
                    // Connect and read timeouts are 120000 ms, i.e. two minutes each; every
                    // request in this class uses the same pair, so a dead server can hold a worker
                    // thread for up to four minutes.
                    connection.setConnectTimeout(120000);
                    connection.setReadTimeout(120000);

                    if (urlParams != null) {
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        // Fixed-length mode needs the exact byte count. Because the body is
                        // URL-encoded ASCII, the byte length equals the character count, e.g.
                        // "a=b&c=d" declares 7 bytes.
                        connection.setFixedLengthStreamingMode(urlParams.getBytes().length);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        //send the POST out
                        PrintWriter out = new PrintWriter(connection.getOutputStream());
                        out.print(urlParams);
                        // Closing the writer ends the fixed-length body; the request is complete
                        // only once all declared bytes are written, and getResponseCode below then
                        // waits for the reply.
                        out.close();
                    }

                    // Blocks until the status line arrives; a read timeout or network failure
                    // throws IOException, which is caught below and reported through
                    // activityAborted.
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) { // success
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        bufferedReader.close();
                        // The whole body is joined line by line without newlines before parsing,
                        // which JSON tolerates because line breaks are only whitespace between
                        // tokens.
                        JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setAccessToken(jsonObject.getString("access_token"));
                        // expires_in is in seconds, so it is scaled to milliseconds and added to
                        // the current epoch time to give an absolute expiry. For expires_in 3600
                        // and a current time of 1,000,000 ms, the stored value is 3,600,000 +
                        // 1,000,000 = 4,600,000. The 1000L literal makes the product a long, so a
                        // value such as 3,000,000 seconds does not overflow int's 2,147,483,647.
                        loginInfo.setRefreshTime(jsonObject.getInt("expires_in") * 1000L + System.currentTimeMillis());
                        loginInfo.setTokenType(jsonObject.getString("token_type"));
                        // getString and getInt throw JSONException when a field is missing, so a
                        // 200 reply lacking refresh_token becomes an activityAborted with the
                        // parser message instead of a partly filled LoginInfo.
                        loginInfo.setRefreshToken(jsonObject.getString("refresh_token"));
                        // "mData" is the shared key under which every method here hands its result
                        // to the delegate; the value's type depends on the method (LoginInfo
                        // here), so the receiver must know which call it started.
                        activityDelegate.getExtra().put("mData", loginInfo);
                        activityDelegate.activityDone();

                    } else {
                        // getErrorStream returns null when the server sent no error body;
                        // InputStreamReader then throws NullPointerException, which the final
                        // catch-all turns into the generic message.
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        String inputLine;
                        StringBuilder errorResponse = new StringBuilder();
                        while ((inputLine = in.readLine()) != null) {
                            errorResponse.append(inputLine);
                        }

                        // The error body must be JSON carrying "error_description", the standard
                        // OAuth2 error field; any other shape throws JSONException and the user
                        // sees the generic prefix followed by the parser's text.
                        JSONObject responseObject = new JSONObject(errorResponse.toString());
                        String strError = responseObject.getString("error_description");
                        activityDelegate.activityAborted(strError);
                    }
                } catch (final MalformedURLException e) {
                    // The five catch clauses all send the same prefix plus the exception message.
                    // MalformedURLException and ProtocolException are subclasses of IOException,
                    // so they must precede it, and Exception must come last, or the compiler
                    // rejects the later clauses as unreachable.
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final ProtocolException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final IOException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final JSONException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // exceptions thrown after it was opened; the null check covers failures before
                    // openConnection assigned it.
                    if (connection != null)
                        connection.disconnect();
                }
            }


        }).start();
    }

    /**
     * Asks the server whether an app update exists by POSTing the platform name and this app's
     * version as JSON with a bearer token. A "success" of true parses "items" into
     * AppVersionDetails; false stores null under "mData". Both call ParseAppUpdateDone, so the
     * receiver tells "update info" from "none" by whether "mData" is null.
     */
    public void checkAppUpdate(final String UserName, final String appVersion) {
        new Thread(new Runnable() {
            public void run() {
                // Progress and results go to parseDelegate, while a 401 further down goes to
                // activityDelegate, so this method needs a helper built with both.
                parseDelegate.ParseStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("platform", "android");
                    jsonObject.put("version", appVersion);
                    // The endpoint comes from WebserviceUrls; casting to HttpURLConnection accepts
                    // both http and https URLs, since HttpsURLConnection extends it.
                    URL url = new URL(WebserviceUrls.CHECK_VERSION);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    // A new CheckTokenExpiry is created per request with this helper as its
                    // listener; the token it returns is sent unchanged after "Bearer ".
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    // setRequestProperty replaces any existing value for a header while
                    // addRequestProperty appends another; Authorization is set only once per
                    // connection here, so either would send one header.
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    // The JSON body is encoded as UTF-8. Closing the writer flushes and closes the
                    // underlying stream, so the following os.close acts on an already closed
                    // stream, which has no effect.
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    // HttpURLConnection caches the status after the first getResponseCode call, so
                    // the repeated call in the else-if reads the cached value and does not send
                    // the request again.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        // Android's org.json getString turns a boolean true into the text "true",
                        // so this comparison accepts both a JSON boolean and a string such as
                        // "True"; a missing "success" throws JSONException and ends in
                        // ParseAborted.
                        String result = responseObject.getString("success");
                        if (result.equalsIgnoreCase("true")) {

                            // getJSONObject throws if "items" is absent or not an object, so a
                            // successful reply without version data reaches the catch below
                            // instead of ParseAppUpdateDone.
                            JSONObject appUrlProperties = responseObject.getJSONObject("items");
                            LoginJSONParser parser = new LoginJSONParser();
                            AppVersionDetails appUpdateDetails = parser.getAppUpdateDetails(appUrlProperties);
                            parseDelegate.getParseExtras().put("mData", appUpdateDetails);
                            parseDelegate.ParseAppUpdateDone();
                        } else {
                            parseDelegate.getParseExtras().put("mData", null);
                            parseDelegate.ParseAppUpdateDone();
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        // Only the logout callback runs for 401; parseDelegate receives no
                        // finishing call on this path.
                        activityDelegate.activityLogout();
                    } else {
                        // Any other status hands the raw error body text to ParseAborted without
                        // JSON parsing, so a server HTML page would reach the user as it is.
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        parseDelegate.ParseAborted(errorResponseMessage);
                    }
                } catch (Exception e) {
                    // One catch handles every failure in this method, including JSON errors, with
                    // the generic prefix plus the exception's own message.
                    parseDelegate.ParseAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }


        }).start();
    }

    /**
     * Fetches the signed-in user's profile by POSTing an empty body to a caller-supplied URL,
     * authorised with the token passed in instead of one from CheckTokenExpiry. On 200 the body is
     * parsed into a LoginInfo and delivered with activityCompleted, not activityDone. The cast
     * below means the URL must be https; an http URL throws ClassCastException, which the last
     * catch clause reports.
     */
    public void getLoginUserInfo(URL url, String token, Context context) {

        // The token is copied into a final local so the anonymous Runnable can read it; url is
        // captured directly, which Java 8 permits because it is never reassigned.
        final String accessToken = token;

        new Thread(new Runnable() {
            public void run() {

                activityDelegate.activityStarted();
                HttpsURLConnection connection = null;
                try {
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setConnectTimeout(120000);
                    connection.setReadTimeout(120000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Authorization", "Bearer " + accessToken);

                    //send the POST out
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    // The writer wraps the output stream and is closed at once without printing
                    // anything, so the POST is sent with an empty body; opening the stream is what
                    // sends the request headers.
                    out.close();

                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) { // success
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        // On this path the reader is not closed; the finally block's disconnect
                        // releases the connection.
                        JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                        LoginJSONParser parser = new LoginJSONParser();
                        LoginInfo loginInfo = parser.getUserInfoParsed(jsonObject);
                        activityDelegate.getExtra().put("mData", loginInfo);
                        activityDelegate.activityCompleted();
                    } else if (responseCode == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                        String inputLine;
                        StringBuilder errorResponse = new StringBuilder();
                        while ((inputLine = in.readLine()) != null) {
                            errorResponse.append(inputLine);
                        }
                        String errorMessage = errorResponse.toString();
                        // An empty error body falls back to EXCEPTION_MESSAGE, so the user never
                        // sees a blank abort message from this branch.
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            activityDelegate.activityAborted(errorResponse.toString());
                        } else {
                            activityDelegate.activityAborted(EXCEPTION_MESSAGE);
                        }
                    }
                } catch (final MalformedURLException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final ProtocolException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final IOException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final JSONException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (final Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }

            }
        }).start();
    }

    //  individual list
    public void getLoginIndividualList(final String internalToken, String agencyCode, String username) {
        // Loads the user's list of individuals with a GET, using the token passed in rather than
        // CheckTokenExpiry. A "success" of true stores a map with keys "USERID" and "CLIENTLIST"
        // under parseDelegate's "mData" and calls ParseIndividualDone; start and 401 signals go to
        // activityDelegate. The helper must have been built with both delegates.
        new Thread(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    // activityStarted is called inside the try here, whereas most methods call it
                    // before the try.
                    activityDelegate.activityStarted();
                    URL url = new URL(WebserviceUrls.GET_INDIVIDUAL_LIST_URL);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + internalToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // GET requests carry no body, so output is disabled; connect opens the
                    // connection explicitly, though getResponseCode would open it anyway.
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == 200) {
                        String line;
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        while ((line = streamReader.readLine()) != null) {
                            responseStrBuilder.append(line);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        // Unlike the getString checks elsewhere, getBoolean throws JSONException
                        // unless "success" is a boolean or the text "true" or "false" in any
                        // letter case.
                        boolean hasSucess = responseObject.getBoolean("success");
                        if (hasSucess) {
                            JSONObject JSONParentObject = responseObject.getJSONObject("items");
                            String userId = JSONParentObject.getString("userID");
                            // Writes the static GlobalData.SHOW_SMS_CONSENT from the reply as a
                            // side effect that outlives this call. If "showSMSConsent" is missing,
                            // getInt throws, the global keeps its previous value and no list is
                            // delivered.
                            GlobalData.SHOW_SMS_CONSENT= JSONParentObject.getInt("showSMSConsent");
                            LoginJSONParser parser = new LoginJSONParser();
                            // The parser builds the client list from the same "items" object that
                            // supplied userID and showSMSConsent.
                            ArrayList<ClientInfo> individualList = parser.individualJSON(JSONParentObject);
                            // Receivers must read the exact keys "USERID" and "CLIENTLIST" from
                            // this map; it is the value stored under "mData".
                            HashMap<String, Object> loginData = new HashMap<String, Object>();
                            loginData.put("USERID", userId);
                            loginData.put("CLIENTLIST", individualList);
                            parseDelegate.getParseExtras().put("mData", loginData);
                            parseDelegate.ParseIndividualDone();
                        } else {
                            // When "success" is false, the whole raw reply text is passed as the
                            // abort message.
                            parseDelegate.ParseAborted(responseStrBuilder.toString());
                        }


                    } else if (responseCode == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        // Only the HTTP reason phrase is reported, for example "Internal Server
                        // Error" for a 500; the error body is not read.
                        String message = urlConnection.getResponseMessage();
                        parseDelegate.ParseAborted(message);
                    }

                } catch (final JSONException e) {
                    // JSON failures report the fixed EXCEPTION_MESSAGE without parser detail,
                    // while any other exception gets the prefix plus its message.
                    parseDelegate.ParseAborted(EXCEPTION_MESSAGE);
                } catch (final Exception e) {
                    parseDelegate.ParseAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Loads the same individual list as getLoginIndividualList, but with the token from
     * CheckTokenExpiry and with everything reported to activityDelegate. A "success" of true
     * delivers the "USERID"/"CLIENTLIST" map via activityDone; false sends EXCEPTION_MESSAGE to
     * activityAborted; any other status sends the error body to activityStopped.
     */
    public void getIndividualList(final String agencyCode, String currentInternlAccessToken, String username) {
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(WebserviceUrls.GET_INDIVIDUAL_LIST_URL);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    // The bearer token comes from CheckTokenExpiry, not from the
                    // currentInternlAccessToken argument.
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());

                        boolean success = responseObject.getBoolean("success");
                        if (success) {
                            JSONObject JSONParentObject = responseObject.getJSONObject("items");
                            String userId = JSONParentObject.getString("userID");
                            // Updates the same global consent flag as getLoginIndividualList, so
                            // whichever of the two calls finishes last decides its value.
                            GlobalData.SHOW_SMS_CONSENT= JSONParentObject.getInt("showSMSConsent");
                            LoginJSONParser parser = new LoginJSONParser();
                            ArrayList<ClientInfo> individualList = parser.individualJSON(JSONParentObject);
                            HashMap<String, Object> loginData = new HashMap<String, Object>();
                            loginData.put("USERID", userId);
                            loginData.put("CLIENTLIST", individualList);
                            activityDelegate.getExtra().put("mData", loginData);
                            activityDelegate.activityDone();
                        } else {
                            activityDelegate.activityAborted(EXCEPTION_MESSAGE);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        // Server error statuses go to activityStopped, while exceptions and a
                        // false "success" go to activityAborted, so the delegate can tell the two
                        // apart.
                        activityDelegate.activityStopped(errorResponseMessage);
                    }
                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    //get agency Info
    public void getAgencyInfo(final String agencyCode, final String username, final String refreshToken) {
        // Selects an agency for the user by POSTing the refresh token, agency code and user name
        // as JSON. No Authorization header is sent; the refresh token in the body is the only
        // credential. A "success" of true parses "items" into a LoginInfo delivered with
        // activityDone; false sends the server's "message" to activityStopped.
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("refreshToken", refreshToken);
                    jsonObject.put("agencyCode", agencyCode);
                    jsonObject.put("username", username);
                    // The endpoint is a literal here, while the other requests take theirs from
                    // WebserviceUrls.
                    URL url = new URL("https://api.service.example/api/Auth/SelectAgency");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        String result = responseObject.getString("success");
                        if (result.equalsIgnoreCase("true")) {
                            // "items" is read with getString; Android's org.json converts a nested
                            // object to its JSON text, so the parser receives a string, not a
                            // JSONObject.
                            String properties = responseObject.getString("items");
                            LoginJSONParser parser = new LoginJSONParser();
                            LoginInfo loginInfo = parser.getLoginParsed(properties);
                            activityDelegate.getExtra().put("mData", loginInfo);
                            activityDelegate.activityDone();
                        } else {
                            // A missing "message" throws JSONException, which turns this branch
                            // into activityAborted with the generic prefix.
                            String ErrorResponse = responseObject.getString("message");
                            activityDelegate.activityStopped(ErrorResponse);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        activityDelegate.activityStopped(errorResponseMessage);
                    }
                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    //device registration
    public void registerDevice(final String currentInternlAccessToken, final DeviceDetails deviceDetails, final String agencyCode) {

        // Registers this device by POSTing identifiers from DeviceDetails plus the agency code,
        // with a bearer token. Both values of "success" end in ParseRegiterDeviceDone; only false
        // also stores null under "mData", so after a true reply "mData" still holds whatever an
        // earlier call put there.
        new Thread(new Runnable() {
            public void run() {
                parseDelegate.ParseStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    // A key missing from the details map yields null, and Android's JSONObject.put
                    // with a null value removes the field, so that field is left out of the
                    // request body.
                    jsonObject.put("deviceIdentifier", deviceDetails.getDeviceDetails().get("MODEL_NAME"));
                    // String concatenation renders a null part as "null"; with DEVICE_TYPE "Phone"
                    // and DEVICE_USAGE "Personal" the name is "Phone-Personal", and with
                    // DEVICE_USAGE missing it is "Phone-null".
                    jsonObject.put("deviceName", deviceDetails.getDeviceDetails().get("DEVICE_TYPE") + "-" + deviceDetails.getDeviceDetails().get("DEVICE_USAGE"));
                    jsonObject.put("operatingSystemName", "android");
                    jsonObject.put("operatingSystemVersion", deviceDetails.getDeviceDetails().get("DEVICE_OS"));
                    jsonObject.put("appVersion", deviceDetails.getAppDetails().get("APP_BUILD_VERSION"));
                    // The agency code travels in the JSON body here, not in an X-Agency header as
                    // in the client-specific requests.
                    jsonObject.put("agencyCode", agencyCode);
                    URL url = new URL(WebserviceUrls.REGISTER_DEVICE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        String error = responseObject.getString("success");
                        if (error.equalsIgnoreCase("true")) {
                            parseDelegate.ParseRegiterDeviceDone();

                        } else {

                            parseDelegate.getParseExtras().put("mData", null);
                            parseDelegate.ParseRegiterDeviceDone();
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        parseDelegate.ParseAborted(errorResponseMessage);
                    }
                } catch (Exception e) {
                    // This is the only request whose catch also prints the stack trace before
                    // reporting the failure.
                    e.printStackTrace();
                    parseDelegate.ParseAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    ///Individual Reference Data
    public void getReferentialData(final LoginInfo logininfo, final int clientId) {

        // Fetches reference data for one client by POSTing ClientID and the user name. The
        // X-Agency header is the first agency in the LoginInfo's list. A "success" of true parses
        // the whole reply into PortalReferentialData, stored under "mData" with activityDone;
        // false sends the server's "message" to activityStopped.
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ClientID", clientId);
                    jsonObject.put("userName", logininfo.getUserName());
                    URL url = new URL(WebserviceUrls.GET_REFERENTIAL);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // get(0) throws IndexOutOfBoundsException when the agency list is empty; that
                    // happens inside the try, so it is reported through activityAborted.
                    urlConnection.addRequestProperty("X-Agency", logininfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());

                        String result = responseObject.getString("success");
                        if (result.equalsIgnoreCase("true")) {

                            LoginJSONParser parser = new LoginJSONParser();
                            // The parser receives the whole reply object, not just an "items"
                            // member.
                            PortalReferentialData referentialData = parser.getAttendanceReferential(responseObject);
                            activityDelegate.getExtra().put("mData", referentialData);
                            activityDelegate.activityDone();

                        } else {
                            String ErrorResponse = responseObject.getString("message");
                            activityDelegate.activityStopped(ErrorResponse);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        activityDelegate.activityStopped(errorResponseMessage);
                    }
                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }

            }
        }).start();
    }

    //Individual Info
    public void getIndividualInfo(final String currentInternlAccessToken, final int clientId, final String agencyCode) {
        // Fetches one client's details by POSTing ClientID, with X-Agency taken from the
        // agencyCode argument and the token from CheckTokenExpiry. A "success" of true parses the
        // whole reply into IndividualInfo via activityDone; false and error statuses go to
        // activityStopped.
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ClientID", clientId);


                    // ClientID is an int, so it is sent as a JSON number rather than a string.
                    URL url = new URL(WebserviceUrls.GET_INDIVIDUAL_INFO_URL);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyCode);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());

                        String result = responseObject.getString("success");
                        if (result.equalsIgnoreCase("true")) {

                            LoginJSONParser parser = new LoginJSONParser();
                            IndividualInfo individualInfo = parser.individualInfoJSON(responseObject);
                            activityDelegate.getExtra().put("mData", individualInfo);
                            activityDelegate.activityDone();

                        } else {
                            String ErrorResponse = responseObject.getString("message");
                            activityDelegate.activityStopped(ErrorResponse);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        activityDelegate.activityStopped(errorResponseMessage);
                    }
                } catch (final Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    //Individual Info Signature
    public void getIndividualSignature(final String currentInternlAccessToken, final String username, final String agencyCode) {

        // Downloads the user's signature image with a GET, passing the user name as a query
        // parameter and the agency as X-Agency. On 200 the bytes are decoded into a Bitmap and
        // handed over under "mData" with activityDone.
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                // username is percent-encoded before it is appended to the query.
                String imageUrlPathPath = WebserviceUrls.GET_MANAGE_SIGNATURE + "?UserName=" + Uri.encode(username);
                InputStream inputStream;
                HttpURLConnection con = null;
                try {
                    URL Url = new URL(imageUrlPathPath);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    con = (HttpURLConnection) Url.openConnection();
                    con.setReadTimeout(120000);
                    con.setConnectTimeout(120000);
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Authorization", "Bearer " + accessToken);
                    con.addRequestProperty("Content-Type", "application/json");
                    con.addRequestProperty("X-Agency", agencyCode);
                    con.setDoOutput(false);
                    con.connect();
                    int responseCode = con.getResponseCode();
                    if (responseCode == 200) {
                        inputStream = con.getInputStream();
                        // BitmapFactory.decodeStream returns null when the bytes are not a
                        // decodable image, so a 200 with an empty or non-image body still calls
                        // activityDone, with null as "mData".
                        Bitmap mIcon = BitmapFactory.decodeStream(inputStream);
                        activityDelegate.getExtra().put("mData", mIcon);
                        activityDelegate.activityDone();
                    } else if (responseCode == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        String line;
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(con.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        while ((line = streamReader.readLine()) != null) {
                            responseStrBuilder.append(line);
                        }
                        // Any other status passes the error body text unchanged to
                        // activityStopped.
                        activityDelegate.activityStopped(responseStrBuilder.toString());
                    }
                } catch (final Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (con != null)
                        con.disconnect();

                }

            }
        }).start();
    }

    //delete signature
    public void deleteSignature(final String agencyLogo, final String userName, final String currentInternlAccessToken) {
        // Deletes the user's stored signature by POSTing the user name with a bearer token. The
        // X-Agency header carries the value passed as currentInternlAccessToken. A "success" of
        // true calls deleteDone and false calls deleteError with the server's "message", both on
        // deleteDelegate, while error statuses and exceptions go to activityDelegate.
        new Thread(new Runnable() {
            public void run() {
                activityDelegate.activityStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("userName", userName);
                    URL url = new URL(WebserviceUrls.DELETE_MANAGE_SIGNATURE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", currentInternlAccessToken);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());

                        String error = responseObject.getString("success");
                        if (error.equalsIgnoreCase("true")) {
                            // deleteDelegate is null unless the delete constructor was used; the
                            // resulting NullPointerException would be caught below and reported as
                            // an abort.
                            deleteDelegate.deleteDone();
                        } else {
                            String message = responseObject.getString("message");
                            deleteDelegate.deleteError(message);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        activityDelegate.activityStopped(errorResponseMessage);
                    }

                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    ///change password
    public void changePassword(final String agencyLogo, final String userName, final String oldPassword, final String newPassword) {

        // Changes the password by POSTing the user name with the old and new passwords as JSON.
        // Success and failure both pass the server's "message" text on, to changePasswordDone or
        // changePasswordAborted. Only a 401 leaves this delegate, going to activityLogout instead.
        new Thread(new Runnable() {
            public void run() {
                // Called before the try, so a helper built without a ChangePasswordViewDelegates
                // throws here on the worker thread, where no catch clause handles it.
                changePasswordDelegate.changePasswordStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("userName", userName);
                    jsonObject.put("oldPassword", oldPassword);
                    jsonObject.put("newPassword", newPassword);
                    URL url = new URL(WebserviceUrls.CHANGE_PASSWORD);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());

                        String result = responseObject.getString("success");
                        // The comparison ignores letter case, so "true", "True" and a JSON boolean
                        // true all count as success.
                        if (result.toUpperCase().equalsIgnoreCase("TRUE")) {
                            String message = responseObject.getString("message");
                            changePasswordDelegate.changePasswordDone(message);
                        } else {
                            String message = responseObject.getString("message");
                            changePasswordDelegate.changePasswordAborted(message);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        // Non-200, non-401 replies send their raw error body as the abort message.
                        changePasswordDelegate.changePasswordAborted(errorResponseMessage);
                    }

                } catch (final Exception e) {
                    changePasswordDelegate.changePasswordAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    //license agreement

    public void getLicenseAgreement(final String agencyLogo, final String userName) {
        // Loads the end-user license agreement for a user. A "success" of true with a non-empty
        // "items" object is parsed into a map passed to getLicenseResult before licenseResultDone;
        // an empty object or a false "success" calls only licenseResultDone. So licenseResultDone
        // alone means no agreement data was delivered. Other statuses and exceptions call
        // getLicenseResultError, which carries no message.
        new Thread(new Runnable() {
            public void run() {

                // licenseDelegate is used before the try, so the helper must be built with a
                // license delegate.
                licenseDelegate.licenseParseStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("username", userName);
                    URL url = new URL(WebserviceUrls.GET_EULA_AGREEMENT);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        String result = responseObject.getString("success");

                        if (result.equalsIgnoreCase("true")) {
                            // getJSONObject throws when "items" is missing or not an object, which
                            // reaches getLicenseResultError; the length check sends an empty {} to
                            // the no-data path.
                            JSONObject items = responseObject.getJSONObject("items");
                            if (items != null && items.length() > 0) {
                                LoginJSONParser parser = new LoginJSONParser();
                                HashMap<String, Object> mData = parser.getJSONLicenseDetails(items);
                                // The order matters: the result map is delivered before the done
                                // signal, so the receiver already holds the data when
                                // licenseResultDone runs.
                                licenseDelegate.getLicenseResult(mData);
                                licenseDelegate.licenseResultDone();
                            } else {
                                licenseDelegate.licenseResultDone();
                            }

                        } else {
                            licenseDelegate.licenseResultDone();
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        licenseDelegate.getLicenseResultError();
                    }
                } catch (Exception e) {
                    licenseDelegate.getLicenseResultError();
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Records that the user accepted a given agreement by POSTing eulAgreementID and the user
     * name. A "success" of true calls licenseSaveDone; false calls getLicenseResultAborted with
     * the server's message, or with EXCEPTION_MESSAGE when that message is empty.
     */
    public void saveEULALicenseAgreement(final String agencyLogo, final String userName, final int eulAgreementID) {
        new Thread(new Runnable() {
            public void run() {

                // Uses the same start callback as getLicenseAgreement, so the delegate cannot tell
                // a load from a save by this signal alone.
                licenseDelegate.licenseParseStarted();
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    // The ID is an int and is sent as a JSON number.
                    jsonObject.put("eulAgreementID", eulAgreementID);
                    jsonObject.put("username", userName);
                    URL url = new URL(WebserviceUrls.SAVE_EULA_AGREEMENT);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject responseObject = new JSONObject(responseStrBuilder.toString());
                        String result = responseObject.getString("success");

                        if (result.equalsIgnoreCase("true")) {
                            licenseDelegate.licenseSaveDone();
                        } else {
                            String message = responseObject.getString("message");
                            // An empty "message" would leave the user without an explanation, so
                            // EXCEPTION_MESSAGE is substituted; a missing "message" throws and
                            // reaches the catch below instead.
                            if (message != null && !message.equalsIgnoreCase(""))
                                licenseDelegate.getLicenseResultAborted(message);
                            else
                                licenseDelegate.getLicenseResultAborted(EXCEPTION_MESSAGE);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String errorResponseMessage = responseStrBuilder.toString();
                        licenseDelegate.getLicenseResultAborted(errorResponseMessage);
                    }
                } catch (Exception e) {
                    licenseDelegate.getLicenseResultAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    ////favorite modules

    public ArrayList<FavoritesModule> getModuleList(Context context, ClientInfo clientInfo) {
        // Runs on the calling thread with no network access: it reads the bundled favorites JSON
        // chosen for this client, parses it as an array and returns the parser's module list. A
        // JSONException is printed and null is returned, so callers must handle a null list.
        ArrayList<FavoritesModule> favoritesModuleArrayList = null;
        String JSONFile = loadJSONFromAsset(context, clientInfo);
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(JSONFile);

            LoginJSONParser parser = new LoginJSONParser();
            favoritesModuleArrayList = parser.getModulesLocalJSON(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return favoritesModuleArrayList;
    }

    ////get favorites list
    public void getFavoritesList(final String userName, String currentInternlAccessToken, final String agencyLogo, ClientInfo clientobj) {
        // Copied into a final local so the anonymous Runnable can read the client.
        final ClientInfo clientInfo = clientobj;

        // Loads the user's saved favorite modules for one client by POSTing userName and clientID
        // with the agency as X-Agency. A "success" of true parses the reply into
        // FavoriteModuleMain delivered with activityCompleted; false sends the server's "message"
        // to activityAborted. An empty body and any non-200, non-401 status both send the fixed
        // retry text to activityStopped without reading the error body.
        new Thread(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    activityDelegate.activityStarted();
                    jsonObject.put("userName", userName);
                    // getClientId is called inside the try, so a null client throws here and is
                    // reported through activityAborted.
                    jsonObject.put("clientID", clientInfo.getClientId());
                    URL url = new URL(WebserviceUrls.GET_FAVORITE_MODULES);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    urlConnection.addRequestProperty("X-Agency", agencyLogo);
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        // An empty 200 body is checked before parsing, so it is reported through
                        // activityStopped rather than as a JSON parse error through
                        // activityAborted.
                        if (responseStrBuilder != null && !responseStrBuilder.toString().isEmpty()) {
                            JSONObject JSONResponse = new JSONObject(responseStrBuilder.toString());
                            boolean hasSucess = JSONResponse.getBoolean("success");
                            if (hasSucess) {
                                LoginJSONParser parser = new LoginJSONParser();
                                FavoriteModuleMain favoriteModuleMain = parser.getFavoritesJSON(JSONResponse);
                                activityDelegate.getExtra().put("mData", favoriteModuleMain);
                                activityDelegate.activityCompleted();
                            } else {
                                activityDelegate.activityAborted(JSONResponse.getString("message"));
                            }
                        } else {
                            activityDelegate.activityStopped("Some error occurred. Please retry");
                        }

                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        activityDelegate.activityStopped("Some error occurred. Please retry");
                    }
                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }

            }
        }).start();
    }

    ////delete favorites item
    public void deleteFavroteItem(final FavoriteModuleWeb favoriteModuleWeb, final LoginInfo loginInfo) {

        // Deletes one favorite by POSTing its favouriteID, with the first agency of the LoginInfo
        // as X-Agency. Unlike most requests it sends no activityStarted signal. A "success" of
        // true calls activityDone with nothing stored under "mData"; false or a non-200 status
        // calls activityAborted.
        new Thread(new Runnable() {
            public void run() {

                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    jsonObject.put("favouriteID", favoriteModuleWeb.getFavoriteId());
                    URL url = new URL(WebserviceUrls.DELETE_FAVORITE_MODULE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // An empty agency list makes get(0) throw inside the try, which ends as
                    // activityAborted.
                    urlConnection.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject JSONResponse = new JSONObject(responseStrBuilder.toString());
                        boolean hasSuccess = JSONResponse.getBoolean("success");
                        if (hasSuccess) {
                            activityDelegate.activityDone();
                        } else {
                            String message = JSONResponse.getString("message");
                            activityDelegate.activityAborted(message);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        activityDelegate.activityAborted(EXCEPTION_MESSAGE);
                    }

                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    //add module to favorites

    public void addModuleToFavorites(final ArrayList<FavoritesModule> favoritesModules, final LoginInfo loginInfo) {
        // Saves a batch of favorite changes in one POST. Each module becomes an object with
        // favouriteID, referenceObjectNo, the user name and an isDeleted flag, and the array is
        // nested as {"favouritesavInputMode":{"favouritesavInputList":[...]}}. An empty module
        // list sends an empty array. The outcome reaches activityDelegate only: done on success,
        // aborted with the server's message or EXCEPTION_MESSAGE otherwise.
        new Thread(new Runnable() {
            public void run() {
                JSONObject jsonObject = new JSONObject();
                HttpURLConnection urlConnection = null;
                try {
                    JSONObject mainObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < favoritesModules.size(); i++) {

                        JSONObject favoriteObject = new JSONObject();
                        favoriteObject.put("favouriteID", favoritesModules.get(i).getFavoriteID());
                        favoriteObject.put("referenceObjectNo", favoritesModules.get(i).getReferenceObjectNo());
                        favoriteObject.put("userName", loginInfo.getUserName());

                        // The flag follows the ID alone: an ID of 0 is sent with isDeleted 0 and
                        // any other ID with isDeleted 1. For modules with IDs [0, 57] the flags
                        // are [0, 1].
                        if (favoritesModules.get(i).getFavoriteID() == 0) {
                            favoriteObject.put("isDeleted", 0);
                        } else {
                            favoriteObject.put("isDeleted", 1);
                        }
                        jsonArray.put(favoriteObject);
                    }
                    mainObject.put("favouritesavInputList", jsonArray);
                    // The outer object holding the wrapper is what gets written as the request
                    // body.
                    jsonObject.put("favouritesavInputMode", mainObject);

                    URL url = new URL(WebserviceUrls.SAVE_FAVORITE_MODULE);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setReadTimeout(120000);
                    urlConnection.setConnectTimeout(120000);
                    checkTokenExpiry = new CheckTokenExpiry(LoginHelper.this, context);
                    String accessToken = checkTokenExpiry.getAccessToken();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.addRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
                    urlConnection.addRequestProperty("Content-Type", "application/json");
                    // The agency header comes from the first entry of the LoginInfo's agency list,
                    // as in deleteFavroteItem.
                    urlConnection.addRequestProperty("X-Agency", loginInfo.getAgencyArrayList().get(0));
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(jsonObject.toString());
                    writer.flush();
                    writer.close();
                    os.close();



                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder responseStrBuilder = new StringBuilder();

                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        JSONObject JSONResponse = new JSONObject(responseStrBuilder.toString());
                        boolean hasSuccess = JSONResponse.getBoolean("success");
                        if (hasSuccess) {
                            activityDelegate.activityDone();
                        } else {
                            String message = JSONResponse.getString("message");
                            activityDelegate.activityAborted(message);
                        }
                    } else if (urlConnection.getResponseCode() == 401) {
                        activityDelegate.activityLogout();
                    } else {
                        activityDelegate.activityAborted(EXCEPTION_MESSAGE);
                    }
                } catch (MalformedURLException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (ProtocolException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (IOException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (JSONException e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } catch (Exception e) {
                    activityDelegate.activityAborted("Some error occurred. Please retry : " + e.getMessage());
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        }).start();
    }

    ///load the favorites json from the assets

    public String loadJSONFromAsset(Context context, ClientInfo clientInfo) {
        // Reads the whole favorites asset as UTF-8 text, choosing favorites_json.json when
        // getIsSDSClient() is 1 and favorites_json_da_only.json for any other value. Carriage
        // returns, line feeds and tabs are then removed, so "[\n\t{\"a\":1}\n]" becomes
        // "[{\"a\":1}]". Those characters are also removed inside string values. On IOException it
        // prints the trace and returns null.
        String json = null;
        try {
            if (clientInfo.getIsSDSClient() == 1) {
                InputStream is = context.getAssets().open("favorites_json.json");
                // The buffer is sized from available() and filled by one read call, so the text
                // holds only the bytes that read returned.
                byte[] input = new byte[is.available()];
                is.read(input);
                is.close();
                json = new String(input, "UTF-8");
                json = json.replace("\r", "").replace("\n", "");
            } else {
                InputStream is = context.getAssets().open("favorites_json_da_only.json");
                byte[] input = new byte[is.available()];
                is.read(input);
                is.close();
                json = new String(input, "UTF-8");
                json = json.replace("\r", "").replace("\n", "");
            }

            // Tabs are stripped after either branch, so both assets get the same whitespace
            // treatment.
            json = json.replace("\t", "");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds an authorised GET with X-Agency set and already connected, and returns it for the
     * caller to read and disconnect. It runs on the calling thread and so must not be called from
     * Android's main thread, where network access throws NetworkOnMainThreadException. An
     * IOException is printed and null is returned; the evm_KEY argument is not read.
     */
    public HttpURLConnection setGetHeader(URL url, String evm_KEY, String agencyCode) {
        try {
            // The token comes from a new CheckTokenExpiry, so the caller does not pass one.
            String accessToken = new CheckTokenExpiry(LoginHelper.this, context).getAccessToken();
            headerUrlConnection = (HttpURLConnection) url.openConnection();
            headerUrlConnection.setReadTimeout(120000);
            headerUrlConnection.setConnectTimeout(120000);
            headerUrlConnection.setRequestMethod("GET");
            headerUrlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            headerUrlConnection.addRequestProperty("Content-Type", "application/json");
            headerUrlConnection.addRequestProperty("X-Agency", agencyCode);
            headerUrlConnection.setDoOutput(false);
            // connect sends the request; the status and body are left for the caller to read.
            headerUrlConnection.connect();
        } catch (IOException e) {
            e.printStackTrace();
            headerUrlConnection = null;
        }

        return headerUrlConnection;
    }

    /**
     * Builds an authorised JSON POST with X-Agency, writes the body, and returns the connection
     * without reading the reply, so the caller's getResponseCode completes the exchange. It runs
     * synchronously on the calling thread. An IOException while connecting or writing returns
     * null.
     */
    public HttpURLConnection setPostHeader(URL url, String evm_KEY, JSONObject object, String agencyLogo) {
        try {
            JSONObject jsonObject = object;
            String accessToken = new CheckTokenExpiry(LoginHelper.this, context).getAccessToken();
            headerUrlConnection = (HttpURLConnection) url.openConnection();
            headerUrlConnection.setReadTimeout(120000);
            headerUrlConnection.setConnectTimeout(120000);
            headerUrlConnection.setRequestMethod("POST");
            headerUrlConnection.addRequestProperty("Accept", "application/json");
            headerUrlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            headerUrlConnection.addRequestProperty("Content-Type", "application/json");
            headerUrlConnection.addRequestProperty("X-Agency", agencyLogo);
            headerUrlConnection.setDoInput(true);
            headerUrlConnection.setDoOutput(true);
            OutputStream os = new BufferedOutputStream(headerUrlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonObject.toString());
            writer.flush();
            writer.close();
            // Closing the streams ends the request body; the reply is read only when the caller
            // asks the returned connection for it.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            headerUrlConnection = null;
        }
        return headerUrlConnection;

    }

    /**
     * Like setPostHeader, but the bearer token is supplied by the caller and no X-Agency header is
     * set. It uses a local variable rather than the shared field. After an IOException the result
     * is not reset: the caller gets null if openConnection failed, or else the connection on which
     * the error occurred.
     */
    public HttpURLConnection setPostHeaderWithoutAgency(URL url, String accessToken, JSONObject object) {
        HttpURLConnection urlConnection = null;
        try {
            JSONObject jsonObject = object;
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(120000);
            urlConnection.setConnectTimeout(120000);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Authorization", "Bearer " + accessToken);
            urlConnection.addRequestProperty("Content-Type", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            OutputStream os = new BufferedOutputStream(urlConnection.getOutputStream());
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonObject.toString());
            writer.flush();
            writer.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return urlConnection;

    }

    /**
     * CheckTokenExpiry's refresh events arrive here; the empty body means no progress is shown and
     * each request simply continues with the token getAccessToken returned.
     */
    @Override
    public void onAccessTokenRefreshStarted() {

    }

    /**
     * The refreshed URL, token, JSON payload and URL string passed here are not used, so no
     * request is retried with them.
     */
    @Override
    public void onAccessTokenRefreshDone(boolean success, URL url, String token, JSONObject jsonObject, String stringUrl) {

    }

    /**
     * A refresh error message is dropped here; the request that triggered the refresh reports its
     * own failure through its delegate.
     */
    @Override
    public void onAccessTokenRefreshError(String errorMsg) {

    }
}
