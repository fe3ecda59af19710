/*
 * Displays a PDF file passed in the launching Intent and, when flagged, lets the user review or
 * acknowledge it. onCreate reads the file and document identifiers from the Intent extras and
 * loads the file into PDFView. The review button either routes to DocumentPendingReviewHelper or
 * first opens the signature dialog, whose click callback calls the button handler again. The
 * helper reports back through callbacks that post UI work to a main-thread Handler and share one
 * progress dialog. After a review, bytes found in the extras map replace the shown file, leaving
 * returns RESULT_OK, and onStop deletes the current file.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentPendingReviewHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class PDFViewActivity extends Activity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener, ReviewActionDelegates, SignActionClick.SignActionViewDelegates, CommonViewDelegates {

    PDFView pdfView;
    File pdfFile;
    /**
     * Read from IS_REVIEW; it controls only whether the review button starts out visible.
     */
    boolean isReview;

    TextView reviewTextView;
    private DocumentPendingReviewHelper documentPendingReviewHelper;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    private int signedUserId = 0;
    private String internalName;
    private int recordId;
    private ClientInfo clientInfo;
    private String documentStatus;
    private Handler mHandler;
    /**
     * Set only in reviewDone; once true, both back paths return RESULT_OK.
     */
    private boolean isReviewed;
    private ProgressDialog progressDialog;
    /**
     * Handed to the review helper through getReviewExtras; reviewDone reads the new PDF bytes from
     * it under the key mData.
     */
    private HashMap<String, Object> extras;
    private GlobalData globalData;
    private String summaryDate;
    /**
     * These Intent ids default to 0 when absent and are used only as arguments to the helper calls
     * in onReviewButtonClick.
     */
    private int siteID = 0;
    private int noteTitleID = 0;
    private int therapyId = 0;
    private int mcsInstanceId = 0;
    /**
     * eligibleToReview 0 blocks the action for a document whose status is review; isAgencyProtocol
     * 1 turns the review action into an acknowledgement.
     */
    private int eligibleToReview = 0;
    private int isAgencyProtocol = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        pdfView = findViewById(R.id.pdfView);
        reviewTextView = findViewById(R.id.textViewReview);
        // getExtras() must be non-null, so the Activity has to be started with extras or this line
        // throws; PDF_FILE is expected to hold a File.
        pdfFile = (File) getIntent().getExtras().get("PDF_FILE");
        isReview = getIntent().getExtras().getBoolean("IS_REVIEW", false);
        internalName = getIntent().getExtras().getString("INTERNAL_NAME");
        recordId = getIntent().getExtras().getInt("RECORD_ID");
        signedUserId = getIntent().getExtras().getInt("SIGNED_USER_ID", 0);
        documentStatus = getIntent().getExtras().getString("DOCUMENT_STATUS");
        // clientInfo and summaryDate are read with getParcelableExtra and getStringExtra, so they
        // are null when absent; only the review calls use them.
        clientInfo = (ClientInfo) getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        summaryDate = getIntent().getStringExtra("summaryDate");
        siteID = getIntent().getExtras().getInt("siteID");
        noteTitleID = getIntent().getExtras().getInt("noteTitleID");
        therapyId = getIntent().getExtras().getInt("therapyId");
        mcsInstanceId = getIntent().getExtras().getInt("mcsInstanceId");
        eligibleToReview = getIntent().getExtras().getInt("eligibleToReview");
        isAgencyProtocol = getIntent().getExtras().getInt("isAgencyProtocol");
        mHandler = new Handler();
        extras = new HashMap<>();
        // One non-cancelable dialog shared by every callback; show and dismiss both check
        // isShowing, so overlapping callbacks do not toggle it twice.
        progressDialog = new ProgressDialog(this);
        dbHelper = new DatabaseHelper(this);
        commonUtils = new CommonUtils(this);
        progressDialog.setMessage(getString(R.string.progress_message));
        progressDialog.setCancelable(false);
        globalData = (GlobalData) getApplicationContext();
        // The activity is passed as each of the helper's three arguments, so the helper's
        // callbacks arrive on the methods below.
        documentPendingReviewHelper = new DocumentPendingReviewHelper(this, this, this);
        if (isReview)
            reviewTextView.setVisibility(View.VISIBLE);
        else
            reviewTextView.setVisibility(View.GONE);

        // The label is set after the visibility, so an agency protocol document still shows the
        // button only when IS_REVIEW is true.
        if (isAgencyProtocol == 1)
            reviewTextView.setText("Acknowledge");
        displayFromAsset();
    }

    /**
     * Loads pdfFile from page 0 with 10 dp spacing. It runs again after a review replaces the
     * file. A load failure shows the no-PDF alert.
     */
    private void displayFromAsset() {
        try {
            // onError handles failures the library reports while loading; the catch handles
            // exceptions thrown while the request is being built.
            pdfView.fromFile(pdfFile)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .onPageError(this)
                    .onError(t -> new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nopdfview)))
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nopdfview));
        }
    }


    /**
     * The page-change, page-error and load-complete listeners are registered in displayFromAsset
     * but do nothing here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }


    @Override
    public void onPageError(int page, Throwable t) {
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    /**
     * Layout click handler; it applies the same result rule as the system back key.
     */
    public void onBackButton_Click(View v) {
        if (isReviewed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }


    /**
     * RESULT_OK is set only after a review; otherwise the Activity finishes with the default
     * result, RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (isReviewed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Returns the live map, not a copy, so entries the helper puts in it are visible to
     * reviewDone.
     */
    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    /**
     * Each helper callback posts to mHandler, so dialog, toast and view changes run on the main
     * thread whichever thread calls them.
     */
    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses the dialog, shows a generic error toast and then logs the app out through
     * CommonUtils.
     */
    @Override
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(PDFViewActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    new CommonUtils(PDFViewActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The callbacks from activityStarted through activityStopped have empty bodies, and getExtra
     * returns null.
     */
    @Override
    public void activityStarted() {

    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityLogout() {
    }

    @Override
    public void activityDone() {
    }

    @Override
    public void activityAborted(String error) {
    }

    @Override
    public void checkStatusDone(int statusViewInserted) {
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return null;
    }

    @Override
    public void activityStopped(String error) {

    }

    @Override
    public void reviewActionError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    CommonUtils commonUtils = new CommonUtils(PDFViewActivity.this);
                    // With a connection it shows the helper's error text; without one it shows the
                    // no-network message instead.
                    if (commonUtils.isConnectingToInternet(PDFViewActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), error);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The flag is set and the button hidden before the reload, so the document
                    // stays marked reviewed even if the new bytes cannot be shown.
                    isReviewed = true;
                    reviewTextView.setVisibility(View.GONE);
                    Toast.makeText(PDFViewActivity.this, "Document Reviewed Successfully", Toast.LENGTH_SHORT).show();
                    // If mData is absent, showPDF receives null and shows the no-PDF alert instead
                    // of reloading.
                    byte[] mData = (byte[]) extras.get("mData");
                    showPDF(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void signSaveSuccess() {
    }

    @Override
    public void signDialogActionViewPdfClick(int signType) {
    }

    /**
     * signType is ignored; completion re-enters onReviewButtonClick with a null view, which that
     * method never reads.
     */
    @Override
    public void signDialogActionClick(int signType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    onReviewButtonClick(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A document with status review and no eligibility is refused. Otherwise an agency protocol
     * acknowledges with the login's first agency. With GlobalData.SIGN_FLAG 1, the two monthly
     * summary names use the summary review call and other documents use reviewDocument. Any other
     * flag value opens the signature dialog first.
     */
    public void onReviewButtonClick(View view) {
        LoginInfo loginInfo = dbHelper.getLoginInfo();
        if (documentStatus != null && documentStatus.equalsIgnoreCase("review") && eligibleToReview == 0) {
            new CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString((R.string.not_authorized_msg)));
        } else {
            // The login must hold at least one agency, or get(0) throws.
            if (isAgencyProtocol == 1)
                documentPendingReviewHelper.acknowledgeData(loginInfo, noteTitleID, recordId, loginInfo.getAgencyArrayList().get(0));
            else {
                if (GlobalData.SIGN_FLAG == 1) {
                    // internalName must be non-null on this path, since equalsIgnoreCase is called
                    // on it.
                    if (internalName.equalsIgnoreCase(getString(R.string.dpr_monthly_summary)) || internalName.equalsIgnoreCase(getString(R.string.dpr_semp_monthly_summary)))
                        documentPendingReviewHelper.reviewMonthlySummaryList(clientInfo, loginInfo, recordId, internalName, summaryDate, siteID, noteTitleID, therapyId, mcsInstanceId);
                    else
                        documentPendingReviewHelper.reviewDocument(clientInfo, loginInfo, recordId, internalName);
                } else
                    new SignActionClick(this, this, this).openSaveSignatureDialog();
            }
        }
    }

    /**
     * Writes the bytes to the same fixed temporary file name, then points pdfFile at it and
     * reloads the viewer in place rather than starting another screen.
     */
    public void showPDF(byte[] decodedString) {
        try {
            if (decodedString == null || decodedString.length <= 0) {
                new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nopdfview));
            } else {
                String error = null;
                File file = new File(getExternalFilesDir(null).getPath(), "wpta_temp_file1.pdf");
                try (FileOutputStream os = new FileOutputStream(file, false)) {
                    os.write(decodedString);
                    os.flush();
                    os.close();
                } catch (Exception ef) {
                    error = getString(R.string.nopdfview);
                }
                if (error != null) {
                    new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), error);
                } else {
                    this.pdfFile = file;
                    displayFromAsset();
                }
            }
        } catch (Exception e1) {
            new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror));
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Deletion runs every time the screen stops, including when it goes to the background; the
        // exists check skips a file that is already gone.
        if (pdfFile != null && pdfFile.exists())
            new DeletePdfAsynk(pdfFile).execute();
    }

}
