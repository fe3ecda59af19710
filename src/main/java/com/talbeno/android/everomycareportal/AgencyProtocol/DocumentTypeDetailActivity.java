/*
 * Shows one client's documents of a single note type, lets the user open each one as a PDF or Word
 * file, and lets them acknowledge it. onCreate reads the client and note type from the launching
 * Intent, builds the helpers with this activity as their delegate, and starts a token-expiry
 * check. The helpers report back through the delegate callbacks. Each callback posts its work to
 * mHandler and reads results from the shared extras map under the "mData" key. A row tap records
 * the chosen document and its format on the activity before the request goes out, because the
 * completion callbacks read both to pick a viewer. The list is reloaded after a token refresh,
 * after a review, and when a PDF view returns RESULT_OK.
 */
package com.talbeno.android.everomycareportal.AgencyProtocol;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.Helper.AgencyProtocolHelper;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.AgencyProtocolDocumentTypeDetail;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.Legend;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomLegendAdaptor;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentTypeDetailActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, CommonViewDelegates, ReviewActionDelegates {

    /**
     * Created with the no-argument constructor in onCreate, so it is bound to the main thread's
     * looper, and every delegate callback posts through it to touch views safely.
     */
    private Handler mHandler;
    private LoginInfo loginInfo;
    private DatabaseHelper dbHelper;
    private CheckTokenExpiry checkTokenExpiry;
    private AgencyProtocolHelper agencyProtocolHelper;
    /**
     * Shared result map that is handed out by both getExtra and getReviewExtras. Under "mData" it
     * holds a list of documents when activityDone runs, and raw file bytes when activityCompleted
     * or reviewDone runs, so each reader casts to its own type.
     */
    private HashMap<String, Object> extras;
    /**
     * Built non-cancelable in onCreate so the user cannot dismiss it while a request is in flight;
     * the callbacks show and dismiss it.
     */
    private ProgressDialog progressDialog;
    private CommonUtils commonUtils;
    private ClientInfo clientInfo;
    /**
     * Defaults to 0 when the Intent has no "NOTE_TYPE_ID"; it is passed unchanged to every
     * getDocumentTypeDetail request.
     */
    private int noteTypeId;
    /**
     * The document the user last tapped or acknowledged. activityCompleted and reviewDone read it
     * for its acknowledge status, record id and note title id.
     */
    private AgencyProtocolDocumentTypeDetail agencyProtocolDocumentTypeDetail;
    private TextView txtName, txtOtherDetails, textViewNoData;
    private ImageView userImageview;
    private RecyclerView recyclerviewDocumentTypeDetail;
    /**
     * Request code that onActivityResult compares against; a RESULT_OK answer with this code
     * triggers a reload of the list.
     */
    public static int PDF_VIEW_REQUEST = 2000;
    /**
     * File format of the tapped document. Only a case-insensitive "pdf" selects the PDF viewer;
     * any other value, including null, goes to showWordDocument.
     */
    private String fileFormat;
    /**
     * Static, so it is shared by every instance of this activity. activityDone replaces it with
     * the fetched list, and reviewDone resets it to an empty list before refetching.
     */
    private static ArrayList<AgencyProtocolDocumentTypeDetail> arrayListDocument = new ArrayList<>();

    /**
     * Binds the header and list views; onCreate must call it before it fills txtName,
     * txtOtherDetails and userImageview.
     */
    private void initialization() {
        try {
            txtName = findViewById(R.id.user_name);
            txtOtherDetails = findViewById(R.id.other_details);
            userImageview = findViewById(R.id.user_icon_imageView);
            recyclerviewDocumentTypeDetail = findViewById(R.id.recyclerviewDocumentTypeDetail);
            textViewNoData = findViewById(R.id.EmptyRecordsTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String errorMsg) {
        // Request failure path. It tells a missing connection apart from a server error: with no
        // network it shows the generic no-network text instead of errorMsg.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (!commonUtils.isConnectingToInternet(DocumentTypeDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {
        // File download finished: "mData" holds the bytes. For a PDF, the viewer is passed a flag
        // that is true only when ackStatus is 0, along with the record and note title ids of the
        // tapped document.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    byte[] mData = (byte[]) extras.get("mData");
                    if (fileFormat != null && fileFormat.equalsIgnoreCase("pdf"))
                        new OnlinePDFView(DocumentTypeDetailActivity.this).showPDF(mData, agencyProtocolDocumentTypeDetail.getAckStatus() == 0, agencyProtocolDocumentTypeDetail.getRecordID(),
                                agencyProtocolDocumentTypeDetail.getNoteTitleID(), 1);
                    else
                        showWordDocument(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void activityDone() {
        // List fetch finished: "mData" holds the documents. A null or empty list hides the
        // RecyclerView and shows the empty-records text; otherwise the two swap, and a fresh
        // vertical adapter is attached on every call.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    arrayListDocument = (ArrayList<AgencyProtocolDocumentTypeDetail>) extras.get("mData");
                    if (arrayListDocument != null && arrayListDocument.size() > 0) {
                        recyclerviewDocumentTypeDetail.setVisibility(View.VISIBLE);
                        textViewNoData.setVisibility(View.GONE);
                        recyclerviewDocumentTypeDetail.setLayoutManager(new LinearLayoutManager(DocumentTypeDetailActivity.this, LinearLayoutManager.VERTICAL, false));
                        recyclerviewDocumentTypeDetail.setAdapter(new DocumentTypeDetailAdapter(arrayListDocument, DocumentTypeDetailActivity.this));
                    } else {
                        recyclerviewDocumentTypeDetail.setVisibility(View.GONE);
                        textViewNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        // Session expired while loading: the user sees a toast, then logoutApp runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                CommonUtils commonUtils = new CommonUtils(DocumentTypeDetailActivity.this);
                commonUtils.logoutApp();
            }
        });
    }

    @Override
    public void activityStarted() {
        // Shows the progress dialog only when it is not already visible, so overlapping requests
        // do not call show twice.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    @Override
    public void activityStopped(final String failure) {
        // Unlike activityAborted, no network check is made here; the failure text is always shown
        // as it stands.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), failure);
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public void checkStatusDone(int status) {

    }

    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(DocumentTypeDetailActivity.this);
                    if (!commonUtils.isConnectingToInternet(DocumentTypeDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    else
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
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
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    agencyProtocolHelper.getDocumentTypeDetail(clientInfo, loginInfo.getAccessToken(),
                            loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName(), noteTypeId);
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
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(DocumentTypeDetailActivity.this);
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
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reloads the list after the PDF view returns RESULT_OK with PDF_VIEW_REQUEST, so a new
     * acknowledge status is shown. Any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PDF_VIEW_REQUEST && resultCode == RESULT_OK) {
            agencyProtocolHelper.getDocumentTypeDetail(clientInfo, loginInfo.getAccessToken(),
                    loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName(), noteTypeId);
        }
    }

    @Override
    public void reviewActionError(final String failure) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(DocumentTypeDetailActivity.this);
                    if (!commonUtils.isConnectingToInternet(DocumentTypeDetailActivity.this))
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), failure);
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
                    Toast.makeText(DocumentTypeDetailActivity.this, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(DocumentTypeDetailActivity.this);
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
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
            }
        });
    }

    @Override
    public void reviewDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    byte[] mData = (byte[]) extras.get("mData");
                    if (fileFormat != null && fileFormat.equalsIgnoreCase("pdf"))
                        new OnlinePDFView(DocumentTypeDetailActivity.this).showPDF(mData, agencyProtocolDocumentTypeDetail.getAckStatus() == 0,
                                agencyProtocolDocumentTypeDetail.getRecordID(), agencyProtocolDocumentTypeDetail.getNoteTitleID(), 1);
                    else
                        showWordDocument(mData);
                    // Cleared before the refetch; activityDone assigns the new list when it
                    // arrives.
                    arrayListDocument = new ArrayList<>();
                    LoginInfo loginInfo = dbHelper.getLoginInfo();
                    agencyProtocolHelper.getDocumentTypeDetail(clientInfo, loginInfo.getAccessToken(),
                            loginInfo.getAgencyArrayList().get(0), loginInfo.getUserName(), noteTypeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getReviewExtras() {
        return extras;
    }

    @Override
    public void signSaveSuccess() {

    }

    /**
     * Inner (non-static) adapter, so its click handlers can write the tapped document into the
     * outer activity and reach its helpers. It keeps the list reference it was given and does not
     * copy it.
     */
    public class DocumentTypeDetailAdapter extends RecyclerView.Adapter<DocumentTypeDetailAdapter.ViewHolder> {
        ArrayList<AgencyProtocolDocumentTypeDetail> documents;
        private LayoutInflater mInflater;
        private Context context;

        DocumentTypeDetailAdapter(ArrayList<AgencyProtocolDocumentTypeDetail> documents, Context context) {
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.documents = documents;
        }

        @Override
        public int getItemCount() {
            return documents.size();
        }

        /**
         * Returning the position makes every row its own view type, so RecyclerView never reuses a
         * row's view for a different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Sets the title and the acknowledge state. PDF rows always hide the acknowledge link and
         * show the tick only when ackStatus is 1. Other formats show the link when ackStatus is 0,
         * and the tick otherwise.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final AgencyProtocolDocumentTypeDetail agencyProtocolDocumentTypeDetail = documents.get(position);
            try {
                holder.description.setText(agencyProtocolDocumentTypeDetail.getNoteTitle());
                if (agencyProtocolDocumentTypeDetail.getFileFormat() != null && agencyProtocolDocumentTypeDetail.getFileFormat().equalsIgnoreCase("pdf")) {
                    holder.acknowledgeText.setVisibility(View.INVISIBLE);
                    if (agencyProtocolDocumentTypeDetail.getAckStatus() == 1)
                        holder.acknowledgedIcon.setVisibility(View.VISIBLE);
                } else {
                    if (agencyProtocolDocumentTypeDetail.getAckStatus() == 0) {
                        holder.acknowledgeText.setVisibility(View.VISIBLE);
                        holder.acknowledgedIcon.setVisibility(View.GONE);
                    } else {
                        holder.acknowledgeText.setVisibility(View.INVISIBLE);
                        holder.acknowledgedIcon.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.row_agency_document_type_detail, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Wires two actions per row: tapping the row downloads the document, and tapping the
         * acknowledge text sends an acknowledge request.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView description, acknowledgeText;
            ImageView acknowledgedIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    description = (TextView) itemView.findViewById(R.id.textViewDescription);
                    acknowledgeText = (TextView) itemView.findViewById(R.id.txtAcknowledge);
                    acknowledgedIcon = (ImageView) itemView.findViewById(R.id.imageViewAcknowledged);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The document and format must be stored before the request is sent,
                            // because activityCompleted reads them to choose the viewer and the
                            // acknowledge flag. getAdapterPosition reads the row's position at
                            // click time, not at bind time.
                            getActivity().agencyProtocolDocumentTypeDetail = documents.get(getAdapterPosition());
                            getActivity().fileFormat = documents.get(getAdapterPosition()).getFileFormat();
                            final LoginInfo loginInfo = dbHelper.getLoginInfo();
                            // Login info is re-read from the database on each tap, and the first
                            // agency in its list is used.
                            agencyProtocolHelper.getPDFPath(loginInfo.getAccessToken(), documents.get(getAdapterPosition()).getNoteTitleID(),
                                    documents.get(getAdapterPosition()).getRecordID(), loginInfo.getAgencyArrayList().get(0));
                        }
                    });
                    acknowledgeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the same two fields as the row tap, because reviewDone reads
                            // them to open the returned bytes.
                            getActivity().agencyProtocolDocumentTypeDetail = documents.get(getAdapterPosition());
                            getActivity().fileFormat = documents.get(getAdapterPosition()).getFileFormat();
                            final LoginInfo loginInfo = dbHelper.getLoginInfo();
                            agencyProtocolHelper.acknowledgeData(loginInfo, documents.get(getAdapterPosition()).getNoteTitleID(),
                                    documents.get(getAdapterPosition()).getRecordID(), loginInfo.getAgencyArrayList().get(0));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Explicit accessor for the outer activity, used to assign its fields from the click
         * listeners.
         */
        final DocumentTypeDetailActivity getActivity() {
            return DocumentTypeDetailActivity.this;
        }
    }

    /**
     * Click handler bound by name to the back control; it closes this screen.
     */
    public void onBackButton_Click(View view) {
        finish();
    }

    /**
     * The Intent must carry "INDIVIDUAL_DETAILS". Without it, clientInfo stays null, and the
     * header lines throw; the catch then swallows the error, which also skips the token check. No
     * list is then ever requested.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_type_detail_list);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();

        if (getIntent() != null && getIntent().getExtras() != null) {
            clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
            noteTypeId = getIntent().getIntExtra("NOTE_TYPE_ID", 0);
        }

        try {
            // The activity serves as context and delegate for the token checker and the protocol
            // helper, so their results arrive in the callbacks above.
            checkTokenExpiry = new CheckTokenExpiry(DocumentTypeDetailActivity.this, DocumentTypeDetailActivity.this);
            agencyProtocolHelper = new AgencyProtocolHelper(this, this, DocumentTypeDetailActivity.this);
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(this);
            extras = new HashMap<>();
            loginInfo = dbHelper.getLoginInfo();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            initialization();
            // The legend has exactly one entry: the tick icon meaning acknowledged.
            List<Legend> legendsList = new ArrayList<>();
            legendsList.add(new Legend(R.drawable.ic_tick_verified, "Acknowledge"));
            GridView gridview = (GridView) findViewById(R.id.legend_gridview);
            gridview.setAdapter(new CustomLegendAdaptor(legendsList, this));
            AppCompatTextView txtLoginUserName = findViewById(R.id.txtLoginUserName);
            txtLoginUserName.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            // Joins age and gender, for example age 34 and gender "Female" give "34 Years,
            // Female".
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Runs last, after every field and view it may need is ready. The list itself is
            // fetched only in refreshTokenDone.
            checkTokenExpiry.checkTokenTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onLaunchpadClick(View view) {
        // CLEAR_TOP brings back an existing HomeActivity and removes the screens above it. The
        // client is passed with the dashboard enabled, and this screen then finishes.
        startActivity(new Intent(DocumentTypeDetailActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void onNavigationClick(View view) {
        // Opens settings tagged with "DOCUMENT_TYPE" and the current client; this screen stays on
        // the back stack.
        startActivity(new Intent(DocumentTypeDetailActivity.this, SettingsScreen.class).putExtra("CLASS", "DOCUMENT_TYPE").putExtra("INDIVIDUAL", clientInfo));
    }

    /**
     * Writes the bytes to a fixed file in the app's external files directory, overwriting the last
     * one, then asks another app to open it. Null or empty bytes, or a failed write, show the
     * no-docx-view alert instead. Any other exception, such as no installed app handling the
     * intent, shows the no-app message.
     */
    public void showWordDocument(final byte[] mData) {
        String errorMessage = null;
        try {
            if (mData != null && mData.length > 0) {
                File file;
                File dir = getExternalFilesDir(null);
                file = new File(dir.getPath() + "/wpta_temp_file1.docx");
                try {
                    // Append is false, so each document fully replaces the previous temporary
                    // file.
                    FileOutputStream os = new FileOutputStream(file, false);
                    os.write(mData);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    errorMessage = getString(R.string.nodocxview);
                }
                if (errorMessage != null)
                    new CommonUtils(DocumentTypeDetailActivity.this).showHtmlAlertDailog(getString(R.string.alert_title), errorMessage);
                else {
                    File fileReq = file;
                    // The MIME type is looked up from the text after the last dot; for
                    // "wpta_temp_file1.docx" that is "docx".
                    String mimeType = android.webkit.MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(fileReq.getName().substring(fileReq.getName().lastIndexOf(".") + 1));
                    Intent openIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uriReq = null;
                    // From Android N on, a file Uri cannot be shared with another app, so a
                    // FileProvider content Uri is used with the package name plus ".provider" as
                    // authority, and read access is granted to the receiving app. Older versions
                    // use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        uriReq = FileProvider.getUriForFile(DocumentTypeDetailActivity.this, getApplicationContext()
                                .getPackageName() + ".provider", fileReq);
                    } else
                        uriReq = Uri.fromFile(fileReq);
                    openIntent.setDataAndType(uriReq, mimeType);
                    startActivity(openIntent);
                }
            } else
                new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), getString(R.string.nodocxview));
        } catch (Exception e) {
            new CommonUtils(this).showHtmlAlertDailog(getString(R.string.alert_title), "No app to perform to view word document");
        }
    }

}
