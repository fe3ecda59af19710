/*
 * Shows one client's service plans in a list grouped under sticky headers, and lets the user open
 * a plan's PDF or sign or review it. The client arrives in the launching intent, and the list is
 * requested through DocumentHelper in refreshTokenDone and again after a review in reviewDone.
 * DocumentHelper and SDSHelper are given this activity and report back through the delegate
 * methods below, each of which posts its UI work to mHandler. All of these callbacks share the
 * extras map under the key "mData", and each casts it to its own type: a plan list in
 * activityDone, a map in checkStatusDone, PDF bytes in activityCompleted and reviewDone. The value
 * left there must therefore come from the request whose callback reads it. A row tap leads to
 * checkStatusDone, which either opens the PDF straight away or shows a sign/review dialog whose
 * action comes back through signDialogActionClick.
 */
package com.talbeno.android.everomycareportal.Documents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.ServicePlan;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.SignActionClick;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements four delegate interfaces so the helpers created in onCreate can report progress,
 * results and session expiry back to this screen.
 */
public class ServicePlanListActivity extends BaseAppCompatActivity implements
		RefreshTokenViewDelegates, CommonViewDelegates,
		ReviewActionDelegates, SignActionClick.SignActionViewDelegates {

	/**
	 * Hidden in onCreate and first made visible in activityDone, once a list result has come back.
	 */
	private LinearLayout visibilityLayout;

	/**
	 * Created in onCreate, so runnables posted to it run on the thread that ran onCreate, however
	 * the helpers happen to invoke the callbacks.
	 */
	private Handler mHandler;
	private ProgressDialog progressDialog;
	private DatabaseHelper dbHelper;
	private DocumentHelper documentHelper;
	private CheckTokenExpiry checkTokenExpiry;
	private ClientInfo clientInfo;
	/**
	 * Exchange map returned by getExtra and getReviewExtras; the callbacks read results from it
	 * under "mData".
	 */
	private HashMap<String, Object> extras;
	private TextView txtNoRecords;
	private SDSHelper sdsHelper;
	/**
	 * Read by position in the adapter and in the click callbacks, so its indices must match the
	 * rows on screen. It stays null until activityDone assigns it.
	 */
	private ArrayList<ServicePlan> servicePlanArrayList;
	private CommonUtils commonUtils;
	private RecyclerView recyclerServicePlan;
	/**
	 * Kept in a field so reviewDone can detach it before the list is reloaded.
	 */
	private StickyHeaderDecoration decor;
	private StickyServiceAdapter adapter;
	// legend_gridview
	private GridView legend_gridview;
	/**
	 * Last "signActionText" seen in checkStatusDone; signDialogActionClick compares it with
	 * "review" to check reviewer eligibility.
	 */
	private String documentStatus;

	//user view
	private TextView txtUserName;
	private TextView txtOther;
	private ImageView userImage;

	public void onBackButton_Click(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			// Orientation is fixed before setContentView inflates the layout.
			new CommonUtils(this).setPORTRAITforMobile();
			setContentView(R.layout.activity_serviceplan);
			// Must come after setContentView, because the findViewById calls in intialization only
			// find views once the layout is set.
			intialization();
			// If the intent carries no extras, clientInfo stays null, the getClientName call below
			// throws, and the catch skips the rest of onCreate.
			if(getIntent()!=null && getIntent().getExtras()!=null){
				clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
			}
			List<Legend> legendList = new ArrayList<>();
			legendList.add(new Legend(R.drawable.signed_legent,"Signed"));
			legendList.add(new Legend(R.drawable.approved_legent,"Approved"));
			legendList.add(new Legend(R.drawable.pdf_legent,"Reviewed"));
			legend_gridview.setAdapter(new CustomLegendAdaptor(legendList,this));
			// Both helpers are handed this activity, which implements the delegate interfaces
			// whose methods follow.
			documentHelper = new DocumentHelper(this,this,this);
			sdsHelper = new SDSHelper(this,this,this);
			checkTokenExpiry = new CheckTokenExpiry(this, this);
			mHandler = new Handler();

			// Built before checkTokenExpiry.checkTokenTime runs, so callbacks that show or dismiss
			// it find it ready.
			progressDialog = new ProgressDialog(this);
			dbHelper = new DatabaseHelper(this);
			extras = new HashMap<>();
			commonUtils = new CommonUtils(this);


			progressDialog.setMessage(getString(R.string.progress_message));
			progressDialog.setCancelable(false);
			// The plan list is not requested here; the shown requests are in refreshTokenDone and
			// reviewDone.
			checkTokenExpiry.checkTokenTime();
			txtNoRecords.setVisibility(View.GONE);
			txtUserName.setText(clientInfo.getClientName());
			txtOther.setText(clientInfo.getClientAge()+" Years, "+clientInfo.getClientGender());
			commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
			// Hidden until a list result arrives, so the empty screen is not shown before loading
			// finishes.
			visibilityLayout.setVisibility(View.GONE);
			AppCompatTextView userName = (AppCompatTextView)findViewById(R.id.txtLoginUserName);
			userName.setText(dbHelper.getLoginInfo().getFullName());

		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onLaunchpadClick(View v)
	{
		// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity, and finish
		// also removes this screen.
		startActivity(new Intent(this,HomeActivity.class).putExtra("INDIVIDUAL",clientInfo).putExtra("ENABLE_DASHBOARD","TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	public void onNavigationClick(View v)
	{
		// The "CLASS" extra tells the settings screen this is the service plan screen; this
		// activity stays on the back stack.
		startActivity(new Intent(this,SettingsScreen.class).putExtra("CLASS","SERVICEPLAN").putExtra("INDIVIDUAL",clientInfo));
	}

	private void intialization() {
		try
		{

			recyclerServicePlan = (RecyclerView) findViewById(R.id.recyclerServiceplan);
			txtNoRecords = (TextView)findViewById(R.id.EmptyRecordsTextView);
			txtUserName = (TextView)findViewById(R.id.user_name);
			txtOther = (TextView)findViewById(R.id.other_details);
			userImage = (ImageView)findViewById(R.id.user_icon_imageView);
			legend_gridview = (GridView)findViewById(R.id.legend_gridview);
			visibilityLayout = (LinearLayout)findViewById(R.id.visibility_layout);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh adapter and decorations on every successful load. Each time it removes every
	 * existing decoration first, so repeated loads do not stack dividers or sticky headers.
	 */
	private void setadapterforrecycler() {
		try
		{
			adapter = new StickyServiceAdapter(this);
			RecyclerView.ItemDecoration itemDecoration = new
					DividerDecoration.Builder(this)
					.setHeight(R.dimen.default_divider_height)
					.setPadding(R.dimen.default_divider_padding)
					.setColorResource(R.color.sticky_background)
					.build();
			recyclerServicePlan.setHasFixedSize(true);
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
			recyclerServicePlan.setLayoutManager(mLayoutManager);
			while (recyclerServicePlan.getItemDecorationCount() > 0) {
				recyclerServicePlan.removeItemDecorationAt(0);
			}
			recyclerServicePlan.addItemDecoration(itemDecoration);

			decor = new StickyHeaderDecoration(adapter);
			recyclerServicePlan.setAdapter(adapter);
			// Inserted at index 1, after the divider at index 0. RecyclerView draws decorations in
			// list order, so the sticky headers are painted over the dividers.
			recyclerServicePlan.addItemDecoration(decor, 1);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void activityAborted(final String reason) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
					if (commonUtils.isConnectingToInternet(ServicePlanListActivity.this))
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), reason);
					else {
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
					}
					txtNoRecords.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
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
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					byte[] mData = (byte[])extras.get("mData");
					OnlinePDFView pdfView = new OnlinePDFView(ServicePlanListActivity.this);
					pdfView.showPDF(mData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityDone() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					visibilityLayout.setVisibility(View.VISIBLE);
					servicePlanArrayList = (ArrayList<ServicePlan>) extras.get("mData");

					if (servicePlanArrayList != null && servicePlanArrayList.size() > 0) {
						setadapterforrecycler();
						recyclerServicePlan.setVisibility(View.VISIBLE);
						txtNoRecords.setVisibility(View.GONE);
					} else {
						recyclerServicePlan.setVisibility(View.GONE);
						txtNoRecords.setVisibility(View.VISIBLE);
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
					txtNoRecords.setVisibility(View.GONE);
					Toast.makeText(ServicePlanListActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
					commonUtils.logoutApp();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityStarted() {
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
	public void activityStopped(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Toast.makeText(ServicePlanListActivity.this, message, Toast.LENGTH_SHORT).show();
					txtNoRecords.setVisibility(View.GONE);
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
					if (progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					HashMap<String, Object> extra = (HashMap<String, Object>) extras.get("mData");
					String signText = null;
					if (extra != null) {
						signText = (String) extra.get("signActionText");
						// Stored even when null, which clears any status left from an earlier tap.
						documentStatus = (String) extra.get("signActionText");
					}
					if (signText == null || signText.isEmpty()) {
						// Called directly inside this posted runnable;
						// signDialogActionViewPdfClick does not post on its own.
						signDialogActionViewPdfClick(position);
					}else{
						new SignActionClick(ServicePlanListActivity.this,ServicePlanListActivity.this,ServicePlanListActivity.this).SignActionDialog(position,extra);
					}


				} catch (Exception e) {
					e.printStackTrace();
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
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					txtNoRecords.setVisibility(View.GONE);
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
					if (commonUtils.isConnectingToInternet(ServicePlanListActivity.this))
						commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
					else {
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
					}

				}catch (Exception e){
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
				try{
					LoginInfo loginInfo = dbHelper.getLoginInfo();
					documentHelper.getServicePlan(loginInfo.getAccessToken(),clientInfo.getClientId(),loginInfo.getAgencyArrayList().get(0),loginInfo.getUserName());

				}catch (Exception e){
					e.printStackTrace();
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
			}
		});

	}

	@Override
	public void refreshTokenError(final String error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
					txtNoRecords.setVisibility(View.GONE);
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
					commonUtils.showRefreshLogoutDialog(error);

				}catch (Exception e){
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
				try{
					if(progressDialog!=null){
						progressDialog.show();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void reviewActionError(final String reason) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
					if (commonUtils.isConnectingToInternet(ServicePlanListActivity.this))
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), reason);
					else {
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
					Toast.makeText(ServicePlanListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
					CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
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
				try {
					if (progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}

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
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					byte[] mData = (byte[])extras.get("mData");
					OnlinePDFView pdfView = new OnlinePDFView(ServicePlanListActivity.this);
					pdfView.showPDF(mData);

					servicePlanArrayList = new ArrayList<>();
					if(decor!=null)
					recyclerServicePlan.removeItemDecoration(decor);
					LoginInfo loginInfo = dbHelper.getLoginInfo();
					documentHelper.getServicePlan(loginInfo.getAccessToken(),clientInfo.getClientId(),loginInfo.getAgencyArrayList().get(0),loginInfo.getUserName());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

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
					LoginInfo loginInfo = dbHelper.getLoginInfo();
					if (documentStatus!=null && documentStatus.equalsIgnoreCase("review") && servicePlanArrayList.get(position).getEligibletoReview()==0){
						CommonUtils commonUtils = new CommonUtils(ServicePlanListActivity.this);
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.not_authorized_msg));
					}else {
						sdsHelper.reviewBudgetList(clientInfo, loginInfo, servicePlanArrayList.get(position).getMsC_HPInstanceID(), servicePlanArrayList.get(position).getInternalName());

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
			LoginInfo loginInfo = dbHelper.getLoginInfo();
			documentHelper.getPDFPath(loginInfo.getAccessToken(), servicePlanArrayList.get(position).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	 * Inner class that reads the outer servicePlanArrayList field on every call, so assigning a
	 * new list to that field changes what it shows at the next layout.
	 */
	public class StickyServiceAdapter extends RecyclerView.Adapter<StickyServiceAdapter.ViewHolder>
			implements StickyHeaderDecoration.StickyHeaderAdapter<StickyServiceAdapter.HeaderHolder>, View.OnClickListener {
		private LayoutInflater mInflater;

		StickyServiceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public long getHeaderId(int position) {
			// Supplies each row's header id to StickyHeaderDecoration through the
			// StickyHeaderAdapter interface.
			return servicePlanArrayList.get(position).getHeaderId();
		}

		@Override
		public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
			View view = mInflater.inflate(R.layout.list_header_row, parent, false);
			return new HeaderHolder(view);
		}

		@Override
		public void onBindHeaderViewHolder(HeaderHolder holder, int position) {

			try{
				// The header label is the therapy type of the row at the given position.
				holder.headerText.setText(servicePlanArrayList.get(position).getTherapyType());
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = mInflater.inflate(R.layout.row_serviceplan, parent, false);
			// A single listener, the adapter itself, serves every row; onClick works out the row
			// from the clicked view.
			itemView.setOnClickListener(this);
			return new ViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			try{

				holder.type.setText(servicePlanArrayList.get(position).getInstanceType());

				String date = servicePlanArrayList.get(position).getEndDate();

				// The literal text "null" is treated like a missing date. With an end date of
				// "null", setText(null) leaves the end date cell blank.
				if (date == null || servicePlanArrayList.get(position).getEndDate().equalsIgnoreCase("null")) {
					date = null;
				} else {
					 date = servicePlanArrayList.get(position).getEndDate();
				}

				holder.startDate.setText(servicePlanArrayList.get(position).getStartDate());
				holder.endDate.setText(date);

				// Status is matched case-insensitively against string resources. When no case
				// matches, the background is not set, so a recycled holder keeps its earlier
				// image.
				if (servicePlanArrayList.get(position).getStatus().equalsIgnoreCase(getString(R.string.approved))) {
					holder.statusImage.setBackgroundResource(R.drawable.approved_selector);
				} else if (servicePlanArrayList.get(position).getStatus().equalsIgnoreCase(getString(R.string.signed))) {
					holder.statusImage.setBackgroundResource(R.drawable.signed_selector);
				} else if (servicePlanArrayList.get(position).getStatus().equalsIgnoreCase(getString(R.string.reviewed))) {
					holder.statusImage.setBackgroundResource(R.drawable.approvedpdf_selector);
				}
				// While position is below size - 1, the middle test is false, so the divider shows
				// only when the next row is not a header. For example, with three rows and row 2 a
				// header, row 0 shows the divider, row 1 hides it, and the last row always hides
				// it.
				if (position != servicePlanArrayList.size() - 1 && (servicePlanArrayList.size() - 1 <= position
						|| !servicePlanArrayList.get(position + 1).isHeader())) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			// Requires a non-null list; setadapterforrecycler is only reached after activityDone
			// has checked that the list is non-empty.
			return servicePlanArrayList.size();
		}

		@Override
		public void onClick(View view) {
			try{
				// Returns RecyclerView.NO_POSITION (-1) for a view that is not laid out; get(-1)
				// then throws, and the catch ignores the tap.
				int pos = recyclerServicePlan.getChildLayoutPosition(view);

				LoginInfo loginInfo = dbHelper.getLoginInfo();
				// The row position is passed along. checkStatusDone and signDialogActionClick
				// later index servicePlanArrayList by the position they receive, so the list must
				// not be replaced in between.
				sdsHelper.getNextSign(clientInfo, servicePlanArrayList.get(pos).getMsC_HPInstanceID(), loginInfo, servicePlanArrayList.get(pos).getInternalName(), pos);
			}catch (Exception e){
				e.printStackTrace();
			}

		}


		/**
		 * Caches the row views once at creation, so onBindViewHolder does not look them up on each
		 * bind.
		 */
		class ViewHolder extends RecyclerView.ViewHolder {
			TextView startDate;
			TextView type;
			TextView endDate;
			ImageView statusImage;
			View divider;

			public ViewHolder(View itemView) {
				super(itemView);
				try{
					startDate = (TextView) itemView.findViewById(R.id.textviewStartDate);
					type = (TextView) itemView.findViewById(R.id.textviewType);
					endDate = (TextView) itemView.findViewById(R.id.textviewEnddate);
					statusImage = (ImageView) itemView.findViewById(R.id.status_imageview);
					divider = itemView.findViewById(R.id.viewDivider);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}


		/**
		 * Holds the single text view of a sticky header row, which onBindHeaderViewHolder fills
		 * with the therapy type.
		 */
		class HeaderHolder extends RecyclerView.ViewHolder {

			TextView headerText;

			HeaderHolder(View itemView) {
				super(itemView);
				try{
					headerText = (TextView) itemView.findViewById(R.id.list_header_text);
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}
}
