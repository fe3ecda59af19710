/*
 * Shows one client's budget summary for the current calendar month as a searchable list. onCreate
 * reads the logged-in user from the local database and the client passed in the launching intent.
 * It then asks the view model for that month's summary and observes three live values: the summary
 * list, error messages and a loading flag. Each time a list arrives, a new adapter is built around
 * it. Search text goes to that adapter's filter, whose callback swaps the empty-state text and the
 * list.
 */
package com.talbeno.android.everomycareportal.dashboard

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.Model.LoginInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SettingsScreen
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.Utils.ProgressUtils
import com.talbeno.android.everomycareportal.databinding.ActivityDashboardBudgetBinding
import com.talbeno.android.everomycareportal.viewModel.DashboardBudgetViewModel
import java.util.Calendar

class DashboardBudgetActivity : BaseAppCompatActivity() {
    lateinit var globalData: GlobalData
    private lateinit var binding: ActivityDashboardBudgetBinding
    private var loginInfo: LoginInfo? = null
    /**
     * Stays 0 when the intent has no extras, and that 0 is still passed to the view model request.
     */
    private var clientId : Int = 0
    private var currentYear: Int = 0
    private var currentMonth: Int = 0
    private lateinit var dashboardBudgetViewModel: DashboardBudgetViewModel
    private lateinit var budgetSummaryAdapter: DashboardBudgetAdapter
    private lateinit var clientInfo: ClientInfo


    private var dbHelper: DatabaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboardBudgetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            globalData = applicationContext as GlobalData
            dbHelper = DatabaseHelper(this)
            loginInfo = dbHelper!!.loginInfo
            val extras = intent.extras
            if (extras != null) {
                // A missing "INDIVIDUAL" extra throws here and the outer catch skips all remaining
                // setup. onNavigationClick does nothing while clientInfo is unset.
                clientInfo = extras.getParcelable<Parcelable>("INDIVIDUAL")!! as ClientInfo
                clientId = clientInfo.clientId

                val txtUsername = findViewById<TextView>(R.id.txtLoginUserName) as TextView
                txtUsername.text = dbHelper?.loginInfo?.fullName
            }

            // Get the current year and month
            val calendar = Calendar.getInstance()
            currentYear = calendar.get(Calendar.YEAR)
            // For example, in March Calendar.MONTH gives 2, so currentMonth becomes 3, which is
            // the value sent with the request.
            currentMonth = calendar.get(Calendar.MONTH) + 1 // Month is 0-based

            // Set up the click listener on the SearchView widget
            binding.searchView.setOnClickListener  {
                // Makes a tap anywhere on the collapsed search box expand it, not just a tap on
                // its icon.
                binding.searchView.isIconified = false
            }
            binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    CommonUtils(this@DashboardBudgetActivity).hideKeyboard(this@DashboardBudgetActivity)
                    // Returning false leaves the submit to SearchView's default handling;
                    // filtering has already happened on each text change.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Text can change before the first list arrives, and the adapter is only
                    // created in the data observer, so this check avoids reading an unset lateinit
                    // property.
                    if (this@DashboardBudgetActivity::budgetSummaryAdapter.isInitialized) {
                        budgetSummaryAdapter.getFilter()?.filter(newText)
                    }
                    return true
                }
            })
            // View model
            dashboardBudgetViewModel =
                ViewModelProvider(this).get(DashboardBudgetViewModel::class.java)
            // The request starts before the observers are attached; LiveData hands its latest
            // value to an observer once it becomes active, so an early result is still shown.
            dashboardBudgetViewModel.getBudgetSummaryList(currentMonth, currentYear, clientId)

            dashboardBudgetViewModel.dashboardBudgetData.observe(this, Observer { dashboardBudgetList ->
                try {
                    // A null list throws here and is caught below, which leaves the views as they
                    // were.
                    if (dashboardBudgetList!!.items.isEmpty()) {
                        binding.EmptyRecordsTextView.visibility = View.VISIBLE
                        binding.recyclerViewBudget.visibility = View.GONE
                    } else {
                        binding.recyclerViewBudget.visibility = View.VISIBLE
                        binding.EmptyRecordsTextView.visibility = View.GONE
                    }

                    val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.recyclerViewBudget.layoutManager = layoutManager
                    // A fresh adapter replaces the old one on every update, so text already in the
                    // search box is not reapplied until it changes again. The callback receives
                    // the filtered items, so an empty search result shows the empty-state text
                    // just as an empty list does above.
                    budgetSummaryAdapter = DashboardBudgetAdapter(dashboardBudgetList.items,{ paymentListFilter ->
                        if (paymentListFilter.isEmpty()) {
                            binding.EmptyRecordsTextView.visibility = View.VISIBLE
                            binding.recyclerViewBudget.visibility = View.GONE
                        } else {
                            binding.recyclerViewBudget.visibility = View.VISIBLE
                            binding.EmptyRecordsTextView.visibility = View.GONE
                        }
                    },this@DashboardBudgetActivity)
                    binding.recyclerViewBudget.adapter = budgetSummaryAdapter


                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            })

            dashboardBudgetViewModel.errorMessage.observe(this, Observer { error ->
                CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), error)
            })

            // Observe loading state
            dashboardBudgetViewModel.loading.observe(this, { isLoading ->
                if (isLoading == true) {
                    // The progress dialog is shown and cancelled through a shared ProgressUtils
                    // instance, driven only by this flag.
                    ProgressUtils.getInstance().showProgressDialog(this)
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog()
                }
            })
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            // Any failure during setup lands here. Observers that come after the failing step are
            // never attached, so the screen shows only this generic alert.
            CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror))
        }

    }

    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }
    fun onNavigationClick(v: View?) {
        if (!this::clientInfo.isInitialized) return
        // Forwards a "CLASS" tag together with the same client object this activity received.
        val intent= Intent(this, SettingsScreen::class.java).putExtra("CLASS", "PAYMENTHISTORY")
        startActivity(intent.putExtra("INDIVIDUAL", clientInfo))
    }
}
