/*
 * Shows the billing summaries of the client passed in the launching intent and turns a tapped
 * summary into either a sign/review dialog or a PDF view. Loading starts with a token check: once
 * the token is refreshed, refreshTokenDone asks SDSHelper for the list and activityDone binds it
 * to the RecyclerView. A row tap asks for the next sign step, and checkStatusDone then picks the
 * dialog path or the PDF path; activityCompleted and reviewDone open the PDF bytes. The
 * result-reading callbacks take their data from the "mData" entry of the single extras map, which
 * is handed out through getExtra and getReviewExtras. Most callbacks post their UI work to
 * mHandler.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBillingSummaryList;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity passes itself as the delegate to SDSHelper, CheckTokenExpiry and SignActionClick,
 * so their progress, success and error notifications land in the overridden callback methods
 * below.
 */
public class BillingSummaryListActivity extends BaseAppCompatActivity implements CommonViewDelegates, RefreshTokenViewDelegates, MonthYearPicker.MonthYearSelectionInterface, ReviewActionDelegates, SignActionClick.SignActionViewDelegates {
	SDSHelper sdsHelper = null;
	ClientInfo clientInfo;
	CheckTokenExpiry checkTokenExpiry = null;
	DatabaseHelper databaseHelper;
	TextView userNameView;
	TextView otherDetailsView;
	TextView emptyRecordsView;
	private LinearLayout vgLinear;
	private ImageView userImage;
	private ProgressDialog progressDialog = null;
	/**
	 * Created with no arguments in onCreate, which runs on the main thread, so runnables posted
	 * here run on the UI thread even when a helper reports from a worker thread.
	 */
	private Handler mHandler = null;
	private RecyclerView mBillingRecyclerView = null;
	/*Declaration of Month and Year Picker*/
	TextView monthYearView = null;
	/**
	 * Holds the same list object that activityDone hands to the adapter, so a row position in the
	 * adapter also indexes this list in signDialogActionClick and signDialogActionViewPdfClick.
	 */
	private ArrayList<SDSBillingSummaryList> mBillingSummaryList = null;
	private BillingSummaryAdapter mBillingSummaryAdapter = null;
	private int isLoad = 0;
	/**
	 * Set when a sign action dialog is opened and cleared once a PDF is shown; activityStarted
	 * shows the progress dialog only while it is true.
	 */
	private boolean isPDFClicked = false;
	/**
	 * One map is shared by every helper exchange. Each result is read from its "mData" key, so
	 * that key holds a list, a nested map or PDF bytes depending on which callback reads it.
	 */
	HashMap<String,Object> extras;
	/**
	 * Keeps the signActionText from the last checkStatusDone, so that signDialogActionClick can
	 * check whether the pending action is a review.
	 */
	private String documentStatus;

