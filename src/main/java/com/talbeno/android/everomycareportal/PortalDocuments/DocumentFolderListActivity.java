/*
 * Shows the selected client's header and a list of document folders, but attaches the list only
 * once the token check reports success. onCreate reads the client from the "INDIVIDUAL_DETAILS"
 * extra, builds the progress dialog and handler, binds the header views, and then calls
 * checkTokenTime. Each refresh-token and common view callback posts its UI work to mHandler.
 * refreshTokenDone is the only place the adapter is set, over the static folder list. Tapping a
 * row opens the detail screen for the same client, and the other callbacks only manage the dialog,
 * show alerts or log out.
 */
package com.talbeno.android.everomycareportal.PortalDocuments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.PortalDocumentHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalDocumentFolder;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/*
This class is used to display the list of document folders
 */
public class DocumentFolderListActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {

    private RecyclerView recyclerviewDocumentFolder;
    private LoginInfo mLoginInfo;
    private ClientInfo mClientInfo;
    private ProgressDialog progressDialog;
    private DatabaseHelper dbHelper;
    private Handler mHandler;
    private CommonUtils commonUtils;
    private CheckTokenExpiry checkTokenExpiry;
    private HashMap<String, Object> extras;
    private TextView txtName, txtOtherDetails;
    private ImageView userImageview;
    private PortalDocumentHelper portalDocumentHelper;
    /**
     * Static, so every instance of this activity shares this one list, filled once by the static
     * block below with four entries; the adapter keeps this same reference rather than a copy.
     */
    private static ArrayList<PortalDocumentFolder> arrayListDocument = new ArrayList<>();

    static {
        // Each entry takes a display name, which becomes the row text through getDocumentType, and
        // the same second argument, 1.
        arrayListDocument.add(new PortalDocumentFolder("Family Document 1",1));
        arrayListDocument.add(new PortalDocumentFolder("Family Document 2",1));
        arrayListDocument.add(new PortalDocumentFolder("Family Document 3",1));
        arrayListDocument.add(new PortalDocumentFolder("Family Document 4",1));
    }

