/*
 * Shows one client's payment history for a chosen month. The client passed in the launching intent
 * fills the header, and the current month seeds a date string of the form year-month-01. That date
 * and the client id are sent to PaymentHistoryViewModel, whose payment list, error and loading
 * LiveData are observed to rebuild the list adapter, show alerts and toggle a progress dialog.
 * Picking another month through MonthYearPicker calls back into SetMonthAndYear, which rebuilds
 * the date and requests the list again. The search box filters whichever adapter currently exists,
 * and tapping a row opens a detail screen carrying both the payment and the client.
 */
package com.talbeno.android.everomycareportal.paymentHistory

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.HomeActivity
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SettingsScreen
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker
import com.talbeno.android.everomycareportal.Utils.ProgressUtils
import com.talbeno.android.everomycareportal.data.pojo.PaymentList
import com.talbeno.android.everomycareportal.databinding.ActivityPaymentHistoryBinding
import com.talbeno.android.everomycareportal.viewModel.PaymentHistoryViewModel

import java.util.Locale

class PaymentHistoryActivity : BaseAppCompatActivity(),
    MonthYearPicker.MonthYearSelectionInterface {
    /**
     * Stays 0 when the intent carries no client, and that 0 is still sent with every payment
     * request.
     */
    private var clientId: Int = 0
    private lateinit var binding: ActivityPaymentHistoryBinding
    private var dbHelper: DatabaseHelper? = null
    private var clientInfo: ClientInfo? = null
    private lateinit var paymentHistoryViewModel: PaymentHistoryViewModel
    private lateinit var selectedDate: String
    /**
     * Null until the first payment list arrives, so typing in the search box before then filters
     * nothing.
     */
    private var paymentHistoryAdapter: PaymentHistoryAdapter? = null
    /**
     * Replaced on each date-card tap so the picker opens at the month and year currently shown.
     */
    private var monthPicker: MonthYearPicker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Any exception during setup lands in the empty outer catch, so a failure part way through
        // leaves every later listener and observer unregistered.
        try {
            dbHelper = DatabaseHelper(this)
            val bundle = intent.extras
            if (bundle != null) {
                // Without this extra the header stays blank and clientId stays 0.
                clientInfo = bundle.getParcelable("INDIVIDUAL_DETAILS")
                if (clientInfo != null) {
                    clientId = clientInfo!!.clientId
                    binding.clientInfoLayout.userName.text = clientInfo?.clientName
                    binding.clientInfoLayout.otherDetails.text =
                        "${clientInfo?.clientAge} Years, ${clientInfo?.clientGender}"
                    CommonUtils(this).setUserImage(
                        clientInfo!!.clientGender,
                        clientInfo!!.clientImage, binding.clientInfoLayout.userIconImageView
                    )
                }
                findViewById<AppCompatTextView>(R.id.txtLoginUserName).text =
                    dbHelper?.loginInfo?.fullName
            }
            val currentDateInMonth = CommonUtils(this).currentDateInMonth
            // Index 0 is taken as the month name and index 2 as the year, so the string must split
            // into at least three parts on "/"; fewer parts throw and skip the rest of setup.
            val tempMonthArray = currentDateInMonth.split("/".toRegex()).toTypedArray()
            binding.textViewMonth.text = tempMonthArray[0].uppercase(Locale.getDefault())
            binding.textViewYear.text = tempMonthArray[2]

            // Created up front so getMonthNumber is available before the user ever taps the date
            // card.
            monthPicker = MonthYearPicker(
                this, binding.textViewYear.text.toString().trim().toInt(),
                binding.textViewMonth.text.toString(), this
            )
            val currentMonth =
                monthPicker?.getMonthNumber(binding.textViewMonth.text.toString().trim())
                    .toString()
            // The month part is whatever getMonthNumber returns, and it becomes the text "null" if
            // the picker is null, because of the toString on a nullable result.
            selectedDate =
                "${binding.textViewYear.text.toString().trim().toInt()}-${currentMonth}-01"
            binding.cardViewDate.setOnClickListener {
                monthPicker = MonthYearPicker(
                    this,
                    binding.textViewYear.text.toString().trim().toInt(),
                    binding.textViewMonth.text.toString(), this
                )
                monthPicker?.picMonthAndYear()
            }
            binding.searchView.setOnClickListener {
                binding.searchView.isIconified = false
            }
            binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    CommonUtils(this@PaymentHistoryActivity).hideKeyboard(this@PaymentHistoryActivity)
                    // Returning false leaves the submit event to the SearchView's default handling
                    // after the keyboard is hidden.
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    if (paymentHistoryAdapter != null) {
                        // The adapter's Filter reports its result back through
                        // visibilityCheckListener, which switches between the list and the empty
                        // message.
                        paymentHistoryAdapter?.filter?.filter(newText)
                    }
                    return true
                }
            })
            paymentHistoryViewModel =
                ViewModelProvider(this).get(PaymentHistoryViewModel::class.java)
            // The request is made before the observers attach; LiveData hands an observer its
            // latest value once the activity is active, so an early result still reaches the list.
            paymentHistoryViewModel.getPaymentHistoryList(selectedDate, clientId)
            paymentHistoryViewModel.paymentList.observe(this) { paymentList ->
                try {
                    if (paymentList.isEmpty()) {
                        binding.EmptyRecordsTextView.visibility = View.VISIBLE
                        binding.recyclerViewPayments.visibility = View.GONE
                    } else {
                        binding.recyclerViewPayments.visibility = View.VISIBLE
                        binding.EmptyRecordsTextView.visibility = View.GONE
                    }
                    val linearLayoutManager =
                        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                    binding.recyclerViewPayments.layoutManager = linearLayoutManager
                    // A fresh adapter replaces the old one on every emission, and this activity
                    // does not reapply the current search text to it.
                    paymentHistoryAdapter =
                        PaymentHistoryAdapter(
                            paymentList, recyclerViewClickListener = { paymentListItem ->
                                val intent =
                                    Intent(this, PaymentHistoryDetailActivity::class.java)
                                intent.putExtra("PAYMENT_DETAILS", paymentListItem)
                                intent.putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                startActivity(intent)
                            }, visibilityCheckListener = { paymentListFilter ->
                                if (paymentListFilter.isEmpty()) {
                                    // Same switch as for the full list, but driven by the filtered
                                    // rows, so an unmatched query shows the empty message.
                                    binding.EmptyRecordsTextView.visibility = View.VISIBLE
                                    binding.recyclerViewPayments.visibility = View.GONE
                                } else {
                                    binding.recyclerViewPayments.visibility = View.VISIBLE
                                    binding.EmptyRecordsTextView.visibility = View.GONE
                                }
                            })
                    binding.recyclerViewPayments.adapter = paymentHistoryAdapter
                } catch (e: Exception) {
                    // On failure the previously set adapter stays on screen.
                    e.printStackTrace()
                }
            }
            // Each error emission opens an alert with the fixed alert title and the view model's
            // message.
            paymentHistoryViewModel.errorMessage.observe(this) { errorMessage ->
                CommonUtils(this).showCustomAlertDailog(
                    getString(R.string.alert_title),
                    errorMessage
                )
            }
            // One shared ProgressUtils instance shows and cancels the dialog, following the
            // loading flag.
            paymentHistoryViewModel.loading.observe(this) { isLoading ->
                if (isLoading) {
                    ProgressUtils.getInstance().showProgressDialog(this)
                } else {
                    ProgressUtils.getInstance().cancelProgressDialog()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Opens the home screen with the dashboard enabled and the current client; CLEAR_TOP drops
     * activities above an existing home screen in the task, and this screen finishes itself.
     */
    fun onLaunchpadClick(view: View?) {
        startActivity(
            Intent(this@PaymentHistoryActivity, HomeActivity::class.java).putExtra(
                "INDIVIDUAL",
                clientInfo
            ).putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        this@PaymentHistoryActivity.finish()
    }

    /**
     * The "PAYMENTHISTORY" tag tells the settings screen where it was opened from; this screen
     * stays on the back stack.
     */
    fun onNavigationClick(v: View?) {
        val intent = Intent(this, SettingsScreen::class.java).putExtra(
            "CLASS",
            "PAYMENTHISTORY"
        ).putExtra("INDIVIDUAL", clientInfo)
        startActivity(intent)
    }

    /**
     * Here value is split on "/" as month then year, two parts, unlike the three-part current date
     * read in onCreate. An empty value is ignored, and the month parameter is not used.
     */
    override fun SetMonthAndYear(value: String, month: Int) {
        try {
            if (value.isNotEmpty()) {
                binding.textViewMonth.text = value.split("/".toRegex()).toTypedArray()[0]
                binding.textViewYear.text = value.split("/".toRegex()).toTypedArray()[1]
                val currentMonth: String? = monthPicker?.getMonthNumber(
                    binding.textViewMonth.text.toString().trim()
                )
                selectedDate =
                    "${binding.textViewYear.text.toString().trim().toInt()}-${currentMonth}-01"
                // Refetches for the new month; the observers set in onCreate redraw the list.
                paymentHistoryViewModel.getPaymentHistoryList(selectedDate, clientId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the user comes back to this screen without a client ever having been loaded, it closes
     * instead of showing an empty history.
     */
    override fun onRestart() {
        super.onRestart()
        try {
            if (clientInfo == null) {
                finish()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Layout click handler that simply routes to the standard back behaviour.
     */
    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }
}
