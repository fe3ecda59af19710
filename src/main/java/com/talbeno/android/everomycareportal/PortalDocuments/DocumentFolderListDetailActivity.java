/*
 * Shows one client's document folder as a list of rows, each with a status icon, under a header
 * with the logged-in user's name and the client's name, age, gender and picture, plus a legend
 * grid that explains the icons. onCreate builds the helpers, fills the header and legend, and then
 * calls checkTokenTime. The list itself is attached only when the refreshTokenDone callback
 * arrives. Every delegate callback posts its work through mHandler, so the progress dialog, alerts
 * and views are changed on the thread that created the handler. Rows come from the static
 * arrayListDocument, and reviewDone opens PDF bytes taken from the shared extras map.
 */
package com.talbeno.android.everomycareportal.PortalDocuments;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.PortalDocumentHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.PortalDocumentFolderDetail;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the token-refresh, common start/stop/logout and review-action callback interfaces, so
 * one activity handles all three kinds of result.
 */
public class DocumentFolderListDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates,CommonViewDelegates,ReviewActionDelegates {

    private TextView txtName, txtOtherDetails;
    private CommonUtils commonUtils;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerviewDocumentFolderDetail;
    /**
     * Created with new Handler() in onCreate, which runs on the main thread, so runnables posted
     * by the callbacks run on the UI thread.
     */
    private Handler mHandler;
    private ClientInfo clientInfo;
    private LoginInfo loginInfo;
    private DatabaseHelper dbHelper;
    private CheckTokenExpiry checkTokenExpiry;
    private PortalDocumentHelper portalDocumentHelper;
    /**
     * Empty map created once in onCreate and returned as the same instance by getExtra; reviewDone
     * later reads its "mData" entry from this map.
     */
    private HashMap<String, Object> extras;
    /**
     * Static, so every instance of this activity and every StickyAdapter reads the same list. The
     * static block below fills it once, when the class loads.
     */
    private static ArrayList<PortalDocumentFolderDetail> arrayListDocument = new ArrayList<PortalDocumentFolderDetail>();
    private ImageView userImageview;

    // Fixed sample documents shown in the list
    static {
        arrayListDocument.add(new PortalDocumentFolderDetail("Home", "This agreement on 11/12/2020", "01/12.2021", "10/12/2021", "Approved", 1));
        arrayListDocument.add(new PortalDocumentFolderDetail("Home", "This agreement on 21/12/2020", "12/12.2021", "10/12/2021", "Reviewed", 1));
        arrayListDocument.add(new PortalDocumentFolderDetail("Home", "This agreement on 31/12/2020", "23/12.2021", "10/12/2021", "Approved", 1));
        arrayListDocument.add(new PortalDocumentFolderDetail("Home", "This agreement on 15/12/2020", "19/12.2021", "10/12/2021", "Signed", 1));
        arrayListDocument.add(new PortalDocumentFolderDetail("Home", "This agreement on 15/12/2020", "19/12.2021", "10/12/2021", "Scanned", 1));
    }


    /**
     * onCreate must call this before it writes the client name and details, or those fields are
     * still null and the header update throws.
     */
    private void initialization() {
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentFolderDetail = findViewById(R.id.recyclerviewDocumentFolderDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(String errorMessage) {
        // When the device is online, the failure is reported as missing referential data and
        // errorMessage is not shown. When offline, the no-network text is shown instead.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (commonUtils.isConnectingToInternet(DocumentFolderListDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title),"Referential Data missing");
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
    public void activityDone() {
        mHandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // The toast is shown before logoutApp so the session-expired notice is queued
                // while this activity is still the context.
                Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                new CommonUtils(DocumentFolderListDetailActivity.this).logoutApp();
            }
        });
    }

