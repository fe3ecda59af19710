/*
 * Shows one client's documents of a single document type for a chosen month. The user can narrow
 * them by status, by individual review state and by a free-text search, and can open a tapped
 * document as a PDF or an enlarged image. onCreate reads the client, status list and document type
 * from the launching intent, builds the header, legend and filter spinners, and starts a token
 * check; record requests then go through getRecordsApi, which is called by refreshTokenDone, by
 * the month picker callback and by the spinners once their setup callbacks are skipped.
 * DocumentHelper reports back through the CommonViewDelegates callbacks, which read their payload
 * from the shared extras map under "mData" and post all view work to mHandler. A finished record
 * fetch replaces myRecordsArrayList and rebuilds StickyRecordAdapter, whose RecordFilter narrows
 * that list into displayedRecords for search.
 */
package com.talbeno.android.everomycareportal.Documents;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MyRecords;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.ZoomImageView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.domain.DocumentTypes;
import com.talbeno.android.everomycareportal.domain.RecordIndividualReviewModel;
import com.talbeno.android.everomycareportal.domain.RecordStatusModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the callback target for both DocumentHelper and CheckTokenExpiry and as the
 * item-selected listener for both filter spinners, so a single onItemSelected handles both
 * spinners.
 */
public class MyRecordsActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates,MonthYearPicker.MonthYearSelectionInterface, AdapterView.OnItemSelectedListener {

    private ProgressDialog progressDialog;
    private RecyclerView recyclerRecords;
    private DocumentHelper documentHelper;
    /**
     * The helper gets this map through getExtra. Callbacks read their result under "mData", which
     * holds a record list, PDF bytes or a bitmap depending on the request, and getExtra reads
     * "format" from the same map.
     */
    private HashMap<String, Object> extras;
    private DatabaseHelper dbHelper;
    private TextView txtNorecords, txtUsername, txtOtherDetails, listHeaderTextView,textViewMonth;
    private GridView legend_gridview;
    private TextView textViewYear, textViewIndividualReviewed;
    private StickyRecordAdapter adapter;
    private ClientInfo clientInfo;
    private ImageView userImage;
    private Handler mHandler;
    /**
     * Holds the full, unfiltered result of the last successful fetch. It is null until the first
     * one completes, which the abort and stop callbacks check before showing the empty-state text.
     */
    private ArrayList<MyRecords> myRecordsArrayList;
    /**
     * Set only by getExtra from the "format" entry and reset to empty before each document open,
     * so a document whose response carries no format is treated as an image rather than inheriting
     * the previous document's format.
     */
    String documentFormat = "";
    private CardView cardViewDate;
    private Spinner spinnerIndividualReviewed, spinnerStatus;
    private MonthYearPicker monthPicker =null;
    /**
     * Holds the month filter sent to the server, built as year, unpadded month number and "-01",
     * so month 3 gives a value ending in "-3-01".
     */
    private String selectedDate="";
    /**
     * Caches the search filter. It is cleared on each fetch so the next adapter builds its own,
     * because RecordFilter is an inner class of the adapter that created it and writes that
     * adapter's displayedRecords.
     */
    private Filter recordFilter;
    private SearchView searchView;
    /**
     * Holds the statuses from the intent, with a "Select" entry of id -1 inserted at position 0 in
     * onCreate; the spinner's selected position indexes this list directly.
     */
    private ArrayList<RecordStatusModel> arrayListStatus;
    private ArrayList<RecordIndividualReviewModel> arrayListIndividualReview = new ArrayList<>();
    private LinearLayout linearLayoutIndividualReviewed;
    /**
     * Counts onItemSelected calls so the selections fired while the spinners are first set up do
     * not trigger fetches.
     */
    private int spinnerCount = 0;
    /**
     * True when the document type's individual-review flag is 1. It decides whether the review
     * spinner is shown, whether getRecordsApi reads it, and whether rows can show the reviewed
     * tick.
     */
    private boolean isIndividualReviewShow = false;
    DocumentTypes documentType;

