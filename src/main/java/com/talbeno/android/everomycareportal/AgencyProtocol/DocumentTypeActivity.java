/*
 * Lists the agency protocol document types for one client and opens a detail screen for the row
 * the user taps. onCreate reads the client from the launching intent, fills the header with the
 * logged-in user and the client, and then starts a token expiry check. When refreshTokenDone runs,
 * it asks AgencyProtocolHelper for the document types, using the stored access token and the first
 * agency. activityDone then reads the result list from the extras map returned by getExtra, under
 * the key "mData", and shows either the RecyclerView or the empty-state text. Every callback posts
 * its work through mHandler, and the one shared ProgressDialog is shown by the start callbacks and
 * dismissed by the done, error, abort, stop and logout callbacks.
 */
package com.talbeno.android.everomycareportal.AgencyProtocol;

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

import com.talbeno.android.everomycareportal.Helper.AgencyProtocolHelper;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentType;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

public class DocumentTypeActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates {

    /**
     * This field has the same name as its type. Java still reads CheckTokenExpiry as the type in
     * declarations and after new, and as this field everywhere else.
     */
    private CheckTokenExpiry CheckTokenExpiry;
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    /**
     * This map is handed to the helpers through getExtra, and activityDone reads the fetched list
     * back from it under "mData". It is created in onCreate, so it is null before that.
     */
    private HashMap<String, Object> extras;
    private LoginInfo loginInfo;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private AgencyProtocolHelper agencyProtocolHelper;
    /**
     * Starts empty and is replaced wholesale in activityDone by whatever list sits in extras. It
     * is never appended to.
     */
    private ArrayList<AgencyProtocolDocumentType> arrayListDocument = new ArrayList<>();
    private TextView txtName, txtOtherDetails, textViewNoData;
    private RecyclerView recyclerviewDocumentType;
    private ImageView userImageview;

    /**
     * Looks up the header and list views. It must run after setContentView, and before onCreate
     * fills the header and before activityDone uses the list views.
     */
    private void initialization() {
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentType = findViewById(R.id.recyclerviewDocumentType);
            textViewNoData = findViewById(R.id.EmptyRecordsTextView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private ClientInfo clientInfo;

    @Override
    public void activityStopped(final String message) {
        // Posting to mHandler runs the dialog and alert on the thread that created the handler in
        // onCreate, whatever thread invokes the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps a repeated start callback from calling show on a
                // dialog that is already visible.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                // A fresh CommonUtils is bound to this activity for the logout. The toast is
                // queued first, so it still appears after logout.
                new CommonUtils(DocumentTypeActivity.this).logoutApp();
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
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
                    CommonUtils cu = new CommonUtils(DocumentTypeActivity.this);
                    // The connection state decides the message. With a connection, the
                    // refresh-logout dialog shows the generic HTTP error; without one, only a
                    // no-network alert is shown.
                    if (cu.isConnectingToInternet(DocumentTypeActivity.this)) {
                        cu.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Same split as refreshTokenAborted, except that with a connection the
                    // caller's own message is shown in a plain alert instead of the logout dialog.
                    if (commonUtils.isConnectingToInternet(DocumentTypeActivity.this)) {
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
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike activityStarted, there is no isShowing check here, so show is called
                    // even if the dialog is already visible.
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onBackButton_Click(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_type_list);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();

        // Without extras, clientInfo stays null. The header calls below then throw, and the catch
        // skips everything after them, including the token check.
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        }
        try {
            CheckTokenExpiry = new CheckTokenExpiry(this, this);
            agencyProtocolHelper = new AgencyProtocolHelper(this, this);
            // A Handler built with no arguments binds to the looper of the calling thread. Here
            // that is the main thread, which is what lets every callback update views.
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            loginInfo = dbHelper.getLoginInfo();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the user cannot dismiss the dialog while a request is running.
            // Only the callbacks close it.
            progressDialog.setCancelable(false);
            initialization();
            AppCompatTextView userName = findViewById(R.id.txtLoginUserName);
            userName.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            // The age and gender are joined into one line; for example, age 72 and gender "Female"
            // give "72 Years, Female".
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // This starts the token check. The document type request is sent only from
            // refreshTokenDone, so the list stays blank until that callback arrives.
            CheckTokenExpiry.checkTokenTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLaunchpadClick(View v) {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing HomeActivity.
        // finish then closes this screen as well.
        startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View v) {
        // The "CLASS" extra tells the settings screen which screen opened it, and the client is
        // passed along with it.
        startActivity(new Intent(DocumentTypeActivity.this, SettingsScreen.class).putExtra("CLASS", "DOCUMENT_TYPE").putExtra("INDIVIDUAL", clientInfo));
    }

    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // This is an unchecked cast. If "mData" holds some other type, the
                    // ClassCastException is caught below, and the list views keep their previous
                    // visibility.
                    arrayListDocument = (ArrayList<AgencyProtocolDocumentType>) extras.get("mData");

                    // A null or empty list both lead to the empty-state text. Only a non-empty
                    // list gets a fresh vertical layout manager and a new adapter.
                    if (arrayListDocument != null && arrayListDocument.size() > 0) {
                        recyclerviewDocumentType.setVisibility(View.VISIBLE);
                        textViewNoData.setVisibility(View.GONE);
                        recyclerviewDocumentType.setLayoutManager(new LinearLayoutManager(DocumentTypeActivity.this, LinearLayoutManager.VERTICAL, false));
                        recyclerviewDocumentType.setAdapter(new DocumentTypeAdapter(arrayListDocument, DocumentTypeActivity.this));
                    } else {
                        recyclerviewDocumentType.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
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
    public void refreshTokenError(final String mErrorResponse) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new CommonUtils(DocumentTypeActivity.this).showRefreshLogoutDialog(mErrorResponse);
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
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only the first agency in the login info is queried. If that list is empty,
                    // get(0) throws, the catch swallows it, and the screen stays blank.
                    agencyProtocolHelper.getDocumentType(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds each document type to a row showing its note type. A tap opens the detail screen for
     * that type's note type ID.
     */
    public class DocumentTypeAdapter extends RecyclerView.Adapter<DocumentTypeAdapter.ViewHolder> {

        /**
         * Holds the same list instance that activityDone passed in, with no copy made.
         */
        ArrayList<AgencyProtocolDocumentType> documentTypes;
        private LayoutInflater mInflater;

        DocumentTypeAdapter(ArrayList<AgencyProtocolDocumentType> documentTypes, Context context) {
            mInflater = LayoutInflater.from(context);
            this.documentTypes = documentTypes;
        }

        @Override
        public int getItemCount() {
            return documentTypes.size();
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * holder from one position for another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The position comes from RecyclerView and is within getItemCount, so get does not go
            // out of bounds here.
            AgencyProtocolDocumentType documentType = documentTypes.get(position);

            try {
                holder.documentTypeText.setText(documentType.getNoteType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public DocumentTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_agency_document_type, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView documentTypeText;

            /**
             * The click listener is set once per holder. It reads getAdapterPosition at click
             * time, so it uses the row's current position rather than the one the holder was
             * created at.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    documentTypeText = itemView.findViewById(R.id.textViewDocumentType);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The combined NEW_TASK and CLEAR_TOP flags are added before launch.
                            // The client and the clicked row's note type ID are the only data sent
                            // to the detail screen.
                            startActivity(new Intent(DocumentTypeActivity.this, DocumentTypeDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("INDIVIDUAL_DETAILS", clientInfo).putExtra("NOTE_TYPE_ID", documentTypes.get(getAdapterPosition()).getNoteTypeID()));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
