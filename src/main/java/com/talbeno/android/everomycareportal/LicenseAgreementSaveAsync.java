/*
 * Background task that records acceptance of a license agreement. Either constructor takes the
 * agreement id, from BannerDetails or from an EndUserLicenseAgreement, which also supplies the
 * user name. onPreExecute shows a progress dialog, and doInBackground builds an XML acceptance
 * record stamped with the current date and wraps it as the pXML parameter. onPostExecute closes
 * the dialog and passes any non-null result to licenseSaveError; doInBackground returns null, so
 * it only dismisses the dialog.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.talbeno.android.everomycareportal.Model.BannerDetails;
import com.talbeno.android.everomycareportal.Model.EndUserLicenseAgreement;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.util.LinkedHashMap;

public class LicenseAgreementSaveAsync extends AsyncTask<Void, Void, String>
{
    private Context context;
    private LicenseSaveViewDelegates licenseSaveViewDelegates;
    private ProgressDialog mProgressDialog;

    private int agreementId;
    private String userName;
    private CommonUtils commonUtils;
    private EndUserLicenseAgreement endUserLicenseAgreement;

    /**
     * The banner path sets only agreementId; userName and endUserLicenseAgreement stay null.
     */
    public LicenseAgreementSaveAsync(Context context, LicenseSaveViewDelegates licenseSaveViewDelegates, BannerDetails bannerDetails)
    {
        this.context = context;
        this.mProgressDialog = new ProgressDialog(context);
        this.licenseSaveViewDelegates = licenseSaveViewDelegates;

        agreementId = bannerDetails.getBannerAgreementId();
    }

    public LicenseAgreementSaveAsync(Context context, LicenseSaveViewDelegates licenseSaveViewDelegates, EndUserLicenseAgreement endUserLicenseAgreement)
    {
        this.context = context;
        this.mProgressDialog = new ProgressDialog(context);
        this.licenseSaveViewDelegates = licenseSaveViewDelegates;

        this.endUserLicenseAgreement = endUserLicenseAgreement;
        agreementId = endUserLicenseAgreement.getEulaAgreementId();
        userName = endUserLicenseAgreement.getUserName();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Created on the UI thread before doInBackground runs, which needs it for the
        // acknowledgement date.
        commonUtils = new CommonUtils(this.context);
        mProgressDialog.setMessage(context.getString(R.string.progressDialog_mgs));
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids)
    {

        String acknowledgeDate = commonUtils.getCurrentDateForWebservice();

        // For example, agreement 7 and user "user1" give
        // <SavEULAcceptanceMobileList><SavEULAcceptanceMobile><EULAAcceptID>7</EULAAcceptID><Username>user1</Username>
        // followed by the date element and closing tags; the values are inserted unescaped.
        String xmlPost = "<SavEULAcceptanceMobileList><SavEULAcceptanceMobile><EULAAcceptID>" + agreementId + "</EULAAcceptID>" + "<Username>" + userName + "</Username>";
        xmlPost += "<AckDateTime>" + acknowledgeDate + "</AckDateTime></SavEULAcceptanceMobile></SavEULAcceptanceMobileList>";

        LinkedHashMap<String, String> paramsPost = new LinkedHashMap<>();
        // LinkedHashMap keeps parameters in insertion order; pXML is the only entry.
        paramsPost.put("pXML", xmlPost);

        return null;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        try
        {
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            // A non-null result is treated as an error message; a null result ends the task with
            // no callback.
            if (result != null)
            {
                licenseSaveViewDelegates.licenseSaveError(result);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Callbacks for the outcome of a save; only licenseSaveError is called in this class.
     */
    public interface LicenseSaveViewDelegates
    {
        void licenseSaveDone();

        void licenseSaveError(String message);
    }
}