    /*
    View initialization
     */
    private void initialization() {
        // Must run after setContentView, since findViewById searches the inflated layout and
        // returns null for an id it cannot find.
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentFolder = findViewById(R.id.recyclerviewDocumentFolderList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    Progress dialog dismiss on activity aborting
     */
    @Override
    public void activityAborted(final String methodName) {
        // Posting to mHandler runs the dialog and alert code on the thread that created the
        // handler in onCreate, whatever thread the helper calls back from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    String message;
                    // The alert text depends on connectivity: when online it reports missing
                    // referential data, and when offline it shows the no_network string.
                    if (commonUtils.isConnectingToInternet(DocumentFolderListActivity.this)) {
                        message = "Referential Data missing";
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        message = getString(R.string.no_network);
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
    Activity completed callback
     */
    @Override
    public void activityCompleted() {

    }

    /*
    Progress dialog dismiss in activity done method
     */
    @Override
    public void activityDone() {
        // Only dismisses the dialog; no list or view state changes here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }


    /*
    Dismiss progress dialog and log out when the session has expired
     */
    @Override
    public void activityLogout() {
        // Dismisses the dialog, shows the session-expired toast through the application context,
        // and then hands off to logoutApp on a fresh CommonUtils.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                String message = getString(R.string.session_expired);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                new CommonUtils(DocumentFolderListActivity.this).logoutApp();
            }
        });
    }

    /*
    Progressbar show when activity Started
     */
    @Override
    public void activityStarted() {
        // The isShowing check keeps show from being called on a dialog that is already visible.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (!progressDialog.isShowing())
                        progressDialog.show();
                }
            }
        });
    }

    /*
    Show dialog when activity stops
     */
    @Override
    public void activityStopped(final String strMessage) {
        // Unlike activityAborted, the alert shows the caller's own message, with no connectivity
        // check.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), strMessage);
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        // Returns the map created empty in onCreate; nothing in this class adds entries, and
        // before onCreate it is null.
        return extras;
    }

    /*
    Handle back button click
     */
    public void onBackButton_Click(View view) {
        // Closes this screen and returns to the one below it on the back stack.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder_list);

        // Created before the try block so the callbacks that use the commonUtils field have it
        // even if setup below fails.
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile(); // Set Orientation according to devices
        // If there are no extras, mClientInfo stays null, so the header binding below throws. The
        // catch then skips checkTokenTime and the list is never attached.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                mClientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            }
        }

        // Initialization
        try {
            // Both helpers take this activity as context and as the delegate that receives their
            // callbacks.
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            portalDocumentHelper = new PortalDocumentHelper(this, this);
            // Created inside onCreate, so the handler is bound to the main thread's looper, which
            // every mHandler.post in this class relies on.
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(DocumentFolderListActivity.this);
            extras = new HashMap<>();
            mLoginInfo = dbHelper.getLoginInfo();
            // Not cancelable, so only the callbacks below can dismiss the dialog, not the back key
            // or an outside touch.
            progressDialog = new ProgressDialog(DocumentFolderListActivity.this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // initialization of view variables
            initialization();
            // Bind login user name
            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            // The logged-in user's name comes from the local database through getLoginInfo, not
            // from the intent.
            txtLoginUserName.setText(mLoginInfo.getFullName());
            // Bind Client information of login
            txtName.setText(mClientInfo.getClientName());
            // For example, an age of 72 and a gender of "Female" display as "72 Years, Female".
            txtOtherDetails.setText(mClientInfo.getClientAge() + " Years, " + mClientInfo.getClientGender());
            commonUtils.setUserImage(mClientInfo.getClientGender(), mClientInfo.getClientImage(), userImageview);
            // Called last, after the views and dialog exist, because its callbacks dismiss the
            // dialog and attach the adapter to recyclerviewDocumentFolder.
            checkTokenExpiry.checkTokenTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    Launchpad button click
     */
    public void onLaunchpadClick(View view) {
        // FLAG_ACTIVITY_CLEAR_TOP with finish returns to an existing HomeActivity instance. Note
        // that the client goes under the "INDIVIDUAL" key here, not "INDIVIDUAL_DETAILS".
        Intent intent = new Intent(DocumentFolderListActivity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", mClientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /*
    Navigation button click
     */

    public void onNavigationClick(View view) {
        // This activity is not finished, so pressing back from SettingsScreen returns here.
        startActivity(new Intent(DocumentFolderListActivity.this, SettingsScreen.class)
                .putExtra("CLASS", "DEVICELISTACTIVITY")
                .putExtra("INDIVIDUAL", mClientInfo));
    }



// Recyclerview adapter for document folder list
    public class DocumentTypeAdapter extends RecyclerView.Adapter<DocumentTypeAdapter.ViewHolder> {

        /**
         * An inner, non-static class, so its holders can start activities and read mClientInfo
         * from the enclosing activity.
         */
        private LayoutInflater mInflater;
        ArrayList<PortalDocumentFolder> folders;

        DocumentTypeAdapter(ArrayList<PortalDocumentFolder> folders, Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.folders = folders;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is never
            // reused for a different position. With the four static folders there are four view
            // types, and onCreateViewHolder ignores viewType.
            return position;
        }

        // binds the data to the TextView in each row
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PortalDocumentFolder folder = folders.get(position);
            try {
                // Row text is the folder's document type, set on the TextView that the holder
                // found once at construction.
                holder.documentTypeView.setText(folder.getDocumentType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // stores and recycles views as they are scrolled off screen
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            View view = mInflater.inflate(R.layout.row_portal_document_folder, parent, false);
            return new ViewHolder(view);
        }

        // Recyclerview holder item for binding document item and add listener
        class ViewHolder extends RecyclerView.ViewHolder {

            TextView documentTypeView;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    documentTypeView = itemView.findViewById(R.id.textViewDocumentType);
                    // Recyclerview item click navigates to Document folder list detail screen
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adds CLEAR_TOP and NEW_TASK and forwards the client under
                            // "INDIVIDUAL_DETAILS"; this screen stays on the stack.
                            startActivity(new Intent(DocumentFolderListActivity.this,DocumentFolderListDetailActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("INDIVIDUAL_DETAILS",mClientInfo));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    Refresh token callback
     */
    @Override
    public void refreshTokenAborted() {
        // When online, the http_error message opens the refresh-logout dialog; when offline, only
        // an alert with no_network is shown and the user stays logged in.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    //logout user on invalid token
                    String message = getString(R.string.http_error);
                    // This local variable hides the commonUtils field for the rest of this block.
                    CommonUtils commonUtils = new CommonUtils(DocumentFolderListActivity.this);
                    if (commonUtils.isConnectingToInternet(DocumentFolderListActivity.this)) {
                        commonUtils.showRefreshLogoutDialog(message);
                    } else {
                        message = getString(R.string.no_network);
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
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
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    // The list is attached only here, on a successful token check. Each call
                    // installs a new vertical layout manager and a new adapter over the same
                    // static list.
                    recyclerviewDocumentFolder.setLayoutManager(new LinearLayoutManager(DocumentFolderListActivity.this, RecyclerView.VERTICAL, false));
                    DocumentTypeAdapter documentTypeAdapter = new DocumentTypeAdapter(arrayListDocument, DocumentFolderListActivity.this);
                    recyclerviewDocumentFolder.setAdapter(documentTypeAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(DocumentFolderListActivity.this);
                    // Unlike refreshTokenAborted, the caller's message goes straight to the
                    // refresh-logout dialog whatever the connectivity.
                    commonUtils.showRefreshLogoutDialog(message);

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
                        // Unlike activityStarted, this calls show without first checking
                        // isShowing.
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
