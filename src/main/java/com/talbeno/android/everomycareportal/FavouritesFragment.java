/*
 * Shows a client's favourite modules as a searchable grid of tiles, opens the matching screen when
 * one is tapped and deletes a favourite after a confirmation. Arguments supply the list, client
 * and referential data and the badge values, and onCreateView must bind the grid and search view
 * before onActivityCreated wires them. Search builds a flat list from the full module tree of
 * loginHelper and matches display names; an empty query restores the ordered list. Deletion runs
 * from the dialog through the token check to refreshTokenDone, after which activityDone removes
 * the entry locally. Results of launched screens ask HomeActivity to reload favourites.
 */
package com.talbeno.android.everomycareportal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.talbeno.android.everomycareportal.EVVFactSheet.EvvFactSheetActivity;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.LoginHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.FavoritesModule;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalReferentialData;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FavouritesFragment extends Fragment implements
		AdapterView.OnItemClickListener, CommonViewDelegates,
		RefreshTokenViewDelegates {

	private GridView gridFavorites;
	private FavoritesAdapter adapter;
	private LoginInfo loginInfo;
	private DatabaseHelper dbHelper;
	private CommonUtils commonUtils;
	private Boolean isTablet;
	private ProgressDialog progressDialog;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells them apart to choose the
	 * reload argument.
	 */
	public static int ACTIVITY_DOCUMENT_REVIEW_REQUEST = 2002;
	public static int ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST = 2003;
	/**
	 * Favourite chosen in the delete dialog, kept until refreshTokenDone sends it and activityDone
	 * removes its local copy.
	 */
	private FavoriteModuleWeb deletedFavorites;
	/**
	 * List the grid shows and that clicks and deletes index into; publishResults replaces it with
	 * each filter result.
	 */
	private ArrayList<FavoriteModuleWeb> favoriteModuleArrayList;
	private PortalReferentialData portalReferentialData;
	Handler handler;
	private SearchView searchView;
	CheckTokenExpiry checkTokenExpiry;
	/**
	 * Index of the deleted tile in the shown list, saved together with deletedFavorites.
	 */
	private int deletePosition;
	private LoginHelper loginHelper;
	private int evvReviewStatus;
	private int documentPendingCount;
	private ClientInfo clientInfo;

	public FavouritesFragment() {

	}


	/**
	 * Unfiltered list; the filter returns this same reference for an empty query, so a reference
	 * comparison with favoriteModuleArrayList tells whether a search is active.
	 */
	private ArrayList<FavoriteModuleWeb> orderedFavoriteArrayList = null;
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			portalReferentialData = getArguments().getParcelable("REFERERNTIALDATA");
			clientInfo = getArguments().getParcelable("CLIENT_INFO");
			documentPendingCount = getArguments().getInt("DOCUMENT_PENDING_COUNT");
			evvReviewStatus = getArguments().getInt("EVV_REVIEW_STATUS");
			favoriteModuleArrayList = getArguments().getParcelableArrayList("MODULE_LIST");
			// Both fields hold the same list object, not a copy, so a removal from one is a
			// removal from the other until a search replaces the shown list.
			orderedFavoriteArrayList = favoriteModuleArrayList;
		}
		
		checkTokenExpiry=new CheckTokenExpiry(this,getActivity());
		handler = new Handler();
		loginHelper = new LoginHelper(this, getActivity());
		deletedFavorites = new FavoriteModuleWeb();
		dbHelper = new DatabaseHelper(getActivity());
		loginInfo = dbHelper.getLoginInfo();
		commonUtils = new CommonUtils(getActivity());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.progress_message));
		isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
		// With a null or empty list no adapter is set, and the search listener then ignores query
		// changes.
		if (favoriteModuleArrayList != null && favoriteModuleArrayList.size()>0) {
			adapter = new FavoritesAdapter(getActivity(),
					R.layout.grid_favorites_item,  	favoriteModuleArrayList);
			gridFavorites.setAdapter(adapter);

		}

		gridFavorites.setOnItemClickListener(this);

		// Tablets get four columns; other devices keep the count from the layout.
		if (isTablet) {
			gridFavorites.setNumColumns(4);
		}

		// A tap anywhere on the collapsed search view expands it, not only a tap on its icon.
		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchView.setIconified(false);
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves the submit to the SearchView's default handling after the
				// keyboard is hidden.
				hideKeyboard();
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (adapter != null) {
					// Every keystroke starts an asynchronous filter; Android's Filter runs
					// performFiltering off the UI thread and publishResults on it.
					adapter.getFilter().filter(newText.toString());
				}
				return true;
			}
		});
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload favourites through HomeActivity on RESULT_OK, with argument 1
		// or 2; with any other host nothing happens.
		if (requestCode == ACTIVITY_DOCUMENT_REVIEW_REQUEST && resultCode == Activity.RESULT_OK) {
			if(!(getActivity() instanceof HomeActivity)) return;
			((HomeActivity) getActivity()).callFavoriteApi(1);
		}else if (requestCode == ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST && resultCode == Activity.RESULT_OK) {
			if(!(getActivity() instanceof HomeActivity)) return;
			((HomeActivity) getActivity()).callFavoriteApi(2);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.fragment_favourites,container,false);
		gridFavorites = (GridView) view.findViewById(R.id.gridFavorites);
		searchView = view.findViewById(R.id.search);
		return view;
	}

	/**
	 * Adapter over a list reference that the two-argument notifyDataSetChanged can swap;
	 * isFiltered decides whether the last tile is drawn as the all-links layout.
	 */
	private class FavoritesAdapter extends BaseAdapter implements Filterable {

		Context context;
		int layoutResId;
		ArrayList<FavoriteModuleWeb> favoriteModules;
		private FavoritesAdapter.ValueFilter valueFilter = null;
		private boolean isFiltered = false;

		public FavoritesAdapter(@NonNull Context context, int resource, ArrayList<FavoriteModuleWeb> favoriteModule) {
			this.context = context;
			layoutResId = resource;
			favoriteModules = favoriteModule;

		}

		@Override
		public int getCount() {

			return favoriteModules.size();
		}

		@Override
		public Object getItem(int i) {
			return favoriteModules.get(i);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Filter getFilter() {
			if (valueFilter == null) {
				valueFilter = new FavoritesAdapter.ValueFilter();
			}
			return valueFilter;
		}
		@Override
		public int getItemViewType(int i) {
			return i;
		}

		@NonNull
		@Override
		public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
			// Views are recycled, so every child's text, image and visibility is set on each bind
			// to clear what an earlier position left behind.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layoutResId, parent, false);
			}

			final ImageView imageDelete = (ImageView) convertView
					.findViewById(R.id.imageDelete);

			TextView txtFavorietName = (TextView) convertView
					.findViewById(R.id.txtFavoriteItem);
			ImageView imageFavoriteItem = (ImageView) convertView
					.findViewById(R.id.imageFavorites);

			TextView textPendingCount = (TextView) convertView
					.findViewById(R.id.txtPendingCount);
			ImageView imageEvvFactSheet = convertView.findViewById(R.id.imageViewEvvFactSheet);
			ViewGroup relativeModuleLayout = convertView.findViewById(R.id.relativeModuleLayout);
			ViewGroup relativeAllLinksLayout = convertView.findViewById(R.id.relativeAllLinks);

			txtFavorietName.setText(favoriteModules.get(position).getFavoriteDisplayName());

			imageFavoriteItem.setImageResource(getImageDrawable(favoriteModules.get(position).getReferenceObjectNo()));

			// Unfiltered, the last entry is drawn with the all-links layout; with five entries
			// position 4 shows it, while in a search result all five show the module layout.
			if (position == favoriteModules.size()-1 && !isFiltered) {
				relativeModuleLayout.setVisibility(View.GONE);
				relativeAllLinksLayout.setVisibility(View.VISIBLE);
			} else {
				relativeModuleLayout.setVisibility(View.VISIBLE);
				relativeAllLinksLayout.setVisibility(View.GONE);
			}

			// 1060: document review
			if (favoriteModules.get(position).getReferenceObjectNo() == 1060) {
				// Badge value comes from the fragment field that updateReviewPendingCount changes.
				textPendingCount.setText(String.valueOf(documentPendingCount));
				textPendingCount.setVisibility(View.VISIBLE);
			} else {
				textPendingCount.setVisibility(View.GONE);
			}

			// 1080: EVV fact sheet
			if (favoriteModules.get(position).getReferenceObjectNo() == 1080 && evvReviewStatus == 0) {
				imageEvvFactSheet.setVisibility(View.VISIBLE);
			} else {
				imageEvvFactSheet.setVisibility(View.GONE);
			}

			// The listener is attached again on each bind so it captures the list and position
			// this tile shows now.
			imageDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(favoriteModules, position);
				}

			});

			return convertView;

		}
		/**
		 * Swaps in a new backing list and filter mode, then calls the base method so the grid
		 * redraws from it.
		 */
		public void notifyDataSetChanged(ArrayList<FavoriteModuleWeb> favoriteModuleArrayList, boolean isFiltered) {
			this.favoriteModules = favoriteModuleArrayList;
			this.isFiltered = isFiltered;
			notifyDataSetChanged();
		}
		/**
		 * Filter that searches the whole module tree, not only the favourites.
		 */
		private class ValueFilter extends Filter {
			@Override
			protected Filter.FilterResults performFiltering(CharSequence constraint) {
				Filter.FilterResults filterResults = new Filter.FilterResults();
				final ArrayList<FavoriteModuleWeb> values = new ArrayList<>();
				ArrayList<FavoriteModuleWeb> moduleData = new ArrayList<>();
				// The module tree is fetched again on every filter pass and flattened depth-first,
				// each parent before its children, three levels deep, copying name, internal name,
				// favourite id and reference number.
				ArrayList<FavoritesModule> moduleArrayList=loginHelper.getModuleList(getContext(), clientInfo);
				if(moduleArrayList!=null&&moduleArrayList.size()>0) {

					for (int c = 0; c<moduleArrayList.size(); c++) {
						FavoriteModuleWeb module = new FavoriteModuleWeb();
						module.setFavoriteDisplayName(moduleArrayList.get(c).getModuleDisplayName());
						module.setFavoriteInternalName(moduleArrayList.get(c).getModuleName());
						module.setFavoriteId(moduleArrayList.get(c).getFavoriteID());
						module.setReferenceObjectNo(moduleArrayList.get(c).getReferenceObjectNo());
						moduleData.add(module);
						if ((moduleArrayList.get(c).getInnerModuleList()) != null && (moduleArrayList.get(c).getInnerModuleList()).size() > 0) {
							for (int d = 0; d < (moduleArrayList.get(c).getInnerModuleList()).size(); d++) {
								FavoriteModuleWeb module2 = new FavoriteModuleWeb();
								module2.setFavoriteDisplayName(((moduleArrayList.get(c).getInnerModuleList()).get(d).getModuleDisplayName()));
								module2.setFavoriteInternalName(((moduleArrayList.get(c).getInnerModuleList()).get(d).getModuleName()));
								module2.setFavoriteId(((moduleArrayList.get(c).getInnerModuleList()).get(d).getFavoriteID()));
								module2.setReferenceObjectNo(((moduleArrayList.get(c).getInnerModuleList()).get(d).getReferenceObjectNo()));
								moduleData.add(module2);
								if (((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()) != null && ((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).size() > 0) {
									for (int e = 0; e < ((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).size(); e++) {
										FavoriteModuleWeb module3 = new FavoriteModuleWeb();
										module3.setFavoriteDisplayName(((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).get(e).getModuleDisplayName());
										module3.setFavoriteInternalName(((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).get(e).getModuleName());
										module3.setFavoriteId(((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).get(e).getFavoriteID());
										module3.setReferenceObjectNo(((moduleArrayList.get(c).getInnerModuleList()).get(d).getInnerModuleList()).get(e).getReferenceObjectNo());
										moduleData.add(module3);
									}
								}
							}
						}
					}
				}


				// Case-insensitive substring match in the default locale: a query "bud" matches
				// "Budget List" because "BUDGET LIST" contains "BUD".
				if (constraint != null && constraint.length() > 0) {

					for (int i = 0; i < moduleData.size(); i++) {
						if ((moduleData.get(i).getFavoriteDisplayName().toUpperCase(Locale.getDefault()))
								.contains((constraint.toString()).toUpperCase(Locale.getDefault()))) {

							values.add(moduleData.get(i));

						}
					}

					filterResults.count = values.size();
					filterResults.values = values;

				} else {
					// A null or empty query returns the ordered list itself, not a copy, which
					// activityDone and the adapter flag depend on.
					filterResults.count = orderedFavoriteArrayList.size();
					filterResults.values = orderedFavoriteArrayList;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {

				ArrayList<FavoriteModuleWeb> filteredModules = (ArrayList<FavoriteModuleWeb>) results.values;
				// An empty query is not filtered: the last tile is the More tile again.
				adapter.notifyDataSetChanged(filteredModules, constraint != null && constraint.length() > 0);
				// Clicks and deletes after this point index into the filtered results.
				favoriteModuleArrayList = filteredModules;

			}
		}
	}

	/**
	 * Maps a reference object number to its tile icon; 0 and 1 have icons of their own, and any
	 * number not listed gives 0.
	 */
	private int getImageDrawable(int R_O_N){
		switch (R_O_N) {
	case 100:
			return R.drawable.favorites_overview;
		case 120:
			return R.drawable.favorites_info;
		case 140:
			return R.drawable.favorites_careteam;
		case 160:
			return R.drawable.favorites_program;
		case 180:
			return R.drawable.favorites_evaluation;
		case 200:
			return R.drawable.favorites_sds;
		case 220:
			return R.drawable.favorites_summary;
			case 240:
				return R.drawable.favories_budjet_details;
		case 260:
			return R.drawable.favorites_serviceplan;
		case 280:
			return R.drawable.favorites_agreement;
		case 300:
			return R.drawable.favorites_documentation;
		case 320:
			return R.drawable.favorites_monthly_expenditure;
		case 340:
			return R.drawable.favorites_billing_summary;
		case 360:
			return R.drawable.favorites_budjet_list;
		case 380:
			return R.drawable.favorites_dailynote;
		case 400:
			return R.drawable.favorites_invoice;
		case 420:
			return R.drawable.favorites_attendence;
		case 500:
			return R.drawable.favorites_records;
		case 440:
			return R.drawable.favorites_monthly_summary;
		case 600:
			return R.drawable.favorites_mileage;
		case 800:
			return R.drawable.favorites_rts;
		case 700:
			return R.drawable.favorite_staffactivityfee;
		case 900:
			return R.drawable.favorite_yearlyexpenditure;
		case 1000:
			return R.drawable.favorite_telehealth;
		case 1:
			return R.drawable.more_favorite;
			case 0:
				return R.drawable.add_fav_black;
			case 1010:
				return R.drawable.ic_evv;
			case 1060:
				return R.drawable.ic_document_review;
			case 1040:
				return R.drawable.ic_monthly;
			case 1100:
				return R.drawable.ic_payments;
			case 1080:
				return R.drawable.ic_evv_fact_sheet;
		default:
			break;
		}
		return 0;
		
	}

	/**
	 * Chooses the screen from the reference number of the tapped entry in the list shown now,
	 * filtered or not.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent;
		int requestCode;
		// 1080: EVV fact sheet, 1: "more" tile
		if (favoriteModuleArrayList.get(position).getReferenceObjectNo() == 1080) {
			intent = new Intent(getActivity(), EvvFactSheetActivity.class);
			intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
			requestCode = ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST;
		} else if (favoriteModuleArrayList.get(position).getReferenceObjectNo() == 1) {
			intent = new Intent(getActivity(), MainActivity.class);
			intent.putExtra("INDIVIDUAL", clientInfo);
			intent.putExtra("EVV_REVIEW_STATUS", evvReviewStatus);
			// This tile uses the fact-sheet request code, so its OK result reloads favourites with
			// argument 2.
			requestCode = ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST;
		} else {
			// Other tiles pass the whole shown list with the tapped index so the next screen can
			// open that entry.
			intent = new Intent(getActivity(), FavoritesActivity.class);
			intent.putParcelableArrayListExtra("MODULE_LIST",favoriteModuleArrayList);
			intent.putExtra("SELECTED_POSITION",position);
			intent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
			intent.putExtra("SDS_REFERENTIAL",portalReferentialData);
			requestCode = ACTIVITY_DOCUMENT_REVIEW_REQUEST;
		}
		startActivityForResult(intent, requestCode);
		hideKeyboard();
	}

	@Override
	public HashMap<String, Object> getExtra() {
		// Returns null on every call.
		return null;
	}

	@Override
	public void activityStarted() {
		// Delegate callbacks may come from worker threads; the handler was built in
		// onActivityCreated on the main thread, so posted work touches views there.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null) {
					if (!progressDialog.isShowing()) {
						progressDialog.show();

					}
				}
			}
		});

	}

	@Override
	public void activityLogout() {
		// A session expiry dismisses the progress dialog, shows a toast and logs the app out.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getActivity(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
				commonUtils.logoutApp();
			}
		});
	}

	@Override
	public void activityStopped(final String message) {
		// Failure and abort both dismiss the progress dialog and show the received message in an
		// alert.
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();

					}
				}
				commonUtils.showCustomAlertDailog(
						getString(R.string.alert_title), message);

			}
		});
	}

	@Override
	public void activityAborted(final String message) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();

					}
				}
				commonUtils.showCustomAlertDailog(
						getString(R.string.alert_title), message);

			}
		});

	}

	@Override
	public void activityDone() {
			// Success of the delete request: local lists are updated only here, after the server
			// call.
			handler.post(new Runnable() {

				@Override
				public void run() {

					try {
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();

							}
						}

						// During a search the shown list is a separate object, so the deleted
						// entry is also removed from the ordered list, matched by the first equal
						// reference number.
						if (orderedFavoriteArrayList != null && favoriteModuleArrayList != orderedFavoriteArrayList) {
							for (int i = 0; i < orderedFavoriteArrayList.size(); i++) {
								if (orderedFavoriteArrayList.get(i).getReferenceObjectNo() == deletedFavorites.getReferenceObjectNo()) {
									orderedFavoriteArrayList.remove(i);
									break;
								}
							}
						}
						// Unfiltered, the lists are one object and this single removal covers
						// both: with six entries and deletePosition 2 both read five entries and
						// the count reported is 4.
						favoriteModuleArrayList.remove(deletePosition);
						// The filter flag is derived again from reference identity so the
						// all-links tile returns only in unfiltered mode.
						adapter.notifyDataSetChanged(favoriteModuleArrayList, favoriteModuleArrayList != orderedFavoriteArrayList);
						
						Toast.makeText(getActivity(),
								"Deleted successfully", Toast.LENGTH_SHORT).show();
						// Reports one less than the ordered size, the last entry being the tile
						// getView draws as the all-links layout; any exception, such as a host
						// that is not HomeActivity, is printed and ignored.
						if(orderedFavoriteArrayList!=null&&!orderedFavoriteArrayList.isEmpty()){
							((HomeActivity)getActivity()).updateFavoritesCount(orderedFavoriteArrayList.size()-1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
	}

	@Override
	public void activityCompleted() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume so the search field does not reopen the keyboard on return from a
		// launched screen.
		hideKeyboard();
	}
	/**
	 * Stores the status and redraws tiles so the fact-sheet indicator follows it; with no adapter
	 * only the field changes.
	 */
	public void updateEvvReviewStatus(int status) {
		this.evvReviewStatus = status;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stores the count for the document-review badge and redraws; with no adapter only the field
	 * changes.
	 */
	public void updateReviewPendingCount(int count) {
		this.documentPendingCount = count;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Hides the keyboard using the focused view's window token, or a new view's when nothing has
	 * focus, then moves focus from the search view to the activity's caption text.
	 */
	private void hideKeyboard() {
		try {
			Activity activity = getActivity();
			if (activity != null) {
				View view = activity.getCurrentFocus();
				if (view == null) {
					view = new View(getActivity());
				}
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
				// remove keyboard focus from searchview
				searchView.clearFocus();
				searchView.setFocusable(false);
				searchView.setFocusableInTouchMode(true);
				((TextView)activity.findViewById(R.id.captiontext)).requestFocus();
			}

		}catch (Exception e){
			// A missing caption view or search view ends here as a printed exception.
			e.printStackTrace();
		}
	}
	/**
	 * Confirmation dialog that cannot be cancelled, so only the yes and no buttons close it.
	 */
	private void showDeleteDialog(final ArrayList<FavoriteModuleWeb> favoriteModules,final int position) {
		try {
			final Dialog dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alertdialog_yes_no);
			dialog.setCancelable(false);

			LinearLayout yesButton = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
			LinearLayout noButton = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
			TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);

			// Without an internal name the message text from the layout stays as it is.
			if(favoriteModules.get(position).getFavoriteInternalName() != null)
				txtMessage.setText("Do you want to delete " + favoriteModules.get(position).getFavoriteInternalName()+ " from favorites list?");

			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					deletedFavorites = favoriteModules.get(position);
					deletePosition = position;
					// The saved entry and position must be set before this call, since
					// refreshTokenDone sends the delete from them.
					checkTokenExpiry.checkTokenTime();


				}
			});
			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void refreshTokenStarted() {
		try {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						if (!progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshTokenError(final String errorMessage) {
		try {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						CommonUtils commonUtils = new CommonUtils(getActivity());
						commonUtils.showRefreshLogoutDialog(errorMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshTokenAborted() {
		try {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					CommonUtils commonUtils = new CommonUtils(getActivity());
					if (commonUtils.isConnectingToInternet(getActivity())) {
						commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
					} else {
						commonUtils.showCustomAlertDailog(
								getString(R.string.alert_title),
								getString(R.string.no_network));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshTokenDone() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					loginHelper.deleteFavroteItem(deletedFavorites, loginInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Capitalises the first character of each whitespace-separated word and lowercases the rest;
	 * "hELLO  wORLD" becomes "Hello  World" with its spaces kept, and null returns null.
	 */
	public static String toTitleCase(String givenString) {
		if (givenString == null) return null;
		StringBuilder builder = new StringBuilder(givenString);
		final int builderLength = builder.length();
		boolean nextTitleCase = true;

		for (int i = 0; i < builderLength; i++) {
			char currentChar = builder.charAt(i);

			if (Character.isWhitespace(currentChar)) {
				nextTitleCase = true;
			} else if (nextTitleCase) {
				nextTitleCase = false;
				builder.setCharAt(i, Character.toTitleCase(currentChar));
			} else {
				builder.setCharAt(i, Character.toLowerCase(currentChar));
			}
		}
		return builder.toString();
	}

}
