/*
 * Holds the endpoint paths that ApiService uses; the relative ones are resolved against the base
 * URL that RetrofitRequest configures.
 */
package com.talbeno.android.everomycareportal.data.api

class ApiUrls {
    companion object {
        const val API_DASHBOARD = "DashBoard/GetDashBoardPortalCountist"
        const val API_DASHBOARD_COUNT_LIST = "DashBoard/GetDashBoardPortalDetailList"
        const val API_DASHBOARD_BUDGET_SUMMARY = "DashBoard/GetDashBoardPortalBudgetSummaryDetails"
        const val API_DOCUMENT_VALIDATION = "MonthlySummary/UserDocumentValidationList"
        const val API_INVOICE_CATEGORY = "Receipt/GetSDSCategoryDetailList"
        const val API_PAYMENT_LIST = "PaymentHistory/GetPaymentHistoryList"

        const val API_GET_AGENCY_LIST = "APP/GetICMAgencyListReslt"

        /**
         * An absolute URL, so Retrofit sends this call to that host instead of the base URL,
         * though it still uses the same OkHttp client.
         */
        const val API_GET_GEOCODER_ADDRESS = "https://maps.googleapis.com/maps/api/geocode/json"
    }
}
