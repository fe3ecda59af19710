/*
 * A text view that, when tapped, opens the dashboard screen if the app-wide referential data
 * allows it, and shows an alert instead when there is no connection. Each of the three
 * constructors installs the same click listener, so the view behaves the same whether it is built
 * in code or inflated from XML, with or without a style. The listener reads the referential data
 * from the application object at tap time and stores it in the view's field, which the public
 * getter and setter expose.
 */
package com.talbeno.android.everomycareportal.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.talbeno.android.everomycareportal.GlobalData
import com.talbeno.android.everomycareportal.Model.PortalReferentialData
import com.talbeno.android.everomycareportal.R
import com.talbeno.android.everomycareportal.dashboard.DashboardActivity

class DashboardCustomTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        setOnClickListener(View.OnClickListener {
            // The application context must be a GlobalData, or this cast throws on the first tap.
            globalData = context.applicationContext as GlobalData
            val portalReferentialData = globalData.portalReferentialData
            this.portalReferentialData = portalReferentialData
            // Only a value of exactly 1 enables navigation; null data or any other value makes the
            // tap do nothing, with no alert.
            if (portalReferentialData != null && portalReferentialData.isDashboardVisible == 1) {
                // The view must sit in an Activity context for this cast to succeed.
                val act = context as Activity
                // Connectivity is checked on each tap, not at construction, so a lost connection
                // is detected just before the activity would start.
                if (CommonUtils(context).isConnectingToInternet(context.applicationContext))
                    act.startActivity(Intent(context, DashboardActivity::class.java))
                else
                    CommonUtils(context).showCustomAlertDailog(
                        context.getString(R.string.alert_title),
                        context.getString(R.string.internetError)
                    )
            }
        })

    }

    /**
     * Used when inflated from XML; passing 0 as the default style attribute means no theme
     * attribute supplies default styling.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        setOnClickListener(View.OnClickListener {
            globalData = context.applicationContext as GlobalData
            val portalReferentialData = globalData.portalReferentialData
            this.portalReferentialData = portalReferentialData
            if (portalReferentialData != null && portalReferentialData.isDashboardVisible == 1) {
                val act = context as Activity
                if (CommonUtils(context).isConnectingToInternet(context.applicationContext))
                    act.startActivity(Intent(context, DashboardActivity::class.java))
                else
                    CommonUtils(context).showCustomAlertDailog(
                        context.getString(R.string.alert_title),
                        context.getString(R.string.internetError)
                    )
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setOnClickListener(View.OnClickListener {
            globalData = context.applicationContext as GlobalData
            val portalReferentialData = globalData.portalReferentialData
            this.portalReferentialData = portalReferentialData
            if (portalReferentialData != null && portalReferentialData.isDashboardVisible == 1) {
                val act = context as Activity
                if (CommonUtils(context).isConnectingToInternet(context.applicationContext))
                    act.startActivity(Intent(context, DashboardActivity::class.java))
                else
                    CommonUtils(context).showCustomAlertDailog(
                        context.getString(R.string.alert_title),
                        context.getString(R.string.internetError)
                    )
            }
        })
    }

    /**
     * Assigned only inside the click listener, so reading it before the first tap throws.
     */
    lateinit var globalData: GlobalData


    /**
     * Replaced on every tap with the application's current value, so a value passed through the
     * setter lasts only until the next tap.
     */
    private var portalReferentialData: PortalReferentialData? = null

    fun getPortalReferentialData(): PortalReferentialData? {
        return portalReferentialData
    }

    fun setPortalReferentialData(portalReferentialData: PortalReferentialData?) {
        this.portalReferentialData = portalReferentialData
    }
}