    @Override
    public void activityStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                // The isShowing check stops a repeated start callback from calling show on a
                // dialog that is already visible.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    @Override
    public void activityStopped(String errorMessage) {
        mHandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // Unlike activityAborted, this shows the caller's message as given and does not
                // check connectivity.
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
            }
        });
    }

    @Override
    public void checkStatusDone(int statuCode) {

    }

    /**
     * Binds each entry of arrayListDocument to one inflated row. The adapter doubles as the click
     * listener that onCreateViewHolder attaches to every row view.
     */
    public class StickyAdapter extends RecyclerView.Adapter<StickyAdapter.ViewHolder> implements View.OnClickListener {
        private LayoutInflater mInflater;

        StickyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return arrayListDocument.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                PortalDocumentFolderDetail item = arrayListDocument.get(position);
                holder.startDateText.setText(item.getStartDate());
                holder.endDateText.setText(item.getEndDate());
                holder.categoryText.setText(item.getCategory());
                holder.descriptionText.setText(item.getDocDesc());
                // Status is matched case-insensitively: "Reviewed" gets apprved_pdf, "Approved"
                // gets approved, "Scanned" gets scannedpreview_selector, and any other value, such
                // as "Signed", falls through to signed. A null status throws inside the try block,
                // and the row keeps whatever its recycled views last held.
                if (arrayListDocument.get(position).getStatus().equalsIgnoreCase("Reviewed")){
                    holder.statusImage.setImageResource(R.drawable.apprved_pdf);
                }
                else if(arrayListDocument.get(position).getStatus().equalsIgnoreCase("Approved")){
                    holder.statusImage.setImageResource(R.drawable.approved);
                }
                else if (arrayListDocument.get(position).getStatus().equalsIgnoreCase("Scanned")){
                    holder.statusImage.setImageResource(R.drawable.scannedpreview_selector);
                }
                else
                    holder.statusImage.setImageResource(R.drawable.signed);

                // Hides the divider only under the final row. With the five sample entries,
                // positions 0 to 3 show it and position 4 hides it. Visibility is set in both
                // branches because holders are recycled between positions.
                if (position == arrayListDocument.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            int position = -1;
            try {
                position = recyclerviewDocumentFolderDetail.getChildLayoutPosition(view);
                LoginInfo loginInfo = dbHelper.getLoginInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            try {
                view = mInflater.inflate(R.layout.row_portal_document_folder_detail, parent, false);
                // Every row view shares this adapter as its listener, so onClick has to work out
                // which row was tapped from the view passed in.
                view.setOnClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView startDateText, endDateText, categoryText, descriptionText;
            ImageView statusImage;
            ViewGroup headerLayout;
            View dividerView;

            /**
             * Looks up the row's child views once per holder, so onBindViewHolder can set text and
             * images without searching the layout on each bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    startDateText = itemView.findViewById(R.id.textviewStartDate);
                    endDateText = itemView.findViewById(R.id.textviewEndDate);
                    categoryText = itemView.findViewById(R.id.textviewcategory);
                    descriptionText = itemView.findViewById(R.id.textviewDescription);
                    statusImage = itemView.findViewById(R.id.status_image);
                    headerLayout = itemView.findViewById(R.id.linearHeader);
                    dividerView = itemView.findViewById(R.id.viewDivider);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onBackButton_Click(View v) {
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder_detail_list);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();
        // clientInfo is read only when the launching intent carries extras, under the key
        // "INDIVIDUAL_DETAILS". The intents this activity sends out use "INDIVIDUAL" instead.
        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        }
        try {
            checkTokenExpiry = new CheckTokenExpiry(this,this);
            portalDocumentHelper = new PortalDocumentHelper(this,this,this);
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<String, Object>();
            loginInfo = dbHelper.getLoginInfo();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            // Not cancelable, so the back button cannot dismiss the dialog. It closes only when
            // one of the callbacks dismisses it.
            progressDialog.setCancelable(false);
            initialization();
            // The legend order here sets the order of the grid cells. The legend drawables are
            // separate resources from the row icons chosen in onBindViewHolder.
            List<Legend> legends = new ArrayList<>();
            legends.add(new Legend(R.drawable.signed_legent, "Signed"));
            legends.add(new Legend(R.drawable.approved_legent, "Approved"));
            legends.add(new Legend(R.drawable.pdf_legent, "Reviewed"));
            legends.add(new Legend(R.drawable.scannedpreview_legend,"Scanned"));
            GridView gridView = (GridView) findViewById(R.id.legend_gridview);
            CustomLegendAdaptor customLegendAdaptor = new CustomLegendAdaptor(legends, DocumentFolderListDetailActivity.this);
            gridView.setAdapter(customLegendAdaptor);
            AppCompatTextView textView = findViewById(R.id.txtLoginUserName);
            textView.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            // Builds the detail line from age and gender. For example, age 34 and gender "Male"
            // give "34 Years, Male".
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Runs last, after the header and legend are filled. The document list is not attached
            // here; it waits for refreshTokenDone. Any exception earlier in this block skips this
            // call.
            checkTokenExpiry.checkTokenTime();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLaunchpadClick(View v) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity in the task to the front and
        // removes the activities above it. finish() then closes this screen as well, carrying the
        // client and a dashboard flag back to HomeActivity.
        Intent launchpadInternt = new Intent(DocumentFolderListDetailActivity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchpadInternt);
        finish();
    }

    public void onNavigationClick(View v) {
        // Passes the caller tag "DEVICELISTACTIVITY" as it stands, together with the client, and
        // keeps this activity on the back stack.
        Intent intent = new Intent(this, SettingsScreen.class)
                .putExtra("CLASS", "DEVICELISTACTIVITY")
                .putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils cu = new CommonUtils(DocumentFolderListDetailActivity.this);
                    // When online, a failed refresh leads to the logout dialog with the generic
                    // HTTP error text. When offline, only a no-network alert is shown.
                    if(cu.isConnectingToInternet(DocumentFolderListDetailActivity.this)){
                        cu.showRefreshLogoutDialog(getString(R.string.http_error));
                    }else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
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
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The vertical, non-reversed layout manager and a new StickyAdapter are set
                    // here, so the list appears only after a successful token check. A second call
                    // replaces the adapter with a fresh one over the same static list.
                    recyclerviewDocumentFolderDetail.setLayoutManager(new LinearLayoutManager(DocumentFolderListDetailActivity.this,RecyclerView.VERTICAL,false));
                    recyclerviewDocumentFolderDetail.setAdapter(new StickyAdapter(DocumentFolderListDetailActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void refreshTokenError(String errorMessage) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Shows the refresh error text inside the logout dialog rather than a plain
                    // alert.
                    new CommonUtils(DocumentFolderListDetailActivity.this).showRefreshLogoutDialog(errorMessage);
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
                try {
                    // Unlike activityStarted and reviewActionStarted, this calls show without
                    // first checking isShowing.
                    if (progressDialog != null)
                        progressDialog.show();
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
        return null;
    }

    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Expects "mData" to hold a byte array. A value of another type throws
                    // ClassCastException, which is caught and printed, so no PDF opens. A missing
                    // entry passes null to showPDF.
                    byte[] pdfBytes =(byte[]) extras.get("mData");
                    OnlinePDFView onlinePDFView =new OnlinePDFView(DocumentFolderListDetailActivity.this);
                    onlinePDFView.showPDF(pdfBytes);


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
    public void reviewActionError(String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils cu = new CommonUtils(DocumentFolderListDetailActivity.this);
                    if (cu.isConnectingToInternet(DocumentFolderListDetailActivity.this)) {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), errorMessage);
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
    public void reviewActionLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Unlike activityLogout, this toast uses the HTTP error text instead of the
                    // session-expired text, then logs the user out the same way.
                    Toast.makeText(DocumentFolderListDetailActivity.this, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                    new CommonUtils(DocumentFolderListDetailActivity.this).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void reviewActionStarted() {
        mHandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

}
