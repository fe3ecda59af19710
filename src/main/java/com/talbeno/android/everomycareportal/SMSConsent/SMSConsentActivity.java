/*
 * Runs the SMS consent screen: onCreate asks SMSConsentHelper to load consent details for the
 * logged-in user, and the helper answers through the CommonViewDelegates callbacks. Each callback
 * posts to a main-thread Handler that shows or dismisses one shared progress dialog. activityDone
 * then fills the text views from the SMSConsentDetails found in the extras map under "mData", the
 * same map getExtra returns. The phoneNumber and IsConsentWanted fields carry values from that
 * load to onSMSOptClick, whose save reports through the SMSSaveDelegates callbacks and, on
 * success, reloads the details.
 */
package com.talbeno.android.everomycareportal.SMSConsent;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SMSConsentHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SMSSaveDelegates;
import com.talbeno.android.everomycareportal.domain.SMSConsentDetails;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSConsentActivity extends BaseAppCompatActivity implements CommonViewDelegates, SMSSaveDelegates {
	private ImageView userImageview;
	private TextView txtMessages;
	private TextView btnOpt;
	private TextView txtHelp;
	private TextView txtAlert;
	private TextView txtShare;
	private TextView txtTerms;
	private TextView txtRegister;
	private TextView txtOpt;
	private ClientInfo clientInfo;
	private LoginInfo loginInfo;
	private ProgressDialog progressDialog;
	/**
	 * Map returned by getExtra; activityDone reads the loaded details from it under the key
	 * "mData".
	 */
	private HashMap<String,Object> extras;
	private boolean mIsTablet;
	private Handler mHandler;
	private DatabaseHelper dbHelper;
	private CommonUtils commonUtils;
	private SMSConsentHelper smsConsentHelper;
	private SMSConsentDetails smsConsentDetails;
	/**
	 * Flag sent on the next save, where 1 asks to opt in and 0 to opt out; activityDone sets it to
	 * the opposite of the current consent state.
	 */
	private int IsConsentWanted=0;
	/**
	 * Number sent with a save; it stays "" until a load returns a non-empty number, and
	 * onSMSOptClick refuses to save while it is empty.
	 */
	private String phoneNumber="";

	/**
	 * Maps null to "" so callers can compare with equals without their own null checks.
	 */
	private String checkNull(String value){
		if(value == null) 
			return "";
		else 
			return value;
	}
	/**
	 * Looks views up in sms_consent_layout, so it must run after setContentView or every lookup
	 * returns null.
	 */
	private void initialization() {
		try{
			btnOpt = (TextView) findViewById(R.id.opt_btn);
			txtMessages = (TextView)findViewById(R.id.datarate);
			txtHelp = (TextView)findViewById(R.id.help_number);
			txtAlert = (TextView)findViewById(R.id.alert_text);
			txtShare = (TextView)findViewById(R.id.share_text);
			txtTerms = (TextView)findViewById(R.id.terms_text);
			txtRegister = (TextView)findViewById(R.id.txtregister);
			txtOpt = (TextView)findViewById(R.id.txtopted);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the literal two characters backslash and n with the platform line separator, so
	 * "Reply STOP\nto end" shows on two lines. Null or empty input leaves the view's text as it
	 * was. The returned value is always "" and no caller uses it.
	 */
	private String replaceNewLineHelp(String nLineString,TextView textView){
		nLineString = checkNull(nLineString);
		try{
			if(!nLineString.equalsIgnoreCase("")){
				textView.setText(nLineString.replace("\\n", System.getProperty("line.separator")));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void activityAborted(final String message) {
		// Posted through the Handler made in onCreate so the dialog and alerts are touched on the
		// UI thread, whatever thread calls the delegate.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(progressDialog != null && progressDialog.isShowing()) 
						progressDialog.dismiss();
					// The server's message is shown only when online; offline, the no-network text
					// replaces it.
					if (commonUtils.isConnectingToInternet(SMSConsentActivity.this))
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),message);
					else
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityCompleted() {

	}

	@Override
	public void activityDone() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				try{
					// A missing "mData" entry gives null, which skips the whole block, so the
					// button keeps its layout visibility and phoneNumber stays as it was.
					smsConsentDetails = (SMSConsentDetails)extras.get("mData");
					//SMS Consent txt details
					if(smsConsentDetails != null){
						btnOpt.setVisibility(View.VISIBLE);
						// Only a non-empty number overwrites phoneNumber, so a reload with a blank
						// number keeps the earlier one.
						if(!checkNull(smsConsentDetails.getPhoneNumber()).equals(""))
							phoneNumber = smsConsentDetails.getPhoneNumber();
						((TextView)findViewById(R.id.labelphone)).setText(checkNull(smsConsentDetails.getTxtPhoneHeader())+" "+convertPhoneNumberTo_USFormat(smsConsentDetails.getPhoneNumber()));
						if(!checkNull(smsConsentDetails.getTxtMessages()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtMessages(),txtMessages);
						}if(!checkNull(smsConsentDetails.getTxtAlert()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtAlert(),txtAlert);
						}
						if(!checkNull(smsConsentDetails.getTxtHelp()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtHelp(),txtHelp);
						}
						if(!checkNull(smsConsentDetails.getTxtShare()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtShare(),txtShare);
						}
						if(!checkNull(smsConsentDetails.getTxtTerms()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtTerms(),txtTerms);
						}if(!checkNull(smsConsentDetails.getBtnOpt()).equals("")){
							// The button label is parsed as HTML instead of going through the
							// newline replacement used for the other texts.
							btnOpt.setText(Html.fromHtml(smsConsentDetails.getBtnOpt()));
						}
						if(!checkNull(smsConsentDetails.getTxtRegister()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtRegister(),txtRegister);
						}if(!checkNull(smsConsentDetails.getTxtPhone()).equals("")){
							replaceNewLineHelp(smsConsentDetails.getTxtPhone(),txtOpt);
						}
						// Makes the button a toggle: a getIsConsented of 0 gives 1, an opt-in
						// request, and any other value gives 0, an opt-out request.
						IsConsentWanted = smsConsentDetails.getIsConsented() == 0 ? 1 : 0;
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityLogout() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
				// A logout report from the helper shows the session-expired toast and logs the app
				// out.
				new CommonUtils(SMSConsentActivity.this).logoutApp();
			}
		});
	}

	@Override
	public void activityStarted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is shown only if it is not already showing, so repeated start
				// callbacks leave one dialog.
				if (progressDialog != null && !progressDialog.isShowing())
					progressDialog.show();
			}
		});
	}

	@Override
	public void activityStopped(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
			}
		});
	}
	/**
	 * Uses the region-aware formatter with "US" on API 21 and above and the older one-argument
	 * formatter below that. A null input returns a single space, so the header line still joins
	 * cleanly.
	 */
	public String convertPhoneNumberTo_USFormat(String strPhoneNumber){
		String strFormattedPhoneNumner=" ";
		if(strPhoneNumber != null) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
				strFormattedPhoneNumner = PhoneNumberUtils.formatNumber(strPhoneNumber, "US");
			else
				strFormattedPhoneNumner = PhoneNumberUtils.formatNumber(strPhoneNumber);
		}
		return strFormattedPhoneNumner;
	}

	@Override
	public HashMap<String, Object> getExtra() {
		return extras;
	}

	public void onBackButton_Click(View v){
		this.finish();
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_consent_layout);
		mIsTablet = getResources().getBoolean(R.bool.isTablet);
		commonUtils = new CommonUtils(this);
		// Locks orientation before the views load.
		commonUtils.setPORTRAITforMobile();
		try{
			smsConsentHelper = new SMSConsentHelper(this,this,this);
			mHandler = new Handler();
			dbHelper = new DatabaseHelper(this);
			extras = new HashMap<>();
			loginInfo = dbHelper.getLoginInfo();
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.progress_message));
			progressDialog.setCancelable(false);
			//initialise views
			initialization();
			CommonUtils commonUtils = new CommonUtils(this);
			// Loads details only when online; offline it shows the no-network alert, passing this
			// activity, and sends no request.
			if(commonUtils.isConnectingToInternet(this))
				smsConsentHelper.getSMSConsentDetails(loginInfo.getUserName());
			else
				commonUtils.showCustomFinishAlertDailog(this, getString(R.string.alert_title), getString(R.string.no_network));
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Sends a JSON object such as {"phoneNumber":"5551234567","isConsentWanted":"1"}, with the
	 * flag as a string. A tap before any successful load finds phoneNumber empty and shows the
	 * no-phone alert instead.
	 */
	public void onSMSOptClick(View v){
		try{
			CommonUtils commonUtils = new CommonUtils(this);
			if(commonUtils.isConnectingToInternet(this)){
				if(!checkNull(phoneNumber).equalsIgnoreCase("")){
					JSONObject smsConsentObject=new JSONObject();
					smsConsentObject.put("phoneNumber",phoneNumber);
					smsConsentObject.put("isConsentWanted",String.valueOf(IsConsentWanted));
					smsConsentHelper.saveSMSConsent(smsConsentObject);
				}else{
					this.commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_phone_available));
				}
			}else{
				commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}

	}

	@Override
	public void saveAborted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
				new CommonUtils(SMSConsentActivity.this).logoutApp();
			}
		});
	}

	@Override
	public void saveDone() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					Toast.makeText(SMSConsentActivity.this,"Consent sent Successfully",Toast.LENGTH_SHORT).show();
					CommonUtils commonUtils = new CommonUtils(SMSConsentActivity.this);
					if(commonUtils.isConnectingToInternet(SMSConsentActivity.this))
						smsConsentHelper.getSMSConsentDetails(loginInfo.getUserName());
					else
						commonUtils.showCustomFinishAlertDailog(SMSConsentActivity.this, getString(R.string.alert_title), getString(R.string.no_network));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void saveError(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					if (commonUtils.isConnectingToInternet(SMSConsentActivity.this))
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),message);
					else
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void saveStarted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && !progressDialog.isShowing())
					progressDialog.show();
			}
		});
	}
}
