/*
 * Shows one payment record for a client, both read as Parcelables from the starting intent's
 * extras under "INDIVIDUAL_DETAILS" and "PAYMENT_DETAILS". onCreate fills a client header, the
 * logged-in user's name from DatabaseHelper, then each payment field's text view. The stored
 * client is passed on by the two navigation handlers, so it must be read in onCreate before either
 * runs.
 */
package com.talbeno.android.everomycareportal.paymentHistory

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.talbeno.android.everomycareportal.Helper.DatabaseHelper
import com.talbeno.android.everomycareportal.HomeActivity
import com.talbeno.android.everomycareportal.Model.ClientInfo
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.SettingsScreen
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity
import com.talbeno.android.everomycareportal.Utils.CommonUtils
import com.talbeno.android.everomycareportal.data.pojo.PaymentList
import com.talbeno.android.everomycareportal.databinding.ActivityPaymentHistoryDetailsBinding

class PaymentHistoryDetailActivity : BaseAppCompatActivity() {

    private lateinit var binding: ActivityPaymentHistoryDetailsBinding
    private var paymentDetail: PaymentList? = null
    private var clientInfo: ClientInfo? = null
    private var dbHelper: DatabaseHelper? = null

    /**
     * Turns a null field into an empty string so the view shows blank.
     */
    private fun checkNull(string: String?) : String = string ?: ""

    fun onBackButtonClick(view: View?) {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentHistoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        dbHelper = DatabaseHelper(this)
        try{
            intent.extras?.let {bundle ->
                clientInfo = bundle.getParcelable("INDIVIDUAL_DETAILS")
                paymentDetail = bundle.getParcelable("PAYMENT_DETAILS")

                clientInfo?.let {
                    binding.clientInfoLayout.userName.text = it.clientName
                    // Builds a line such as "34 Years, Female" from age 34 and gender "Female".
                    binding.clientInfoLayout.otherDetails.text = it.clientAge.toString() + " Years, " + it.clientGender
                    CommonUtils(this).setUserImage(it.clientGender,it.clientImage,binding.clientInfoLayout.userIconImageView)
                }
                // Set only when extras are present, since it sits inside the extras block.
                findViewById<AppCompatTextView>(R.id.txtLoginUserName).text = dbHelper?.loginInfo?.fullName
            }
            // paymentDetail is only assigned from the extras above, so without extras no payment
            // field is filled.
            paymentDetail?.let {paymentData->
                with(binding) {
                    billRefText.text = checkNull(paymentData.billId.toString())
                    invoiceDateText.text = checkNull(paymentData.receiptDate)
                    payeeText.text = checkNull(paymentData.displayName)
                    textProgram.text = checkNull(paymentData.therapyType)
                    // Amounts keep their stored text with a "$ " prefix, e.g. "120.00" becomes "$
                    // 120.00".
                    paidAmount.text = "$ " + checkNull(paymentData.paidAmount)
                    invoiveAmount.text = "$ " + checkNull(paymentData.amount)
                    categoryText.text = checkNull(paymentData.sdsItemType)
                    checkDateText.text = checkNull(paymentData.paymentDate)
                    checkNumberText.text = checkNull(paymentData.docNumber)
                    invoiceText.text = checkNull(paymentData.sdsReceiptID.toString())
                    paymentDateText.text = checkNull(paymentData.billDate)
                }
            }
        }catch (e: Exception){}
    }

    fun onLaunchpadClick(view: View?) {
        // CLEAR_TOP closes activities above an existing HomeActivity in the task; the client and
        // dashboard flag go along with it, and this screen finishes.
        startActivity(Intent(this,HomeActivity::class.java)
            .putExtra("INDIVIDUAL",clientInfo)
            .putExtra("ENABLE_DASHBOARD","TRUE")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    fun onNavigationClick(v: View?) {
        // Unlike the launchpad path this screen stays open beneath settings; "PAYMENTHISTORY"
        // under "CLASS" names this screen as the caller.
        startActivity(Intent(this,SettingsScreen::class.java)
            .putExtra("CLASS","PAYMENTHISTORY")
            .putExtra("INDIVIDUAL",clientInfo))
    }
}