    /**
     * Method to request the records for the selected month, status and review filter
     */
    private void getRecordsApi() {

        // Drops the cached filter so the adapter built after this fetch creates a fresh
        // RecordFilter bound to itself instead of reusing one that writes into the previous
        // adapter.
        recordFilter = null;

        // Stays 0 when the review spinner is hidden, the same id the "Select" entry carries, so
        // both cases send 0.
        int individualFilterID = 0;
        if (isIndividualReviewShow) {
            individualFilterID = arrayListIndividualReview.get(spinnerIndividualReviewed.getSelectedItemPosition()).getId();
        }
        // The "Select" status has id -1 and sends an empty status name; any other position sends
        // its status type text.
        String statusName = "";
        if (arrayListStatus.get(spinnerStatus.getSelectedItemPosition()).getStatusId() != -1) {
            statusName = arrayListStatus.get(spinnerStatus.getSelectedItemPosition()).getStatusType();
        }
        LoginInfo loginInfo = dbHelper.getLoginInfo();
        // Always uses the first agency of the logged-in user. Nothing is returned here;
        // activityDone later reads the fetched list from extras.
        documentHelper.getMyRecords(loginInfo.getAccessToken(), clientInfo.getClientId(),
                documentType.getNoteTitleID(), loginInfo.getAgencyArrayList().get(0), selectedDate, statusName, individualFilterID);
    }

