/*
 * Shows a client's dashboard for the current month. onCreate reads the signed-in user from the
 * local database and the selected client from the application object, asks DashboardViewModel for
 * the dashboard data, and observes the result. The data fills three lists (rejected,
 * review-pending, paid) and a budget card whose remaining-balance percentage is drawn as a
 * two-slice ring chart. Tapping a row with a nonzero count builds a CountDetailsData and passes it
 * to redirectToModules, which picks a screen from its view status and internal name. onRestart
 * reuses the client, login and month/year fields set in onCreate to fetch again.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talbeno.android.everomycareportal.DocumentPendingReview.DocumentPendingReviewDetailActivity
import com.talbeno.android.everomycareportal.EVVFactSheet.EvvFactSheetActivity
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.Mileage.MileageListingActivity
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.Model.LoginInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SDS.BudgetInvoiceActivity
import com.talbeno.android.everomycareportal.SDS.Sds_HomeScreenActivity
import com.talbeno.android.everomycareportal.SettingsScreen
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.Utils.ProgressUtils
import com.talbeno.android.everomycareportal.ViewDelegates.OnRecyclerViewClickListener
import com.talbeno.android.everomycareportal.data.pojo.CountDetailsData
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardBinding
import com.talbeno.android.everomycareportal.viewModel.DashboardViewModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.roundToLong

class DashboardActivity : BaseAppCompatActivity(), OnRecyclerViewClickListener {
    lateinit var globalData: GlobalData
    private var dbHelper: DatabaseHelper? = null
    private var loginInfo: LoginInfo? = null
    /**
     * Pie chart side length in pixels, rounded from the dimension resource in onCreate and applied
     * to both width and height.
     */
    private var piWidth = 0
    private var clientInfo: ClientInfo? = null
    private lateinit var pieChart: PieChart
    private lateinit var binding: ActivityDashboardBinding
    private lateinit var dashboardViewModel: DashboardViewModel
    private var isEvvFactSheetReviewed = false
    private var isTransportationReviewed = false
    /**
     * Calendar month plus one, so January is 1; set once in onCreate and reused unchanged by
     * onRestart.
     */
    private var currentMonth: Int? = 0
    private var currentYear: Int? = 0
    private var ACTIVITY_EVV_FACT_SHEET_REVIEW_REQUEST = 2003
    private var PDF_VIEW_REQUEST=2000
    private var ACTIVITY_DETAIL_REQUEST=2001
    /**
     * Divides pixels by the density scale (densityDpi over the 160 dpi baseline), e.g. 300 px on a
     * 480 dpi screen gives 300 / 3 = 100 dp.
     */
    private fun convertPixelsToDp(px: Float, context: Context): Float {
        return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Routes a tapped count to a screen in two stages: viewStatus picks the branch, then
     * internalName picks the target activity. Every target gets the current clientInfo as
     * INDIVIDUAL_DETAILS. Both string comparisons ignore case.
     */
    private fun redirectToModules(countDetailsInfo: CountDetailsData) {

        var intent: Intent? = null
        try {
            val internalName: String? = countDetailsInfo.internalName
            // Only PAID, REJECTED and REVIEW_PENDING open a screen. Any other status does nothing.
            if (countDetailsInfo.viewStatus.equals("PAID", ignoreCase = true) ||
                    countDetailsInfo.viewStatus.equals("REJECTED", ignoreCase = true)
            ) {
                when {
                    internalName.equals("SDS_TRANSPORTATION", ignoreCase = true) -> {
                        intent = Intent(this,
                                MileageListingActivity::class.java)
                        // Transportation is the only route that forwards filterId, which the
                        // rejected and paid rows copy from transportationFilterID.
                        intent.putExtra("INDIVIDUAL_DETAILS",
                                clientInfo)
                        intent.putExtra("VIEWSTATUS",
                                countDetailsInfo.viewStatus)
                        intent.putExtra("ISFROMDASHBOARD",
                                true)
                        intent.putExtra("FILTERID",
                                countDetailsInfo.filterId)
                        startActivity(intent)
                    }
                    internalName.equals("SDS_RECEIPTS", ignoreCase = true) -> {
                        intent = Intent(this, BudgetInvoiceActivity::class.java)
                        intent.putExtra("INDIVIDUAL_DETAILS",clientInfo)
                        intent.putExtra("BUDGETDETAILS_CALL",true)
                        intent.putExtra("VIEWSTATUS",countDetailsInfo.viewStatus)
                        intent.putExtra("ISFROMDASHBOARD",
                                true)
                        startActivity(intent)
                    }
                    internalName.equals("SDS_MONTHLYSUMMARYNOTE", ignoreCase = true) -> {
                        // The shared referential data from the application object goes to the
                        // summary-note home screen as SDS_REFERENTIAL.
                        val portalReferentialData = globalData.portalReferentialData
                        intent = Intent(this,
                                Sds_HomeScreenActivity::class.java)
                                .putExtra("INDIVIDUAL_DETAILS",
                                        clientInfo)
                                .putExtra("SDS_REFERENTIAL",
                                        portalReferentialData)
                                .putExtra("ISFROMDASHBOARD",
                                        true)
                                .putExtra("VIEWSTATUS",
                                        countDetailsInfo.viewStatus)
                        startActivity(intent)
                    }
                    // A type without a module of its own lists the records behind its count.
                    else -> {
                        // internalType is overwritten with the view status before the object is
                        // serialized into the extra, so the count list sees PAID or REJECTED
                        // there.
                        countDetailsInfo.internalType = countDetailsInfo.viewStatus
                        startActivity(Intent(this, DashboardCountListActivity::class.java)
                                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                .putExtra("COUNT_DETAILS", countDetailsInfo))
                    }
                }

            }else if(countDetailsInfo.viewStatus.equals("REVIEW_PENDING", ignoreCase = true)){
                when {
                    // An EVV pending review opens the fact sheet screen with only the client
                    // attached.
                    internalName.equals("EVV", ignoreCase = true) -> {
                        intent = Intent(this,
                                EvvFactSheetActivity::class.java)
                        intent.putExtra("INDIVIDUAL_DETAILS",
                                clientInfo)
                        startActivity(intent)
                    }
                    else ->{

                                val portalReferentialData = globalData.portalReferentialData
                                val i= Intent(this, DocumentPendingReviewDetailActivity::class.java)
                                i.putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                i.putExtra("INTERNAL_NAME", countDetailsInfo.internalName)
                                i.putExtra("TITLE", countDetailsInfo.documentTag)
                                // The safe call passes a null filter list when no referential data
                                // is loaded. Review rows never set filterId, so it is not
                                // forwarded here.
                                i.putExtra("FILTER_LIST", portalReferentialData?.attendanceFilterList)
                                i.putExtra("ISFROMDASHBOARD", true)
                                startActivity(i)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Formats with the "#.##" pattern, which keeps at most two decimals and drops trailing zeros:
     * 45.678 gives "45.68", 12.5 gives "12.5", 100.0 gives "100".
     */
    private fun roundToTwoDecimals(number: Float): String {
        return try {
            if (number.toString() == "100.00") "100" else {
                val decimalFormat = DecimalFormat("#.##")
                decimalFormat.format(number)
            }
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    /**
     * Draws remainingPercentage as a ring: the first slice is the remaining share and the second
     * is the rest of 100. For example, 35 gives slices of 35 and 65, with "35%" in the centre.
     */
    private fun setBudgetSpendChart(remainingPercentage: Float, pieChart: PieChart) {
        try {
            // Width and stroke are both converted to dp and rounded, so the radius computed below
            // is in the same unit for each.
            val piChartWidth =
                convertPixelsToDp(resources.getDimension(R.dimen.pichart_width_dashboard), this).roundToLong().toInt()
            val strokeSize =
                convertPixelsToDp(resources.getDimension(R.dimen.pichart_radiusadjust_dashboard_new), this).roundToLong().toInt()
            val pieEntries = ArrayList<PieEntry>()
            val colors: ArrayList<Int> = ArrayList()

            // Add entries
            pieEntries.add(PieEntry(remainingPercentage, 0))
            // Slice colours are matched to entries by order: the remaining slice uses header_blue
            // and the rest uses listview_divider.
            pieEntries.add(PieEntry(100 - remainingPercentage, 1))

            val pieDataSet = PieDataSet(pieEntries, null)

            val data = PieData(pieDataSet)
            pieChart.data = data

            colors.add(ContextCompat.getColor(this, R.color.header_blue))
            colors.add(ContextCompat.getColor(this, R.color.listview_divider))

            pieDataSet.colors = colors

            // Disable slice separation
            pieDataSet.sliceSpace = 0f
            // No value labels are drawn on the slices; the centre text carries the only number.
            pieDataSet.setDrawValues(false)
            // Half the chart width minus the stroke size. This value sets both the hole and the
            // transparent circle, so the translucent ring lines up with the hole edge.
            val radius = piChartWidth.toFloat() / 2 - strokeSize
            pieChart.setDrawHoleEnabled(true)
            pieChart.setTransparentCircleRadius(radius)

            pieChart.setHoleRadius(radius)
            pieChart.setHoleColor(ContextCompat.getColor(this, R.color.dashboard_blue_background))
            // The centre label reuses roundToTwoDecimals, so a value like 33.333 shows as
            // "33.33%".
            pieChart.centerText = roundToTwoDecimals(remainingPercentage) + "%"
            pieChart.setCenterTextTypeface(Typeface.DEFAULT_BOLD)
            pieChart.setCenterTextSizePixels(resources.getDimension(R.dimen.legend_textSize))

            pieChart.setUsePercentValues(true)

            // Touch is off, so the chart is display only and cannot be rotated or highlighted.
            pieChart.setTouchEnabled(false)

            // To remove the description label from graph
            pieChart.description = null
            pieChart.legend.isEnabled = false
            pieChart.invalidate()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun onBudgetSummaryClick(view: View?) {
        // This screen receives the client under the INDIVIDUAL key, not INDIVIDUAL_DETAILS as
        // redirectToModules uses.
        startActivity(Intent(this, DashboardBudgetActivity::class.java).putExtra("INDIVIDUAL", clientInfo))
    }
    fun onCloseButtonClick(view: View?) {
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // The application object must be GlobalData. It supplies the selected client here and
            // the referential data later in redirectToModules.
            globalData = applicationContext as GlobalData
            dbHelper = DatabaseHelper(this)
            loginInfo = dbHelper!!.loginInfo
            clientInfo = globalData.clientInfo
           if(loginInfo!=null) {
                val userName = findViewById<TextView>(R.id.txtLoginUserName)
                // The name is read from the database helper again rather than from the loginInfo
                // just loaded.
                userName.text = dbHelper?.loginInfo?.fullName
            }

            binding.listscreenHeader.text=(clientInfo?.clientName)
            // Nested scrolling is turned off on all three lists so they scroll with the enclosing
            // page instead of on their own.
            binding.rejectionList.isNestedScrollingEnabled = false
            binding.paidList.isNestedScrollingEnabled = false
            binding.reviewPendingList.isNestedScrollingEnabled = false
            piWidth =
                Math.round(resources.getDimension(R.dimen.pichart_width_dashboard))
            pieChart = binding.progressIndicator
            // The same layoutParams object is read twice, so height and width are both set to
            // piWidth, making the chart square before requestLayout.
            var params = pieChart.layoutParams
            params?.height = piWidth
            params = pieChart.layoutParams
            params?.width = piWidth
            pieChart.requestLayout()
            dashboardViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
            val calendar = Calendar.getInstance()
            currentYear = calendar[Calendar.YEAR]
            currentMonth = calendar[Calendar.MONTH] + 1
            // A missing client or login still triggers a request, with client id 0 and empty name
            // strings.
            val clientId = clientInfo?.clientId ?: 0
            var userName = loginInfo?.userName ?: ""
            var firstName = loginInfo?.firstName ?: ""
            var lastName = loginInfo?.lastName ?: ""
            // The request is sent before the observers below are attached. LiveData passes its
            // latest value to an observer when it becomes active, so a result that arrives first
            // is not lost.
            dashboardViewModel.getDashboardList(clientId, userName,
                firstName,lastName, currentYear.toString(), currentMonth.toString())
            binding.rejectionList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false))
            binding.reviewPendingList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false))
            binding.paidList.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false))

            // Each result section is handled on its own: a null section leaves its view as it was,
            // an empty one hides it, and a non-empty one gets a fresh adapter. Any exception is
            // caught, so sections already rendered in this pass stay.
            dashboardViewModel.dashboardDetails.observe(this) { liveData ->
                try {
                    val rejectedDataReslt = liveData.items?.rejectedDataReslt
                    if(rejectedDataReslt!=null) {
                        if (rejectedDataReslt.isEmpty()) {
                            binding.rejectionList.visibility = View.GONE
                        } else {
                            binding.rejectionList.visibility = View.VISIBLE
                            val dashboardlistAdapter = DashboardAdapter(
                                rejectedDataReslt
                            )
                            {
                                if (rejectedDataReslt.get(it).rejectCount > 0) {
                                        var data = CountDetailsData()
                                        data.documentTag = rejectedDataReslt.get(it).documentTag
                                        data.internalName = rejectedDataReslt.get(it).internalName
                                        data.filterId = rejectedDataReslt.get(it).transportationFilterID
                                        // viewType becomes viewStatus, which decides the branch
                                        // taken in redirectToModules.
                                        data.viewStatus = rejectedDataReslt.get(it).viewType
                                    redirectToModules(data)
                                }
                            }
                            binding.rejectionList.setAdapter(dashboardlistAdapter)
                        }

                    }
                    val reviewDataReslt = liveData.items?.reviewDataReslt
                    if(reviewDataReslt!=null) {
                        if (reviewDataReslt.isEmpty()) {
                            binding.reviewPendingList.visibility = View.GONE
                        } else {
                            binding.reviewPendingList.visibility = View.VISIBLE
                            val dashboardlistAdapter = DashboardReviewAdapter(
                                reviewDataReslt
                            )
                            {
                                // Review rows check pendingCount and carry no filter id, because
                                // only the transportation route reads it.
                                if (reviewDataReslt.get(it).pendingCount > 0) {
                                        var data = CountDetailsData()
                                        data.documentTag = reviewDataReslt.get(it).documentTag
                                        data.internalName = reviewDataReslt.get(it).internalName
                                        data.viewStatus = reviewDataReslt.get(it).viewType
                                    redirectToModules(data)
                                }
                            }
                            binding.reviewPendingList.setAdapter(dashboardlistAdapter)
                        }

                    }

                    val paidDataReslt = liveData.items?.paidDataReslt
                    if(paidDataReslt!=null) {
                        if (paidDataReslt.isEmpty()) {
                            binding.paidList.visibility = View.GONE

                        } else {
                            binding.paidList.visibility = View.VISIBLE
                            val dashboardlistAdapter = DashboardPaidAdapter(
                                paidDataReslt
                            )
                            {
                                // Paid rows check paidCount and copy transportationFilterID just
                                // as rejected rows do.
                                if (paidDataReslt.get(it).paidCount > 0) {
                                        var data = CountDetailsData()
                                        data.documentTag = paidDataReslt.get(it).documentTag
                                        data.internalName = paidDataReslt.get(it).internalName
                                        data.filterId = paidDataReslt.get(it).transportationFilterID
                                        data.viewStatus = paidDataReslt.get(it).viewType
                                    redirectToModules(data)
                                }
                            }
                            binding.paidList.setAdapter(dashboardlistAdapter)
                        }

                    }

                    val budgetSummaryReslt = liveData.items?.budgetSummaryReslt
                    if (budgetSummaryReslt!=null){
                        if (budgetSummaryReslt.isEmpty()) {
                            binding.cardViewBudget.visibility = View.GONE
                        } else {
                            binding.cardViewBudget.visibility = View.VISIBLE
                            // Only the first budget summary entry is shown. String.format uses the
                            // default locale with two decimals, e.g. 1234.5 gives "$ 1234.50".
                            binding.textViewBudgetTotal.text =  "$ "+String.format("%.2f",
                                budgetSummaryReslt.get(0).totalBudgetAmount
                            )
                            binding.textViewRemaining.text=  "$ "+String.format("%.2f",
                                budgetSummaryReslt.get(0).remainingBalance
                            )
                            binding.textViewSpend.text= "$ "+String.format("%.2f",
                                budgetSummaryReslt.get(0).spentYearTodate
                            )
                            val remainingPercentageString =
                                budgetSummaryReslt.get(0).totalBalancePer
                            // A null or empty percentage string draws a 0% ring. A non-numeric
                            // string throws in toFloat and ends in the catch below, leaving the
                            // three amounts updated but the chart unchanged.
                            val remainingPercentage: Float = if (remainingPercentageString != null && remainingPercentageString.isNotEmpty()) {
                                remainingPercentageString.toFloat()
                            } else {
                                0.toFloat()
                            }
                            setBudgetSpendChart(remainingPercentage,pieChart)
                        }

                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Every error message posted by the view model opens an alert with the common alert
            // title.
            dashboardViewModel.errorMessage.observe(this) { errorMsg ->
                CommonUtils(this).showCustomAlertDailog(
                    getString(R.string.alert_title), errorMsg
                )
            }
            // The shared ProgressUtils instance shows a dialog while loading is true and cancels
            // it when it turns false.
            dashboardViewModel.loading.observe(this) { loading ->
                if (loading) {
                    ProgressUtils.getInstance().showProgressDialog(this)
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog()
                }
            }

        }catch (e:Exception){}
    }


    override fun onItemClickListener(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Settings receives the client under INDIVIDUAL, plus a CLASS extra of PAYMENTHISTORY.
     */
    fun onNavigationClick(view: View?) {
        startActivity(Intent(this, SettingsScreen::class.java).putExtra("CLASS", "PAYMENTHISTORY").putExtra("INDIVIDUAL", clientInfo))
    }

    /**
     * Coming back to this screen fetches the dashboard again with the month and year captured in
     * onCreate, so the period does not move forward while the activity lives.
     */
    override fun onRestart() {
        super.onRestart()
        try {
            // Both login and client must be present; otherwise the activity closes instead of
            // fetching again.
            if(loginInfo!=null && clientInfo!=null){

                var userName = loginInfo?.userName ?: ""
                var firstName = loginInfo?.firstName ?: ""
                var lastName = loginInfo?.lastName ?: ""
                dashboardViewModel.getDashboardList(clientInfo?.clientId ?: 0, userName,
                    firstName,lastName, currentYear.toString(), currentMonth.toString())

            }
            else{
                finish()
            }
        } catch (e: Exception) {
        }
    }
}