	/**
	 * Compresses the bitmap as JPEG at quality 100 and Base64-encodes the bytes with DEFAULT
	 * flags, which inserts line breaks into the output. Returns null if compression or encoding
	 * throws.
	 */
	private String encodeTobase64(Bitmap image) {
		String imageEncoded = null;
		try {
			Bitmap immagex = image;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] b = baos.toByteArray();
			imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageEncoded;
	}
	/**
	 * Keeps, in their original order, the summaries whose status matches statusType, ignoring
	 * case. For example, statuses Signed, Approved, signed with "SIGNED" keep the first and third.
	 * A null status throws inside the loop, and the items gathered up to that point are returned.
	 */
	private ArrayList<SDSBillingSummaryList> getFilteredList(ArrayList<SDSBillingSummaryList> mSummaryList, String statusType){
		ArrayList<SDSBillingSummaryList> mFilteredList = new ArrayList<>();
		try{
			for (int i = 0; i < mSummaryList.size(); i++) {
				if (mSummaryList.get(i).getSummaryStatus().equalsIgnoreCase(statusType)) {
					mFilteredList.add(mSummaryList.get(i));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return mFilteredList;
	}
	private void initialization() {
		try {

			mBillingRecyclerView = findViewById(R.id.billing_summary_list);
			vgLinear = findViewById(R.id.visibility_layout);
			userNameView = findViewById(R.id.user_name);
			otherDetailsView = findViewById(R.id.other_details);
			userImage = findViewById(R.id.user_icon_imageView);
			emptyRecordsView = findViewById(R.id.EmptyRecordsTextView);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps a summary status to its row icon. "Signed" and "Draft" share one drawable, and
	 * "Reviewed" uses the PDF icon. Any other status, or a null one caught by the handler, yields
	 * 0.
	 */
	private int setStatusImageView(String status) {
		try {
			if (status.equalsIgnoreCase("Approved")) {
				return R.drawable.approved_selector;
			} else if (status.equalsIgnoreCase("Reviewed")) {
				return R.drawable.apprved_pdf;
			} else if (status.equalsIgnoreCase("Signed") || status.equalsIgnoreCase("Draft")) {
				return R.drawable.signed_selector;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void SetMonthAndYear(String monthyear, int buttonID) {
		try {
			monthYearView.setText(monthyear);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void activityAborted(final String errorMessage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					if(commonUtils.isConnectingToInternet(BillingSummaryListActivity.this))
					{
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),errorMessage);
					}
					else
					{
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.no_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityCompleted() {
		// Reads the PDF bytes from "mData" and resets isPDFClicked before opening the viewer, so
		// that a later activityStarted does not show the progress dialog for a non-PDF request.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					isPDFClicked = false;
					byte[] pdfByte = (byte[])extras.get("mData");
					new OnlinePDFView(BillingSummaryListActivity.this).showPDF(pdfByte);

				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityDone() {
		// Reveals the content layout and, for a non-empty list, builds a new adapter and layout
		// manager on every call. A null or empty list shows the empty-records text and hides the
		// RecyclerView instead.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					vgLinear.setVisibility(View.VISIBLE);
					mBillingSummaryList = (ArrayList<SDSBillingSummaryList>) extras.get("mData");
					if (mBillingSummaryList != null && mBillingSummaryList.size() > 0) {
						emptyRecordsView.setVisibility(View.GONE);
						mBillingRecyclerView.setVisibility(View.VISIBLE);
						mBillingSummaryAdapter = new BillingSummaryAdapter(BillingSummaryListActivity.this, R.layout.sdsbillingsummary_listrow, mBillingSummaryList);
						mBillingRecyclerView.setHasFixedSize(true);
						RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(BillingSummaryListActivity.this);
						mBillingRecyclerView.setLayoutManager(mLayoutManager);
						mBillingRecyclerView.setAdapter(mBillingSummaryAdapter);
					} else {
						emptyRecordsView.setVisibility(View.VISIBLE);
						mBillingRecyclerView.setVisibility(View.GONE);
					}

				} catch (Exception e) {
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
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(BillingSummaryListActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					commonUtils.logoutApp();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityStarted() {
		// The progress dialog is raised only for requests started after a sign action dialog;
		// other helper starts leave the screen as it is.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if(isPDFClicked){
						if (progressDialog != null){
							progressDialog.show();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityStopped(final String errorMessage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void checkStatusDone(final int position) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					String signActionText = null;
					HashMap<String, Object> extras = (HashMap<String, Object>) BillingSummaryListActivity.this.extras.get("mData");
					if(extras!= null){
						signActionText= (String) extras.get("signActionText");
						documentStatus =(String) extras.get("signActionText");
					}

					if (signActionText!= null && !signActionText.isEmpty()) {
						isPDFClicked = true;
						new SignActionClick(BillingSummaryListActivity.this,BillingSummaryListActivity.this,BillingSummaryListActivity.this).SignActionDialog(position,extras);
					} else {
						signDialogActionViewPdfClick(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public HashMap<String, Object> getExtra() {
		return extras;
	}

	@Override
	public HashMap<String, Object> getReviewExtras() {
		return extras;
	}


	/**
	 * Binds one summary per row. It is also the click listener of every row view, which turns a
	 * tap into a getNextSign request for that row.
	 */
	class BillingSummaryAdapter extends RecyclerView.Adapter<BillingSummaryAdapter.ViewHolder> implements View.OnClickListener {
		ArrayList<SDSBillingSummaryList> items;
		Context context;
		LayoutInflater inflater;
		int layoutResID;

		class ViewHolder extends RecyclerView.ViewHolder {

			TextView dateRangeView;
			TextView nameView;
			TextView actualDurationView;
			TextView billableDurationView;
			TextView paymentStatusView;
			TextView invoiceAmountView;
			TextView hourlyRateView;
			ImageView statusImageView;
			View dividerView;


			public ViewHolder(View itemView) {

				super(itemView);
				try {

					dateRangeView = itemView.findViewById(R.id.date_range_teview);
					nameView = itemView.findViewById(R.id.name_textView);
					actualDurationView = itemView.findViewById(R.id.actualduration_TextView);
					billableDurationView = itemView.findViewById(R.id.billableduration_TextView);
					paymentStatusView = itemView.findViewById(R.id.paymentstatus_TextView);
					invoiceAmountView = itemView.findViewById(R.id.invoiceamount_TextView);
					hourlyRateView = itemView.findViewById(R.id.hourlyrate_TextView);
					statusImageView = itemView.findViewById(R.id.status_image);
					dividerView = itemView.findViewById(R.id.viewDivider);

				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		}

		/**
		 * The items list is kept by reference, not copied.
		 */
		private BillingSummaryAdapter(Context context, int layoutResID, ArrayList<SDSBillingSummaryList> items)

		{
			try {
				this.context = context;
				this.items = items;
				this.layoutResID = layoutResID;
				this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Replaces the backing list and then calls the framework's no-argument
		 * notifyDataSetChanged so every row is rebound.
		 */
		private void notifyDataSetChanged(ArrayList<SDSBillingSummaryList> items) {
			this.items = items;
			notifyDataSetChanged();
		}


		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			try {
				holder.dateRangeView.setText(items.get(position).getStartDate() + " - " + items.get(position).getEndDate());
				holder.nameView.setText(items.get(position).getBrokerName());
				holder.actualDurationView.setText(items.get(position).getActualDuration());
				holder.billableDurationView.setText(items.get(position).getBillableDuration());
				holder.paymentStatusView.setText(items.get(position).getPaymentStatus());
				holder.invoiceAmountView.setText("$" + items.get(position).getInvoiceAmount());
				holder.hourlyRateView.setText("$" + items.get(position).getHourlyRate());
				holder.statusImageView.setImageResource(setStatusImageView(items.get(position).getSummaryStatus()));
				// Row views are recycled, so the divider is reset on every bind: hidden only on
				// the last row and shown again otherwise.
				if(items!=null && position== items.size()-1){
					holder.dividerView.setVisibility(View.GONE);
				}else {
					holder.dividerView.setVisibility(View.VISIBLE);
				}


			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClick(View v) {
			try {
				final int pos = mBillingRecyclerView.getChildLayoutPosition(v);
				LoginInfo loginInfo = databaseHelper.getLoginInfo();
				sdsHelper.getNextSign(clientInfo, items.get(pos).getSdsBrokerSummaryID(), loginInfo,items.get(pos).getInternalName(),pos);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = inflater.inflate(layoutResID, parent, false);
			v.setOnClickListener(this);
			return new ViewHolder(v);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_billingsummary);
			initialization();
			List<Legend> legends = new ArrayList<>();
			// The legend order here is the order of the cells shown in the grid.
			legends.add(new Legend(R.drawable.signed_legent, "Signed"));
			legends.add(new Legend(R.drawable.approved_legent, "Approved"));
			legends.add(new Legend(R.drawable.pdf_legent, "Reviewed"));

			GridView gv = findViewById(R.id.legend_gridview);
			gv.setAdapter(new CustomLegendAdaptor(legends, this));
			mHandler = new Handler();
			progressDialog = new ProgressDialog(this);
			extras = new HashMap<>();
			checkTokenExpiry = new CheckTokenExpiry(BillingSummaryListActivity.this,BillingSummaryListActivity.this);
			progressDialog.setMessage(getString(R.string.progress_message));
			progressDialog.setCancelable(false);
			sdsHelper = new SDSHelper(BillingSummaryListActivity.this, BillingSummaryListActivity.this, BillingSummaryListActivity.this);
			databaseHelper= new DatabaseHelper(this);
			if ((getIntent() != null) && (getIntent().getExtras() != null)){
				clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
				checkTokenExpiry.checkTokenTime();
				if(clientInfo!=null){
					userNameView.setText(clientInfo.getClientName());
					CommonUtils commonUtils = new CommonUtils(this);
					commonUtils.setUserImage(clientInfo.getClientGender(),clientInfo.getClientImage(),userImage);
					String otherDetails = clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender();
					otherDetailsView.setText(otherDetails);
				}
			}
			// This local AppCompatTextView shadows the userNameView field and shows the logged-in
			// user's full name rather than the client's.
			AppCompatTextView userNameView= findViewById(R.id.txtLoginUserName);
			userNameView.setText(databaseHelper.getLoginInfo().getFullName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBackButton_Click(View view) {
		finish();
	}

	public void onLaunchpadClick(View v) {
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity; the extras
		// ask it to show the dashboard for this client.
		startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	public void onNavigationClick(View v) {
		// "CLASS" tells the settings screen which screen opened it.
		startActivity(new Intent(BillingSummaryListActivity.this, SettingsScreen.class).putExtra("CLASS", "BILLINGSUMMARY").putExtra("INDIVIDUAL", clientInfo));
	}

	@Override
	public void refreshTokenAborted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					if(commonUtils.isConnectingToInternet(BillingSummaryListActivity.this))
					{
						commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
					}
					else
					{
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.no_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void refreshTokenDone() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					LoginInfo objLogin = databaseHelper.getLoginInfo();
					sdsHelper.getSDSBillingSummaryList(objLogin.getAccessToken(), clientInfo.getClientId(), objLogin.getAgencyArrayList().get(0),objLogin.getUserName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void refreshTokenError(final String errorMessage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					commonUtils.showRefreshLogoutDialog(errorMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void refreshTokenStarted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null) {
						progressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void reviewActionError(final String errorMessage) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					if(commonUtils.isConnectingToInternet(BillingSummaryListActivity.this))
					{
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),errorMessage);
					}
					else
					{
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.no_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void reviewActionLogout() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(BillingSummaryListActivity.this, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
					CommonUtils commonUtils = new CommonUtils(BillingSummaryListActivity.this);
					commonUtils.logoutApp();


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void reviewActionStarted() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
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
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The PDF is taken from "mData" before the list reload can overwrite it.
					byte[] pdfByte = (byte[])extras.get("mData");
					LoginInfo objLogin = databaseHelper.getLoginInfo();
					// Reloading the list refreshes the row status icons after the review; the PDF
					// captured above is then opened.
					sdsHelper.getSDSBillingSummaryList(objLogin.getAccessToken(), clientInfo.getClientId(), objLogin.getAgencyArrayList().get(0),objLogin.getUserName());
					new OnlinePDFView(BillingSummaryListActivity.this).showPDF(pdfByte);

				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * YES closes both the passed-in dialog and this alert; NO closes only the alert. The pos and
	 * status parameters are not read.
	 */
	private void showSaveAlertDialog(final Dialog dialog, final int pos, final String status) {
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
			TextView alertTitle = new TextView(this);
			alertTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			alertTitle.setText(getString(R.string.alert_title));
			alertTitle.setTextSize(20);
			builder.setCustomTitle(alertTitle);
			builder.setMessage("Are you sure to save the signature ?");

			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int id) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					dialogInterface.dismiss();
					dialogInterface.dismiss();
				}
			});

			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void signDialogActionClick(final int position) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					LoginInfo loginInfo = databaseHelper.getLoginInfo();
					if(documentStatus!= null && documentStatus.equalsIgnoreCase("review") && mBillingSummaryList.get(position).getEligibletoReview() == 0){
						new CommonUtils(BillingSummaryListActivity.this).showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.not_authorized_msg));
					}else {
						sdsHelper.reviewBudgetList(clientInfo,loginInfo,mBillingSummaryList.get(position).getSdsBrokerSummaryID(),mBillingSummaryList.get(position).getInternalName());
					}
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
	public void signDialogActionViewPdfClick(int position) {
		try {

			LoginInfo loginInfo = databaseHelper.getLoginInfo();
			sdsHelper.getPDFPath(loginInfo.getAccessToken(), mBillingSummaryList.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