    /**
     * Method used to initializing values
     */
    private void intitialization() {
        // Each findViewById result is cast to its expected widget type. A failure is caught and
        // printed, leaving the remaining fields null.
        try {
            recyclerRecords = (RecyclerView) findViewById(R.id.recyclerMyrecords);
            txtNorecords = (TextView) findViewById(R.id.EmptyRecordsTextView);
            userImage = (ImageView) findViewById(R.id.user_icon_imageView);
            txtOtherDetails = (TextView) findViewById(R.id.other_details);
            txtUsername = (TextView) findViewById(R.id.user_name);
            legend_gridview = (GridView) findViewById(R.id.legend_gridview);
            listHeaderTextView = (TextView) findViewById(R.id.listscreen_header);
            cardViewDate = (CardView) findViewById(R.id.cardViewDate);
            textViewMonth = (TextView) findViewById(R.id.textViewMonth);
            textViewYear = (TextView) findViewById(R.id.textViewYear);
            spinnerIndividualReviewed = (Spinner) findViewById(R.id.spinnerIndividualReviewed);
            spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
            searchView = (SearchView) findViewById(R.id.searchView);
            linearLayoutIndividualReviewed = (LinearLayout) findViewById(R.id.linearLayoutIndividualReviewed);
            textViewIndividualReviewed = (TextView) findViewById(R.id.textViewIndividualReviewed);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setadapterforrecycler() {

        try {
            // Called on each successful fetch, so every fetch gets a new adapter whose
            // displayedRecords starts as the just-fetched list.
            adapter = new StickyRecordAdapter(this);
            final DividerDecoration divider = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding)
                    .setColorResource(R.color.sticky_background)
                    .build();

            recyclerRecords.setHasFixedSize(true);
            recyclerRecords.setLayoutManager(new LinearLayoutManager(this));
            // This guard stops repeated calls from stacking another divider on the same
            // RecyclerView each time records are refetched.
            if (recyclerRecords.getItemDecorationCount() == 0) {
                recyclerRecords.addItemDecoration(divider);
            }
            recyclerRecords.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEnlargePhotoDialog(Bitmap enlargeBitmap) {
        try {
            final Dialog dialog = new Dialog(MyRecordsActivity.this, R.style.Theme_NoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.enlarge_photo);
            dialog.setCancelable(true);
            ZoomImageView enlargeImage = (ZoomImageView) dialog.findViewById(R.id.enlarged_ImageView);
            // Nothing is shown when the bitmap is null or has no bytes; the caller has already
            // dismissed the progress dialog, so the tap ends with no visible result.
            if(enlargeBitmap!=null&&enlargeBitmap.getByteCount()>0) {
                enlargeImage.setImageBitmap(enlargeBitmap);
                dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Hides the caption view of the enlarge layout, leaving only the zoomable image
                // and the back button.
                TextView enlargeTextView = (TextView) dialog.findViewById(R.id.enlargeimageTextView);
                enlargeTextView.setVisibility(View.GONE);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void SetMonthAndYear(String month, int position) {
        try {
            // The picker passes "month/year", so part 0 is the month name and part 1 the year;
            // this differs from the three-part current-date string split in onCreate.
            textViewMonth.setText(month.split("/")[0]);
            textViewYear.setText(month.split("/")[1]);

            // Recomputes selectedDate in the same form as onCreate and fetches at once,
            // independent of the spinner counter.
            String MonthNumber = String.valueOf(monthPicker.getMonthNumber(textViewMonth.getText().toString().trim()));
            selectedDate = Integer.parseInt(textViewYear.getText().toString().trim()) + "-" + MonthNumber + "-01";
            getRecordsApi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void activityAborted(final String message) {
        // Posting through mHandler runs the view changes on the main thread, where the handler was
        // created in onCreate, whichever thread the helper reports from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes visibility_layout visible on failure just as on success.
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MyRecordsActivity.this);
                    // With a connection the helper's message is shown; without one, a generic
                    // no-network message replaces it.
                    if (commonUtils.isConnectingToInternet(MyRecordsActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                    // Shows the empty-state text only when no earlier fetch left records on
                    // screen, so a failed refetch keeps the old list visible.
                    if(null==myRecordsArrayList|| myRecordsArrayList.size()<=0){
                        txtNorecords.setVisibility(View.VISIBLE);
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
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The "PDF" comparison ignores case. Any other format, including the empty
                    // default, treats mData as a Bitmap; a payload of the other type throws
                    // ClassCastException, which the catch below prints.
                    if (documentFormat.equalsIgnoreCase("PDF")) {
                        byte[] pdfArray = (byte[]) extras.get("mData");
                        new OnlinePDFView(MyRecordsActivity.this).showPDF(pdfArray);
                    } else {
                        Bitmap enlargeBitmap = (Bitmap) extras.get("mData");
                        showEnlargePhotoDialog(enlargeBitmap);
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
            @Override
            public void run() {
                try {
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Expects mData to hold the fetched record list; a null or empty list shows
                    // the empty-state text and hides the list instead.
                    myRecordsArrayList = ( ArrayList<MyRecords>) extras.get("mData");
                    if (myRecordsArrayList != null && myRecordsArrayList.size() > 0) {
                        // Builds a new adapter rather than notifying the old one, because the old
                        // adapter's displayedRecords still points at the previous list or its
                        // filtered copy.
                        setadapterforrecycler();
                        recyclerRecords.setVisibility(View.VISIBLE);
                        txtNorecords.setVisibility(View.GONE);
                    } else {
                        txtNorecords.setVisibility(View.VISIBLE);
                        recyclerRecords.setVisibility(View.GONE);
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
                    // Tells the user the session ended before handing off to logoutApp.
                    Toast.makeText(MyRecordsActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    new CommonUtils(MyRecordsActivity.this).logoutApp();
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
                // The null check covers a callback arriving before onCreate built the dialog. The
                // dialog is not cancelable, so it stays up until a later callback dismisses it.
                if (progressDialog != null) {
                    progressDialog.show();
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
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Unlike activityAborted, shows the message as a short toast and does not
                    // check the network state.
                    Toast.makeText(MyRecordsActivity.this, message, Toast.LENGTH_SHORT).show();
                    if(null==myRecordsArrayList|| myRecordsArrayList.size()<=0){
                        txtNorecords.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public HashMap<String, Object> getExtra() {
        // The helper calls this to get the shared map. As a side effect it copies "format" into
        // documentFormat, so the branch taken in activityCompleted depends on getExtra being
        // called after the format was stored.
        if (extras.get("format") != null) {
            documentFormat = (String) extras.get("format");
        }
        return extras;
    }

    public void onBackButton_Click(View view) {
        finish();
    }

    /**
     * Rows come from displayedRecords, which is the full fetched list until a search narrows it;
     * the adapter is also the click listener for every row.
     */
    public class StickyRecordAdapter extends RecyclerView.Adapter<StickyRecordAdapter.ViewHolder> implements View.OnClickListener , Filterable {

        private LayoutInflater mInflater;
        ArrayList<MyRecords> displayedRecords;
        MyRecords currentRecord;

        /**
         * method to recycler adapter initailization
         *
         * @param context contet value
         */
        StickyRecordAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // Aliases the activity's list rather than copying it, so an empty search query, which
            // returns myRecordsArrayList itself, restores exactly the fetched records.
            displayedRecords = myRecordsArrayList;
        }

        @Override
        public Filter getFilter() {
            // Creates one filter per adapter on first use; the activity-level field holding it is
            // what getRecordsApi clears.
            if (recordFilter == null) {
                recordFilter = new RecordFilter();
            }
            return recordFilter;
        }

        @Override
        public int getItemCount() {
            // displayedRecords is non-null here because the adapter is only created after a
            // non-empty fetch, and filtering always publishes a list.
            return displayedRecords.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                currentRecord = new MyRecords();
                currentRecord = displayedRecords.get(position);
                holder.startDateView.setText(currentRecord.getStartDate());
                holder.endDateView.setText(currentRecord.getEndDate());
                // The category column shows the screen's document type title on every row, not a
                // per-record value.
                holder.categoryView.setText(documentType.getNoteTitle());
                holder.descriptionView.setText(currentRecord.getDocDesc());

                // Status text is matched ignoring case. "Approved" and "Scanned" get their own
                // icons, and any other value, null included, falls back to the signed icon,
                // matching the three legend entries built in onCreate.
                if (currentRecord.getStatus() != null && currentRecord.getStatus().equalsIgnoreCase("Approved")){
                    holder.statusImage.setBackgroundResource(R.drawable.approved_selector);
                } else if (currentRecord.getStatus() != null && currentRecord.getStatus().equalsIgnoreCase("Scanned")){
                    holder.statusImage.setBackgroundResource(R.drawable.scannedpreview_selector);
                } else {
                    holder.statusImage.setBackgroundResource(R.drawable.signed_selector);
                }
                // The reviewed tick needs both the type's review flag and a record isReviewed of
                // 1; INVISIBLE rather than GONE keeps the row's space the same either way.
                if (isIndividualReviewShow && currentRecord.getIsReviewed() == 1) {
                    holder.reviewedImage.setVisibility(View.VISIBLE);
                } else {
                    holder.reviewedImage.setVisibility(View.INVISIBLE);
                }
                // Hides the row's divider only on the last row; for example, with 4 rows only
                // position 3 hides it.
                if (position == displayedRecords.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onClick(final View view) {
            try {
                // The tapped row's layout position indexes displayedRecords, so after a search the
                // tap opens the record shown, not the one at that position in the full list.
                int rowPosition = recyclerRecords.getChildLayoutPosition(view);
                LoginInfo loginInfo = dbHelper.getLoginInfo();
                // Cleared before the request so activityCompleted branches on a "format" value
                // stored for this document only.
                documentFormat = "";
                // activityCompleted is the callback that displays the fetched document from mData.
                documentHelper.getMyRecordsPDFPath(loginInfo.getAccessToken(), displayedRecords.get(rowPosition).getDocumentNoteID(), loginInfo.getAgencyArrayList().get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public StickyRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            try {
                view = mInflater.inflate(R.layout.row_myrecords, parent, false);
                // One listener, the adapter itself, serves all rows; onClick tells them apart by
                // the view's position.
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewGroup headerLayout;
            TextView startDateView, endDateView, categoryView, descriptionView;
            ImageView statusImage, reviewedImage;
            View dividerView;

            /**
             * Looks up the row widgets once per inflated row so binding avoids repeated
             * findViewById calls.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    startDateView = (TextView) itemView.findViewById(R.id.textviewStartDate);
                    endDateView = (TextView) itemView.findViewById(R.id.textviewEndDate);
                    categoryView = (TextView) itemView.findViewById(R.id.textviewcategory);
                    descriptionView = (TextView) itemView.findViewById(R.id.textviewDescription);
                    statusImage = (ImageView) itemView.findViewById(R.id.imgStatus);
                    reviewedImage = (ImageView) itemView.findViewById(R.id.imageViewReviewed);
                    headerLayout = (ViewGroup) itemView.findViewById(R.id.linearHeader);
                    dividerView = (View) itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults filterResults = new FilterResults();
                if (prefix == null || prefix.length() == 0) {
                    filterResults.values = myRecordsArrayList;
                    filterResults.count = myRecordsArrayList.size();
                } else {
                    ArrayList<MyRecords> searchResults = new ArrayList<>();
                    for (MyRecords contact : myRecordsArrayList) {
                        // The match ignores case and all spaces on both sides and may fall
                        // anywhere in the text, so the query "blood test" matches a description
                        // "BloodTest summary".
                        if (contact.getDocDesc().toUpperCase().replace(" ", "").contains(prefix.toString().toUpperCase().replace(" ", "")))
                            searchResults.add(contact);
                    }
                    filterResults.values = searchResults;
                    filterResults.count = searchResults.size();
                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, swaps the adapter's list and toggles the empty state; for
                // example, a query matching nothing hides the list and shows the no-records text.
                displayedRecords = (ArrayList<MyRecords>) results.values;
                adapter.notifyDataSetChanged();
                if (displayedRecords.size() > 0) {
                    recyclerRecords.setVisibility(View.VISIBLE);
                    txtNorecords.setVisibility(View.GONE);
                } else {
                    recyclerRecords.setVisibility(View.GONE);
                    txtNorecords.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CommonUtils commonUtils = new CommonUtils(MyRecordsActivity.this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_myrecords);
            // The client, status list and document type come only from the intent. If the extras
            // are missing these stay null, and the first later use throws, skipping the rest of
            // setup into the outer catch.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                arrayListStatus = getIntent().getParcelableArrayListExtra("DOCUMENT_STATUS");
                documentType = getIntent().getParcelableExtra("DOCUMENTTYPE");
            }
            intitialization();
            if (null != documentType) {
                this.listHeaderTextView.setText(documentType.getNoteTitle());
            }

            // These legend labels mirror the three status icons chosen in onBindViewHolder.
            List<Legend> legendList = new ArrayList<>();
            legendList.add(new Legend(R.drawable.signed_legent, "Signed"));
            legendList.add(new Legend(R.drawable.approved_legent, "Approved"));
            legendList.add(new Legend(R.drawable.scannedpreview_legend, "Scanned"));
            legend_gridview.setAdapter(new CustomLegendAdaptor(legendList, this));
            documentHelper = new DocumentHelper(MyRecordsActivity.this, MyRecordsActivity.this);
            CheckTokenExpiry tokenExpiry = new CheckTokenExpiry(MyRecordsActivity.this, MyRecordsActivity.this);
            // Created on the main thread during onCreate, so Runnables posted by the callbacks run
            // on the main looper.
            mHandler = new Handler();
            progressDialog = new ProgressDialog(MyRecordsActivity.this);
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // The current-date string is split on "/" and parts 0 and 2 are used as month and
            // year, so it must have at least three parts, unlike the picker's "month/year".
            String[] monthYear = new CommonUtils(this).getCurrentDateInMonth().split("/");
            textViewMonth.setText(monthYear [0].toUpperCase(Locale.getDefault()));
            textViewYear.setText(monthYear [2]);
            // The picker is seeded with the displayed month and year; the card click below
            // rebuilds it from the current text so it opens at the last chosen month.
            monthPicker =  new MonthYearPicker(this,Integer.parseInt(textViewYear.getText().toString().trim()),textViewMonth.getText().toString(),this);
            String MonthNumber = String.valueOf(monthPicker.getMonthNumber(textViewMonth.getText().toString().trim()));
            // Uses the same derivation as SetMonthAndYear and must be set before any fetch, since
            // getRecordsApi sends it unchanged.
            selectedDate = Integer.parseInt(textViewYear.getText().toString().trim()) + "-" + MonthNumber + "-01";
            // onCreate makes no fetch directly. Because refreshTokenDone posts its fetch to
            // mHandler, a fetch requested during this call still runs only after onCreate has set
            // up the spinners that getRecordsApi reads.
            tokenExpiry.checkTokenTime();
            txtUsername.setText(clientInfo.getClientName());
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            new CommonUtils(this).setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImage);
            AppCompatTextView txtLoginUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);

            txtLoginUserName.setText(dbHelper.getLoginInfo().getFullName());
            // Inserting "Select" at index 0 makes position 0 the no-status choice, which
            // getRecordsApi recognises by its id -1.
            arrayListStatus.add(0, new RecordStatusModel(-1, "Select"));
            spinnerStatus.setAdapter(new StatusAdapter(arrayListStatus));
            // Both spinners share this listener, so spinnerCount sees two setup callbacks when the
            // review spinner is shown and one otherwise.
            spinnerStatus.setOnItemSelectedListener(MyRecordsActivity.this);
            isIndividualReviewShow = documentType.getIndividualReview() == 1 ? true : false;
            if (isIndividualReviewShow) {
                // 0-Select, 1-Not Reviewed, 2-Reviewed
                linearLayoutIndividualReviewed.setVisibility(View.VISIBLE);
                textViewIndividualReviewed.setVisibility(View.VISIBLE);
                // Each entry's position in this list equals its id, so the spinner position and
                // the individualFilterID sent to the server match.
                arrayListIndividualReview.add(new RecordIndividualReviewModel(0, "Select"));
                arrayListIndividualReview.add(new RecordIndividualReviewModel(1, "Not Reviewed"));
                arrayListIndividualReview.add(new RecordIndividualReviewModel(2, "Reviewed"));
                spinnerIndividualReviewed.setAdapter(new IndividualReviewedAdapter(arrayListIndividualReview));
                spinnerIndividualReviewed.setOnItemSelectedListener(MyRecordsActivity.this);
            }else{
                // INVISIBLE keeps the filter row's space, so the layout does not shift between
                // document types with and without review.
                linearLayoutIndividualReviewed.setVisibility(View.INVISIBLE);
                textViewIndividualReviewed.setVisibility(View.INVISIBLE);
            }
           // Rebuilding the picker on each click seeds it with the currently shown month and year;
           // the user's choice comes back through SetMonthAndYear.
           cardViewDate.setOnClickListener(view -> {
               monthPicker =  new MonthYearPicker(this,Integer.parseInt(textViewYear.getText().toString().trim()),textViewMonth.getText().toString(),this);
               monthPicker.picMonthAndYear();

           });
            // A click anywhere on the collapsed search view expands it and opens the text field,
            // not only a click on the icon.
            searchView.setOnClickListener(view -> {
                searchView.setIconified(false);
            });

              searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                  @Override
                  public boolean onQueryTextChange(String newText) {
                      // Search does nothing until a fetch has built an adapter; after that, each
                      // keystroke refilters the full fetched list.
                      if (adapter != null)
                          adapter.getFilter().filter(newText);
                      return true;
                  }
                  @Override
                  public boolean onQueryTextSubmit(String query) {
                      // Submitting only hides the keyboard; returning false leaves the
                      // SearchView's default submit handling in place.
                      new CommonUtils(MyRecordsActivity.this).hideKeyboard(MyRecordsActivity.this);
                      return false;
                  }
              });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // skip the initial selection callbacks fired while the spinners are set up
        spinnerCount++;
        // && binds tighter than ||. With the review spinner shown, calls 1 and 2 are skipped and
        // call 3 onward fetch; without it, only call 1 is skipped.
        if (spinnerCount > 2 || !isIndividualReviewShow && spinnerCount > 1) {
            getRecordsApi();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Method used to handles launchpad web  click.
     *
     * @param v current view
     */
    public void onLaunchpadClick(View v) {
        // CLEAR_TOP brings an existing home activity to the front and clears the activities above
        // it, and finish also closes this screen.
        Intent dashBoard = new Intent(this, HomeActivity.class);
        dashBoard.putExtra("INDIVIDUAL", clientInfo);
        dashBoard.putExtra("ENABLE_DASHBOARD", "TRUE");
        dashBoard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashBoard);
        finish();
    }

    /**
     * Method used to start SettingsScreen Activity.
     *
     * @param v current view
     */
    public void onNavigationClick(View v) {
        Intent settingsScreen = new Intent(MyRecordsActivity.this, SettingsScreen.class);
        // Tags the settings screen with this screen's key; unlike the launchpad action, this
        // screen is not finished and stays on the back stack.
        settingsScreen.putExtra("CLASS", "MYRECORDS");
        settingsScreen.putExtra("INDIVIDUAL", clientInfo);
        startActivity(settingsScreen);
    }

    @Override
    public void refreshTokenAborted() {
        // With a connection the failure leads to the refresh logout dialog; without one, only the
        // no-network alert is shown.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MyRecordsActivity.this);
                    if (commonUtils.isConnectingToInternet(MyRecordsActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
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
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // After a refresh the record fetch runs straight away with the current month
                    // and filters; if it throws, the progress dialog is dismissed so it does not
                    // stay up.
                    getRecordsApi();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String errormessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MyRecordsActivity.this);
                    // Shows the error text in the logout dialog without checking connectivity,
                    // unlike refreshTokenAborted.
                    commonUtils.showRefreshLogoutDialog(errormessage);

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
                    // Does the same as activityStarted, for the token refresh phase.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows each status's type text in the status spinner. BaseAdapter's default drop-down view
     * calls getView, so the closed spinner and its open list share the same row layout.
     */
    class StatusAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private TextView txtView;
        private ArrayList<RecordStatusModel> arrayListStatus;

        StatusAdapter(ArrayList<RecordStatusModel> arrayListStatus) {
            this.arrayListStatus = arrayListStatus;
            mInflater = (LayoutInflater) MyRecordsActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListStatus.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayListStatus.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = null;
            // Reuses convertView when one is offered, so only the rows first drawn are inflated.
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.spinner_items, parent, false);
            } else {
                rowView = convertView;
            }
            txtView = (TextView) rowView.findViewById(R.id.cust_view);

            try {
                txtView.setText(arrayListStatus.get(position).getStatusType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

    /**
     * Works the same as StatusAdapter but shows each review option's title.
     */
    class IndividualReviewedAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private TextView txtView;
        private ArrayList<RecordIndividualReviewModel> arrayListIndividualReviewed;

        IndividualReviewedAdapter(ArrayList<RecordIndividualReviewModel> arrayListIndividualReviewed) {
            this.arrayListIndividualReviewed = arrayListIndividualReviewed;
            mInflater = (LayoutInflater) MyRecordsActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListIndividualReviewed.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayListIndividualReviewed.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = null;
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.spinner_items, parent, false);
            } else {
                rowView = convertView;
            }
            txtView = (TextView) rowView.findViewById(R.id.cust_view);

            try {
                txtView.setText(arrayListIndividualReviewed.get(position).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }

}
