/*
 * Shows a client's documents for one review type. onCreate fills the header from the launching
 * intent and the stored login, then asks DocumentPendingReviewHelper for the details, passing this
 * activity as its delegates. The progress and result callbacks post their work to a Handler made
 * on the main thread, so they can touch views and the progress dialog whatever thread calls them.
 * activityDone takes the result from the shared extras map handed out by getExtra and
 * getReviewExtras, then binds the list to a vertical RecyclerView or shows the empty-records text.
 * The handler, dialog and map are dereferenced with !!, so they must exist before the request goes
 * out.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbeno.android.everomycareportal.DocumentPendingReview.DocumentPendingReviewDetailActivity
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.Helper.DocumentPendingReviewHelper
import com.talbeno.android.everomycareportal.HomeActivity
import com.talbeno.android.everomycareportal.Model.BrokerDocumentationList
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.Model.DocumentPendingReviewDetail
import com.talbeno.android.everomycareportal.Model.LoginInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SDS.BrokerDocumentationDetailActivity
import com.talbeno.android.everomycareportal.SettingsScreen
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates
import com.talbeno.android.everomycareportal.ViewDelegates.ReviewActionDelegates
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardReviewDetailBinding

import java.util.Calendar

class DashboardReviewDetailActivity : BaseAppCompatActivity(), CommonViewDelegates, ReviewActionDelegates {
    override fun activityCompleted() {
    }

    /**
     * These review-action callbacks have empty bodies, so any call to them leaves this screen
     * unchanged.
     */
    override fun reviewActionStarted() {
    }

    override fun reviewActionError(message: String?) {
    }
    override fun signSaveSuccess() {
    }
    override fun reviewActionLogout() {
    }

    override fun reviewDone() {
    }

    override fun checkStatusDone(position: Int) {
    }

    /**
     * Returns the same map object as getExtra, so whatever either caller stores in it is seen by
     * both and by activityDone.
     */
    override fun getReviewExtras(): HashMap<String, Any> {
        return extras!!
    }

    /**
     * A "format" entry, when present, is copied into docFormat before the map is returned. A value
     * that is not a String makes the cast throw.
     */
    override fun getExtra(): HashMap<String, Any> {
        if (extras!!["format"] != null) {
            docFormat = (extras!!["format"] as String?).toString()
        }
        return extras!!
    }
    private var docFormat: String = ""
    override fun activityStarted() {
        // Shows the dialog only if it is not already up, so repeated start calls do not stack
        // dialogs.
        mHandler!!.post {
            progressDialog?.let { if (!it.isShowing()) it.show() }
        }
    }

    override fun activityAborted(response: String?) {
        mHandler!!.post {
            try {
                progressDialog?.let { if (it.isShowing()) it.dismiss() }
                // An abort is reported with the server's text only while a connection exists.
                // Offline, the generic no-network message replaces it, because the response is
                // likely to be a transport error.
                if (CommonUtils(this@DashboardReviewDetailActivity)
                        .isConnectingToInternet(this@DashboardReviewDetailActivity)
                ) {
                    CommonUtils(this@DashboardReviewDetailActivity).showCustomAlertDailog(
                        getString(R.string.alert_title),
                        response
                    )
                } else {
                    CommonUtils(this@DashboardReviewDetailActivity).showCustomAlertDailog(
                        getString(R.string.alert_title),
                        getString(R.string.no_network)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * On session expiry the user gets a short toast and is sent through CommonUtils.logoutApp,
     * with no alert to dismiss first.
     */
    override fun activityLogout() {
        mHandler!!.post {
            try {
                progressDialog?.let { if (it.isShowing()) it.dismiss() }
                Toast.makeText(
                    this@DashboardReviewDetailActivity,
                    getString(R.string.session_expired),
                    Toast.LENGTH_SHORT
                ).show()
                CommonUtils(this@DashboardReviewDetailActivity).logoutApp()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike activityAborted, this shows the response text without checking connectivity.
     */
    override fun activityStopped(response: String?) {
        mHandler!!.post {
            progressDialog?.let { if (it.isShowing()) it.dismiss() }
            CommonUtils(this@DashboardReviewDetailActivity).showCustomAlertDailog(
                getString(R.string.alert_title),
                response
            )
        }
    }

    override fun activityDone() {
        mHandler!!.post {
            progressDialog?.let { if (it.isShowing()) it.dismiss() }

            try {
                if (isServiceDocumentClicked) {
                    isServiceDocumentClicked = false
                    arrayListServiceDocument =
                        extras!!["mData"] as ArrayList<BrokerDocumentationList>
                    startActivityForResult(
                        Intent(
                            this@DashboardReviewDetailActivity,
                            BrokerDocumentationDetailActivity::class.java
                        )
                            .putExtra(
                                "INDIVIDUAL_DETAILS",
                                clientInfo
                            ) // this is already parcel data
                            .putExtra("BROKERDOCDETAIL", arrayListServiceDocument[0]),
                        DocumentPendingReviewDetailActivity.PDF_VIEW_REQUEST
                    )
                } else {
                    // A missing "mData" entry or a wrong type throws here. The catch only logs it,
                    // so the previous list and the current visibility stay as they were.
                    arrayListDocument = extras!!["mData"] as ArrayList<DocumentPendingReviewDetail>
                    // The list and the empty text are always toggled together, so exactly one of
                    // them is visible after a result.
                    if (arrayListDocument.size > 0) {
                        binding.recyclerviewDocumentType.visibility = View.VISIBLE
                        binding.EmptyRecordsTextView.visibility = View.GONE
                        // The layout manager and adapter are rebuilt on every result, so a second
                        // activityDone replaces the rows rather than appending to them.
                        binding.recyclerviewDocumentType.layoutManager = LinearLayoutManager(
                            this@DashboardReviewDetailActivity,
                            LinearLayoutManager.VERTICAL,
                            false
                        )
                        binding.recyclerviewDocumentType.adapter = DocumentAdapter(arrayListDocument)
                    } else {
                        binding.recyclerviewDocumentType.visibility = View.GONE
                        binding.EmptyRecordsTextView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Created in onCreate. The callbacks use them with !!, so they must not be reached before
     * setup assigns them.
     */
    private var mHandler: Handler? = null
    private var progressDialog: ProgressDialog? = null
    private var isReviewed = false


    private lateinit var binding: ActivityDashboardReviewDetailBinding

    private var title: String? = null
    private var clientInfo: ClientInfo? = null
    private var loginInfo: LoginInfo? = null
    private var internalNameBundle: String? = null
    private var isServiceDocumentClicked = false
    private var mFilterList: ArrayList<String?>? = null
    private var recordId = 0
    private var arrayListDocument = ArrayList<DocumentPendingReviewDetail>()
    private var arrayListServiceDocument = ArrayList<BrokerDocumentationList>()
    private var documentStatus: String? = null
    private var dbHelper: DatabaseHelper? = null
    /**
     * Created empty in onCreate just before the request. It is the single channel through which
     * activityDone gets "mData".
     */
    private var extras: HashMap<String, Any>? = null
    lateinit var globalData:GlobalData
    /**
     * Calendar months count from 0, so January is stored as 1 after the +1 below.
     */
    private var currentMonth:Int? = 0
    private var currentYear:Int? = 0
    private var documentPendingReviewHelper: DocumentPendingReviewHelper?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardReviewDetailBinding.inflate(layoutInflater)
        // view from binding
        val view = binding.getRoot()
        setContentView(view)
        try {
            // Any failure in this block, such as a missing client, internal name or agency, drops
            // into the catch. The catch shows the unexpected-error alert and leaves the activity
            // open with whatever was already filled in.
            globalData = applicationContext as GlobalData
            dbHelper = DatabaseHelper(this)
            loginInfo = dbHelper!!.loginInfo

            if (intent != null) {
                val bundle = intent.extras
                if (bundle != null) {
                    clientInfo =
                        intent.getParcelableExtra("INDIVIDUAL") //INDIVIDUAL DETAILS OBJECT
                    internalNameBundle =
                        intent.getStringExtra("INTERNAL_NAME") //REVIEW INTERNAL NAME
                    title = intent.getStringExtra("TITLE") // SCREEN TITLE
                    mFilterList =
                        intent.getStringArrayListExtra("FILTER_LIST") //FILTER TYPE ARRAY LIST
                    findViewById<AppCompatTextView>(R.id.txtLoginUserName).text =
                        dbHelper!!.loginInfo.fullName
                    // When the internal name matches the dpr_budget_list string, ignoring case,
                    // the title comes from sds_budget_list and the TITLE extra is not used. A
                    // missing INTERNAL_NAME makes the !! throw.
                    binding.screenHeadTextView.text =
                        if (internalNameBundle!!.equals(
                                getString(R.string.dpr_budget_list),
                                ignoreCase = true
                            )
                        ) getString(R.string.sds_budget_list) else title
                    binding.headerLayout.findViewById<TextView?>(R.id.user_name).text =
                        clientInfo!!.clientName
                    // For example, age 34 and gender "Female" give "34 Years, Female".
                    binding.headerLayout.findViewById<TextView?>(R.id.other_details).text =
                        clientInfo!!.clientAge.toString() + " Years, " + clientInfo!!.clientGender

                    val commonUtils = CommonUtils(this)
                    commonUtils.setUserImage(
                        clientInfo!!.clientGender,
                        clientInfo!!.clientImage,
                        binding.headerLayout.findViewById<ImageView?>(R.id.user_icon_imageView)
                    )
                }
            }
            // The activity is passed for each delegate role the helper takes, so all of the
            // helper's callbacks land in the overrides above.
            documentPendingReviewHelper = DocumentPendingReviewHelper(this, this, this)
            mHandler = Handler()
            progressDialog = ProgressDialog(this)
            dbHelper = DatabaseHelper(this)

            extras = HashMap()
            val cal = Calendar.getInstance()
            currentYear = cal[Calendar.YEAR]
            // Calendar.MONTH is zero-based. March gives 2, stored as 3.
            currentMonth = cal[Calendar.MONTH] + 1

            isServiceDocumentClicked = false
            // This sends the first agency in the login's list. An empty list, or missing client
            // data, throws here and the catch shows an alert, so no request is sent.
            documentPendingReviewHelper!!.getDocumentPendingReviewDetail(
                dbHelper!!.loginInfo.accessToken,
                clientInfo!!.clientId,
                internalNameBundle,
                dbHelper!!.loginInfo.agencyArrayList[0],
                dbHelper!!.loginInfo.userName
            )
        }
        catch (ex:Exception)
        {
            ex.printStackTrace()
            CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror))
        }
    }

    /** One row per document: its program (or "Document") and its date. */
    private inner class DocumentAdapter(val documents: ArrayList<DocumentPendingReviewDetail>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The holder keeps no view references, so each bind looks its views up again through
         * findViewById.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_document_pending_review_detail, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val document = documents[position]
            holder.itemView.findViewById<TextView>(R.id.textViewProgram).text =
                if (document.program.isNullOrEmpty()) getString(R.string.document) else document.program
            holder.itemView.findViewById<TextView>(R.id.textViewDate).text = document.recordDate
            // The divider is hidden only on the last row. With 3 documents, position 2 shows none
            // and positions 0 and 1 show it.
            holder.itemView.findViewById<View>(R.id.viewDivider).visibility =
                if (position == documents.size - 1) View.GONE else View.VISIBLE
        }

        override fun getItemCount() = documents.size
    }

    /**
     * Mirrors onBackPressed, so the on-screen back button and the system back key end the screen
     * the same way.
     */
    fun onBackButtonClick(v: View?) {
        if (this.isReviewed) {
            setResult(RESULT_OK)
        }
        finish()
    }

    override fun onBackPressed() {
        if (this.isReviewed) {
            setResult(RESULT_OK)
        }
        finish()
    }

    fun onLaunchpadClick(view: View?) {

        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in the
        // task. This screen also finishes itself, so it is not left behind.
        startActivity(Intent(this, HomeActivity::class.java).putExtra("INDIVIDUAL", clientInfo)
            .putExtra("ENABLE_DASHBOARD", "TRUE")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()

    }

    fun onNavigationClick(v: View?) {
        // The settings screen opens on top of this one. The "DOCUMENT_REVIEW" value and the client
        // are passed to it, and this activity stays on the back stack.
        startActivity(Intent(this, SettingsScreen::class.java).putExtra("CLASS", "DOCUMENT_REVIEW").putExtra("INDIVIDUAL",clientInfo))
    }

}
