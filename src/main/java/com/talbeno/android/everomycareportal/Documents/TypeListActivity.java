/*
 * Shows the document types available for one client and opens that client's records for the type
 * the user taps. onCreate reads the client from the launching intent, fills the header views, and
 * builds the helpers. As its last step it starts a token check through CheckTokenExpiry, which
 * gets this activity as its delegate. A finished token refresh asks DocumentHelper for the type
 * list, and activityDone reads the result from the shared extras map under "mData" and binds it to
 * the list. A SearchView then narrows the list through the adapter's Filter, and each callback
 * posts its UI work through one Handler.
 */
package com.talbeno.android.everomycareportal.Documents;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.DocumentHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.domain.DocumentTypes;
import com.talbeno.android.everomycareportal.domain.DocumentTypesMain;

import java.util.ArrayList;
import java.util.HashMap;

public class TypeListActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {

    ListView typeListView;
    ImageView userIconView;
    TextView userNameView, otherDetailsView, emptyRecordsView;
    CheckTokenExpiry checkTokenExpiry;
    ProgressDialog progressDialog;
    private Handler mHandler;
    private HashMap<String, Object> extras;
    private ArrayList<DocumentTypes> mDocumentTypes;
    ClientInfo clientInfo;
    DatabaseHelper databaseHelper;
    DocumentHelper documentHelper;
    private TypeListAdapter adapter;
    private DocumentTypesMain documentTypesMain;
    private LinearLayout mVisibilityLayout;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so a failure here leaves the screen partly
        // filled instead of closing it.
        try {
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.documents_typelist);
            // The client is read only when the intent carries extras, and the header lines below
            // dereference clientInfo directly.
            if (getIntent() != null && getIntent().getExtras() != null)
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            // View lookups must come first because the following lines write into userNameView,
            // otherDetailsView and userIconView.
            initialization();
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            userNameView.setText(clientInfo.getClientName());
            // The no-argument Handler binds to the looper of the thread running onCreate, the main
            // thread, so every callback below that posts through it touches views on the UI
            // thread.
            mHandler = new Handler();
            databaseHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            documentHelper = new DocumentHelper(this, this);
            // The header line is built by concatenation, for example age 42 and gender "Male" give
            // "42 Years, Male".
            otherDetailsView.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            AppCompatTextView textView_LoggedInUserName = (AppCompatTextView) findViewById(R.id.txtLoginUserName);
            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            textView_LoggedInUserName.setText(loginInfo.getFullName());
            new CommonUtils(this).setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconView);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // The token check is started only after the handler, database helper, document helper
            // and progress dialog exist, because the delegate callbacks it can trigger use all of
            // them.
            checkTokenExpiry.checkTokenTime();
            // Tapping the collapsed search icon expands it into an editable field.
            searchView.setOnClickListener(v -> searchView.setIconified(false));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    // The adapter only exists after activityDone has bound a non-empty list, so
                    // typing earlier filters nothing.
                    if (adapter != null)
                        adapter.getFilter().filter(s);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {
                    new CommonUtils(TypeListActivity.this).hideKeyboard(TypeListActivity.this);
                    // Returning false leaves the submit event to the SearchView's default handling
                    // after the keyboard is hidden.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        try {
            typeListView = (ListView) findViewById(R.id.typelist);
            userIconView = (ImageView) findViewById(R.id.user_icon_imageView);
            userNameView = (TextView) findViewById(R.id.user_name);
            otherDetailsView = (TextView) findViewById(R.id.other_details);
            emptyRecordsView = (TextView) findViewById(R.id.EmptyRecordsTextView);
            mVisibilityLayout = (LinearLayout) findViewById(R.id.visibility_layout);
            searchView = findViewById(R.id.searchView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackButton_Click(View view) {
        finish();
    }

    /**
     * Opens the home screen with the dashboard flag for the same client; CLEAR_TOP removes the
     * activities above an existing HomeActivity, and finish closes this screen as well.
     */
    public void onLaunchpadClick(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("INDIVIDUAL", clientInfo);
        intent.putExtra("ENABLE_DASHBOARD", "TRUE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onNavigationClick(View view) {
        // The "CLASS" extra tells the settings screen which screen opened it; this activity stays
        // on the back stack.
        Intent intent = new Intent(this, SettingsScreen.class);
        intent.putExtra("CLASS", "TYPELIST");
        intent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }

    @Override
    public void refreshTokenStarted() {
        // Shows the blocking, non-cancelable progress dialog while the token is refreshed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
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
                    // Once the token is refreshed, the saved login is read again from the database
                    // so the type-list request uses the stored credentials along with the client's
                    // id.
                    LoginInfo mDatabaseLoginInfo = databaseHelper.getLoginInfo();
                    documentHelper.getTypeList(mDatabaseLoginInfo, clientInfo.getClientId());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Hides the "no records" message so no stale empty state shows behind the
                    // alert.
                    emptyRecordsView.setVisibility(View.GONE);
                    CommonUtils commonUtils = new CommonUtils(TypeListActivity.this);
                    // When a network connection exists, the abort is treated as a server error and
                    // the refresh/logout dialog is offered; otherwise a plain no-network alert is
                    // shown.
                    if (commonUtils.isConnectingToInternet(TypeListActivity.this)) {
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
    public void refreshTokenError(String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(TypeListActivity.this);
                    // The error text from the refresh is passed straight to the refresh/logout
                    // dialog without a network check, unlike refreshTokenAborted.
                    commonUtils.showRefreshLogoutDialog(error);
                    emptyRecordsView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
    }

    @Override
    public void activityCompleted() {
    }

    /**
     * Runs when the document request has finished; the result is taken from the extras map that
     * getExtra hands out, under the key "mData".
     */
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The layout holding the list area becomes visible only once a result has
                    // arrived.
                    mVisibilityLayout.setVisibility(View.VISIBLE);
                    documentTypesMain = (DocumentTypesMain) extras.get("mData");
                    mDocumentTypes = documentTypesMain.getArrayListDocumentType();
                    // A null or empty type list shows the "no records" text instead of the list,
                    // and no adapter is created, so search stays inactive in that case.
                    if (mDocumentTypes != null && mDocumentTypes.size() > 0) {
                        emptyRecordsView.setVisibility(View.GONE);
                        typeListView.setVisibility(View.VISIBLE);
                        adapter = new TypeListAdapter(mDocumentTypes);
                        typeListView.setAdapter(adapter);
                    } else {
                        emptyRecordsView.setVisibility(View.VISIBLE);
                        typeListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(String error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    CommonUtils commonUtils = new CommonUtils(TypeListActivity.this);
                    // With a connection, the request's own error message is shown; without one, it
                    // is replaced by the generic no-network text.
                    if (commonUtils.isConnectingToInternet(TypeListActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), error);
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));

                    emptyRecordsView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void activityStopped(String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //handle dialogs
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // A stopped request is reported only as a short toast, not a dialog.
                    Toast.makeText(TypeListActivity.this, error, Toast.LENGTH_SHORT).show();
                    emptyRecordsView.setVisibility(View.GONE);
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
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    emptyRecordsView.setVisibility(View.GONE);
                    Toast.makeText(TypeListActivity.this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    // An expired session shows the session_expired toast and then hands control to
                    // CommonUtils.logoutApp.
                    new CommonUtils(TypeListActivity.this).logoutApp();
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

    /**
     * Adapter over the document types: allTypes keeps the full list, and filteredTypes is what the
     * ListView currently shows. Both start as the same list until a filter result replaces
     * filteredTypes.
     */
    private class TypeListAdapter extends BaseAdapter implements Filterable {

        LayoutInflater layoutInflater = null;
        ArrayList<DocumentTypes> allTypes;

        private Filter recordFilter;
        ArrayList<DocumentTypes> filteredTypes;

        public TypeListAdapter(ArrayList<DocumentTypes> categories) {
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            this.allTypes = categories;
            this.filteredTypes = categories;
        }

        @Override
        public int getCount() {
            // The row count follows the filtered list, so it shrinks as the search narrows.
            return filteredTypes.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the DocumentTypes element; rows read their data
            // from filteredTypes directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            try {
                ViewHolder holder = null;
                // A recycled row reuses its ViewHolder from the tag, so findViewById runs only
                // when a row is first inflated.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.documents_typelistitem, null);
                    holder = new ViewHolder();
                    holder.titleView = (TextView) view.findViewById(R.id.type_text);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.titleView.setText(filteredTypes.get(position).getNoteTitle());
                // The click listener is reset on every bind, so a recycled row opens the type it
                // currently shows. The type is looked up in filteredTypes when the click happens,
                // and the record status list from the same server result goes with it.
                view.setOnClickListener(view1 -> startActivity(new Intent(TypeListActivity.this, MyRecordsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                        .putExtra("DOCUMENT_STATUS", documentTypesMain.getArrayListRecordStatus())
                        .putExtra("DOCUMENTTYPE", filteredTypes.get(position))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        //Search
        @Override
        public Filter getFilter() {
            // A single RecordFilter is created on first use and reused for every later query.
            if (recordFilter == null)
                recordFilter = new RecordFilter();
            return recordFilter;
        }

        class ViewHolder {
            TextView titleView;
        }

        private class RecordFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query returns the full allTypes list unchanged, which restores
                // the list when the search box is cleared.
                if (constraint != null && constraint.length() != 0) {
                    ArrayList<DocumentTypes> filterList = new ArrayList<>();
                    for (DocumentTypes noteTypes : allTypes) {
                        if (noteTypes.getNoteTitle().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                            filterList.add(noteTypes);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = allTypes.size();
                    results.values = allTypes;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the UI thread, so the adapter can swap in the new list and
                // redraw here.
                TypeListAdapter.this.filteredTypes = (ArrayList<DocumentTypes>) results.values;
                TypeListAdapter.this.notifyDataSetChanged();
                // The empty-records text and the list swap visibility after each search, so a
                // query with zero matches shows the "no records" message rather than a blank list.
                if (filteredTypes.size() > 0) {
                    emptyRecordsView.setVisibility(View.GONE);
                    typeListView.setVisibility(View.VISIBLE);
                } else {
                    emptyRecordsView.setVisibility(View.VISIBLE);
                    typeListView.setVisibility(View.GONE);
                }
            }
        }
    }
}
