/*
 * Runs the home screen for one selected client: it shows the client header, the logged-in user's
 * name, tab icons and a favorites fragment, plus an optional banner with agreement dialogs.
 * onCreate loads login info from the local database and the client from the launching intent, then
 * starts a token check whose refresh callbacks drive the rest. refreshTokenDone requests
 * referential data. activityDone stores it in GlobalData and the database and then requests the
 * favorites list. activityCompleted builds or updates the favorites fragment. Every helper
 * callback reads its result from the shared extraMap under "mData" and posts its UI work through
 * mHandler. updateStatusKey, set before a favorites request, picks how the next favorites result
 * is applied.
 */
package com.talbeno.android.everomycareportal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talbeno.android.everomycareportal.Appauth.AppAuth;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.BannerDetails;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleMain;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DetectHtmlContent;
import com.talbeno.android.everomycareportal.Utils.ShowBannerPreference;
import com.talbeno.android.everomycareportal.Utils.TextViewHTMLUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.LicenseAgreementViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.dashboard.DashboardActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseAppCompatActivity implements CommonViewDelegates,
		RefreshTokenViewDelegates, LicenseAgreementViewDelegates {

	/**
	 * Created in onCreate. The started callbacks show it, and every end, error or logout callback
	 * plus onStop dismisses it; the null checks cover callbacks that arrive before onCreate has
	 * assigned it.
	 */
	private ProgressDialog progressDialog = null;
	private AppAuth appAuth;
	CheckTokenExpiry checkTokenExpiry;
	LoginHelper loginHelper = null;
	DatabaseHelper databaseHelper;
	/**
	 * Built with the no-argument constructor in onCreate, so it is bound to the main thread's
	 * looper; every delegate callback posts through it so that view work runs there whatever
	 * thread the helper calls from.
	 */
	private Handler mHandler = null;
	/**
	 * Single result slot shared with the helpers through getExtra; the object under "mData" is
	 * read as referential data in activityDone and as a favorites result in activityCompleted, so
	 * its type depends on which request finished last.
	 */
	HashMap<String, Object> extraMap;
	TextView userNameView, otherDetailsView, screenHeadView;
	ImageView userIconImageView;
	ClientInfo clientInfo;
	ViewPager viewPager;
	TabLayout tabLayout;
	private ListView mMenuListView;
	private TextView txtFavoritesCount;
	CommonUtils commonUtils;
	/**
	 * Copied from GlobalData in onCreate; when true, both back actions open the logout dialog
	 * instead of closing this screen.
	 */
	private boolean isSingleIndividual;
	LoginInfo loginInfo;
	/**
	 * Stays null until activityDone receives a non-null result; setupTabIcons and the dashboard
	 * check in activityCompleted read it.
	 */
	PortalReferentialData referentialData = null;
	private ImageView imageViewLaunchPad;
	private String enableDashboard = "false";
	/**
	 * Holds the last favorites list, including the appended "More" entry after a full rebuild, and
	 * is passed on to the settings screen.
	 */
	private ArrayList<FavoriteModuleWeb> favoritesModulesList;
	/**
	 * Kept as a field, together with bannerDialog, so licenseSaveDone can dismiss whichever of the
	 * two dialogs is open once the agreement is saved.
	 */
	private Dialog licenseDialog;
	private Dialog bannerDialog;
	private BannerDetails bannerDetails;
	/**
	 * Name of the preference file, with INITIAL_LOAD as its key, that records whether the welcome
	 * dialog was acknowledged; the key reads true until OK is tapped.
	 */
	private static String SHOW_FAVORITE_MESSAGE = "SHOW_FAVORITE_MESSAGE";
	private static String INITIAL_LOAD = "INITIAL_LOAD";

	/**
	 * Passed to the storage permission request and matched again in onRequestPermissionsResult.
	 */
	private static final int REQUEST_STORAGE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Mode for the next favorites result: 0 rebuilds the fragment, 1 only refreshes the pending
	 * document count, and any other value only refreshes the EVV review status. The partial modes
	 * reset it to 0, so a later result without a fresh key does a full rebuild.
	 */
	private int updateStatusKey = 0;

	/**
	 * Same rule as onBackPressed for the on-screen back control: a single-individual login offers
	 * logout, otherwise the screen just finishes.
	 */
	public void onBackButton_Click(View v) {
		if (isSingleIndividual) {
			commonUtils.logoutAppDialog(HomeActivity.this);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		if (isSingleIndividual) {
			commonUtils.logoutAppDialog(HomeActivity.this);

		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Error callback from the request helpers. It clears the progress dialog and shows an alert
	 * whose OK button also finishes this activity.
	 */
	@Override
	public void activityAborted(final String message) {
		mHandler.post(new Runnable() {
			public void run() {

				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// When the device is offline, the helper's message is replaced by the
					// no-network text, since the failure is then most likely connectivity.
					if (commonUtils.isConnectingToInternet(HomeActivity.this)) {
						showCustomAlertDailog(getString(R.string.alert_title), message);
					} else {
						showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityCompleted() {
		mHandler.post(new Runnable() {
			public void run() {
				try {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// A result of another type makes this cast throw; the catch below prints it,
					// and nothing in the fragment changes.
					FavoriteModuleMain favoriteModuleMain = (FavoriteModuleMain) extraMap.get("mData");

					favoritesModulesList = favoriteModuleMain.getFavoritesModulesList();

					// A null list skips all fragment work, but the dashboard check below still
					// runs.
					if (favoritesModulesList != null) {
						if (updateStatusKey == 0) {
							// The current fragment is looked up before the new one is added, so
							// only the old instance is removed.
							Fragment fragmentObject = getSupportFragmentManager().
									findFragmentById(R.id.frameContainer);

							// The "More" tile is appended in place, so favoritesModulesList and
							// the bundle list are the same list with the extra entry at the end.
							favoritesModulesList = addNewtoFavorites(favoritesModulesList);

							FavouritesFragment fragment = new FavouritesFragment();

							Bundle bundle = new Bundle();

							bundle.putParcelable("REFERERNTIALDATA", referentialData);

							bundle.putParcelable("CLIENT_INFO", clientInfo);

							bundle.putParcelableArrayList("MODULE_LIST", favoritesModulesList);

							bundle.putInt("DOCUMENT_PENDING_COUNT", favoriteModuleMain.
									getDocumentReviewTotalCount());

							bundle.putInt("EVV_REVIEW_STATUS", favoriteModuleMain.getIsEvvFactSheetReviewed());

							fragment.setArguments(bundle);

							// Removal and addition are separate transactions committed in this
							// order, so the container ends with just the new fragment.
							if (fragmentObject != null) {
								HomeActivity.this.getSupportFragmentManager().beginTransaction()
										.remove(fragmentObject).commit();
							}

							getSupportFragmentManager().beginTransaction()
									.add(R.id.frameContainer,
											fragment)
									.commit();

						} else if (updateStatusKey == 1) {

							updateStatusKey = 0;

							// The instanceof guard drops the count update when the container holds
							// no FavouritesFragment, for example before the first full rebuild.
							if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FavouritesFragment) {
								((FavouritesFragment) getSupportFragmentManager()
										.findFragmentById(R.id.frameContainer)).updateReviewPendingCount(favoriteModuleMain.
										getDocumentReviewTotalCount());
							}

						} else {
							updateStatusKey = 0;

							if (getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FavouritesFragment) {
								((FavouritesFragment) getSupportFragmentManager()
										.findFragmentById(R.id.frameContainer)).updateEvvReviewStatus(favoriteModuleMain.getIsEvvFactSheetReviewed());
							}

						}
					}

					// Opens the dashboard at most once while the GlobalData flag stays 0. For
					// example, the first result with getIsDashboardVisible() == 1 sets the flag to
					// 1 and launches it, and later results skip this block.
					if (referentialData != null && referentialData.getIsDashboardVisible() == 1
							&& GlobalData.isDashboardVisibleToUSer == 0) {
						GlobalData.isDashboardVisibleToUSer = 1;
						Intent intent = new Intent(HomeActivity.this, DashboardActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityDone() {
		mHandler.post(new Runnable() {
			public void run() {
				try {

					// Reads referential data from the shared map; null leaves globals and the
					// database untouched, but the favorites request below still goes out.
					referentialData = (PortalReferentialData) extraMap.get("mData");

					if (referentialData != null) {
						// These GlobalData statics are read process-wide, so they are set before
						// any other screen can start from here.
						GlobalData.SIGN_FLAG = referentialData.getSignFlag();
						GlobalData.isIndividualApprovalRequired = referentialData.getIsIndividualApprovalRequired();
						databaseHelper.insertTherapyDetails(referentialData.getTherapyList());

						clientInfo.setIsSDSClient(referentialData.getIsSDSClient());

						clientInfo.setIsDischargeBufferDaysEditable(referentialData.getIsDischargeBufferDaysEditable());

						clientInfo.setDischargeBufferDaysMsg(referentialData.getDischargeBufferDaysMsg());

						// Persists the SDS and discharge-buffer values copied onto clientInfo just
						// above.
						databaseHelper.updateIsSDSClient(clientInfo);
						// This cast assumes the application object is a GlobalData instance; it
						// makes the client and referential data reachable from other screens.
						GlobalData globalVariables = (GlobalData) getApplicationContext();
						globalVariables.setClientInfo(clientInfo);
						globalVariables.setPortalReferentialData(referentialData);
					}

					// Uses the first agency only; an empty agency list throws here, the catch
					// prints it, and setupTabIcons does not run.
					loginHelper.getFavoritesList(loginInfo.getUserName(),
							loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), clientInfo);
					// setupTabIcons dereferences referentialData, so a null result from above
					// makes it throw into the same catch.
					setupTabIcons();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void activityLogout() {
		mHandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT)
						.show();
				new CommonUtils(HomeActivity.this).logoutApp();
			}
		});

	}

	@Override
	public void activityStarted() {
		mHandler.post(new Runnable() {
			public void run() {
				// The isShowing check keeps repeated start callbacks from calling show on an
				// already visible dialog.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	@Override
	public void activityStopped(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (commonUtils.isConnectingToInternet(HomeActivity.this)) {
					showCustomAlertDailog(getString(R.string.alert_title), message);
				} else {
					showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
				}
			}
		});
	}

	/**
	 * Sends the same favorites request as activityDone; activityCompleted then reads
	 * updateStatusKey to choose between a full rebuild and a single counter update.
	 */
	public void callFavoriteApi(int updateStatus) {
		updateStatusKey = updateStatus; // updateStatusKey is to differentiate favorites and Reviewed status

		loginHelper.getFavoritesList(loginInfo.getUserName(),
				loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), clientInfo);
	}


	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the storage request code is handled; other codes fall through with nothing done.
		switch (requestCode) {
			case REQUEST_STORAGE: {
				boolean isPermissionGranted = true;
				// Stops at the first denied result. An empty grantResults array, as on a cancelled
				// request, leaves the flag true and returns.
				for (int results : grantResults) {
					if (results != PackageManager.PERMISSION_GRANTED) {
						isPermissionGranted = false;
						break;
					}
				}
				if (!isPermissionGranted) {
					// The deny dialog appears only when hasRationalePermission is false, and
					// getPermissionName builds its text from the denied entries.
					if (!new CheckPermissions(HomeActivity.this).hasRationalePermission()) {
						String permissionMsg = new CheckPermissions(HomeActivity.this).getPermissionName(permissions, grantResults);
						new CheckPermissions(HomeActivity.this).permissionDenyDialog(HomeActivity.this, permissionMsg);
					}
				} else
					return;
			}
		}
	}

	/**
	 * Asks for storage permission under REQUEST_STORAGE; the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void hasPermissions() {
		CheckPermissions checkPermissions = new CheckPermissions(HomeActivity.this);
		checkPermissions.hasStoragePermission(REQUEST_STORAGE);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homemain);

		hasPermissions();

		// The handler and dialog must exist before any helper can call back, which the token check
		// at the end of the extras branch can start.
		mHandler = new Handler();
		progressDialog = new ProgressDialog(this);
		/*
		If login type is single individual then user can't go back
		 */
		isSingleIndividual = GlobalData.SINGLEINDIVIDUAL;
		extraMap = new HashMap<>();
		// This activity is passed as the refresh delegate, so the token check reports through the
		// refreshToken callbacks below.
		checkTokenExpiry = new CheckTokenExpiry(HomeActivity.this, this);
		progressDialog.setMessage(getString(R.string.progress_message));
		progressDialog.setCancelable(false);
		loginHelper = new LoginHelper(HomeActivity.this, this, this);
		databaseHelper = new DatabaseHelper(this);
		commonUtils = new CommonUtils(HomeActivity.this);
		// Binds the header views, which the client block below and the tab setup need to be
		// non-null.
		initialization();
		// loginInfo is used without a null check for the user name below and for every later
		// request.
		loginInfo = databaseHelper.getLoginInfo();

		// Defaults to an empty ClientInfo; with extras present it is replaced by the "INDIVIDUAL"
		// extra, which can be null when that key is absent, hence the check before the header is
		// filled.
		clientInfo = new ClientInfo();
		if (getIntent() != null && getIntent().getExtras() != null) {
			clientInfo = getIntent().getParcelableExtra("INDIVIDUAL");
			enableDashboard = getIntent().getStringExtra("ENABLE_DASHBOARD");
			// The token check, and therefore the whole data chain, only starts when the intent has
			// extras.
			checkTokenExpiry.checkTokenTime();
		}

		imageViewLaunchPad.setVisibility(View.GONE);

		if (clientInfo != null) {
			userNameView.setText(clientInfo.getClientName());
			// Header line formed from age and gender, e.g. age 42 and gender "Female" gives "42
			// Years, Female".
			otherDetailsView.setText((clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender()));
			commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconImageView);
		}

		AppCompatTextView txtLoginUserName = this.findViewById(R.id.txtLoginUserName);
		txtLoginUserName.setText(loginInfo.getFullName());

		SharedPreferences pref = this.getSharedPreferences(SHOW_FAVORITE_MESSAGE, MODE_PRIVATE);
		// A missing key counts as a first launch, so the welcome dialog shows until its OK button
		// stores false.
		boolean initialLoad = pref.getBoolean(INITIAL_LOAD, true); //default is true
		if (initialLoad) {
			showFavoritesDialog("Welcome", getString(R.string.favorites_welcome_message1),
					getString(R.string.favorites_welcome_message));

		}

		bannerDetails = BannerDetails.getInstance();
		boolean isVisible = new ShowBannerPreference(this).isBannerVisible();

		// The banner appears only if the stored preference still allows it, the id is non-zero and
		// the text is non-null and not empty.
		if (bannerDetails != null && isVisible) {
			if (bannerDetails.getBannerId() != 0) {
				if (bannerDetails.getBannerText() != null && !bannerDetails.getBannerText().equalsIgnoreCase("")) {
					showBannerText(bannerDetails);
				}
			}
		}


	}

	/**
	 * Binds views by id; a failure is printed rather than thrown, leaving the affected fields
	 * null.
	 */
	private void initialization() {
		try {
			userNameView = findViewById(R.id.user_name);
			otherDetailsView = findViewById(R.id.other_details);
			userIconImageView = findViewById(R.id.user_icon_imageView);
			viewPager = findViewById(R.id.viewpager);
			tabLayout = findViewById(R.id.sliding_tabs);
			imageViewLaunchPad = findViewById(R.id.imageViewLaunchPad);
			screenHeadView = findViewById(R.id.screen_head_TextView);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Inflates the favorites tab view with its count badge and installs custom views on tabs 0 and
	 * 1; tabLayout must already have at least two tabs, or getTabAt returns null.
	 */
	private void setupTabIcons() {

		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mInflater.inflate(R.layout.frame_favorite_tab, null);

		txtFavoritesCount = (TextView) v.findViewById(R.id.txtFavCount);
		// A count of 0 uses INVISIBLE, which keeps the badge's space; a count of 3 shows the text
		// "3".
		if (referentialData.getFavoriteCount() == 0) {
			txtFavoritesCount.setVisibility(View.INVISIBLE);
		} else {
			txtFavoritesCount.setVisibility(View.VISIBLE);
			txtFavoritesCount.setText(referentialData.getFavoriteCount() + "");
		}

		tabLayout.getTabAt(0).setCustomView(R.layout.frame_dashdoard_tab);
		tabLayout.getTabAt(1).setCustomView(v);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here keeps the progress dialog from staying attached while the activity is
		// not visible.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Restarts this activity for the same client with ENABLE_DASHBOARD "TRUE"; CLEAR_TOP together
	 * with finish leaves a single HomeActivity on the stack.
	 */
	public void onLaunchpadClick(View v) {
		Intent i = new Intent(this, HomeActivity.class);
		i.putExtra("INDIVIDUAL", clientInfo);
		i.putExtra("ENABLE_DASHBOARD", "TRUE");
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		finish();
	}

	public void onLogoutClick(View v) {
		new CommonUtils(HomeActivity.this).logoutAppDialog(HomeActivity.this);
	}

	/**
	 * Opens settings with this client, the last favorites list and a "CLASS" marker naming the
	 * caller.
	 */
	public void onNavigationClick(View view) {
		Intent intent = new Intent(HomeActivity.this, SettingsScreen.class);
		intent.putExtra("CLASS", "MAINACTIVITY");
		intent.putExtra("INDIVIDUAL", clientInfo);
		intent.putExtra("FAVORITE_LIST", favoritesModulesList);
		startActivity(intent);
	}

	@Override
	public void getLicenseResult(HashMap<String, Object> license) {

	}

	/**
	 * Unlike activityAborted, this uses CommonUtils' alert, so the screen is not finished.
	 */
	@Override
	public void getLicenseResultAborted(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (commonUtils.isConnectingToInternet(HomeActivity.this)) {
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
					} else {
						commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void getLicenseResultError() {

	}

	@Override
	public void licenseParseStarted() {
		// Shows the dialog with no isShowing check, unlike activityStarted.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.show();
				}
			}
		});
	}

	@Override
	public void licenseResultDone() {

	}

	@Override
	public void licenseSaveDone() {
		// Called after the agreement is saved; it turns the banner off in the stored preference,
		// hides the banner strip and dismisses both the license and banner dialogs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				/*
				 * Hide banner layout
				 * */
				new ShowBannerPreference(HomeActivity.this).setBannerValue(false);
				findViewById(R.id.include_banner).setVisibility(View.GONE);

				if (licenseDialog != null && licenseDialog.isShowing()) {
					licenseDialog.dismiss();
				}
				if (bannerDialog != null && bannerDialog.isShowing()) {
					bannerDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Fills the banner strip from the banner's title and text and picks the tap action once the
	 * text has been laid out; errors are printed and leave the strip hidden.
	 */
	private void showBannerText(final BannerDetails banner) {
		try {
			ViewGroup includeBanner = findViewById(R.id.include_banner);
			ImageView cancelImage = findViewById(R.id.imgCancel);
			final TextView bannerText = findViewById(R.id.txtBanner);
			final TextView viewMore = findViewById(R.id.label_viewmore);
			final ViewGroup bannerLayout = findViewById(R.id.vgBanner);
			final TextView bannerTitle = findViewById(R.id.txtBanner_title);

			// Entities are decoded with &amp; last, so an escaped entity survives one level:
			// "&amp;lt;" becomes "&lt;", not "<". Moving the &amp; replacement earlier would
			// decode twice.
			String text = banner.getBannerText().replace("&gt;", ">").replace("&lt;", "<").replace("&apos;", "'")
					.replace("&quot;", "\"").replace("&amp;", "&");
			if (text != null) {
				// Text that DetectHtmlContent flags as HTML goes through TextViewHTMLUtils;
				// anything else is set as plain text.
				if (DetectHtmlContent.isHtml(text)) {
					TextViewHTMLUtils textViewHTMLUtils = new TextViewHTMLUtils(HomeActivity.this);
					textViewHTMLUtils.setTextViewHTML(bannerText, text);
				} else
					bannerText.setText(text);
			}
			/*
			 * 	Update Banner Title
			 * */
			if (banner.getBannerTitle() != null) {
				String bannerTitleValue = banner.getBannerTitle().replace("&gt;", ">").replace("&lt;", "<").replace("&apos;", "'")
						.replace("&quot;", "\"").replace("&amp;", "&");
				if (bannerTitleValue != null) {
					if (DetectHtmlContent.isHtml(bannerTitleValue)) {
						TextViewHTMLUtils textViewHTMLUtils = new TextViewHTMLUtils(HomeActivity.this);
						textViewHTMLUtils.setTextViewHTML(bannerTitle, bannerTitleValue);
					} else
						bannerTitle.setText(bannerTitleValue);
				}
				bannerTitle.setText(banner.getBannerTitle());
			}
			bannerText.setLinkTextColor(Color.BLUE);

			bannerTitle.setLinkTextColor(Color.BLUE);
			// Provisional tag; the layout listener below replaces it once the rendered text can be
			// compared.
			bannerLayout.setTag("GO_TO_BANNER");
			// Runs after layout, when getLayout() is non-null, so the rendered text can be
			// compared with the raw banner text; the listener removes itself at the end, so the
			// tag is decided once.
			bannerText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {


					Layout l = bannerText.getLayout();
					if (l != null) {

						if (bannerText.getLayout().getLineCount() > 0) {

							boolean isTextChanged;

							// Text differs from the raw banner text when it was shortened or rendered as HTML
							isTextChanged = !bannerText.getLayout().getText().toString().
									equalsIgnoreCase(banner.getBannerText());

							// For an AGREEMENT banner shown in full, the strip opens the agreement
							// directly; for other types shown in full, "More" is hidden and the
							// tag "NO_DIALOGS" makes taps do nothing.
							if (banner.getBannerType() != null && banner.getBannerType().toUpperCase().equalsIgnoreCase("AGREEMENT")) {
								if (!isTextChanged) {
									viewMore.setText("View Agreement");
									bannerLayout.setTag("GO_TO_AGREEMENT");
								} else {
									viewMore.setText("More");
									bannerLayout.setTag("GO_TO_BANNER");
								}
							} else {
								if (!isTextChanged) {
									viewMore.setVisibility(View.GONE);
									bannerLayout.setTag("NO_DIALOGS");
								} else {
									viewMore.setText("More");
									bannerLayout.setTag("GO_TO_BANNER");
								}
							}
						}
					}

					// removeOnGlobalLayoutListener exists from API 16, and
					// removeGlobalOnLayoutListener is the older name for the same removal.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
						bannerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						bannerText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}


				}
			});

			final ViewGroup includeBannerLayout = includeBanner;

			// Closing the strip also stores false in the banner preference, so the banner stays
			// hidden on later launches.
			cancelImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ShowBannerPreference(HomeActivity.this).setBannerValue(false);
					includeBannerLayout.setVisibility(View.GONE);
				}
			});

			/*
			 * On banner item click
			 * */
			bannerLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tag set by the layout listener selects the dialog; "NO_DIALOGS" matches
					// neither branch.
					if (v.getTag().toString().equalsIgnoreCase("GO_TO_BANNER")) {
						showBannerDialog(banner);
					} else if (v.getTag().toString().equalsIgnoreCase("GO_TO_AGREEMENT")) {
						showLicenseDialog(banner, null);
					}

				}
			});

			includeBannerLayout.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the agreement text with an agree checkbox that unlocks only after the text has been
	 * seen. bannerDialog is the banner dialog this was opened from, or null when opened from the
	 * strip, so Cancel can close both.
	 */
	private void showLicenseDialog(final BannerDetails banner, final Dialog bannerDialog) {
		try {


			licenseDialog = new Dialog(HomeActivity.this);
			licenseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			licenseDialog.setContentView(R.layout.dialog_enduser_license);
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Not cancelable: it closes only through Cancel, or after a successful save through
			// licenseSaveDone.
			licenseDialog.setCancelable(false);
			final Button agree = licenseDialog.findViewById(R.id.button_dialog_agree);
			final Button disagree = licenseDialog.findViewById(R.id.button_dialog_disagree);
			final TextView licenseText = licenseDialog.findViewById(R.id.textView_dialog_agreement);
			final CheckBox agreeCheckBox = licenseDialog.findViewById(R.id.checkBox_dialog_agree);
			final NestedScrollView scrollView = licenseDialog.findViewById(R.id.scroll_dialog_agreement);
			disagree.setText(getString(R.string.cancelBtnText));

			licenseDialog.setTitle(getString(R.string.enduser_agreement_label));
			/*
			 * Read Agreement Text Value
			 * */

			String text = banner.getBannerAgreementText().replace("&gt;", ">").replace("&lt;", "<").replace("&apos;", "'")
					.replace("&quot;", "\"").replace("&amp;", "&");
			if (text != null) {
				if (DetectHtmlContent.isHtml(text)) {
					TextViewHTMLUtils textViewHTMLUtils = new TextViewHTMLUtils(HomeActivity.this);
					textViewHTMLUtils.setTextViewHTML(licenseText, text);
				} else {
					licenseText.setText(text);
				}
			}
			licenseText.setMovementMethod(LinkMovementMethod.getInstance());
			licenseText.setLinkTextColor(Color.BLUE);

			// The checkbox is enabled once the whole agreement has been seen
			agreeCheckBox.setEnabled(false);
			agree.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving needs the checkbox ticked; the save result then comes back through
					// licenseSaveDone or getLicenseResultAborted.
					if (agreeCheckBox.isChecked()) {
						try {
							loginHelper.saveEULALicenseAgreement(loginInfo.getAccessToken(),
									loginInfo.getUserName(), banner.getBannerAgreementId());

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						CommonUtils comminUtils = new CommonUtils(HomeActivity.this);
						comminUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please select agree to continue");
					}
				}
			});
			disagree.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					licenseDialog.dismiss();
					if (bannerDialog != null && bannerDialog.isShowing()) {
						bannerDialog.dismiss();
					}
				}
			});
			// Enables the checkbox when the text fits without scrolling. Example: a 800 px view
			// with 600 px text and 32 px padding gives 800 < 632 false, so the box is enabled at
			// once.
			scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int totalHeight = licenseText.getHeight();

					boolean canScroll = (scrollView.getHeight() < (totalHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom()));
					if (!canScroll) {
						agreeCheckBox.setEnabled(true);
					}
				}
			});

			// Enables the checkbox when scrolled to the end. Example: child bottom 2000, view
			// height 800, scrollY 1200 gives diff 0, which counts as the bottom.
			scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					View view = scrollView.getChildAt(0);
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));
					if (diff <= 0) {
						agreeCheckBox.setEnabled(true);
					}
				}
			});
			licenseDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Generic alert whose OK button both dismisses the dialog and finishes this activity, so every
	 * error routed here leaves the home screen.
	 */
	public void showCustomAlertDailog(String title, String message) {


		try {
			final Dialog customAlertDialog = new Dialog(this);
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.dialog_custom_alertdialog);
			TextView alertTitle = customAlertDialog.findViewById(R.id.commentsHead_TextView);
			ViewGroup alertOkButton = customAlertDialog.findViewById(R.id.okbutton_layout);
			TextView alertMessageTextView = customAlertDialog.findViewById(R.id.txtMessage);
			alertTitle.setText(title);

			alertOkButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					customAlertDialog.dismiss();
					finish();
				}
			});
			alertMessageTextView.setText(message);
			customAlertDialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two-message welcome dialog. Only its OK button records INITIAL_LOAD as false, with commit
	 * writing synchronously, so dismissing it any other way shows it again on the next launch.
	 */
	public void showFavoritesDialog(String title, String message1, String message) {


		try {
			final Dialog customAlertDialog = new Dialog(this);
			customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customAlertDialog.setContentView(R.layout.dialog_custom_alert_dialog_welcome);
			final TextView alertTitle = customAlertDialog.findViewById(R.id.commentsHead_TextView);
			ViewGroup alertOkButton = customAlertDialog.findViewById(R.id.okbutton_layout);
			TextView alertMessage1TextView = customAlertDialog.findViewById(R.id.txtMessage1);
			TextView alertMessageTextView = customAlertDialog.findViewById(R.id.txtMessage);
			alertTitle.setText(title);

			alertOkButton.setOnClickListener(v -> {
				customAlertDialog.dismiss();
				SharedPreferences pref = getSharedPreferences(SHOW_FAVORITE_MESSAGE, MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(INITIAL_LOAD, false);
				editor.commit();
			});
			alertMessage1TextView.setText(message1);
			alertMessageTextView.setText(message);
			customAlertDialog.show();


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Full banner dialog, not cancelable; Cancel closes it, and the agreement button, visible only
	 * for AGREEMENT banners, opens the license dialog with this dialog attached.
	 */
	public void showBannerDialog(final BannerDetails banner) {
		try {


			bannerDialog = new Dialog(HomeActivity.this);
			bannerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			bannerDialog.setContentView(R.layout.dialog_banner);
			bannerDialog.setCancelable(false);
			final TextView bannerTitleLabel = bannerDialog.findViewById(R.id.label_banner);
			final TextView bannerText = bannerDialog.findViewById(R.id.txt_message);
			final TextView cancelButton = bannerDialog.findViewById(R.id.btnCancel);
			final Button agreeButton = bannerDialog.findViewById(R.id.btnAgreement);

			/*
			 * Update Banner Title
			 * */
			if (banner.getBannerTitle() != null) {
				String bannerTitleValue = banner.getBannerTitle().replace("&gt;", ">").replace("&lt;", "<").replace("&apos;", "'")
						.replace("&quot;", "\"").replace("&amp;", "&");
				if (DetectHtmlContent.isHtml(bannerTitleValue)) {
					TextViewHTMLUtils textViewHTMLUtils = new TextViewHTMLUtils(HomeActivity.this);
					textViewHTMLUtils.setTextViewHTML(bannerTitleLabel, bannerTitleValue);
				} else
					bannerTitleLabel.setText(bannerTitleValue);
				bannerTitleLabel.setText(banner.getBannerTitle());
			}

			/*
			 * Read Banner Text Value
			 * */
			String text = banner.getBannerText().replace("&gt;", ">").replace("&lt;", "<").replace("&apos;", "'")
					.replace("&quot;", "\"").replace("&amp;", "&");
			if (text != null) {
				if (DetectHtmlContent.isHtml(text)) {
					TextViewHTMLUtils textViewHTMLUtils = new TextViewHTMLUtils(HomeActivity.this);
					textViewHTMLUtils.setTextViewHTML(bannerText, text);
				} else {
					bannerText.setText(text);
				}
			}
			// LinkMovementMethod makes links in the rendered text tappable; setting only the link
			// color would not.
			bannerText.setMovementMethod(LinkMovementMethod.getInstance());
			bannerText.setLinkTextColor(Color.BLUE);

			bannerTitleLabel.setMovementMethod(LinkMovementMethod.getInstance());
			bannerTitleLabel.setLinkTextColor(Color.BLUE);
			/*
			 * On cancel button click
			 * */
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bannerDialog.dismiss();

				}

			});
			/*
			 * on Agreement button click
			 * */
			agreeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showLicenseDialog(banner, bannerDialog);

				}

			});
			/*
			 * Hide Agreement button if not type of AGREEMENT
			 * */
			if (banner.getBannerType() != null && banner.getBannerType().toUpperCase().equalsIgnoreCase("AGREEMENT")) {
				agreeButton.setVisibility(View.VISIBLE);
			} else {
				agreeButton.setVisibility(View.GONE);
			}
			bannerDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

		// appAuth is only released when set; a failure during release is printed rather than
		// thrown.
		if (appAuth != null)
			appAuth.destroyAuthService();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshTokenAborted() {
		// Refresh failure: online, the user gets the logout dialog with the HTTP error text;
		// offline, a no-network alert that finishes the screen.
		mHandler.post(new Runnable() {
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (commonUtils.isConnectingToInternet(HomeActivity.this)) {
						commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
					} else {
						commonUtils.showCustomFinishAlertDailog(HomeActivity.this,
								getString(R.string.alert_title), getString(R.string.no_network));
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
			public void run() {
				try {


					// After a successful refresh the chain continues with referential data for the
					// current client; a null clientInfo throws here and is printed by the catch.
					loginHelper.getReferentialData(loginInfo, clientInfo.getClientId());


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void refreshTokenError(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// A refresh error always leads to the logout dialog, whether or not the device
					// is online.
					new CommonUtils(HomeActivity.this).showRefreshLogoutDialog(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void refreshTokenStarted() {
		mHandler.post(new Runnable() {
			public void run() {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	@Override
	public HashMap<String, Object> getExtra() {
		// Returns the map created once in onCreate, so helpers and callbacks share the same
		// instance for the activity's lifetime.
		return extraMap;
	}

	/**
	 * txtFavoritesCount is assigned in setupTabIcons, which runs when the referential data arrives.
	 */
	public void updateFavoritesCount(int count) {
		txtFavoritesCount.setText(count + "");
	}

	/**
	 * Appends a "More" entry (module id 0, favorite id 0, reference object 1) to the end of the
	 * given list and returns that same list, e.g. three favorites become four with "More" last.
	 */
	private ArrayList<FavoriteModuleWeb> addNewtoFavorites(ArrayList<FavoriteModuleWeb> arr) {

		FavoriteModuleWeb favoriteModuleWeb = new FavoriteModuleWeb();
		FavoriteModuleWeb favoriteModuleWeb1 = new FavoriteModuleWeb();
		favoriteModuleWeb1.setReferenceObjectNo(1);
		favoriteModuleWeb1.setModuleId(0);
		favoriteModuleWeb1.setFavoriteInternalName("More");
		favoriteModuleWeb1.setFavoriteDisplayName("More");
		favoriteModuleWeb1.setFavoriteId(0);

		arr.add(favoriteModuleWeb1);

		return arr;
	}

	/**
	 * Static helper that picks the HTML parser by API level: the flag-based overload on API 24 and
	 * later, the single-argument form below it.
	 */
	public static Spanned fromHtml(String html) {
		// FROM_HTML_MODE_LEGACY is the behaviour used for Html.fromHtml before API 24.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			//noinspection deprecation
			return Html.fromHtml(html);
		}
	}
}
