/*
 * Shows the portal's password-reset page inside a WebView, with a blocking progress dialog tied to
 * page loading. onCreate fixes the orientation, inflates the layout, looks up the WebView and then
 * starts the load. The WebViewClient reopens the dialog on every page start and closes it when a
 * page finishes or fails; a failure also shows an alert with the error description. Both the
 * on-screen back button and the system back key just finish the activity.
 */
package com.talbeno.android.everomycareportal;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;

public class ForgetPasswordActivity extends BaseAppCompatActivity
{

    WebView webView;

    /**
     * Must run after setContentView, because findViewById only finds the WebView once the layout
     * has been inflated.
     */
    private void initialization()
    {
        webView=(WebView)findViewById(R.id.webview);

    }
    /** private methods **/
    private void loadWebView()
    {
        try
        {
            // Created already showing and indeterminate, so the dialog is visible before the first
            // onPageStarted callback; the same instance is reused for every later page load.
            final ProgressDialog progressDialog = ProgressDialog.show(ForgetPasswordActivity.this, "", getString(R.string.progressDialog_mgs), true);

            // Overview mode with a wide viewport fits the page width to the screen, and the zoom
            // controls let the user enlarge it again.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, final String url) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

                    progressDialog.show();
                }

                @Override
                public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                    // The dialog is closed first so the alert is not covered by a spinner.
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    new CommonUtils(ForgetPasswordActivity.this).showCustomAlertDailog(getString(R.string.alert_title), "Error occurred :" + description);
                }

            });

            webView.loadUrl("https://signin.portal.example/account/ResetPassword");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /** Override methods **/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.login_forgot_password);

            initialization();
            loadWebView();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /** Listeners **/
    public void onBackButton_Click(View view)
    {
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }
}
