/*
 * Displays a client's EVV fact sheet as a PDF and lets the user mark it as reviewed. onCreate
 * starts a token check, and refreshTokenDone then requests the fact sheet detail through
 * evvFactHelper. Results come back through the delegate callbacks, which are posted onto mHandler,
 * together with the shared extras map that the callbacks read under the key "mData". activityDone
 * renders the review status and, on the first load only, requests the PDF; activityCompleted
 * writes the returned bytes to a temp file and opens it in the PDFView. After a successful review,
 * isReviewApiCall switches to 1, which stops the PDF from being fetched again and makes leaving
 * the screen return RESULT_OK.
 */
package com.talbeno.android.everomycareportal.EVVFactSheet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.EvvFactSheetHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.EvvFactSheetDetail;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DeletePdfAsynk;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class EvvFactSheetActivity  extends Activity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener, ReviewActionDelegates, CommonViewDelegates, RefreshTokenViewDelegates {
    PDFView pdfView;
    TextView reviewTextView, reviewedByTextView;
    private CheckTokenExpiry checkTokenExpiry;
    private CommonUtils commonUtils;
    private EvvFactSheetHelper evvFactHelper;
    private DatabaseHelper dbHelper;
    File pdfFile;
    private ClientInfo clientInfo;
    /**
     * Shared result map, handed out by both getReviewExtras and getExtra; the same "mData" key
     * holds a detail list in activityDone and PDF bytes in activityCompleted.
     */
    private HashMap<String, Object> extras;
    /**
     * Created in onCreate, so it posts to the main thread; every callback with a body goes through
     * it before touching views or the dialog.
     */
    private Handler mHandler;
    private ProgressDialog progressDialog;
    /**
     * 0 while loading on open, 1 once a review has succeeded; activityDone and both back paths
     * branch on it.
     */
    private int isReviewApiCall = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evv_fact_sheet);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        reviewTextView = (TextView) findViewById(R.id.textViewReview);
        reviewedByTextView = (TextView) findViewById(R.id.textViewReviewedBy);
        // The client id from this parcel drives the detail fetch, so a missing extra makes that
        // fetch throw inside refreshTokenDone's catch.
        this.clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        checkTokenExpiry = new CheckTokenExpiry(this,this);
        evvFactHelper = new EvvFactSheetHelper(this,this,this);
        mHandler = new Handler();
        extras= new HashMap<>();
        progressDialog = new ProgressDialog(this);
        dbHelper = new DatabaseHelper(this);
        commonUtils = new CommonUtils(this);
        progressDialog.setMessage(getString(R.string.progress_message));
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        progressDialog.setCancelable(false);
        // Nothing is fetched here directly; the detail request starts only from refreshTokenDone,
        // so loading depends on this check reporting back.
        checkTokenExpiry.checkTokenTime();
        // Login info is read fresh on each tap, so a token refreshed since onCreate is used.
        reviewTextView.setOnClickListener(view -> {
            LoginInfo loginInfo=dbHelper.getLoginInfo();
            evvFactHelper.reviewDocument(clientInfo,loginInfo);
        });
    }
    /**
     * Same exit logic as onBackPressed, so the caller sees RESULT_OK after a review whichever way
     * the user leaves.
     */
    public void onBackButton_Click(View view) {
        if (isReviewApiCall == 1) {
            setResult(RESULT_OK);
        }

        finish();
    }
    public void onReviewButtonClick(View view){
        LoginInfo loginInfo=dbHelper.getLoginInfo();
    }

    /**
     * This activity is registered for load, page-change and page-error events in displayFromAsset;
     * these events are accepted without any action.
     */
    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onBackPressed() {
        if (isReviewApiCall == 1) {
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * Opens the file on page 0 with 10 spacing between pages; asynchronous load failures (onError)
     * and exceptions thrown while building the request both end in the same nopdfview alert.
     */
    private void displayFromAsset(File file) {
        try{
        pdfView.fromFile(file)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .onPageError(this)
                .onError(t -> commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nopdfview)))
                .load();}
        catch (Exception e){
            e.printStackTrace();
            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nopdfview));
        }
    }
    @Override
    public void refreshTokenDone() {
        // Posted so the database read and the dialog work happen on the main thread, whatever
        // thread the token check reports from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    // Resetting to 0 makes activityDone go on to request the PDF after the detail
                    // arrives.
                    isReviewApiCall=0;
                    // Only the first agency is used; an empty agency list or a null clientInfo
                    // throws here, and the catch hides the spinner so the screen is not left
                    // blocked.
                    evvFactHelper.getEvvFactSheetDetail(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0),clientInfo.getClientId());
                }catch(Exception ex){
                    ex.printStackTrace();
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

    }

    @Override
    public void refreshTokenError(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(EvvFactSheetActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CommonUtils commonUtils = new CommonUtils(EvvFactSheetActivity.this);
                    // When online, the abort is reported with the logout dialog and a generic HTTP
                    // error; when offline, only a no-network alert is shown, without logging out.
                    if (commonUtils.isConnectingToInternet(EvvFactSheetActivity.this)) {
                        // Show Alert
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Unlike activityStarted, this does not check isShowing first.
                    if(progressDialog!=null) {
                        progressDialog.show();
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null&&!progressDialog.isShowing()) {
                    progressDialog.show();
                }

            }
        });

    }

    @Override
    public void activityStopped(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null&&progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // The alert is shown even if the dialog was already hidden, so every stop message
                // reaches the user.
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);

            }
        });

    }

    @Override
    public void activityAborted(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The message is shown only when online; offline, the no-network text replaces
                    // it.
                    if (commonUtils.isConnectingToInternet(EvvFactSheetActivity.this)) {
                        // Show Alert
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Here "mData" must hold the PDF bytes; any other type throws
                    // ClassCastException, which the catch below absorbs after the spinner is
                    // already dismissed.
                    byte[] mData = (byte[]) extras.get("mData");
                    showPDF(mData, EvvFactSheetActivity.this);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Unchecked cast; a value of another type throws and lands in the catch,
                    // skipping the PDF request below.
                    ArrayList<EvvFactSheetDetail> mData = (ArrayList<EvvFactSheetDetail>) extras.get("mData");
                    // A null or empty list is treated as not reviewed: the review button shows and
                    // the reviewed-by line is hidden.
                    if (mData != null && mData.size() > 0) {
                        EvvFactSheetDetail evvFactSheetDetail = mData.get(0);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        if(evvFactSheetDetail.getReviewedUser()!=null&&!evvFactSheetDetail.getReviewedUser().isEmpty())
                        {
                            reviewedByTextView.setVisibility(View.VISIBLE);String reviewedBy="Reviewed by ";
                            SpannableString spannableString1 = new SpannableString(reviewedBy);
                            // The span end of 12 is the length of "Reviewed by ": 8 letters, a
                            // space, "by", and a trailing space, so the whole label is grey.
                            spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EvvFactSheetActivity.this,R.color.label_grey)), 0, 12, 0);
                            builder.append(spannableString1);String reviewName=evvFactSheetDetail.getReviewedUser();
                            SpannableString spannableString2 = new SpannableString(reviewName);
                            spannableString2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString2.length(), 0);
                            builder.append(spannableString2);

                            // The date is appended only inside the reviewer branch, so a date
                            // without a reviewer name is never shown.
                            if(evvFactSheetDetail.getReviewedDateTime()!=null&&!evvFactSheetDetail.getReviewedDateTime().isEmpty()) {
                                String reviewedDateTime = " On ";
                                SpannableString spannableString3 = new SpannableString(reviewedDateTime);
                                spannableString3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EvvFactSheetActivity.this, R.color.label_grey)), 0, spannableString3.length(), 0);
                                builder.append(spannableString3);
                                String reviewedon = evvFactSheetDetail.getReviewedDateTime();
                                SpannableString spannableString4 = new SpannableString(reviewedon);
                                spannableString4.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString4.length(), 0);
                                builder.append(spannableString4);
                            }
                        }
                        else{
                            reviewedByTextView.setVisibility(View.GONE);
                        }

                        // The text is set even when the view is hidden, so an empty builder clears
                        // any earlier reviewed-by text.
                        reviewedByTextView.setText(builder, TextView.BufferType.SPANNABLE);
                        // Any value other than 1 counts as not reviewed: 0 shows the button, 1
                        // hides it.
                        if (evvFactSheetDetail.getIsReviewed() != 1) {
                            reviewTextView.setVisibility(View.VISIBLE);
                        } else {
                            reviewTextView.setVisibility(View.GONE);
                        }
                    } else {
                        reviewTextView.setVisibility(View.VISIBLE);
                        reviewedByTextView.setVisibility(View.GONE);
                    }
                    // After a review (flag 1), only the status is refreshed; the PDF already on
                    // screen is kept rather than downloaded again.
                    if (isReviewApiCall == 0) {
                        LoginInfo loginInfo = dbHelper.getLoginInfo();
                        evvFactHelper.getPDFPath(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Writes the bytes to a fixed name in the app's external files dir, overwriting the previous
     * copy, then opens it. getExternalFilesDir can return null when storage is unavailable; the
     * outer catch then shows the unexpectederror alert.
     */
    public void showPDF(byte[] mData, Context context) {
        String err = null;
        try {
            if (mData != null && mData.length > 0) {
                File fileLocation = null;
                File file = context.getExternalFilesDir(null);
                File dir = new File(file.getPath());
                fileLocation = new File(dir + "/" + "wpta_temp_file" + "1" + ".pdf");
                // Kept so onDestroy can delete the file.
                pdfFile = fileLocation;
                // The false flag truncates any earlier file instead of appending to it.
                try (FileOutputStream fos = new FileOutputStream(fileLocation, false)) {
                    fos.write(mData);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    // A write failure is only recorded here, so the alert below replaces the
                    // display step.
                    err = context.getString(R.string.nopdfview);
                }

                if (err != null) {
                    CommonUtils commonUtils = new CommonUtils(context);
                    commonUtils.showHtmlAlertDailog(context.getString(R.string.alert_title), err);

                } else {
                    displayFromAsset(fileLocation);
                }
            } else {
                // Null or zero-length data never creates a file and shows the nopdfview alert.
                CommonUtils commonUtils = new CommonUtils(context);
                commonUtils.showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.nopdfview));
            }
        } catch (Exception e) {
            CommonUtils commonUtils = new CommonUtils(context);
            commonUtils.showHtmlAlertDailog(context.getString(R.string.alert_title), context.getString(R.string.unexpectederror));
        }
    }

    @Override
    public void activityLogout() {
        // Session expiry from the helper: the spinner is hidden, a toast is shown, and the app
        // logs out.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EvvFactSheetActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    // Logout
                    CommonUtils commonUtils = new CommonUtils(EvvFactSheetActivity.this);
                    commonUtils.logoutApp();
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        });
    }

    @Override
    public void signSaveSuccess() {

    }

    @Override
    public void checkStatusDone(int status) {

    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * The flag is set to 1 before the refetch, so the activityDone that follows updates only the
     * review views and the back paths return RESULT_OK.
     */
    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EvvFactSheetActivity.this, "Document Reviewed Successfully", Toast.LENGTH_SHORT).show();
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    isReviewApiCall=1;
                    evvFactHelper.getEvvFactSheetDetail(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0),clientInfo.getClientId());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // Guarded so a second start while the dialog is visible does not show it
                    // again.
                    if(progressDialog!=null&&!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionError(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(EvvFactSheetActivity.this);
                    if (commonUtils.isConnectingToInternet(EvvFactSheetActivity.this)) {
                        // Show Alert
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if(progressDialog!=null&&progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(EvvFactSheetActivity.this,  "Some error occurred", Toast.LENGTH_SHORT).show();
                    // Logout
                    CommonUtils commonUtils = new CommonUtils(EvvFactSheetActivity.this);
                    commonUtils.logoutApp();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The temp PDF is removed only if showPDF wrote one; DeletePdfAsynk runs off the main
        // thread, so destruction is not delayed.
        if (pdfFile != null) {
            if (pdfFile.exists()) {
                new DeletePdfAsynk(pdfFile).execute();
            }
        }
    }
}
