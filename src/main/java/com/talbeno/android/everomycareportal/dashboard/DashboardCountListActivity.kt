/*
 * Shows the records behind one dashboard count category for one client, and opens a screen for a
 * record when its row is tapped. onCreate reads the login from DatabaseHelper and reads the client
 * and category from the launching intent. It then requests the list for the current year and
 * month, and observes the view model's data, error and loading LiveData. The category's
 * internalName decides which activity a row tap opens. When a screen started for a result comes
 * back, onActivityResult requests the list again with the same arguments, and the data observer
 * rebuilds the adapter.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.EVVFactSheet.EvvFactSheetActivity
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.IndividualListActivity
import com.talbeno.android.everomycareportal.MainActivity
import com.talbeno.android.everomycareportal.Mileage.StaffMileageListingActivity
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.Model.LoginInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SDS.BudgetInvoiceActivity
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.Utils.ProgressUtils
import com.talbeno.android.everomycareportal.data.pojo.CountDetailsData
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardCountBinding
import com.talbeno.android.everomycareportal.viewModel.DashboardCountViewModel
import java.util.Calendar

class DashboardCountListActivity : BaseAppCompatActivity() {
    lateinit var dashboardCountViewModel: DashboardCountViewModel
    private lateinit var binding: ActivityDashboardCountBinding
    lateinit var globalData: GlobalData
    private lateinit var countListAdapter: DashboardCountAdapter
    private var loginInfo: LoginInfo? = null
    private var clientInfo: ClientInfo? = null
    private var countDetailsInfo: CountDetailsData? = null
    private var clientId: Int = 0
    /**
     * Set in onCreate from the device calendar, with currentMonth made 1-based (1 to 12). They are
     * passed to the view model as text through toString(), so they stay "0" if onCreate fails
     * before setting them.
     */
    private var currentMonth: Int? = 0
    private var currentYear: Int? = 0
    private var dbHelper: DatabaseHelper? = null
    /**
     * Both flags are set to true by onActivityResult when the matching screen returns RESULT_OK.
     */
    private var isEvvFactSheetReviewed = false
    private var isTransportationReviewed = false
    /**
     * Request code that the EVV and SDS_MONTHLYSUMMARYNOTE rows pass to startActivityForResult.
     */
    private var ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST = 2003
    /**
     * Request code for the SDS_TRANSPORTATION screen, which onActivityResult checks before
     * reloading.
     */
    private var PDF_VIEW_REQUEST = 2000

    /**
     * A RESULT_OK return for MainActivity.ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST or
     * PDF_VIEW_REQUEST reloads the list. Other request codes do nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MainActivity.ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST && resultCode == RESULT_OK) {
            isEvvFactSheetReviewed = true
            // Reloads with the same arguments as the first load in onCreate, but with null-safe
            // defaults (0 and empty strings) in place of !!. A null internalName or internalType
            // is sent as the text "null", because Kotlin's toString() on a null value returns that
            // text. The result reaches the dashboardCountData observer, which builds a new
            // adapter.
            dashboardCountViewModel.getCountDetailList(
                clientInfo?.clientId ?: 0,
                loginInfo?.userName ?: "",
                loginInfo?.firstName ?: "",
                loginInfo?.lastName ?: "",
                currentYear.toString(),
                currentMonth.toString(),
                (countDetailsInfo?.internalName).toString(),
                (countDetailsInfo?.internalType).toString()
            )
        }
        if (requestCode == PDF_VIEW_REQUEST && resultCode == RESULT_OK) {
            isTransportationReviewed = true
            dashboardCountViewModel.getCountDetailList(
                clientInfo?.clientId ?: 0,
                loginInfo?.userName ?: "",
                loginInfo?.firstName ?: "",
                loginInfo?.lastName ?: "",
                currentYear.toString(),
                currentMonth.toString(),
                (countDetailsInfo?.internalName).toString(),
                (countDetailsInfo?.internalType).toString()
            )
        }
    }


    /**
     * Takes a View so it can serve as a click handler, and hands off to the normal back handling.
     */
    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardCountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The whole setup sits in one try. If any step throws (a bad cast, or a !! on missing
        // extras), the rest is skipped, including the observers, and the unexpected-error alert is
        // shown instead.
        try {
            // The application object must be GlobalData; otherwise the cast throws and the catch
            // below handles it.
            globalData = applicationContext as GlobalData
            dbHelper = DatabaseHelper(this@DashboardCountListActivity)
            loginInfo = dbHelper!!.loginInfo
            // With no extras, clientInfo stays null, so clientInfo!! in the first load throws and
            // control goes to the catch.
            if (intent != null && intent.extras != null) {
                clientInfo = intent.getParcelableExtra("INDIVIDUAL_DETAILS")
                countDetailsInfo = intent.getParcelableExtra("COUNT_DETAILS")
                val headerText = findViewById<TextView>(R.id.header_text)
                headerText.text = countDetailsInfo!!.documentTag
                val loginUserName = findViewById<AppCompatTextView>(R.id.txtLoginUserName)
                loginUserName.text = dbHelper!!.loginInfo.fullName
            }
            val c = Calendar.getInstance()
            currentYear = c[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so the next line adds 1: a MONTH value of 0 is sent as
            // "1" and 11 as "12".
            currentMonth = c[Calendar.MONTH]
            currentMonth = currentMonth!! + 1
            // The provider is scoped to this activity, so after a configuration change the same
            // view model comes back. The list is still requested again on every onCreate.
            dashboardCountViewModel = ViewModelProvider(this).get(
                DashboardCountViewModel::class.java
            )
            dashboardCountViewModel.getCountDetailList(
                clientInfo!!.clientId,
                loginInfo?.userName ?: "",
                loginInfo?.firstName ?: "",
                loginInfo?.lastName ?: "",
                currentYear.toString(),
                currentMonth.toString(),
                (countDetailsInfo?.internalName).toString(),
                (countDetailsInfo?.internalType).toString()
            )
            // Runs on each new value. Each run builds a fresh layout manager and adapter instead
            // of updating the existing ones.
            dashboardCountViewModel.dashboardCountData.observe(this@DashboardCountListActivity) { countedDetailsInfo ->
                try {
                    // An empty result swaps the list for the empty-records text. The next
                    // non-empty result swaps them back.
                    if (countedDetailsInfo.items.isEmpty()) {
                        binding.EmptyRecordsTextView.visibility = View.VISIBLE
                        binding.recyclerViewCountDetails.visibility = View.GONE
                    } else {
                        binding.recyclerViewCountDetails.visibility = View.VISIBLE
                        binding.EmptyRecordsTextView.visibility = View.GONE
                        val layoutManager = LinearLayoutManager(this@DashboardCountListActivity)
                        layoutManager.orientation = RecyclerView.VERTICAL
                        binding.recyclerViewCountDetails.layoutManager = layoutManager
                        // The tap lambda captures countedDetailsInfo from this emission, so
                        // position indexes the same items the adapter shows.
                        countListAdapter =
                            DashboardCountAdapter(countedDetailsInfo.items) { position ->
                                if (countDetailsInfo?.internalName?.equals("SDS_TRANSPORTATION")!!) {
                                    val transportationIntent = Intent(
                                        this@DashboardCountListActivity,
                                        StaffMileageListingActivity::class.java
                                    )
                                    // Only the transportation branch passes row data for a date:
                                    // the tapped record's recordDate.
                                    transportationIntent.putExtra(
                                        "SELECTED_DATE",
                                        countedDetailsInfo.items[position].recordDate
                                    )
                                    transportationIntent.putExtra(
                                        "INDIVIDUAL_DETAILS",
                                        clientInfo
                                    )
                                    // Started with PDF_VIEW_REQUEST so that a RESULT_OK return
                                    // triggers a reload in onActivityResult.
                                    startActivityForResult(
                                        transportationIntent,
                                        PDF_VIEW_REQUEST
                                    )
                                } else if (countDetailsInfo?.internalName?.equals("SDS_RECEIPTS")!!) {
                                    val receiptIntent = Intent(
                                        this@DashboardCountListActivity,
                                        BudgetInvoiceActivity::class.java
                                    )
                                    receiptIntent.putExtra(
                                        "INDIVIDUAL_DETAILS",
                                        clientInfo
                                    )
                                    // The receipts screen gets a flag and the tapped record's
                                    // recordID. It is started without a request code, so returning
                                    // from it does not reload this list.
                                    receiptIntent.putExtra("BUDGETDETAILS_CALL", true)
                                    receiptIntent.putExtra(
                                        "RECEIPT_ARRAY",
                                        countedDetailsInfo.items[position].recordID
                                    )
                                    startActivity(receiptIntent)
                                } else if (countDetailsInfo?.internalName?.equals("EVV")!!) {
                                    val evvFactIntent = Intent(
                                        this@DashboardCountListActivity,
                                        EvvFactSheetActivity::class.java
                                    )
                                    // The EVV screen gets only the client, not the tapped record.
                                    evvFactIntent.putExtra(
                                        "INDIVIDUAL_DETAILS",
                                        clientInfo
                                    )
                                    startActivityForResult(
                                        evvFactIntent,
                                        ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST
                                    )
                                } else if (countDetailsInfo?.internalName?.equals("SDS_MONTHLYSUMMARYNOTE")!!) {
                                    val evvFactIntent = Intent(
                                        this@DashboardCountListActivity,
                                        IndividualListActivity::class.java
                                    )
                                    evvFactIntent.putExtra(
                                        "INDIVIDUAL_DETAILS",
                                        clientInfo
                                    )
                                    // Uses the same request code as the EVV branch, so
                                    // onActivityResult treats both returns alike.
                                    startActivityForResult(
                                        evvFactIntent,
                                        ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST
                                    )
                                }
                            }
                        binding.recyclerViewCountDetails.adapter = countListAdapter
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dashboardCountViewModel.errorMessage
                .observe(this@DashboardCountListActivity) { errorMessages ->
                    val common = CommonUtils(this@DashboardCountListActivity)
                    // Each emitted error message opens its own alert dialog.
                    common.showCustomAlertDailog(getString(R.string.alert_title), errorMessages)
                }
            dashboardCountViewModel.loading.observe(this@DashboardCountListActivity) {
                    isLoading ->
                if (isLoading) {
                    // Shows or cancels the progress dialog from the ProgressUtils singleton,
                    // following the view model's loading state.
                    ProgressUtils.getInstance().showProgressDialog(this@DashboardCountListActivity)
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog()
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            val common = CommonUtils(this@DashboardCountListActivity)
            common.showCustomAlertDailog(
                getString(R.string.alert_title),
                getString(R.string.unexpectederror)
            )
        }
    }
}
